/*
 * Web page screen: takes url, title and args from the launching intent's extras, which must be
 * present, and loads the url through setBrowser with false. It registers a handler with the base
 * class. A message with arg1 99 slides rootViewbk left by its full width over 300 ms, and the
 * animation listener hides it at the end. Other arg1 values are ignored.
 */
package com.calnovex.hnm.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.calnovex.hnm.R;

public class PageActivity extends BaseActivity {

	/**
	 * The texts are static, so every instance shares them and the latest setThisView overwrites
	 * them; each screen has its own slide-out animation.
	 */
	public static String this_url = "";
	public static String this_title = "";
	public static String this_args = "";
	/**
	 * Created in setThisView on the handler's own thread and reused for every 99 message.
	 */
	public Animation mShowActionLeft = null;

	@Override
	public int getThisLayout() {
		return R.layout.page;
	}

	@Override
	public void setThisView() {
		
		this.setMyHandler_Page(new MyHandler(Looper.myLooper()));
		
		this.setTitleBarResize();
		
		// Moves from x 0 to -100% of the view's own width with y fixed, ending fully off to the
		// left.
		mShowActionLeft = new TranslateAnimation(
			Animation.RELATIVE_TO_SELF, 0.0f,
			Animation.RELATIVE_TO_SELF, -1f,
			Animation.RELATIVE_TO_SELF, 0.0f,
			Animation.RELATIVE_TO_SELF, 0.0f
		);
		mShowActionLeft.setDuration(300);
		mShowActionLeft.setAnimationListener(new MyAnimationListener_Left());
		
		this_url = getIntent().getExtras().getString("url");
		this_title = getIntent().getExtras().getString("title");
		this_args = getIntent().getExtras().getString("args");
		this.setBrowser(this_url, false);
	} 
	
	class MyAnimationListener_Left implements Animation.AnimationListener {
		@Override
		public void onAnimationEnd(Animation _animation) {
			// rootViewbk is hidden only if the layout contains it; otherwise the animation end
			// does nothing.
			if(PageActivity.this.findViewById(R.id.rootViewbk)!=null){
				((RelativeLayout)PageActivity.this.findViewById(R.id.rootViewbk)).setVisibility(View.GONE);
			}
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
			
			if(msg.arg1 == 99){
				if(PageActivity.this.findViewById(R.id.rootViewbk)!=null){
					RelativeLayout rroot = (RelativeLayout)PageActivity.this.findViewById(R.id.rootViewbk);
					rroot.startAnimation(mShowActionLeft);
				}
			}
		}
	}
}
