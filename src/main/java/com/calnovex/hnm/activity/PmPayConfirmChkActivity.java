/*
 * Shows a payment confirmation screen. It fills read-only rows from the shared pmData, sizes every
 * view from Util.getSR fractions, and asks for an SMS code. Opening the screen calls startCD,
 * which requests a code and runs the 60-second MyCount timer, while CANREGEN blocks further
 * requests until the timer finishes. Submitting stores the code in pmData.v_code, shows a
 * KxeDialog and starts PmCommunicationThread with "CCCPR" on a new thread. MyHandler, registered
 * in setThisView, takes the Boolean outcome, calls PmCommon.payReq and opens PmPayStatusActivity
 * when the returned eid is positive.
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnovex.hnm.R;
import com.calnovex.hnm.util.PmCommunicationThread;
import com.calnovex.hnm.util.Util;
import com.calnovex.hnm.view.KxeDialog;

public class PmPayConfirmChkActivity extends BaseActivity {
	/**
	 * Static reference that setThisView sets to the instance being set up.
	 */
	public static BaseActivity myBa = null;
	ViewHolder holder = null;
	/**
	 * True while a new SMS code may be requested. startCD clears it and MyCount.onFinish sets it
	 * again, so at most one countdown runs at a time.
	 */
	boolean CANREGEN = true;
	/**
	 * Timer started by startCD. onDestroy cancels it so its callbacks stop touching this screen's
	 * views.
	 */
	MyCount mc = null;
	/**
	 * Progress dialog shown while the verification thread runs. MyHandler dismisses it on every
	 * outcome.
	 */
	KxeDialog dialog = null;
	
	@Override
	public int getThisLayout() {
		return R.layout.pmpayconfirmchk;
	}

	@Override
	public void setThisView() {
		myBa = this;
		setTitleBarResize();
		// The handler is built on the looper of the thread running setThisView, so handleMessage
		// runs on that same thread.
		setPayConfirmChkHandler(new MyHandler(Looper.myLooper()));
		
		// Views are cached once here so that the click listeners, the timer and the handler can
		// reach them later without looking them up again.
		holder = new ViewHolder();
		holder.ol = (LinearLayout) findViewById(R.id.ol);
		holder.panel_info = (LinearLayout) findViewById(R.id.panel_info);
		holder.l1 = (LinearLayout) findViewById(R.id.l1);
		holder.l1_i1 = (TextView) findViewById(R.id.l1_i1);
		holder.l1_i2 = (TextView) findViewById(R.id.l1_i2);
		holder.l2 = (LinearLayout) findViewById(R.id.l2);
		holder.l2_i1 = (TextView) findViewById(R.id.l2_i1);
		holder.l2_i2 = (TextView) findViewById(R.id.l2_i2);
		holder.l3 = (RelativeLayout) findViewById(R.id.l3);
		holder.l3_i1 = (TextView) findViewById(R.id.l3_i1);
		holder.l3_i2 = (TextView) findViewById(R.id.l3_i2);
		holder.l3_i3 = (TextView) findViewById(R.id.l3_i3);
		holder.l4 = (RelativeLayout) findViewById(R.id.l4);
		holder.l4_i1 = (TextView) findViewById(R.id.l4_i1);
		holder.l4_i2 = (TextView) findViewById(R.id.l4_i2);
		holder.l5 = (RelativeLayout) findViewById(R.id.l5);
		holder.l5_i1 = (TextView) findViewById(R.id.l5_i1);
		holder.l5_i2 = (TextView) findViewById(R.id.l5_i2);
		holder.l5_i3 = (TextView) findViewById(R.id.l5_i3);
		holder.l6 = (RelativeLayout) findViewById(R.id.l6);
		holder.l6_i1 = (TextView) findViewById(R.id.l6_i1);
		holder.l6_i2 = (TextView) findViewById(R.id.l6_i2);
		holder.l7 = (RelativeLayout) findViewById(R.id.l7);
		holder.l7_i1 = (TextView) findViewById(R.id.l7_i1);
		holder.l7_i2 = (TextView) findViewById(R.id.l7_i2);
		holder.l8 = (RelativeLayout) findViewById(R.id.l8);
		holder.l8_i1 = (TextView) findViewById(R.id.l8_i1);
		holder.l8_i2 = (TextView) findViewById(R.id.l8_i2);
		holder.l9 = (LinearLayout) findViewById(R.id.l9);
		holder.l9_i1 = (EditText) findViewById(R.id.l9_i1);
		holder.l9_i2 = (TextView) findViewById(R.id.l9_i2);
		holder.l10 = (LinearLayout) findViewById(R.id.l10);
		holder.l10_i1 = (TextView) findViewById(R.id.l10_i1);
		holder.btn_next_1 = (LinearLayout) findViewById(R.id.btn_next_1);
		holder.btn_next_2 = (LinearLayout) findViewById(R.id.btn_next_2);
		holder.text_next = (TextView) findViewById(R.id.text_next);
		
		// The amount is turned into text by string concatenation because it is not a String. The
		// name is shown in two rows (l4 and l6).
		holder.l2_i2.setText(pmData.amt+"");
		// PmCommon.cardFormat formats both card numbers and the id. The bank-icon glyphs d_logo
		// and c_logo go into the rows that use the bank font.
		holder.l3_i2.setText(PmCommon.cardFormat(pmData.d_no));
		holder.l3_i3.setText(pmData.d_logo);
		holder.l4_i2.setText(pmData.name);
		holder.l5_i2.setText(PmCommon.cardFormat(pmData.c_no));
		holder.l5_i3.setText(pmData.c_logo);
		holder.l6_i2.setText(pmData.name);
		holder.l7_i2.setText(PmCommon.cardFormat(pmData.id));
		holder.l8_i2.setText(pmData.mb);
		
		holder.btn_next_1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The network is checked before the input, so offline users get the network tip
				// even when the code field is empty.
				if (!chkNetWork()) {
					setNetWorkTip(PmPayConfirmChkActivity.this);
				} else {
					String err = "";
					// Only an empty code or one shorter than six characters is rejected here. For
					// example, "12345" has length 5 and gets the length message, while longer
					// input or non-digits pass this check. Each message starts with a newline.
					if (holder.l9_i1.getText().toString().length() == 0) {
						err += "\n请输入短信验证码。";
					} else if (holder.l9_i1.getText().toString().length() < 6) {
						err += "\n短信验证码长度错误，应该为6位数字。";
					}
					
					if (err.length() > 0) {
						PmCommon.myAlert(PmPayConfirmChkActivity.this, err);
					} else {
						// canClick and disableClick block repeat submits while a request is in
						// flight. MyHandler calls enableClick once the result arrives.
						if (canClick()) {
							disableClick();
							dialog = new KxeDialog(PmPayConfirmChkActivity.this, R.style.Kxe_note, "妹纸领命去也！");
				      		dialog.setCanceledOnTouchOutside(false);
				      		dialog.show();
				      		// The code must be written into pmData before the thread starts,
				      		// because the thread receives pmData itself and not a copy of the
				      		// text.
				      		pmData.v_code = holder.l9_i1.getText().toString();
				      		Thread st = new Thread(new PmCommunicationThread("CCCPR", pmData));
							st.start();
						}
					}
				}
			}
		});
		// Both touch listeners only swap the pressed and normal backgrounds. They return false so
		// the touch is not consumed and the click listener still fires.
		holder.btn_next_1.setOnTouchListener(new View.OnTouchListener() {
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
		
		holder.l9.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startCD();
			}
		});
		
		// The pressed look goes on the grandparent of l9, and only while CANREGEN is true, so the
		// row does not look tappable during the countdown.
		holder.l9.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (CANREGEN) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						((View)v.getParent().getParent()).setBackgroundResource(0);
						((View)v.getParent().getParent()).setBackgroundResource(R.drawable.pm_user_chk_act);
					} else if (event.getAction() == MotionEvent.ACTION_UP) {
						((View)v.getParent().getParent()).setBackgroundResource(0);
						((View)v.getParent().getParent()).setBackgroundResource(R.drawable.pm_user_chk);
					} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
						((View)v.getParent().getParent()).setBackgroundResource(0);
						((View)v.getParent().getParent()).setBackgroundResource(R.drawable.pm_user_chk);
					}
				}
				return false;
			}
		});
		
		// Icon fonts loaded from the app's assets. typeFace draws the glyph in l1_i1, and
		// typeFaceBank draws the bank logos in l3_i3 and l5_i3.
		Typeface typeFace=Typeface.createFromAsset(getAssets(),"fonts/KKIcon.ttf");
		Typeface typeFaceBank=Typeface.createFromAsset(getAssets(),"fonts/KKBankIcon.ttf");
		LinearLayout.LayoutParams LParams;
		
		// The height passed to the constructor is replaced on the next line, so the effective
		// height of ol is getSR(0.953125).
		LParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Util.getSR(0.85625));
		LParams.height = Util.getSR(0.953125);
		holder.ol.setLayoutParams(LParams);
		
		LParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		LParams.topMargin = Util.getSR(0.025);
		LParams.leftMargin = Util.getSR(0.046875);
		LParams.rightMargin = LParams.leftMargin;
		holder.panel_info.setLayoutParams(LParams);
			
		LParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		LParams.height = Util.getSR(0.075);
		holder.l1.setLayoutParams(LParams);
		LParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		LParams.height = Util.getSR(0.0625);
		holder.l1_i1.setLayoutParams(LParams);
		holder.l1_i1.setTypeface(typeFace);
		holder.l1_i1.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getSR(0.05625));
		LParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		LParams.leftMargin = Util.getSR(0.015625);
		holder.l1_i2.setLayoutParams(LParams);
		holder.l1_i2.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getSR(0.05625));
		
		LParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		LParams.topMargin = Util.getSR(0.034375);
		LParams.height = Util.getSR(0.1125);
		holder.l2.setLayoutParams(LParams);
		holder.l2_i1.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getSR(0.05625));
		holder.l2_i2.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getSR(0.05625));
		
		LParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		LParams.topMargin = Util.getSR(0.015625);
		LParams.leftMargin = Util.getSR(0.0375);
		LParams.rightMargin = LParams.leftMargin;
		LParams.height = Util.getSR(0.05625);
		holder.l3.setLayoutParams(LParams);
		holder.l3_i1.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getSR(0.04375));
		holder.l3_i2.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getSR(0.04375));
		holder.l3_i3.setTypeface(typeFaceBank);
		holder.l3_i3.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getSR(0.053125));
		
		LParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		LParams.topMargin = Util.getSR(0.0125);
		LParams.leftMargin = Util.getSR(0.0375);
		LParams.rightMargin = LParams.leftMargin;
		LParams.height = Util.getSR(0.05625);
		holder.l4.setLayoutParams(LParams);
		holder.l4_i1.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getSR(0.04375));
		holder.l4_i2.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getSR(0.04375));
		
		LParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		LParams.topMargin = Util.getSR(0.0125);
		LParams.leftMargin = Util.getSR(0.0375);
		LParams.rightMargin = LParams.leftMargin;
		LParams.height = Util.getSR(0.05625);
		holder.l5.setLayoutParams(LParams);
		holder.l5_i1.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getSR(0.04375));
		holder.l5_i2.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getSR(0.04375));
		holder.l5_i3.setTypeface(typeFaceBank);
		holder.l5_i3.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getSR(0.053125));
		
		LParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		LParams.topMargin = Util.getSR(0.0125);
		LParams.leftMargin = Util.getSR(0.0375);
		LParams.rightMargin = LParams.leftMargin;
		LParams.height = Util.getSR(0.05625);
		holder.l6.setLayoutParams(LParams);
		holder.l6_i1.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getSR(0.04375));
		holder.l6_i2.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getSR(0.04375));
		
		LParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		LParams.topMargin = Util.getSR(0.0125);
		LParams.leftMargin = Util.getSR(0.0375);
		LParams.rightMargin = LParams.leftMargin;
		LParams.height = Util.getSR(0.05625);
		holder.l7.setLayoutParams(LParams);
		holder.l7_i1.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getSR(0.04375));
		holder.l7_i2.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getSR(0.04375));
		
		LParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		LParams.topMargin = Util.getSR(0.0125);
		LParams.leftMargin = Util.getSR(0.0375);
		LParams.rightMargin = LParams.leftMargin;
		LParams.height = Util.getSR(0.05625);
		holder.l8.setLayoutParams(LParams);
		holder.l8_i1.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getSR(0.04375));
		holder.l8_i2.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getSR(0.04375));
		
		LParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		LParams.topMargin = Util.getSR(0.075);
		LParams.height = Util.getSR(0.11875);
		holder.l9.setLayoutParams(LParams);
		// The field is created with MATCH_PARENT, but its width is then set to getSR(0.375), which
		// overrides it.
		LParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		LParams.leftMargin = Util.getSR(0.075);
		LParams.width = Util.getSR(0.375);
		LParams.height = Util.getSR(0.1125);
		holder.l9_i1.setLayoutParams(LParams);
		holder.l9_i1.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getSR(0.05));
		LParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// This margin of 0.165625 and the 0.05 text size are the idle layout of the "get code"
		// label. MyCount.onFinish restores these same values, so keep both places in step.
		LParams.leftMargin = Util.getSR(0.165625);
		LParams.height = Util.getSR(0.0625);
		holder.l9_i2.setLayoutParams(LParams);
		holder.l9_i2.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getSR(0.05));
		
		LParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		LParams.topMargin = Util.getSR(0.021875);
		LParams.leftMargin = Util.getSR(0.025);
		LParams.height = Util.getSR(0.0875);
		holder.l10.setLayoutParams(LParams);
		LParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		LParams.height = Util.getSR(0.053125);
		holder.l10_i1.setLayoutParams(LParams);
		holder.l10_i1.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getSR(0.04375));
		
		LParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Util.getSR(0.1625));
		LParams.topMargin = Util.getSR(0.03125);
		LParams.height = Util.getSR(0.1625);
		holder.btn_next_1.setLayoutParams(LParams);
		LParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		holder.text_next.setLayoutParams(LParams);
		holder.text_next.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getSR(0.059375));
		
		// A code is requested as soon as the screen opens. The l9 click can only request again
		// after the countdown ends.
		startCD();
	}
	
	// Requests an SMS code and starts the 60-second resend countdown
	void startCD() {
		if (!chkNetWork()) {
			setNetWorkTip(PmPayConfirmChkActivity.this);
		} else {
			// While a countdown runs, clicks on l9 do nothing here, because CANREGEN stays false
			// until onFinish.
			if (CANREGEN) {
				PmCommon.sendSMSReq(pmData.id, pmData.mb, "PCC");
				// The flag is cleared right after the request is sent, so a second tap before the
				// timer starts cannot send a duplicate request.
				CANREGEN = false;
				holder.ol.setBackgroundResource(0);
				holder.ol.setBackgroundResource(R.drawable.pm_payconfirm_chk_ro);
				// During the countdown the label gets a smaller left margin (0.10625 instead of
				// 0.165625) and a smaller text size (0.046875 instead of 0.05), so the longer
				// countdown text fits.
				LinearLayout.LayoutParams LParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				LParams.leftMargin = Util.getSR(0.10625);
				LParams.height = Util.getSR(0.0625);
				holder.l9_i2.setLayoutParams(LParams);
				holder.l9_i2.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getSR(0.046875));
				// Runs for 60,000 ms and ticks every 1,000 ms.
				mc = new MyCount(60000, 1000);
				mc.start();
			}
		}
	}

	@Override
	protected void onDestroy() {
		// mc is null only if startCD never reached its request, for example when the device was
		// offline.
		if (mc != null) mc.cancel();
		super.onDestroy();
	}
	
	/**
	 * Countdown for the SMS resend. It shows the remaining seconds on l9_i2, and when it finishes
	 * it restores the idle label, the idle background of ol, and CANREGEN.
	 */
	class MyCount extends CountDownTimer {  
        public MyCount(long millisInFuture, long countDownInterval) {    
            super(millisInFuture, countDownInterval);    
        }    
            @Override    
        public void onFinish() {
        	CANREGEN = true;
        	holder.ol.setBackgroundResource(0);
			holder.ol.setBackgroundResource(R.drawable.pm_payconfirm_chk);
        	LinearLayout.LayoutParams LParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			LParams.leftMargin = Util.getSR(0.165625);
			LParams.height = Util.getSR(0.0625);
			holder.l9_i2.setLayoutParams(LParams);
			holder.l9_i2.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getSR(0.05));
        	holder.l9_i2.setText("点击获取");
        }    
            @Override    
        public void onTick(long millisUntilFinished) {      
        	// Integer division drops the part of a second, so 45,300 ms left shows as 45.
        	holder.l9_i2.setText(millisUntilFinished / 1000 + "秒后重新获取");
        }    
    }
	
	/**
	 * Handles results where arg1 is 1 and obj is a Boolean verification outcome. Messages with any
	 * other arg1 are ignored.
	 */
	public class MyHandler extends Handler {
		MyHandler(Looper l) {
			super(l);
		}
		
		@Override
		public void handleMessage(Message msg) {
			if (msg.arg1 == 1) {
				boolean ret = (Boolean) msg.obj;
				if (ret) {
					// payReq is called here, on the handler's thread, and its result is stored in
					// pmData.eid. Any value of 0 or less counts as a failed payment.
					pmData.eid = PmCommon.payReq(pmData);
					if (pmData.eid > 0) {
						dialog.dismiss();
						Intent intent = new Intent();
						intent.setClass(PmPayConfirmChkActivity.this, PmPayStatusActivity.class);
						// After moving to the status screen, finish removes this one so the back
						// button does not return to the code entry.
						topage(intent, "OVERIDE");
						finish();
					} else {
						PmCommon.myAlert(PmPayConfirmChkActivity.this,"还款失败。");
					}
				} else {
					PmCommon.myAlert(PmPayConfirmChkActivity.this,"验证失败，请检查验证码输入是否正确，或重新获取验证码。");
				}
				// On success the dialog has already been dismissed. The isShowing check prevents a
				// second dismiss and closes the dialog in both failure branches.
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				// Submission is re-enabled after every result, so a wrong code can be corrected
				// and sent again.
				enableClick();
			}
		}
	}
	
	/**
	 * Holds every view that setThisView looks up, grouped by row: lN is a row and lN_iK are the
	 * views inside it. l9_i1 is the only editable field.
	 */
	public final class ViewHolder {
		public LinearLayout ol, panel_info, l1, l2, l9, l10, btn_next_1, btn_next_2;
		public RelativeLayout l3, l4, l5, l6, l7, l8;
		public TextView l1_i1, l1_i2, l2_i1, l2_i2, 
			l3_i1, l3_i2, l3_i3, 
			l4_i1, l4_i2, 
			l5_i1, l5_i2, l5_i3, 
			l6_i1, l6_i2, 
			l7_i1, l7_i2, 
			l8_i1, l8_i2, 
			l9_i2, 
			l10_i1, 
			text_next;
		public EditText l9_i1;
	}

}
