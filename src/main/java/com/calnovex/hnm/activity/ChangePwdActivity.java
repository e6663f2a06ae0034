/*
 * Lets the user enter a new password for an email account passed in the launching intent.
 * setThisView reads the ReceiveEmail item, shows its username, animates the overlay in and wires
 * the confirm button. A non-empty password is stored on the item and sent to the email handler as
 * message 83, then the screen closes. An empty entry only raises an alert, and tapping outside the
 * form or pressing Back closes without sending.
 */
package com.calnovex.hnm.activity;

import android.app.AlertDialog;
import android.graphics.Typeface;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnovex.hnm.R;
import com.calnovex.hnm.util.ReceiveEmail;
import com.calnovex.hnm.util.Util;

public class ChangePwdActivity extends BaseActivity {

	ReceiveEmail  re = null;
	@Override
	public int getThisLayout() {
		return R.layout.changepwd;
	}
	
	@Override
	public void startBind() {
		ispage = false;
	}
	
	@Override
	public void setThisView() {
		// Precondition: the intent carries a ReceiveEmail under the key item, since getUsername is
		// called on the result directly.
		re = (ReceiveEmail) this.getIntent().getSerializableExtra("item");
		String ename = re.getUsername();
		RelativeLayout rl = (RelativeLayout) this.findViewById(R.id.rootView);

		ScaleAnimation sa=new ScaleAnimation(0f, 1.05f, 0f, 1.05f, Animation.RELATIVE_TO_SELF, 0.5f,	Animation.RELATIVE_TO_SELF, 0.5f);
		sa.setDuration(200);
		sa.setAnimationListener(new KScaleAnimation());
		rl.startAnimation(sa);
		
		// Any click that reaches the root overlay dismisses the screen.
		rl.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				ChangePwdActivity.this.finish();
			}
		});
		
		Typeface typef = Typeface.createFromAsset(this.getAssets(),"fonts/KKIcon.ttf");
		TextView tv_1 = (TextView) this.findViewById(R.id.tv_1);
		tv_1.setTypeface(typef);
		tv_1.setText("e");
		TextView tv_email = (TextView) this.findViewById(R.id.tv_email);
		tv_email.setText(ename);
		
		LinearLayout notification = (LinearLayout) this.findViewById(R.id.notification);
		
		notification.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View buttonView, MotionEvent event) {
				// pressed background on down, normal on release or cancel
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					ChangePwdActivity.this.findViewById(R.id.notification).setBackgroundResource(R.drawable.nbga);
				}else if (event.getAction() == MotionEvent.ACTION_UP) {
					ChangePwdActivity.this.findViewById(R.id.notification).setBackgroundResource(R.drawable.nbg);
				}else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
					ChangePwdActivity.this.findViewById(R.id.notification).setBackgroundResource(R.drawable.nbg);
				}
				// Returning false leaves the event unconsumed, so the click listener below still
				// fires.
				return false;
			}

		});
		
		notification.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				EditText et1 = (EditText) ChangePwdActivity.this.findViewById(R.id.et1);
				String pwd = et1.getText().toString();
				// Util.isNotNull gates the send. When it fails, the item is left unchanged and the
				// screen stays open behind the alert.
				if(Util.isNotNull(pwd)){
					re.setPassword(et1.getText().toString());
					// The message carries the same item with its password already set, so whoever
					// handles arg1 83 sees the new value.
					Message m = getEmailHandler().obtainMessage();
		     		m.arg1 = 83;
		     		m.obj = re;
		     		getEmailHandler().sendMessage(m);
					ChangePwdActivity.this.finish();
				}else{
					new AlertDialog.Builder(ChangePwdActivity.this).setTitle("还你妹提示").setMessage("密码不能为空").setIcon(R.drawable.icon).setPositiveButton("确定", null).show();
				}
			}
		});
	}
	
	class KScaleAnimation implements Animation.AnimationListener{
		@Override
		public void onAnimationEnd(Animation animation) {
			RelativeLayout rl = (RelativeLayout) ChangePwdActivity.this.findViewById(R.id.rootView);
			// Dims the overlay to black at 0x66 alpha once the scale-in completes.
			rl.setBackgroundColor(0x66000000);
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
