/*
 * Shows a web page inside a frame sized to 90% of the screen, keeping the root overlay hidden
 * until a message arrives. setThisView loads the page once, registers MyHandler, then collapses
 * rootView. A handler message with arg1 9 reveals the overlay with a scale-in and a dimmed
 * background, and arg1 99 closes the screen. Tapping the overlay or pressing Back also finishes.
 */
package com.calnovex.hnm.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.calnovex.hnm.R;
import com.calnovex.hnm.util.Util;

public class ADVActivity extends BaseActivity {
	
	@Override
	public int getThisLayout() {
		return R.layout.adv;
	}
	
	@Override
	public void startBind() {
		ispage = false;
	}
	
	@Override
	public void setThisView() {
		
		RelativeLayout rl = (RelativeLayout) this.findViewById(R.id.rootView);
		
		// The frame size is appended to the URL as x and y query values, converted from pixels to
		// dip. topage_url is then cleared so a later setThisView does not reload the page.
		if(Util.isNotNull(topage_url)){
			this.setBrowser(topage_url+"?x="+px2dip((float) (this.getX()*0.9))+"&y="+px2dip((float) (this.getY()*0.9)), false);
			topage_url = "";
		}
		
		// Bound to the looper of the calling thread, so handleMessage runs on that thread.
		setMyHandler_Adv(new MyHandler(Looper.myLooper()));
		
		LinearLayout m_l = (LinearLayout) this.findViewById(R.id.m_line);
		ViewGroup.MarginLayoutParams m_lparam = (ViewGroup.MarginLayoutParams)m_l.getLayoutParams();
		m_lparam.width = (int) ((this.getX())*0.9);
		m_lparam.height = (int) ((this.getY())*0.9);
		// Collapsed to zero height, not just hidden, until handleMessage receives arg1 9.
		rl.setVisibility(View.GONE);
		rl.getLayoutParams().height = 0;
	}
	

	class KScaleAnimation implements Animation.AnimationListener{

		@Override
		public void onAnimationEnd(Animation animation) {
			RelativeLayout rl = (RelativeLayout) ADVActivity.this.findViewById(R.id.rootView);
			// Alpha 0x66 is 102 of 255, about 40% opaque black, applied only after the scale-in
			// ends.
			rl.setBackgroundColor(0x66000000);
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationStart(Animation animation) {
		}
		
	}
	
	public class MyHandler extends Handler {
		MyHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			// arg1 9 reveals the overlay and arg1 99 closes the screen; any other value is
			// ignored.
			if(msg.arg1==9){
				if(dialog2!=null){
					dialog2.dismiss();
				}
				if(ADVActivity.this.findViewById(R.id.rootView)!=null){
					RelativeLayout rl = (RelativeLayout) ADVActivity.this.findViewById(R.id.rootView);
					rl.setVisibility(View.VISIBLE);
					rl.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
					
					// Grows from zero to 105% around the view's centre over 200 ms.
					ScaleAnimation sa=new ScaleAnimation(0f, 1.05f, 0f, 1.05f, Animation.RELATIVE_TO_SELF, 0.5f,	Animation.RELATIVE_TO_SELF, 0.5f);						
					sa.setDuration(200);
					sa.setAnimationListener(new KScaleAnimation());
					rl.startAnimation(sa);
					
					rl.setOnClickListener(new View.OnClickListener(){
						public void onClick(View v) {
							ADVActivity.this.finish();
						}
					});
				}
			}else if(msg.arg1==99){
				
				ADVActivity.this.finish();
				
			}
		}
	}	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			// Back closes the screen directly and reports the key as not handled.
			this.finish();
			return false;
		}
		return super.onKeyDown(keyCode, event);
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
