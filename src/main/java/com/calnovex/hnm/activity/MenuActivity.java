/*
 * Pop-up menu: the root grows from nothing to 105% around its centre in 200 ms, then darkens, and
 * a tap on the root outside the items closes it. Each of three items is a row plus an inner button
 * that share one action, and the row turns a light grey while pressed. Item 1 closes the menu and
 * calls changepasswd, item 5 opens the app's store listing, and item 6 closes the menu, calls
 * goToLoginPage and then opens HelpActivity. Sizes come from Util.getSR, with the three items
 * sized to share one line.
 */
package com.calnovex.hnm.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.calnovex.hnm.R;
import com.calnovex.hnm.util.Util;

public class MenuActivity extends BaseActivity {

	@Override
	public int getThisLayout() {
		return R.layout.menu;
	}
	
	@Override
	public void startBind(){
		// Replaces the inherited startBind with only clearing the ispage flag.
		ispage = false;
	}

	@Override
	public void setThisView() {
		
		RelativeLayout rl = (RelativeLayout) this.findViewById(R.id.rootView);
		//init animation
	    ScaleAnimation sa = new ScaleAnimation(0.0f,1.05f,0.0f,1.05f,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
	    sa.setDuration(200);// 设置动画持续时间 
	    KScaleAnimation ksSa = new KScaleAnimation();
	    // The background is darkened only once the scale ends, through KScaleAnimation.
	    sa.setAnimationListener(ksSa);
	    rl.startAnimation(sa);
	    
	    // Clicks on the root close the menu; the item rows have their own click listeners, so taps
	    // on them do not reach this one.
	    rl.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
	    });
	    
	    
	    // Runs before every Util.getSR call below.
	    getScreenSize();
	    
	    LinearLayout m_l = (LinearLayout)findViewById(R.id.m_line);
	    ViewGroup.MarginLayoutParams m_lparam = (ViewGroup.MarginLayoutParams)m_l.getLayoutParams();
	    LinearLayout m_l_ll = (LinearLayout)findViewById(R.id.m_line_ll);
	    ViewGroup.MarginLayoutParams m_lparam_ll = (ViewGroup.MarginLayoutParams)m_l_ll.getLayoutParams();
	    // The outer line and the inner line get the same size, Util.getSR(0.8) wide and
	    // Util.getSR(0.3125) high.
	    m_lparam.width = Util.getSR(0.8);
	    m_lparam.height = Util.getSR(0.3125);
	    
	    m_lparam_ll.width = Util.getSR(0.8);
	    m_lparam_ll.height = Util.getSR(0.3125);
	    
	    LinearLayout m_ll_1 = (LinearLayout)findViewById(R.id.m_ll_1);
	    Button button1 = (Button)this.findViewById(R.id.button1);
	    m_ll_1.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The highlight is set on press and cleared on release; returning false leaves the
				// event unconsumed, so the row's click listener still fires.
				if(event.getAction()==MotionEvent.ACTION_DOWN){
					findViewById(R.id.m_ll_1).setBackgroundColor(0x228D8D8D);
				}else if(event.getAction()==MotionEvent.ACTION_UP){
					findViewById(R.id.m_ll_1).setBackgroundColor(Color.TRANSPARENT);
				}
				return false;
			}	    	
	    });
	    button1.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
				// finish does not stop this method, so changepasswd still runs in this same call.
				changepasswd();
			}
		});
	    m_ll_1.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
				changepasswd();
			}
		});
	    
	    LinearLayout m_ll_5 = (LinearLayout)findViewById(R.id.m_ll_5);
	    Button button5 = (Button)this.findViewById(R.id.button5);
	    m_ll_5.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_DOWN){
					findViewById(R.id.m_ll_5).setBackgroundColor(0x228D8D8D);
				}else if(event.getAction()==MotionEvent.ACTION_UP){
					findViewById(R.id.m_ll_5).setBackgroundColor(Color.TRANSPARENT);
				}
				return false;
			}	    	
	    });
	    // Unlike items 1 and 6, this one does not finish the menu before opening the store
	    // listing.
	    m_ll_5.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("market://details?id=com.calnovex.hnm"));
				startActivity(intent);
			}
		});
	    button5.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("market://details?id=com.calnovex.hnm"));
				startActivity(intent);
			}
		});
	    
	    LinearLayout m_ll_6 = (LinearLayout)findViewById(R.id.m_ll_6);
	    Button button6 = (Button)this.findViewById(R.id.button6);
	    m_ll_6.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_DOWN){
					findViewById(R.id.m_ll_6).setBackgroundColor(0x228D8D8D);
				}else if(event.getAction()==MotionEvent.ACTION_UP){
					findViewById(R.id.m_ll_6).setBackgroundColor(Color.TRANSPARENT);
				}
				return false;
			}	    	
	    });
	    button6.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
					finish();
					// The order is close this menu, call goToLoginPage, then open HelpActivity
					// through topage.
					goToLoginPage();
					Intent intent = new Intent();
					intent.setClass(MenuActivity.this, HelpActivity.class);
					topage(intent);
			}
		});
	    m_ll_6.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
					finish();
					goToLoginPage();
					Intent intent = new Intent();
					intent.setClass(MenuActivity.this, HelpActivity.class);
					topage(intent);
			}
		});
	    
	    ViewGroup.MarginLayoutParams m_ll_1_param =  (ViewGroup.MarginLayoutParams)m_ll_1.getLayoutParams();
		// Each item gets the line width minus 8, divided by 3.1 and truncated. For example, if
		// Util.getSR(0.8) returns 600, each width is 592 / 3.1 = 190.9, which becomes 190, and
		// three items take 570 px.
		m_ll_1_param.width = (int)((Util.getSR(0.8) - 8)/3.1);
		
		ViewGroup.MarginLayoutParams m_ll_5_param =  (ViewGroup.MarginLayoutParams)m_ll_5.getLayoutParams();
		m_ll_5_param.width = (int)((Util.getSR(0.8) - 8)/3.1);
		
		ViewGroup.MarginLayoutParams m_ll_6_param =  (ViewGroup.MarginLayoutParams)m_ll_6.getLayoutParams();
		m_ll_6_param.width = (int)((Util.getSR(0.8) - 8)/3.1);
	} 
	
	/**
	 * Its only effect is tinting rootView with 0x66000000, black at alpha 0x66 (about 40%), once
	 * the opening scale ends.
	 */
	class KScaleAnimation implements Animation.AnimationListener {
		@Override
		public void onAnimationEnd(Animation _animation) {
			((RelativeLayout)findViewById(R.id.rootView)).setBackgroundColor(0x66000000);
		}
		
		@Override
		public void onAnimationRepeat(Animation animation) {
		}
		@Override
		public void onAnimationStart(Animation animation) {
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the menu and returns false; every other key goes to the base handling.
		boolean rst = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			rst = false;
			this.finish();
		}else{
			rst = super.onKeyDown(keyCode, event);
		}
		return rst;
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	@Override
	public void onPause() {
		super.onPause();
	}
}
