/*
 * Launch screen: sizes the background and welcome text, seeds the PASS_WD setting, installs a
 * handler on the current looper, and starts a background thread chosen by whether HAS_PAYED is
 * set. Progress then arrives as messages whose arg1 selects the step. Steps 2 and 3 fade out
 * rootViewbk for one second and then move on, 517 opens PmIndexActivity and closes this screen,
 * and 1 opens PasswdActivity when a stored key has at least four dash-separated parts. Steps 2, 3
 * and 517 each end by posting a follow-up message through main_h, so the order of screens follows
 * that chain.
 */
package com.calnovex.hnm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.calnovex.hnm.R;
import com.calnovex.hnm.util.PmCommunicationThread;
import com.calnovex.hnm.util.UpdateThread;
import com.calnovex.hnm.util.Util;
import com.calnovex.hnm.view.KxeDialog;
import com.umeng.analytics.MobclickAgent;

public class MainActivity extends BaseActivity {
	
    String isfirst = "";
    /**
     * Created only on the paid path and null otherwise, which is why the 517 step checks it before
     * dismissing.
     */
    KxeDialog dialog = null;

	@Override
	public int getThisLayout() {
		return R.layout.main;
	}

	@Override
	public void setThisView() {
    	
    	DeviceInfoInit();

		ImageView bg = (ImageView)findViewById(R.id.backgrounder);
		ViewGroup.MarginLayoutParams rp=(ViewGroup.MarginLayoutParams)bg.getLayoutParams();
		rp.topMargin = Util.getSR(0.3125);
		rp.width = Util.getSR(0.740625);
		rp.height = Util.getSR(0.9375);
		
		TextView welcome = (TextView)findViewById(R.id.welcome);
		welcome.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getSR(0.05625));
		
		// An absent or empty PASS_WD is stored as "Y"; any existing value is left unchanged.
		if(u.getUserConf(this, "PASS_WD")==null||u.getUserConf(this, "PASS_WD").length()<=0){
			u.setUserConf(this, "PASS_WD", "Y");
		}
		
		// Bound to the looper of the thread running setThisView, so handleMessage runs on that
		// thread.
		this.setMainHandler(new MyHandler(Looper.myLooper()));
		
		//init pm data
		this.pmDataInit();
		
		String state = u.getUserConf(this, "HAS_PAYED");

		// A non-empty HAS_PAYED selects UpdateThread with the application context and a prepared
		// loading dialog; null or empty selects PmCommunicationThread with the "DELAY1" argument.
		if(state!=null && state.length()>0){
			dialog = new KxeDialog(this, R.style.Kxe_dialog, "正在获取卡片信息...");
			dialog.setCanceledOnTouchOutside(false);
			
			Thread st = new Thread(new UpdateThread(getApplicationContext()));  
            st.start();
		}else{
			Thread st = new Thread(new PmCommunicationThread("DELAY1"));  
            st.start();
		}
	} 

	@Override
	protected void onResume() {
		super.onResume();
		// Both analytics libraries get matching resume and pause calls, tying their session timing
		// to this screen being in front.
		StatService.onResume(this);
	    MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
		MobclickAgent.onPause(this);
	}

	public class MyHandler extends Handler {

		MyHandler(Looper looper) {
			super(looper);
		}

		/*
		 * handleMessage() defines the operations to perform when the Handler
		 * receives a new Message to process.
		 */
		@Override
		public void handleMessage(Message msg) {
			
			if(msg.arg1==1){
				String t = u.getUserConf(MainActivity.this,"PASS_WD_KEY");
				// split drops trailing empty strings, so "a-b-c-d" gives four parts and launches
				// PasswdActivity, while "a-b-c-" gives three and does nothing.
				if(t!=null&&t.split("-").length>=4){
					Bundle bundle1 = new Bundle();
					Intent intent = new Intent();
					bundle1.putString("no_type", "1");
					intent.setClass(MainActivity.this, PasswdActivity.class);
					intent.putExtras(bundle1);
					startActivity(intent);
				}
			}else if(msg.arg1==2){
				RelativeLayout rl_info = (RelativeLayout)findViewById(R.id.rootViewbk);

				alphaAnimationOut = new AlphaAnimation(1, 0);
				alphaAnimationOut.setDuration(1000);//设置动画持续时间 
				alphaAnimationOut.setAnimationListener(new Animation.AnimationListener(){
					@Override
					public void onAnimationEnd(Animation _animation) {
						// The follow-up 517 is queued before rootViewbk is hidden and is handled
						// on the looper after this callback returns.
						Message m= main_h.obtainMessage();
						m.arg1 = 517;
						main_h.sendMessage(m);
						((RelativeLayout)findViewById(R.id.rootViewbk)).setVisibility(View.GONE);
					}
					@Override
					public void onAnimationRepeat(Animation _animation) {
					}
					@Override
					public void onAnimationStart(Animation _animation) {
					}
				});					
				rl_info.startAnimation(alphaAnimationOut);
			}else if(msg.arg1==3){
				RelativeLayout rl_info = (RelativeLayout)findViewById(R.id.rootViewbk);

				alphaAnimationOut = new AlphaAnimation(1, 0);
				alphaAnimationOut.setDuration(1000);//设置动画持续时间 
				alphaAnimationOut.setAnimationListener(new Animation.AnimationListener(){
					@Override
					public void onAnimationEnd(Animation _animation) {
						Message m= main_h.obtainMessage();
						// Posts arg1 1 before opening PmPayThurderActivity and finishing, so the
						// passcode check can still start PasswdActivity afterwards.
						m.arg1 = 1;
						main_h.sendMessage(m);
						Intent intent = new Intent();
						intent.setClass(MainActivity.this, PmPayThurderActivity.class);
						topage(intent);
						finish();
						((RelativeLayout)findViewById(R.id.rootViewbk)).setVisibility(View.GONE);
					}
					@Override
					public void onAnimationRepeat(Animation _animation) {
					}
					@Override
					public void onAnimationStart(Animation _animation) {
					}
				});					
				rl_info.startAnimation(alphaAnimationOut);
			}else if(msg.arg1==517){
				// PmIndexActivity gets KillOthers true; the dialog is dismissed only if it exists
				// and is showing, and arg1 1 is queued last.
				Intent intent = new Intent();
				intent.putExtra("KillOthers", true);
				intent.setClass(MainActivity.this, PmIndexActivity.class);
				topage(intent);
				finish();
				if(dialog!=null&&dialog.isShowing()){
					dialog.dismiss();
				}
				Message m= main_h.obtainMessage();
				m.arg1 = 1;
				main_h.sendMessage(m);
			}
		}
	}
}
