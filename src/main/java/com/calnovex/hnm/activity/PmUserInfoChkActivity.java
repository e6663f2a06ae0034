/*
 * Runs the screen where a user confirms identity with an SMS code, showing the name, ID and mobile
 * number held in pmData. setThisView binds the views into a ViewHolder, wires the listeners, sizes
 * everything through Util.getSR and calls startCD to request the first code. CANREGEN and the
 * MyCount timer gate repeat requests to one per 60 seconds. The next button checks the typed code,
 * stores it in pmData.v_code and starts a PmCommunicationThread. MyHandler dispatches the messages
 * it receives on msg.arg1, either to start a follow-up request or to move to another activity.
 */
package com.calnovex.hnm.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnovex.hnm.R;
import com.calnovex.hnm.util.PmCommunicationThread;
import com.calnovex.hnm.util.Util;
import com.calnovex.hnm.view.KxeDialog;

/**
 * The OU_LOGIN user setting picks between the "returning user" and "first verification" wording,
 * and the path taken after a correct code.
 */
public class PmUserInfoChkActivity extends BaseActivity {

	/**
	 * Filled once in setThisView, so the listeners, timer and handler reach views without calling
	 * findViewById again.
	 */
	ViewHolder holder = null;
	/**
	 * True while a new SMS code may be requested; false from each request in startCD until
	 * MyCount.onFinish.
	 */
	boolean CANREGEN = true;
	/**
	 * The most recent countdown; onDestroy cancels it so onFinish cannot touch views after the
	 * activity is gone.
	 */
	MyCount mc = null;
	/**
	 * Progress dialog shown while the code check runs; the handler dismisses it on the failure, 2
	 * and 3 branches.
	 */
	KxeDialog dialog = null;

	@Override
	public int getThisLayout() {
		return R.layout.pmuserinfochk;
	}

	/**
	 * The view lookups must come before the listeners and sizing, which all dereference holder
	 * fields.
	 */
	@Override
	public void setThisView() {

		setTitleBarResize();
		// The handler takes the looper of the thread running setThisView, so handleMessage runs on
		// that thread.
		setUserInfoChkHandler(new MyHandler(Looper.myLooper()));

		holder = new ViewHolder();

		holder.ol = (LinearLayout) findViewById(R.id.ol);
		holder.panel_info = (LinearLayout) findViewById(R.id.panel_info);
		holder.l1 = (LinearLayout) findViewById(R.id.l1);
		holder.l1_i1 = (TextView) findViewById(R.id.l1_i1);
		holder.l1_i2 = (TextView) findViewById(R.id.l1_i2);
		holder.l2 = (LinearLayout) findViewById(R.id.l2);
		holder.l2_i1 = (TextView) findViewById(R.id.l2_i1);
		holder.l3 = (LinearLayout) findViewById(R.id.l3);
		holder.l3_i1 = (RelativeLayout) findViewById(R.id.l3_i1);
		holder.l3_i1_c1 = (TextView) findViewById(R.id.l3_i1_c1);
		holder.l3_i1_c2 = (TextView) findViewById(R.id.l3_i1_c2);
		holder.l3_i2 = (TextView) findViewById(R.id.l3_i2);
		holder.l4 = (LinearLayout) findViewById(R.id.l4);
		holder.l4_i1 = (TextView) findViewById(R.id.l4_i1);
		holder.l4_i2 = (TextView) findViewById(R.id.l4_i2);
		holder.l5 = (LinearLayout) findViewById(R.id.l5);
		holder.l5_i1 = (TextView) findViewById(R.id.l5_i1);
		holder.l5_i2 = (TextView) findViewById(R.id.l5_i2);
		holder.l6 = (LinearLayout) findViewById(R.id.l6);
		holder.l6_i1 = (EditText) findViewById(R.id.l6_i1);
		holder.l6_i2 = (TextView) findViewById(R.id.l6_i2);
		holder.l7 = (LinearLayout) findViewById(R.id.l7);
		holder.l7_i1 = (TextView) findViewById(R.id.l7_i1);
		holder.btn_next_1 = (LinearLayout) findViewById(R.id.btn_next_1);
		holder.btn_next_2 = (LinearLayout) findViewById(R.id.btn_next_2);
		holder.text_next = (TextView) findViewById(R.id.text_next);

		holder.btn_next_1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no network, this shows a tip and returns before validating, so no dialog or
				// thread is started.
				if(!chkNetWork()){
					setNetWorkTip(PmUserInfoChkActivity.this);
					return;
				}
				// Messages are appended with a leading newline. An empty field gives "\n请输入短信验证码。"
				// ("please enter the SMS code"), and "123" gives the too-short message. Only
				// length is checked, so any input of six or more characters passes.
				String err = "";
				if (holder.l6_i1.getText().toString().length() == 0) {
					err += "\n请输入短信验证码。";
				} else if (holder.l6_i1.getText().toString().length() < 6) {
					err += "\n短信验证码长度错误，应该为6位数字。";
				}
				if (err.length() > 0) {
					PmCommon.myAlert(PmUserInfoChkActivity.this, err);
				} else {
					// canClick/disableClick block a second submit until a handler branch calls
					// enableClick.
					if (!canClick()) {
						return;
					}
					disableClick();
					dialog = new KxeDialog(PmUserInfoChkActivity.this,R.style.Kxe_note,"妹纸领命去也！");
					dialog.setCanceledOnTouchOutside(false);
					dialog.show();
					pmData.v_code = holder.l6_i1.getText().toString();
					// The code must be stored in pmData before this thread starts, since the
					// thread receives the same pmData object.
					Thread st = new Thread(new PmCommunicationThread("CCC",
							pmData));
					st.start();
				}
			}
		});

		// Swaps the pressed and normal backgrounds. Returning false leaves the event unconsumed,
		// so the click listener above still fires.
		holder.btn_next_1.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					v.setBackgroundResource(0);
					v.setBackgroundResource(R.drawable.btn_act);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					v.setBackgroundResource(0);
					v.setBackgroundResource(R.drawable.btn);
				} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
					v.setBackgroundResource(0);
					v.setBackgroundResource(R.drawable.btn);
				}
				return false;
			}
		});

		// Tapping the code row requests a new code; startCD ignores the tap while the countdown
		// runs.
		holder.l6.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startCD();
			}
		});

		holder.l6.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Pressed feedback on the row's grandparent appears only while CANREGEN is true,
				// so the row shows no pressed state during the countdown.
				if (CANREGEN) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						((View) v.getParent().getParent()).setBackgroundResource(0);
						((View) v.getParent().getParent()).setBackgroundResource(R.drawable.pm_user_chk_act);
					} else if (event.getAction() == MotionEvent.ACTION_UP) {
						((View) v.getParent().getParent()).setBackgroundResource(0);
						((View) v.getParent().getParent()).setBackgroundResource(R.drawable.pm_user_chk);
					} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
						((View) v.getParent().getParent()).setBackgroundResource(0);
						((View) v.getParent().getParent()).setBackgroundResource(R.drawable.pm_user_chk);
					}
				}
				return false;
			}
		});

		// Only this icon font is applied, to l1_i1.
		Typeface typeFace = Typeface.createFromAsset(getAssets(),
				"fonts/KKIcon.ttf");
		Typeface.createFromAsset(getAssets(),
				"fonts/KKBankIcon.ttf");

		// The height set two lines below replaces the one passed to this constructor.
		LayoutParams LParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				Util.getSR(0.85625));
		LParams.topMargin = Util.getSR(0.1875);
		LParams.height = Util.getSR(0.8625);
		holder.ol.setLayoutParams(LParams);

		LayoutParams LParams1 = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		LParams1.topMargin = Util.getSR(0.025);
		LParams1.leftMargin = Util.getSR(0.046875);
		LParams1.rightMargin = LParams1.leftMargin;
		holder.panel_info.setLayoutParams(LParams1);

		LayoutParams LParams2 = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		LParams2.height = Util.getSR(0.075);
		holder.l1.setLayoutParams(LParams2);

		LayoutParams LParams3 = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		LParams3.height = Util.getSR(0.0625);
		holder.l1_i1.setLayoutParams(LParams3);
		holder.l1_i1.setTypeface(typeFace);
		holder.l1_i1.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getSR(0.05625));

		LayoutParams LParams4 = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		LParams4.leftMargin = Util.getSR(0.015625);
		holder.l1_i2.setLayoutParams(LParams4);
		holder.l1_i2.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getSR(0.05625));

		LayoutParams LParams5 = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		LParams5.topMargin = Util.getSR(0.03125);
		LParams5.height = Util.getSR(0.125);
		holder.l2.setLayoutParams(LParams5);

		LayoutParams LParams6 = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		LParams6.topMargin = Util.getSR(0.00625);
		holder.l2_i1.setLayoutParams(LParams6);
		holder.l2_i1.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getSR(0.04375));

		LayoutParams LParams7 = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		LParams7.topMargin = Util.getSR(0.05);
		LParams7.leftMargin = Util.getSR(0.025);
		LParams7.height = Util.getSR(0.065625);
		holder.l3.setLayoutParams(LParams7);

		LayoutParams LParams8 = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		// A fixed width of getSR(0.2) replaces MATCH_PARENT here and for l4_i1 and l5_i1, so the
		// three label columns line up.
		LParams8.width = Util.getSR(0.2);
		holder.l3_i1.setLayoutParams(LParams8);
		holder.l3_i2.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getSR(0.05));
		holder.l3_i1_c1.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getSR(0.05));
		holder.l3_i1_c2.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getSR(0.05));

		LayoutParams LParams9 = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		LParams9.topMargin = Util.getSR(0.025);
		LParams9.leftMargin = Util.getSR(0.025);
		LParams9.height = Util.getSR(0.065625);
		holder.l4.setLayoutParams(LParams9);

		LayoutParams LParams10 = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		LParams10.width = Util.getSR(0.2);
		holder.l4_i1.setLayoutParams(LParams10);
		holder.l4_i1.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getSR(0.05));
		holder.l4_i2.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getSR(0.05));

		LayoutParams LParams11 = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		LParams11.topMargin = Util.getSR(0.025);
		LParams11.leftMargin = Util.getSR(0.025);
		LParams11.height = Util.getSR(0.065625);
		holder.l5.setLayoutParams(LParams11);

		LayoutParams LParams12 = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		LParams12.width = Util.getSR(0.2);
		holder.l5_i1.setLayoutParams(LParams12);
		holder.l5_i1.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getSR(0.05));
		holder.l5_i2.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getSR(0.05));

		LayoutParams LParams13 = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		LParams13.topMargin = Util.getSR(0.08125);
		LParams13.height = Util.getSR(0.11875);
		holder.l6.setLayoutParams(LParams13);

		LayoutParams LParams14 = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		LParams14.leftMargin = Util.getSR(0.075);
		LParams14.width = Util.getSR(0.375);
		LParams14.height = Util.getSR(0.1125);
		holder.l6_i1.setLayoutParams(LParams14);
		holder.l6_i1.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getSR(0.05));

		LayoutParams LParams15 = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// This margin and the 0.05 text size are the idle state of the "tap to get" label; startCD
		// changes both and MyCount.onFinish restores these exact values, so all three places must
		// stay in step.
		LParams15.leftMargin = Util.getSR(0.165625);
		LParams15.height = Util.getSR(0.0625);
		holder.l6_i2.setLayoutParams(LParams15);
		holder.l6_i2.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getSR(0.05));

		LayoutParams LParams16 = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		LParams16.topMargin = Util.getSR(0.025);
		LParams16.height = Util.getSR(0.0875);
		holder.l7.setLayoutParams(LParams16);

		LayoutParams LParams17 = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		LParams17.width = Util.getSR(0.625);
		LParams17.height = Util.getSR(0.053125);
		holder.l7_i1.setLayoutParams(LParams17);
		holder.l7_i1.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getSR(0.04375));

		LayoutParams LParams18 = new LayoutParams(LayoutParams.MATCH_PARENT,
				Util.getSR(0.1625));
		LParams18.topMargin = Util.getSR(0.03125);
		LParams18.height = Util.getSR(0.1625);
		holder.btn_next_1.setLayoutParams(LParams18);

		LayoutParams LParams19 = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		holder.text_next.setLayoutParams(LParams19);
		holder.text_next.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getSR(0.059375));

		// A non-empty OU_LOGIN means a returning user: the greeting changes and the text asks the
		// user to recover earlier information instead of completing verification.
		String state = u.getUserConf(this, "OU_LOGIN");
		if (state != null && state.length() > 0) {
			holder.l1_i2.setText("欢迎您回来！");
			holder.l2_i1.setText("我们已经给您"
					+ pmData.mb + "发送确认码，请输入确认码找回您以前的信息。");
		} else {
			holder.l2_i1.setText("我们已经给您"
					+ pmData.mb + "发送确认码，请输入确认码完成还款实名认证。");
		}
		holder.l3_i2.setText(pmData.name);
		holder.l4_i2.setText(pmData.id);
		holder.l5_i2.setText(pmData.mb);

		// Opening the screen sends the first code at once; this also sets CANREGEN false, so the
		// row's first tap does nothing until the countdown ends.
		startCD();
	}

	/**
	 * Sends a code request and starts the 60-second lockout. The network check runs first, so a
	 * tap during the countdown with no network still shows the tip.
	 */
	void startCD() {
		if(!chkNetWork()){
			setNetWorkTip(this);
			return;
		}
		if (CANREGEN) {
			// The request is sent before CANREGEN is cleared, inside the same check. A new timer
			// is only created after the previous one has finished, so mc never orphans a running
			// timer.
			PmCommon.sendSMSReq(pmData.id, pmData.mb, "UIC");
			CANREGEN = false;
			// Switches the row to its read-only background and narrows the label margin for the
			// longer countdown text.
			holder.ol.setBackgroundResource(0);
			holder.ol.setBackgroundResource(R.drawable.pm_user_chk_ro);
			LayoutParams LParams = new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			LParams.leftMargin = Util.getSR(0.10625);
			LParams.height = Util.getSR(0.0625);
			holder.l6_i2.setLayoutParams(LParams);
			holder.l6_i2.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getSR(0.046875));
			// 60000 ms total with a tick every 1000 ms.
			mc = new MyCount(60000, 1000);
			mc.start();
		}
	}

	/**
	 * Cancelling first stops pending ticks and onFinish from running against a destroyed activity.
	 */
	@Override
	protected void onDestroy() {
		if (mc != null) mc.cancel();
		super.onDestroy();
	}

	class MyCount extends CountDownTimer {
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		/**
		 * Restores CANREGEN, the normal background and the idle label layout, and resets the text
		 * to "点击获取" ("tap to get").
		 */
		@Override
		public void onFinish() {
			CANREGEN = true;
			holder.ol.setBackgroundResource(0);
			holder.ol.setBackgroundResource(R.drawable.pm_user_chk);
			LayoutParams LParams = new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			LParams.leftMargin = Util.getSR(0.165625);
			LParams.height = Util.getSR(0.0625);
			holder.l6_i2.setLayoutParams(LParams);
			holder.l6_i2.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getSR(0.05));
			holder.l6_i2.setText("点击获取");
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division drops the remainder, so 42700 ms left shows "42秒后重新获取" ("42 seconds
			// until re-request").
			holder.l6_i2.setText(millisUntilFinished / 1000 + "秒后重新获取");
		}
	}

	/**
	 * The branches are 1 for the code-check result, 2 to return to PmIndexActivity and 3 for the
	 * payment-confirm route. Any other arg1 is ignored.
	 */
	public class MyHandler extends Handler {

		MyHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			if (msg.arg1 == 1) {
				// msg.obj must be a non-null Boolean; unboxing a null would throw here.
				boolean ret = (Boolean) msg.obj;
				if (ret) {
					String state = u.getUserConf(
							PmUserInfoChkActivity.this, "OU_LOGIN");
					// For a returning user, OU_LOGIN is cleared and HAS_PAYED set before the PIS
					// request starts. The dialog stays up and clicks stay disabled until branch 2
					// or 3 arrives.
					if (state != null && state.length() > 0) {
						u.setUserConf(PmUserInfoChkActivity.this, "OU_LOGIN", "");
						u.setUserConf(PmUserInfoChkActivity.this, "HAS_PAYED", "true");
						// Unlike the other requests, this one also receives the activity.
						Thread st = new Thread(new PmCommunicationThread("PIS",
								pmData, PmUserInfoChkActivity.this));
						st.start();
					} else {
						// A first-time user goes on to the HTCP1 request with the same pmData.
						Thread st = new Thread(new PmCommunicationThread("HTCP1",
								pmData));
						st.start();
					}
				} else {
					// On a wrong code the user stays here: the alert shows, the dialog closes and
					// enableClick allows another submit.
					PmCommon.myAlert(PmUserInfoChkActivity.this,
							"验证码不正确，请重新输入，或稍后重新获取。");
					if(dialog!=null&&dialog.isShowing()){
						dialog.dismiss();
					}
					enableClick();
				}
			} else if (msg.arg1 == 2) {
				// Opens PmIndexActivity with KillOthers set, then finishes this screen; the dialog
				// is dismissed before the window goes away.
				Intent intent = new Intent();
				intent.setClass(PmUserInfoChkActivity.this, PmIndexActivity.class);
				intent.putExtra("KillOthers", true);
				topage(intent, "OVERIDE");
				PmUserInfoChkActivity.this.finish();
				if(dialog!=null&&dialog.isShowing()){
					dialog.dismiss();
				}
				enableClick();
			}else if (msg.arg1 == 3) {
				// Both outcomes open PmPayConfirmChkActivity and differ only in pmData.first_pay,
				// which is set to the opposite of ret. For example, true gives first_pay false.
				boolean ret = (Boolean) msg.obj;
				if(ret){
					pmData.first_pay = false;
					Intent intent = new Intent();
					intent.setClass(PmUserInfoChkActivity.this, PmPayConfirmChkActivity.class);
					topage(intent, "OVERIDE");
					PmUserInfoChkActivity.this.finish();
				}else{
					pmData.first_pay = true;
					Intent intent = new Intent();
					intent.setClass(PmUserInfoChkActivity.this, PmPayConfirmChkActivity.class);
					topage(intent, "OVERIDE");
					PmUserInfoChkActivity.this.finish();
				}
				// Runs after either branch, so the dialog never outlives the finished activity.
				if(dialog!=null&&dialog.isShowing()){
					dialog.dismiss();
				}
				enableClick();
			}
		}
	}

	/**
	 * Plain holder of the views found in setThisView.
	 */
	public final class ViewHolder {
		public LinearLayout ol;
		public LinearLayout panel_info;
		public LinearLayout l1;
		public TextView l1_i1;
		public TextView l1_i2;
		public LinearLayout l2;
		public TextView l2_i1;
		public LinearLayout l3;
		public RelativeLayout l3_i1;
		public TextView l3_i1_c1;
		public TextView l3_i1_c2;
		public TextView l3_i2;
		public LinearLayout l4;
		public TextView l4_i1;
		public TextView l4_i2;
		public LinearLayout l5;
		public TextView l5_i1;
		public TextView l5_i2;
		public LinearLayout l6;
		public EditText l6_i1;
		public TextView l6_i2;
		public LinearLayout l7;
		public TextView l7_i1;
		public LinearLayout btn_next_1;
		public LinearLayout btn_next_2;
		public TextView text_next;
	}

}
