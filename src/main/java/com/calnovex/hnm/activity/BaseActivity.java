/*
 * Base screen that the app's activities extend. onCreate runs subclass hooks in a fixed order
 * (startBind, window setup, the layout from getThisLayout, getScreenSize, setThisView), records
 * the page in a static list and registers a connectivity receiver that onDestroy unregisters.
 * Moving between pages goes through topage, where a static canToPage flag drops repeated taps and
 * static fields carry a back reference and parameters to the next page. Many fields are static, so
 * every live screen shares them: handlers, the current activity, network state and the payment
 * record pmData. setBrowser sets up a WebView whose JavaScript bridge exposes the
 * @JavascriptInterface methods of this class.
 */
package com.calnovex.hnm.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnovex.hnm.R;
import com.calnovex.hnm.util.HttpExecutorService;
import com.calnovex.hnm.util.ReceiveEmail;
import com.calnovex.hnm.util.Util;
import com.calnovex.hnm.util.UtilFinal;
import com.calnovex.hnm.view.KxeDialog;

import java.net.URLEncoder;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;
import org.json.JSONTokener;

public class BaseActivity extends Activity implements IBaseActivity {
	

	/**
	 * Read once when the class loads, from the platform's SDK level.
	 */
	public static int sysVersion=Build.VERSION.SDK_INT;
	/**
	 * Every onCreate overwrites these, so they hold the size of the screen created most recently.
	 */
	public static int Swidth,Sheight;
	public static Util u=new Util();
	public static UtilFinal uf;
	public static boolean isBankActivityRef=false;
	/**
	 * Handler slots for the screens. The setters further down fill them, and because every slot
	 * except page_h is static, a setter called on any instance is seen by all screens.
	 */
	public static ADVActivity.MyHandler adv_h;
	public PageActivity.MyHandler page_h;
	public static MainActivity.MyHandler main_h;
	public static PmIndexActivity.MyHandler pm_idx_h;
	public static PmHistoryActivity.MyHandler pm_h_h;
	public static PmPayConfirmActivity.MyHandler pm_pc_h;
	public static PmPayConfirmChkActivity.MyHandler pm_pcc_h;
	public static PmPayStatusActivity.MyHandler pm_ps_h;
	public static PmUserInfoActivity.MyHandler pm_ui_h;
	public static PmUserInfoChkActivity.MyHandler pm_uic_h;
	public static PmPayThurderActivity.MyHandler pm_pt_h;
	/**
	 * topage(Intent, String) sets this to the current page, and the next page's onCreate reads it
	 * as its preactivity. Nothing shown clears it, so later pages also pick it up until it is
	 * overwritten.
	 */
	public static BaseActivity temp_preActivity=null;
	public static String topage_url;
	/**
	 * The page created most recently with ispage true. leftToone and setNetWorkTip use it in place
	 * of this, and runBaseJs shows its dialog on it.
	 */
	public static BaseActivity activity;
	public static BaseActivity base_activity;
	static boolean isrock=true;
	public static String hasSms="NO";
	public static String BankCardInfoState="";
    /**
     * Pages in creation order. An entry is added in onCreate and removed only in onDestroy.
     */
    private static List<Activity> activityList = new LinkedList<Activity>();  
    /**
     * Set false by topage and set back to true by enCanToPage 500 ms after the next screen is
     * created. Taps made during that window start nothing.
     */
    public static boolean canToPage=true;
	/**
	 * Parameters that topage(Intent, String) leaves for the page it opens.
	 */
	public static Object g_Params=null;
	
	public static boolean hasUpdateOver=false;
	
	public static Thread t;
	public static Handler current_handler;
	public static Handler current_main_handler;
	/**
	 * Payment record shared by every screen. pmDataInit resets it, and pmCreditInit and
	 * pmDebitInit clear its card halves.
	 */
	public static PmCommon.PAYDATA pmData=new PmCommon.PAYDATA();
	public PageActivity.MyHandler getPage_h() {
		return page_h;
	}
	
	/**
	 * Starts true, so chkNetWork reports the network as up until connectionReceiver first runs.
	 */
	public static boolean IS_NETWORK_OK=true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		// Called before super.onCreate and before any content view exists, so an override must not
		// look up views.
		startBind();
		
		// Only pages (ispage true) become the static activity, receive a back reference and enter
		// activityList.
		if(this.ispage) {
            activity=this;

			if(temp_preActivity!=null) {
				setPreactivity(temp_preActivity);
			}
		}
		
		
		DisplayMetrics dm = new DisplayMetrics();
		    getWindowManager().getDefaultDisplay().getMetrics(dm);
		    Swidth = dm.widthPixels;
		    Sheight = dm.heightPixels;


		// reSetActivity calls requestWindowFeature, which has to happen before setContentView, so
		// these two calls must stay in this order.
		super.onCreate(savedInstanceState);	
		reSetActivity();
		setContentView(getThisLayout());
		// Runs after the content is set and before setThisView, so getX and getY already hold the
		// screen size inside setThisView overrides.
		getScreenSize();
		
		setThisView();
		if(this.ispage) {
			this.addActivity(this);
		}
		
		// Re-opens navigation that the topage call which opened this screen had closed.
		enCanToPage();
		 IntentFilter intentFilter = new IntentFilter();
		  intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		  // Every screen registers its own receiver, and onDestroy unregisters it.
		  registerReceiver(connectionReceiver, intentFilter);
	}
	public static void addActivity (Activity activity) {  
	    activityList.add(activity);  
	} 

	/**
	 * finish() does not take entries out of the list; each one leaves later in its onDestroy. The
	 * loop therefore never changes the list while it is walking it.
	 */
	public static void clearActivity () {  
		for (int i = 0; i < activityList.size(); i++) {  
			if (activityList.get(i) != null)   
		    activityList.get(i).finish();  
		}
	} 
	/**
	 * Same as clearActivity, except that PmIndexActivity instances stay open.
	 */
	public static void clearActivityButPmIndex () {  
		for (int i = 0; i < activityList.size(); i++) {  
			if(activityList.get(i) != null && !(activityList.get(i) instanceof PmIndexActivity)){
				activityList.get(i).finish();
			}
			
		}
	} 
    public void goToLoginPage(){
	}
	/**
	 * Hides the soft keyboard, keeps the screen on and drops the title bar. It also stores the
	 * density that dip2px and px2dip read.
	 */
	void reSetActivity()
	{
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		scale= getApplicationContext().getResources().getDisplayMetrics().density;
	}

		/**
		 * Subclasses return their layout id here. onCreate passes it to setContentView.
		 */
		public int getThisLayout()
	{return 0;
	}
	
	
	boolean ispage=true;
	
	public BaseActivity preactivity;
	
	public BaseActivity getPreactivity() {
		return preactivity;
	}
	public void setPreactivity(BaseActivity preactivity) {
		this.preactivity = preactivity;
	}
	/**
	 * Hook that subclasses override to find and set up their views after the layout is set.
	 */
	public void setThisView(){

	}
	
	public void startBind(){
	};
	/**
	 * Fills the instance fields x, y, density and fontScale. setButtonResize and the sp
	 * conversions depend on these values.
	 */
	public void getScreenSize()
	{
		DisplayMetrics dm = new DisplayMetrics();  
		getWindowManager().getDefaultDisplay().getMetrics(dm);   
		fontScale = dm.scaledDensity;  
		x=dm.widthPixels;
		y=dm.heightPixels;
		density=dm.density;
	}
	public int getX()
	{
		return x;
	}
	public int getY()
	{
		return y;
	}
	public float getDensity() {
		return density;
	}

	int x=0,y=0;
	float density=0.0f;
	float fontScale=0.0f;

	/**
	 * Ignores r and always returns the same drawable.
	 */
	public int getBackGround(int r)
	{
			return R.drawable.r3;
	}
	public void setMainHandler(MainActivity.MyHandler h) {
		main_h = h;
	}
	public void setMyHandler_Page(PageActivity.MyHandler h) {
		this.page_h = h;
	}
	public void setHistoryHandler(PmHistoryActivity.MyHandler h) {
		this.pm_h_h=h;
	}
	public void setThurderHandler(PmPayThurderActivity.MyHandler h) {
		this.pm_pt_h=h;
	}
	public void setUserInfoHandler(PmUserInfoActivity.MyHandler h) {
		this.pm_ui_h=h;
	}
	public void setUserInfoChkHandler(PmUserInfoChkActivity.MyHandler h) {
		this.pm_uic_h=h;
	}
	public void setPayConfirmHandler(PmPayConfirmActivity.MyHandler h) {
		this.pm_pc_h=h;
	}
	public void setPayConfirmChkHandler(PmPayConfirmChkActivity.MyHandler h) {
		this.pm_pcc_h=h;
	}
	public void setPayStatusHandler(PmPayStatusActivity.MyHandler h) {
		this.pm_ps_h=h;
	}
	public void setIndexHandler(PmIndexActivity.MyHandler h) {
		this.pm_idx_h=h;
	}
	public void setMyHandler_Adv(ADVActivity.MyHandler h) {
		adv_h= h;
	}
	/**
	 * Display density, set in reSetActivity. It stays 0 until then.
	 */
	float scale; // 定义一个变量存放返回结果
	AlphaAnimation alphaAnimationIn;
	AlphaAnimation alphaAnimationOut;

	/** 将dip或dp值转换为px值，保证尺寸大小不变 */
	public int dip2px(float dipValue) {
		// Adding 0.5 before the int cast rounds positive values to the nearest pixel. For example,
		// 10 dp at scale 1.5 gives 15.0 + 0.5 = 15.5, which becomes 15.
		return (int) (dipValue * scale + 0.5f);
	}

	/** 将px值转换为dip或dp值，保证尺寸大小不变 */
	public int px2dip(float pxValue) {
		// Reverse of dip2px. For example, 15 px at scale 1.5 gives 10.0 + 0.5, which becomes 10.
		return (int) (pxValue / scale + 0.5f);
	}
	/**
	 * Uses fontScale from getScreenSize, so it must not run before getScreenSize has.
	 */
	public int px2sp(float pxValue) {  
	    return (int) (pxValue / fontScale + 0.5f);  
	}  
	      
	/** 
	 * 根据手机的分辨率从 sp 的单位 转成为 px
	 */  
	public int sp2px(float spValue) {  
	    return (int) (spValue * fontScale + 0.5f);  
	}  

	/**
	 * Handles the back key and the title-bar back button. On the root of the payment flow it asks
	 * before exiting the whole app; on any other screen it just finishes with a slide to the
	 * right.
	 */
	public void reBack() {
		String state=u.getUserConf(this,"HAS_PAYED");
		// Leaving the user info screen clears the stored OU_LOGIN value.
		if(this instanceof PmUserInfoActivity) {
			u.setUserConf(this,"OU_LOGIN","");
		}
		// These two cases match paymentEntry's routing. A non-empty HAS_PAYED starts the flow at
		// PmIndexActivity, and an empty or missing one starts it at PmPayThurderActivity.
		if((state!=null && state.length()>0 
				&& this instanceof PmIndexActivity) 
					||
			((state==null||state.length()==0 )
				&& this instanceof PmPayThurderActivity)) {
			
			AlertDialog.Builder dialog = new AlertDialog.Builder(this);
			dialog.setTitle("还你妹提示");
			dialog.setIcon(R.drawable.icon);
			dialog.setMessage("真的要退出?");
			dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					int version = android.os.Build.VERSION.SDK_INT;
					int pid = android.os.Process.myPid();
					ActivityManager activityMgr = (ActivityManager)getSystemService(ACTIVITY_SERVICE); 
						    // Finishes every tracked page first, then ends the package on SDK 7
						    // and below or kills this process on later versions.
						    clearActivity(); 
						if(version <= 7) {
							activityMgr.restartPackage(getPackageName()); 
						}else{
							android.os.Process.killProcess(pid);  
						}
				}
			}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}
			});
			dialog.show();
			
		} else {
			finish();
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
		}
	} 
	
	
	/**
	 * Counts non-overlapping occurrences of needle in source. For "aaaa" and "aa": a match at 0
	 * moves pos to 2, a match at 2 moves pos to 4, then indexOf returns -1, so the result is 2.
	 */
	public static int finder(String source, String needle)  
	{  
	  int    count = 0;  
	  int    pos   = 0;  
	  while((source.indexOf(needle, pos) >= 0) && (pos < source.length()))  
	  {  
	    ++count;  
	    pos = source.indexOf(needle, pos) + needle.length();  
	  }  
	  return count;  
	}
	/**
	 * Runs only when the layout contains R.id.title_bar. Sizes come from Util.getSR with fixed
	 * factors, so the two buttons get equal width and height (0.125) and margins of 0.015625.
	 */
	public void setTitleBarResize(){
		if(findViewById(R.id.title_bar)!=null) {
			RelativeLayout rl=((RelativeLayout)findViewById(R.id.title_bar));
			rl.getLayoutParams().height=(Util.getSR(0.140625));
			rl.invalidate();
			TextView tView=(TextView)findViewById(R.id.textView1);
			tView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getSR(0.0625));
			TextView tView2=(TextView)findViewById(R.id.textView2);
			tView2.setTextSize(TypedValue.COMPLEX_UNIT_PX,Util.getSR(0.05));
			Button btn_bk=(Button)findViewById(R.id.button1);
			btn_bk.getLayoutParams().width=(Util.getSR(0.125));
			btn_bk.getLayoutParams().height=(Util.getSR(0.125));
			MarginLayoutParams bkparam=(MarginLayoutParams)btn_bk.getLayoutParams();
			bkparam.leftMargin=(Util.getSR(0.015625));
			btn_bk.invalidate();
			btn_bk.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					reBack();
				}
			});
			// Returning false leaves the event unconsumed, so the click listener still receives
			// the tap after the background swap.
			btn_bk.setOnTouchListener(new OnTouchListener(){  //点击颜色变化（也可以用TextView来代替实现）
				@Override  
				public boolean onTouch(View v, MotionEvent event) {   
					if(event.getAction() ==MotionEvent.ACTION_DOWN){               
						((Button)v).setBackgroundResource(R.drawable.back_active);}
					else if(event.getAction() ==MotionEvent.ACTION_UP){                   
						((Button)v).setBackgroundResource(R.drawable.back_normal);
					}    
					return false;  
				}   
			});
			Button bag_menu=(Button)findViewById(R.id.button2);
			bag_menu.getLayoutParams().width=(Util.getSR(0.125));
			bag_menu.getLayoutParams().height=(Util.getSR(0.125));
			MarginLayoutParams menuparam=(MarginLayoutParams)bag_menu.getLayoutParams();
			menuparam.rightMargin=(Util.getSR(0.015625));
			bag_menu.invalidate();
			bag_menu.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
				}
			});
			bag_menu.setOnTouchListener(new OnTouchListener(){  //点击颜色变化（也可以用TextView来代替实现）
				@Override  
				public boolean onTouch(View v, MotionEvent event) {   
					if(event.getAction() ==MotionEvent.ACTION_DOWN){               
						((Button)v).setBackgroundResource(R.drawable.menu_active);}
					else if(event.getAction() ==MotionEvent.ACTION_UP){                   
						((Button)v).setBackgroundResource(R.drawable.menu_normal);
					}    
					return false;  
				}   
			});
			// This listener replaces the empty one set above, so tapping the menu button opens
			// MenuActivity.
			bag_menu.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent=new Intent();
					intent.setClass(BaseActivity.this,MenuActivity.class);
					startActivity(intent);
				}
			});
		}
	}
	public void setTitleBarInfoResize() {
		
	}
	/**
	 * Expects the layout to contain every id looked up below. Sizes are fractions of getX(). For
	 * example, with x = 640 the icon margins are 30, the text margins 120, the rows 106 and the
	 * spacers 21 px.
	 */
	public void setButtonResize() {
		TextView textView=(TextView)findViewById(R.id.btn_1);
		Typeface typeFace =Typeface.createFromAsset(getAssets(),"fonts/KKIcon.ttf");
		textView.setTypeface(typeFace);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);

		MarginLayoutParams iv1param=(MarginLayoutParams)textView.getLayoutParams();
		iv1param.leftMargin=((int)(0.046875* getX()));

		TextView textView1=(TextView)findViewById(R.id.btn_2);
		textView1.setTypeface(typeFace);
		textView1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);

		MarginLayoutParams iv1param1=(MarginLayoutParams)textView1.getLayoutParams();
		iv1param1.leftMargin=((int)(0.046875* getX()));

		MarginLayoutParams iv1param2=(MarginLayoutParams)textView1.getLayoutParams();
		iv1param2.leftMargin=((int)(0.046875* getX()));

		TextView textView2=(TextView)findViewById(R.id.btn_t_1);
		MarginLayoutParams iv1param3=(MarginLayoutParams)textView2.getLayoutParams();
		iv1param3.leftMargin=((int)(0.1875* getX()));

		TextView textView3=(TextView)findViewById(R.id.btn_t_2);
		MarginLayoutParams iv1param4=(MarginLayoutParams)textView3.getLayoutParams();
		iv1param4.leftMargin=((int)(0.1875* getX()));

		RelativeLayout layout=(RelativeLayout)findViewById(R.id.rl_button_info);
		RelativeLayout rl_btn_1=(RelativeLayout)findViewById(R.id.rl_btn_1);
		MarginLayoutParams rlparam=(MarginLayoutParams)rl_btn_1.getLayoutParams();
		rlparam.height=((int)(0.165625* getX()));
		RelativeLayout rl_btn_2=(RelativeLayout)findViewById(R.id.rl_btn_2);
		MarginLayoutParams rlparam1=(MarginLayoutParams)rl_btn_2.getLayoutParams();
		rlparam1.height=((int)(0.165625* getX()));
		LinearLayout ll_sp_1=(LinearLayout)findViewById(R.id.ll_sp_1);
		ll_sp_1.getLayoutParams().height=((int)(0.0343* getX()));
		LinearLayout ll_sp_2=(LinearLayout)findViewById(R.id.ll_sp_2);
		ll_sp_2.getLayoutParams().height=((int)(0.0343* getX()));

		// Swaps the row background on press and restores it on release or cancel. Returning false
		// lets the click listener still run.
		rl_btn_2.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				RelativeLayout rl_btn_2=(RelativeLayout)findViewById(R.id.rl_btn_2);
				if (event.getAction()==MotionEvent.ACTION_DOWN)
				{
					rl_btn_2.setBackgroundResource(R.drawable.notification_bg2);
				}else {if (event.getAction()==MotionEvent.ACTION_UP)
				{
					rl_btn_2.setBackgroundResource(R.drawable.notification_bg);
				}
				else if (event.getAction()==MotionEvent.ACTION_CANCEL){
					rl_btn_2.setBackgroundResource(R.drawable.notification_bg);
				}}

				return false;
			}
		});

		rl_btn_1.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				RelativeLayout rl_btn_1=(RelativeLayout)findViewById(R.id.rl_btn_1);
				if (event.getAction()==MotionEvent.ACTION_DOWN)
				{
					rl_btn_1.setBackgroundResource(R.drawable.notification_bg2);
				}else {if (event.getAction()==MotionEvent.ACTION_UP)
				{
					rl_btn_1.setBackgroundResource(R.drawable.notification_bg);
				}
				else if (event.getAction()==MotionEvent.ACTION_CANCEL){
					rl_btn_1.setBackgroundResource(R.drawable.notification_bg);
				}}

				return false;
			}
		});

		rl_btn_1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

		rl_btn_2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opening payment from here goes through paymentEntry, so pmData is reset and the
				// start page is chosen from HAS_PAYED.
				paymentEntry(BaseActivity.this);
			}
		});

	}
	
	
	
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed here and goes through reBack, so the exit dialog rules apply to
		// it as well.
		if (keyCode == KeyEvent.KEYCODE_BACK ) {
			reBack();
			return true;
		} 
		return super.onKeyDown(keyCode, event);
	}

	 
	
	@Override
	protected void onPause() {
		super.onPause();
		

	}
	
	@Override
	protected void onPostResume() {
		super.onPostResume();
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	 
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		
	}

	 
		
	
	/**
	 * Slides rootViewbk left by its own full width over 300 ms and sets it to GONE only when the
	 * animation ends, so the slide stays visible. Does nothing if the layout has no rootViewbk.
	 */
	public void Onetoleft() {

		RelativeLayout rroot=(RelativeLayout)findViewById(R.id.rootViewbk);
		if(rroot!=null) {
			TranslateAnimation am=new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF,0.0f,TranslateAnimation.RELATIVE_TO_SELF,-1.0f,
					TranslateAnimation.RELATIVE_TO_SELF,0.0f,TranslateAnimation.RELATIVE_TO_SELF,0.0f);
			am.setDuration(300);
			am.setAnimationListener(new AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {

				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					((RelativeLayout)findViewById(R.id.rootViewbk)).setVisibility(View.GONE);
				}
			});
			rroot.startAnimation(am);
		}
	}
	/**
	 * Reverse of Onetoleft. The view is made visible as the slide from -100% starts, and it is
	 * looked up through the static activity.
	 */
	public void leftToone() {

		RelativeLayout rroot=(RelativeLayout)findViewById(R.id.rootViewbk);
		TranslateAnimation am=new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF,-1.0f,TranslateAnimation.RELATIVE_TO_SELF,0.0f,
				TranslateAnimation.RELATIVE_TO_SELF,0.0f,TranslateAnimation.RELATIVE_TO_SELF,0.0f);
		am.setDuration(300);
		am.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				((RelativeLayout)activity.findViewById(R.id.rootViewbk)).setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {}

			@Override
			public void onAnimationEnd(Animation animation) {
			}
		});
		rroot.startAnimation(am);
	}
	
	/**
	 * A background thread sleeps 500 ms and then sets the shared flag. If interrupted, it prints
	 * the stack trace and still reopens navigation.
	 */
	public void enCanToPage(){
	    	new Thread(new Runnable() {
				
				@Override
				public void run() {
					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					canToPage=true;
				}
			}).start();
	}

	/**
	 * The check and the clear of canToPage happen on the calling thread. A second call before the
	 * new screen's enCanToPage timer has run is ignored.
	 */
	public void topage(Intent intent) {
		if(canToPage) {
			canToPage=false;
			this.startActivity(intent);
			overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
		}
	}
	/**
	 * Besides the debounce, this stores params in g_Params and records the static activity as
	 * temp_preActivity, which the opened page's onCreate reads.
	 */
	public void topage(Intent intent,String params) {
		if(canToPage) {
			canToPage=false;
			if(params!="OVERIDE")
			{
				this.g_Params=params;
				this.temp_preActivity=this.activity;
			}
			this.startActivity(intent);
			overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
		}
	}
	/**
	 * Opens PageActivity with url, title and args as extras. It goes through topage, so it is
	 * debounced too.
	 */
	public void toPage(String url,String title,String args) {
			Intent intent=new Intent();
			intent.setClass(this, PageActivity.class);
			intent.putExtra("url",url);
			intent.putExtra("title",title);
			intent.putExtra("args",args);
			topage(intent);
		
	}
	public WebView browser;
	/**
	 * The layout must contain R.id.mp. The second parameter is not read.
	 */
	public void setBrowser(String url,boolean is) {

		browser = (WebView) findViewById(R.id.mp);
		browser.setBackgroundColor(0x01000000);
		// This anonymous override of onPageFinished replaces AddWebViewClient's version. URL
		// routing still comes from shouldOverrideUrlLoading.
		WebViewClient wvc= new AddWebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
			}
		};
		
		browser.setWebViewClient(wvc);

        // Page scripts can call this object's @JavascriptInterface methods (runBaseJs, callphone,
        // show_adv, hidden_adv) under the name addwvc.
        browser.addJavascriptInterface(this,"addwvc");

		browser.setWebChromeClient(new MyWebChromeClient()); 

		WebSettings webSettings = browser.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(true);


		String dir;

		webSettings.setDatabaseEnabled(true);
		// The same private directory holds both the web database and the geolocation database.
		dir =  this.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();  
		webSettings.setDatabasePath(dir); 
		
		webSettings.setDomStorageEnabled(true);//激活webStorage

		webSettings.setGeolocationEnabled(true); 
		webSettings.setGeolocationDatabasePath(dir);

		webSettings.setAppCacheEnabled(true); 
		String dir1 = getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();
		browser.getSettings().setAppCachePath(dir1);
		browser.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		// The app cache is limited to 1024*1024*8 = 8,388,608 bytes.
		browser.getSettings().setAppCacheMaxSize(1024*1024*8);

	// Failures while loading are only printed, and the browser field keeps the configured view.
	try{
		browser.loadUrl(url);
	    browser.requestFocus();
	} catch (Exception e) {
		e.printStackTrace();
	  }
		
	} 
	
	/**
	 * Keeps navigation inside the WebView only for bundled asset pages and pages with the same
	 * scheme and authority as the current one. Every other link is handed to an ACTION_VIEW
	 * intent.
	 */
	class AddWebViewClient extends WebViewClient {  

	    @Override  
	    public boolean shouldOverrideUrlLoading(WebView view, String url) {
	    	// only the app's own pages and the shown site's pages open here, beside the bridge;
	    	// any other link goes to the browser
	    	Uri to = Uri.parse(url), from = Uri.parse(String.valueOf(view.getUrl()));
	    	// String.valueOf turns a missing current URL into "null", which parses with no
	    	// authority. In that case only asset URLs stay in the view.
	    	if (url.startsWith("file:///android_asset/") || (to.getAuthority() != null
	    			&& to.getAuthority().equals(from.getAuthority()) && to.getScheme().equals(from.getScheme()))) {
	    		view.loadUrl(url);
	    	} else {
	    		startActivity(new Intent(Intent.ACTION_VIEW, to));
	    	}
	        // Returns true in both branches, so the WebView never loads the link on its own as
	        // well.
	        return true;
	    }  

	    @Override  
	    public void doUpdateVisitedHistory(WebView view, String url,  
	            boolean isReload) {  
	        super.doUpdateVisitedHistory(view, url, isReload);  
	
	    }  

	    @Override  
	    public void onPageStarted(WebView view, String url, Bitmap favicon) {  
	        super.onPageStarted(view, url, favicon);  
	  
	    }  
	    
	    @Override  
	    public void onPageFinished(WebView view, String url) {
	        super.onPageFinished(view, url);  
	    }  

	    @Override  
	    public void onLoadResource(WebView view, String url) {  
	        super.onLoadResource(view, url);  
	    }  
	} 

	/**
	 * Bridge method for page scripts. It shows a progress dialog, exchanges the token with the
	 * server and stores the returned nickname and photo. Any failure, including a missing JSON
	 * key, is swallowed, and stored values stay as they were.
	 */
	@JavascriptInterface
	public void runBaseJs(String access_token) {
		if (access_token != null) {
			int length = access_token.length();
			try {
				if (length > 0) {
					dialog2 = new KxeDialog(BaseActivity.this.activity,
							R.style.Kxe_dialog, "正在生成账单！");
					dialog2.show();
					// token is the text between "('" and the last two characters, sent URL-encoded
					String at = URLEncoder.encode(access_token.substring(
							access_token.indexOf("('") + 2,
							access_token.length() - 2), "UTF-8");

					String weibo = null;
					// Chooses the endpoint by whether "sina" appears after the first character of
					// the raw argument. Both requests use a timeout argument of 30.
					if(access_token.indexOf("sina")>0) {
						weibo = HttpExecutorService
								.getHttpText("https://mob.appserver.example/recall.srs?token="+at, 30);
					} else {
						weibo = HttpExecutorService
								.getHttpText("https://mob.appserver.example/recall.qrs?token="+at, 30);
					}
					// A null or empty reply leaves USER_NICKNAME and USER_PHOTO unchanged.
					if (weibo != null && weibo.length() > 0) {
						JSONTokener jsonParser = new JSONTokener(weibo);
						JSONObject jObj = (JSONObject) jsonParser.nextValue();
						String nn = jObj.getString("nickname");
						String ph = jObj.getString("photo");
						u.saveSharedPre(this,
								"USER_NICKNAME", nn);
						u.saveSharedPre(this,
								"USER_PHOTO", ph);
					}
				}
			} catch (Exception e) {
			}
		}
	}
	/**
	 * Static, so the dialog stays reachable from any screen after runBaseJs shows it.
	 */
	public static KxeDialog dialog2;
	public void closeDialog(String s)
	{
	}

	public static String getLastUpdate() {
		return 	u.getUserConf(base_activity,"LAST_UPDATE");
	}
	
	public static  void setLastUpdate(String date) {
		u.setUserConf(base_activity, "LAST_UPDATE", date);
	}
	public static Handler getEmailHandler() {
		return current_handler;
	}
	
	public static Handler getCurrentMainHandler() {
		return current_main_handler;
	}

	/**
	 * Only builds the ReceiveEmail; nothing is started here. Addresses containing "gmail" get
	 * "recent:" put in front of the username, and a null email is passed through unchanged.
	 */
	public ReceiveEmail addEmail(String email,String pwd,String pop,String port,String ssl,String lastupdate) {
		String s=email;
		
			if(s!=null && s.indexOf("gmail")>=0) s="recent:"+s;
			ReceiveEmail re=new ReceiveEmail();
			re.setUsername(s);
			re.setPassword(pwd);
			re.setPort(port);
			re.setSsl(ssl);
			re.setSvr(pop);
			re.setLastupdate(lastupdate);
			return re;
	}

	public void startEmail(ReceiveEmail re) {
		

	}
	/**
	 * Interrupts and forgets any previous static checker thread. During a bank refresh it resets
	 * the refresh UI once the email queue is empty; otherwise it hides the refresh icon if the
	 * layout has one.
	 */
	public void startCheckEmailThread() {
		if(t!=null) {
			t.interrupt();
		}
		t=null;

		if(isBankActivityRef) {
			if(!hasNextRE()) {
				clearBankRef();
			}
		} else {
			if(findViewById(R.id.debit_refresh)!=null) {
				ImageView debit_refresh=(ImageView)findViewById(R.id.debit_refresh);
				debit_refresh.setVisibility(View.GONE);
				debit_refresh.clearAnimation();
				}
		}
	}
	/**
	 * Expects all five views in the current layout. It hides the refresh parts, shows tv_user_ref
	 * again and ends the bank-refresh state.
	 */
	public void clearBankRef()
	{
		ImageView debit_refresh=(ImageView)findViewById(R.id.debit_refresh);
		TextView tv_user_ref=(TextView)findViewById(R.id.tv_user_ref);
		LinearLayout ll_userinfo_line=(LinearLayout)findViewById(R.id.ll_userinfo_line);
		ll_userinfo_line.setVisibility(View.GONE);
		debit_refresh.setVisibility(View.GONE);
		debit_refresh.clearAnimation();
		TextView tv_id=(TextView)findViewById(R.id.tv_id);
		tv_id.setText("");
		tv_id.setVisibility(View.GONE);
		tv_user_ref.setVisibility(View.VISIBLE);
		isBankActivityRef=false;
	}
	/**
	 * Resets pmData before choosing the start page, so each payment starts from stored identity
	 * values with no card data. The topage call keeps it debounced.
	 */
	public void paymentEntry(BaseActivity context) {
		Intent intent = new Intent();
		pmDataInit();
		String state = u.getUserConf(this, "HAS_PAYED");

		if (state != null && state.length() > 0){
			intent.setClass(context, PmIndexActivity.class);
		}else {
			intent.setClass(context, PmPayThurderActivity.class);
		}

		topage(intent);
	}
	
	/**
	 * Fields use -1 for unset numbers and "" for unset strings, except ua, which is set to "a".
	 * The four identity fields come from stored user settings and fall back to "" when missing or
	 * empty.
	 */
	public void pmDataInit(){
		pmData.amt=-1;
		pmData.c_loc="";
		pmData.c_logo="";
		pmData.c_name="";
		pmData.c_no="";
		pmData.d_loc="";
		pmData.d_logo="";
		pmData.d_name="";
		pmData.d_no="";
		pmData.eid=-1;
		pmData.fp="";
		pmData.ua="a";
		pmData.first_pay=false;
		pmData.cno_hold=false;
		pmData.dno_hold=false;
		pmData.v_code="";
		String state=	u.getUserConf(this,"DEV_IMEI");
		if(state!=null && state.length()!=0) {
			pmData.imei=state;
		} else pmData.imei="";
		state=	u.getUserConf(this,"PM_MB");
		if(state!=null && state.length()!=0) {
			pmData.mb=state;
		} else pmData.mb="";
		state=	u.getUserConf(this,"PM_NAME");
		if(state!=null && state.length()!=0) {
			pmData.name=state;
		} else pmData.name="";
		state=	u.getUserConf(this,"PM_ID");
		if(state!=null && state.length()!=0) {
			pmData.id=state;
		} else pmData.id="";
	}
	/**
	 * Clears only the c_ card fields and leaves the rest of pmData unchanged.
	 */
	public void pmCreditInit(){
		pmData.c_loc="";
		pmData.c_logo="";
		pmData.c_name="";
		pmData.c_no="";
	}
	public void pmDebitInit(){
		pmData.d_loc="";
		pmData.d_logo="";
		pmData.d_name="";
		pmData.d_no="";
	}
	/**
	 * Writes each DEV_ setting only when it is missing or empty, so the first values recorded
	 * stay. The version fields keep their defaults of "1.0.0" and 1 if the package lookup fails.
	 */
	public void DeviceInfoInit() {
		TelephonyManager telmgr = (TelephonyManager)getSystemService(
			    TELEPHONY_SERVICE);
		String state=	u.getUserConf(this,"DEV_IMEI");
		if(state==null || state.length()==0) {
			u.setUserConf(this, "DEV_IMEI", telmgr.getDeviceId());
		}
		state=	u.getUserConf(this,"DEV_IMSI");
		if(state==null || state.length()==0) {
			u.setUserConf(this, "DEV_IMSI", telmgr.getSubscriberId());
		}
		state=	u.getUserConf(this,"DEV_TELNO");
		if(state==null || state.length()==0) {
			u.setUserConf(this, "DEV_TELNO", telmgr.getLine1Number());
		}
		WifiManager wifi = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		state=	u.getUserConf(this,"DEV_WIFI_MAC");
		if(state==null || state.length()==0) {
			u.setUserConf(this, "DEV_WIFI_MAC", info.getMacAddress());
		}
		try {
			String pkName = this.getPackageName();
			SOFTWARE_VERSION = this.getPackageManager().getPackageInfo(pkName, 0).versionName;
			SOFTWARE_VERSION_CODE = this.getPackageManager().getPackageInfo(pkName, 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * ACTION_CALL places the call without showing the dialer, and the platform requires the
	 * CALL_PHONE permission for it.
	 */
	@JavascriptInterface
	public void callphone(String phone){
	    	Intent myIntentDial = new Intent(Intent.ACTION_CALL,Uri.parse("tel://"+phone));
	    	startActivity(myIntentDial);
	    }
public void setParseAbout(String ttt) {
	
	}
public void addmailbtn(){}

	/**
	 * Runs the goToLoginPage hook, which is empty here, then opens PasswdActivity with no_type
	 * "2".
	 */
	public void changepasswd(){	
		
			goToLoginPage();
	    	Bundle bundle1 = new Bundle();
	    	Intent intent = new Intent();
	    	bundle1.putString("no_type", "2");

	    	intent.setClass(this, PasswdActivity.class);
	    	intent.putExtras(bundle1);
	    	startActivity(intent);
	    	
	}
	
	
	
	/**
	 * Posts a message with arg1 777 to the static main_h. setMainHandler must have been called
	 * before this.
	 */
	public void backLoadOk() {
		Message m=this.main_h.obtainMessage();
	 	m.arg1=777;
	 	this.main_h.sendMessage(m);
		
	}
	/**
	 * Takes the head of the shared Util.res queue and removes it. It returns null when
	 * Util.isNotNull rejects the queue, the same test hasNextRE uses.
	 */
	public ReceiveEmail getNextRE() {
		ReceiveEmail re=null;
		if(Util.isNotNull(Util.res)) {
			re=Util.res.get(0);
			Util.res.remove(0);
		}
		return re;
	}
	
	public boolean hasNextRE(){
		return (Util.isNotNull(Util.res));
	}
	/**
	 * Bridge methods that post arg1 9 (show) or 99 (hide) to the static adv_h. They need
	 * setMyHandler_Adv to have been called first.
	 */
	@JavascriptInterface
	public void show_adv(){
		Message m=this.adv_h.obtainMessage();
	 	m.arg1=9;
	 	this.adv_h.sendMessage(m);
	}
	@JavascriptInterface
	public void hidden_adv(){
		Message m=this.adv_h.obtainMessage();
	 	m.arg1=99;
	 	this.adv_h.sendMessage(m);
	}
	/**
	 * Per-instance flag, unlike canToPage. Subclasses check it with canClick and switch it with
	 * enableClick and disableClick.
	 */
	public boolean CAN_CLICK=true;
	public boolean canClick(){
		return CAN_CLICK;
	}
	public void enableClick(){
		 CAN_CLICK=true;
	}
	public void disableClick(){
		 CAN_CLICK=false;
	}
	public static String SOFTWARE_VERSION="1.0.0";
	public static int SOFTWARE_VERSION_CODE=1;
	
	/**
	 * The network counts as up when either the mobile or the wifi connection is connected. The
	 * result goes into the static flag that chkNetWork returns, so the latest broadcast decides it
	 * for every screen.
	 */
	BroadcastReceiver connectionReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			ConnectivityManager connectMgr = (ConnectivityManager) getSystemService(Activity.CONNECTIVITY_SERVICE);

			NetworkInfo mobNetInfo = connectMgr
					.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

			NetworkInfo wifiNetInfo = connectMgr
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			// devices without a mobile or wifi radio return null here
			if((mobNetInfo!=null && mobNetInfo.isConnected())||(wifiNetInfo!=null && wifiNetInfo.isConnected())){
				IS_NETWORK_OK=true;
			}else{
				IS_NETWORK_OK=false;
			}


		}
	};

	@Override
	protected void onDestroy() {
		// Balances the registerReceiver call in onCreate.
		if(connectionReceiver != null){
			unregisterReceiver(connectionReceiver);
		}
		// Removing the page here keeps clearActivity and clearActivityButPmIndex from finishing
		// pages that are already destroyed.
		activityList.remove(this);
		super.onDestroy();
	}
	
	
	/**
	 * Sends the current version name and code as query parameters, with a timeout argument of 8.
	 * Exceptions are only printed.
	 */
	public void getShowMessage() {
		try {
			String url = "http://origin.appserver.example/origin/hnm_msg.php?v=" + BaseActivity.SOFTWARE_VERSION + "&vc=" + BaseActivity.SOFTWARE_VERSION_CODE;
			HttpExecutorService.getHttpText(url, 8);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	public static boolean chkNetWork() {
		return IS_NETWORK_OK;
	}
	
	/**
	 * The dialog is built on c, but its settings buttons start the screens through the static
	 * activity.
	 */
	public static void setNetWorkTip(Context c){
		AlertDialog.Builder b=new AlertDialog.Builder(c).setIcon(R.drawable.icon)
				.setTitle("网络异常").setMessage("您的网络不通，我无法工作!\n请尝试打开2G/3G网络或WiFi连接");
		b.setPositiveButton("2G/3G设置", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
			}
		}).setNeutralButton("WiFi设置",new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				activity.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
			}
		}).setNegativeButton("稍后再说", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.cancel();
			}
		}).create();
		b.show();
	}

	/**
	 * Shows page alerts and confirms as native dialogs, grants storage quota requests, and allows
	 * geolocation for every origin.
	 */
	class MyWebChromeClient extends WebChromeClient {

		@Override
		public boolean onJsAlert(WebView view, String url, String message, final JsResult result)
		{


			AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);
			builder.setTitle("还你妹提示");
			builder.setMessage(message);
			builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which)
				{
					result.confirm();
				}
			});
			// Without a cancel path, the page's JsResult is settled only by the button handlers.
			builder.setCancelable(false);
			builder.create();
			// If the dialog cannot be shown, the alert is confirmed anyway, so the page script is
			// not left waiting.
			try {
				builder.show();
			} catch(Exception e){
				result.confirm();
			}
			return true;
		};

		@Override
		public boolean onJsConfirm(WebView view, String url, String message, JsResult result)
		{

			AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);
			builder.setTitle("还你妹提示");
			builder.setMessage(message);
			builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which)
				{
					result.confirm();
				}
			});

			builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which)
				{
					result.cancel();
				}
			});
			// The dialog can close only through OK or Cancel, so each path ends with exactly one
			// of confirm or cancel.
			builder.setCancelable(false);
			builder.create();
			builder.show();
			return true;
		};

		@Override
		public void onProgressChanged(WebView view, int newProgress)
		{
			super.onProgressChanged(view, newProgress);
		}


		@Override
		public void onReceivedTitle(WebView view, String title)
		{
			super.onReceivedTitle(view, title);
		}


		@Override
		public void onExceededDatabaseQuota(String url, String databaseIdentifier,
											long currentQuota, long estimatedSize,
											long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater )
		{
			// Grants twice the estimated size. For example, an estimate of 5 MB gets a 10 MB
			// quota.
			quotaUpdater.updateQuota(estimatedSize * 2);
		}

		@Override
		public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback)
		{
			// Allows the origin for this request only. The false argument means the permission is
			// not remembered.
			callback.invoke(origin, true, false);
			super.onGeolocationPermissionsShowPrompt(origin, callback);
		}

		@Override
		public void onReachedMaxAppCacheSize(long spaceNeeded, long totalUsedQuota,
											 WebStorage.QuotaUpdater quotaUpdater)
		{
			// Same doubling rule for the app cache, based on the space the page needs.
			quotaUpdater.updateQuota(spaceNeeded * 2);
		}

	}
}
