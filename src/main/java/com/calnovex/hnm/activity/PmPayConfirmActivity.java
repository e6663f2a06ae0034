/*
 * Shows a confirmation screen for a payment held in the shared pmData record, and submits it on a
 * worker thread when the confirm button is tapped. setThisView binds views into a ViewHolder,
 * fills the text fields from pmData, wires the button listeners and sizes every view with
 * Util.getSR values. A tap checks the network and the click gate, shows a KxeDialog and starts a
 * PmCommunicationThread with "PRNV". MyHandler, registered through setPayConfirmHandler, handles
 * messages whose arg1 is 1: it stores obj in pmData.eid, then either moves to PmPayStatusActivity
 * or shows an alert, and in both cases closes the dialog and re-enables clicks.
 */
package com.calnovex.hnm.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnovex.hnm.R;
import com.calnovex.hnm.util.PmCommunicationThread;
import com.calnovex.hnm.util.Util;
import com.calnovex.hnm.view.KxeDialog;

/**
 * pmData, PmCommon, chkNetWork, topage and the click gate (canClick, disableClick, enableClick)
 * are not declared here and come through the BaseActivity superclass chain.
 */
public class PmPayConfirmActivity extends BaseActivity{
	
	/**
	 * Inner, non-static class so handleMessage can reach the activity's dialog, pmData and
	 * methods; one instance is built in setThisView with the caller's looper.
	 */
	public class MyHandler extends Handler {
		MyHandler(Looper looper) {
			super(looper);
		};
		public void  handleMessage(Message msg)
		{
			// Only messages with arg1 equal to 1 are handled; any other message is ignored, so the
			// dialog stays up and clicks stay disabled.
			if(msg.arg1 == 1){
				// obj must be a non-null Integer: another type fails the cast and null fails on
				// unboxing. The value is stored before the branch, so pmData.eid is set even when
				// it marks a failure.
				pmData.eid = (Integer)msg.obj;
				// A positive id counts as success; zero or a negative id, e.g. 0 or -1, takes the
				// alert branch and the user stays on this screen and can tap again.
				if (pmData.eid > 0) {
					Intent intent = new Intent();
					intent.setClass(PmPayConfirmActivity.this,
							PmPayStatusActivity.class);
					// finish() after topage removes this confirmation screen from the back stack,
					// so going back from the status screen does not return to a payment already
					// submitted.
					topage(intent, "OVERIDE");
					finish();
				} else {
					PmCommon.myAlert(PmPayConfirmActivity.this, "还款失败");
				}
				// The null and isShowing checks let this run without error when no dialog was
				// created or it was already closed.
				if(dialog != null && dialog.isShowing())
				{
					dialog.dismiss();
				}
		    	// Re-arms the gate closed by disableClick in the click listener; it runs on both
		    	// outcomes so a failed attempt can be retried.
		    	enableClick();
			}
			 
		}
	};
	
	/**
	 * Holds the views found by id in setThisView; the fields are filled once there and then used
	 * for text, typefaces and layout parameters.
	 */
	public final class ViewHolder
	{
		public LinearLayout ol;
		public LinearLayout panel_info;
		public LinearLayout l1;
		public TextView l1_i1;
		public TextView l1_i2;
		public LinearLayout l2;
		public TextView l2_i1;
		public TextView l2_i2;
		public RelativeLayout l3;
		public TextView l3_i1;
		public TextView l3_i2;
		public TextView l3_i3;
		public RelativeLayout l4;
		public TextView l4_i1;
		public TextView l4_i2;
		public RelativeLayout l5;
		public TextView l5_i1;
		public TextView l5_i2;
		public TextView l5_i3;
		public RelativeLayout l6;
		public TextView l6_i1;
		public TextView l6_i2;
		public RelativeLayout l7;
		public TextView l7_i1;
		public TextView l7_i2;
		public RelativeLayout l8;
		public TextView l8_i1;
		public TextView l8_i2;
		public LinearLayout l9;
		public TextView l9_i1;
		public LinearLayout btn_next_1;
		public LinearLayout btn_next_2;
		public TextView text_next;
	}
	
	/**
	 * Set to the current instance on each setThisView call, so it refers to the most recently
	 * built confirmation screen.
	 */
	public static BaseActivity myBa=null;
	ViewHolder holder = null;
	/**
	 * A new dialog is assigned on each accepted tap; the handler dismisses whichever dialog this
	 * field holds when the message arrives.
	 */
	KxeDialog dialog = null;

	@Override
	public int getThisLayout() {
		return R.layout.pmpayconfirm;
	}

	@Override
	public void setThisView() {
		myBa = this;
		setTitleBarResize();
		// Looper.myLooper() is the looper of the thread running setThisView, so handleMessage runs
		// on that thread; the handler is registered before the listeners exist, so it is in place
		// before any tap can start the worker.
		setPayConfirmHandler(new MyHandler(Looper.myLooper()));
		holder = new ViewHolder();
		holder.ol = (LinearLayout) this.findViewById(R.id.ol);
		holder.panel_info = (LinearLayout) this.findViewById(R.id.panel_info);
		holder.l1 = (LinearLayout) this.findViewById(R.id.l1);
		holder.l1_i1 = (TextView) this.findViewById(R.id.l1_i1);
		holder.l1_i2 = (TextView) this.findViewById(R.id.l1_i2);
		holder.l2 = (LinearLayout) this.findViewById(R.id.l2);
		holder.l2_i1 = (TextView) this.findViewById(R.id.l2_i1);
		holder.l2_i2 = (TextView) this.findViewById(R.id.l2_i2);
		holder.l3 = (RelativeLayout) this.findViewById(R.id.l3);
		holder.l3_i1 = (TextView) this.findViewById(R.id.l3_i1);
		holder.l3_i2 = (TextView) this.findViewById(R.id.l3_i2);
		holder.l3_i3 = (TextView) this.findViewById(R.id.l3_i3);
		holder.l4 = (RelativeLayout) this.findViewById(R.id.l4);
		holder.l4_i1 = (TextView) this.findViewById(R.id.l4_i1);
		holder.l4_i2 = (TextView) this.findViewById(R.id.l4_i2);
		holder.l5 = (RelativeLayout) this.findViewById(R.id.l5);
		holder.l5_i1 = (TextView) this.findViewById(R.id.l5_i1);
		holder.l5_i2 = (TextView) this.findViewById(R.id.l5_i2);
		holder.l5_i3 = (TextView) this.findViewById(R.id.l5_i3);
		holder.l6 = (RelativeLayout) this.findViewById(R.id.l6);
		holder.l6_i1 = (TextView) this.findViewById(R.id.l6_i1);
		holder.l6_i2 = (TextView) this.findViewById(R.id.l6_i2);
		holder.l7 = (RelativeLayout) this.findViewById(R.id.l7);
		holder.l7_i1 = (TextView) this.findViewById(R.id.l7_i1);
		holder.l7_i2 = (TextView) this.findViewById(R.id.l7_i2);
		holder.l8 = (RelativeLayout) this.findViewById(R.id.l8);
		holder.l8_i1 = (TextView) this.findViewById(R.id.l8_i1);
		holder.l8_i2 = (TextView) this.findViewById(R.id.l8_i2);
		holder.l9 = (LinearLayout) this.findViewById(R.id.l9);
		holder.l9_i1 = (TextView) this.findViewById(R.id.l9_i1);
		holder.btn_next_1 = (LinearLayout) this.findViewById(R.id.btn_next_1);
		holder.btn_next_2 = (LinearLayout) this.findViewById(R.id.btn_next_2);
		holder.text_next = (TextView) this.findViewById(R.id.text_next);
		
		// String concatenation turns the amount into text, so setText gets a CharSequence rather
		// than a number.
		holder.l2_i2.setText(pmData.amt+"");
		// d_no, c_no and id all pass through PmCommon.cardFormat before display; the name is shown
		// twice, in l4 and in l6.
		holder.l3_i2.setText(PmCommon.cardFormat(pmData.d_no));
		holder.l3_i3.setText(pmData.d_logo);
		holder.l4_i2.setText(pmData.name);
		holder.l5_i2.setText(PmCommon.cardFormat(pmData.c_no));
		holder.l5_i3.setText(pmData.c_logo);
		holder.l6_i2.setText(pmData.name);
		holder.l7_i2.setText(PmCommon.cardFormat(pmData.id));
		holder.l8_i2.setText(pmData.mb);
		
		holder.btn_next_1.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0) 
			{
				// Without network the tap only shows the tip and leaves the click gate untouched.
				if (!chkNetWork()) 
				{
					setNetWorkTip(PmPayConfirmActivity.this);
				}
				else 
				{
					// canClick with disableClick blocks a second submission while the first is
					// pending; only the handler re-enables it.
					if(canClick())
					{
						disableClick();
						dialog = new KxeDialog(PmPayConfirmActivity.this, R.style.Kxe_note, "妹纸领命去也！");
						// Touching outside cannot close the dialog; the handler dismisses it once
						// a result message arrives.
						dialog.setCanceledOnTouchOutside(false);
						dialog.show();
						// A new worker thread per accepted tap gets the "PRNV" code and the shared
						// pmData object, so pmData must hold its values before the tap.
						Thread st = new Thread(new PmCommunicationThread("PRNV", pmData));
				        st.start(); 
					}
				}
			}
		});
		
		// Swaps the button background between the pressed and normal drawables; CANCEL restores
		// the normal one too, for a finger that slides off the button.
		holder.btn_next_1.setOnTouchListener(new View.OnTouchListener()
		{

			@Override
			public boolean onTouch(View v, MotionEvent event) 
			{
				if(event.getAction()==MotionEvent.ACTION_DOWN){
					v.setBackgroundResource(0);
					v.setBackgroundResource(R.drawable.btn_act);
				}else if(event.getAction()==MotionEvent.ACTION_UP){
					v.setBackgroundResource(0);
					v.setBackgroundResource(R.drawable.btn);
				}
				else if(event.getAction()==MotionEvent.ACTION_CANCEL){
					v.setBackgroundResource(0);
					v.setBackgroundResource(R.drawable.btn);
				}
				// Returning false leaves the event unconsumed, so the view's own handling still
				// runs and the click listener above fires.
				return false;
			}

			
		});
		
		// The icon font styles l1_i1; the bank font styles l3_i3 and l5_i3, which show the d_logo
		// and c_logo strings as glyphs.
		Typeface typeFace =Typeface.createFromAsset(getAssets(),"fonts/KKIcon.ttf");
		Typeface typeFaceBank =Typeface.createFromAsset(getAssets(),"fonts/KKBankIcon.ttf");
		
		// The height passed here, getSR(0.85625), is replaced two lines below by
		// getSR(0.796875).
		LinearLayout.LayoutParams LParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,Util.getSR(0.85625));
		// Sizes below are pixels from Util.getSR, and text sizes are passed as
		// TypedValue.COMPLEX_UNIT_PX, so text and boxes scale by the same function.
		LParams.topMargin = Util.getSR(0.1875);
		LParams.height = Util.getSR(0.796875);
		holder.ol.setLayoutParams(LParams);
		
		LinearLayout.LayoutParams LParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		LParams1.topMargin = Util.getSR(0.025);
		LParams1.leftMargin = Util.getSR(0.046875);
		// The right margin copies the left one, giving the panel equal gaps of 0.046875 on both
		// sides.
		LParams1.rightMargin = LParams1.leftMargin;
		holder.panel_info.setLayoutParams(LParams1);
		
		LinearLayout.LayoutParams LParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		LParams2.height = Util.getSR(0.075);
		holder.l1.setLayoutParams(LParams2);
		
		// WRAP_CONTENT width keeps the icon only as wide as its glyph, while l1_i2 next to it
		// takes the rest with MATCH_PARENT and a 0.015625 left gap.
		LinearLayout.LayoutParams LParams3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		LParams3.height = Util.getSR(0.0625);
		holder.l1_i1.setLayoutParams(LParams3);
		holder.l1_i1.setTypeface(typeFace);
		// Text of 0.05625 fits inside the icon's 0.0625 height, which in turn fits the 0.075 row
		// set on l1.
		holder.l1_i1.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getSR(0.05625));
		
		LinearLayout.LayoutParams LParams4 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		LParams4.leftMargin = Util.getSR(0.015625);
		holder.l1_i2.setLayoutParams(LParams4);
		holder.l1_i2.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getSR(0.05625));
		
		LinearLayout.LayoutParams LParams5 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		LParams5.topMargin = Util.getSR(0.034375);
		LParams5.height = Util.getSR(0.1125);
		holder.l2.setLayoutParams(LParams5);
		holder.l2_i1.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getSR(0.05625));
		holder.l2_i2.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getSR(0.05625));
		
		// Rows l3 to l8 share one pattern: side margins 0.0375, height 0.05625 and text 0.04375;
		// only l3 has the larger top margin, 0.015625 against 0.0125.
		LinearLayout.LayoutParams LParams6 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		LParams6.topMargin = Util.getSR(0.015625);
		LParams6.leftMargin = Util.getSR(0.0375);
		LParams6.rightMargin = LParams6.leftMargin;
		LParams6.height = Util.getSR(0.05625);
		holder.l3.setLayoutParams(LParams6);
		holder.l3_i1.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getSR(0.04375));
		holder.l3_i2.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getSR(0.04375));
		holder.l3_i3.setTypeface(typeFaceBank);
		// Logo glyphs use 0.053125, larger than the 0.04375 row text but still within the 0.05625
		// row height.
		holder.l3_i3.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getSR(0.053125));
		
		LinearLayout.LayoutParams LParams7 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		LParams7.topMargin = Util.getSR(0.0125);
		LParams7.leftMargin = Util.getSR(0.0375);
		LParams7.rightMargin = LParams7.leftMargin;
		LParams7.height = Util.getSR(0.05625);
		holder.l4.setLayoutParams(LParams7);
		holder.l4_i1.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getSR(0.04375));
		holder.l4_i2.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getSR(0.04375));
		
		LinearLayout.LayoutParams LParams8 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		LParams8.topMargin = Util.getSR(0.0125);
		LParams8.leftMargin = Util.getSR(0.0375);
		LParams8.rightMargin = LParams8.leftMargin;
		LParams8.height = Util.getSR(0.05625);
		holder.l5.setLayoutParams(LParams8);
		holder.l5_i1.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getSR(0.04375));
		holder.l5_i2.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getSR(0.04375));
		holder.l5_i3.setTypeface(typeFaceBank);
		holder.l5_i3.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getSR(0.053125));
		
		LinearLayout.LayoutParams LParams9 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		LParams9.topMargin = Util.getSR(0.0125);
		LParams9.leftMargin = Util.getSR(0.0375);
		LParams9.rightMargin = LParams9.leftMargin;
		LParams9.height = Util.getSR(0.05625);
		holder.l6.setLayoutParams(LParams9);
		holder.l6_i1.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getSR(0.04375));
		holder.l6_i2.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getSR(0.04375));
		
		LinearLayout.LayoutParams LParams10 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		LParams10.topMargin = Util.getSR(0.0125);
		LParams10.leftMargin = Util.getSR(0.0375);
		LParams10.rightMargin = LParams10.leftMargin;
		LParams10.height = Util.getSR(0.05625);
		holder.l7.setLayoutParams(LParams10);
		holder.l7_i1.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getSR(0.04375));
		holder.l7_i2.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getSR(0.04375));
		
		LinearLayout.LayoutParams LParams11 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		LParams11.topMargin = Util.getSR(0.0125);
		LParams11.leftMargin = Util.getSR(0.0375);
		LParams11.rightMargin = LParams11.leftMargin;
		LParams11.height = Util.getSR(0.05625);
		holder.l8.setLayoutParams(LParams11);
		holder.l8_i1.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getSR(0.04375));
		holder.l8_i2.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getSR(0.04375));
		
		// l9 has only a left margin, 0.025, and height 0.0875, holding one text view 0.053125
		// tall.
		LinearLayout.LayoutParams LParams12 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		LParams12.topMargin = Util.getSR(0.053125);
		LParams12.leftMargin = Util.getSR(0.025);
		LParams12.height = Util.getSR(0.0875);
		holder.l9.setLayoutParams(LParams12);
		
		LinearLayout.LayoutParams LParams13 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		LParams13.height = Util.getSR(0.053125);
		holder.l9_i1.setLayoutParams(LParams13);
		holder.l9_i1.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getSR(0.04375));
		
		// The height passed to the constructor and the one set next are both getSR(0.1625).
		LinearLayout.LayoutParams LParams14 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,Util.getSR(0.1625));
		LParams14.topMargin = Util.getSR(0.03125);
		LParams14.height = Util.getSR(0.1625);
		holder.btn_next_1.setLayoutParams(LParams14);
		
		// Button text uses 0.059375, the largest text size set on this screen.
		LinearLayout.LayoutParams LParams15 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		holder.text_next.setLayoutParams(LParams15);
		holder.text_next.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getSR(0.059375));
		
	}

}
