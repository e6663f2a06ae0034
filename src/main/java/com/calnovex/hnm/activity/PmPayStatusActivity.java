/*
 * Drives a payment-status screen: setThisView binds and sizes the views, then fills them from a
 * status string that PmCommon.payStatusReq returns for pmData.eid. It also records a HAS_PAYED
 * user setting. Tapping the refresh row re-runs that status fill, and a pressed-state background
 * follows the finger on it. reBack shows a blocking dialog and starts a PmCommunicationThread with
 * "PIS1". MyHandler, bound to the looper of the thread that ran setThisView, reacts to a message
 * with arg1 of 1 by opening PmIndexActivity, dismissing that dialog and finishing this screen.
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
import android.widget.TextView;

import com.valvafen.kxe.pb.KxeDbBase;
import com.calnovex.hnm.R;
import com.calnovex.hnm.util.PmCommunicationThread;
import com.calnovex.hnm.util.Util;
import com.calnovex.hnm.view.KxeDialog;

public class PmPayStatusActivity extends BaseActivity{
	private boolean hasGetRT = false;
	ViewHolder holder = null;
	/**
	 * Stays null until reBack creates it, so the handler must null-check it before dismissing.
	 */
	KxeDialog dialog=null;
	/**
	 * Plain carrier for one task's type, status and detail text, with getters and setters.
	 */
	static class taskLet{
		KxeDbBase.TaskType taskType;
		KxeDbBase.TaskStatus taskStatus;
		String taskDetail;
		public void setTaskType(KxeDbBase.TaskType taskType) {
			this.taskType = taskType;
		}
		public void setTaskStatus(KxeDbBase.TaskStatus taskStatus) {
			this.taskStatus = taskStatus;
		}
		public void setTaskDetail(String taskDetail) {
			this.taskDetail = taskDetail;
		}
		public KxeDbBase.TaskStatus getTaskStatus() {
			return taskStatus;
		}
		public KxeDbBase.TaskType getTaskType() {
			return taskType;
		}
		public String getTaskDetail() {
			return taskDetail;
		}
	}
	
	@Override
	public int getThisLayout() {
		return R.layout.pmpaystatus;
	}

	@Override
	public void setThisView() {
		setTitleBarResize();
		// Registers the handler before anything else, so a message sent to it is handled on the
		// looper of the thread running this method.
		setPayStatusHandler(new MyHandler(Looper.myLooper()));
		
		holder = new ViewHolder();
		
		holder.ol = (LinearLayout)findViewById(R.id.ol);
		holder.status_summary = (LinearLayout)findViewById(R.id.status_summary);
		holder.status_detail = (LinearLayout)findViewById(R.id.status_detail);
		holder.status_icon = (TextView)findViewById(R.id.status_icon);
		holder.status_tip = (TextView)findViewById(R.id.status_tip);
		holder.l1 = (LinearLayout)findViewById(R.id.l1);
		holder.l1_i1 = (TextView)findViewById(R.id.l1_i1);
		holder.l2 = (LinearLayout)findViewById(R.id.l2);
		holder.l2_i1 = (LinearLayout)findViewById(R.id.l2_i1);
		holder.l2_i1_c1 = (TextView)findViewById(R.id.l2_i1_c1);
		holder.l2_i1_c2 = (TextView)findViewById(R.id.l2_i1_c2);
		holder.l2_i2 = (LinearLayout)findViewById(R.id.l2_i2);
		holder.l2_i2_c1 = (TextView)findViewById(R.id.l2_i2_c1);
		holder.l2_i2_c2 = (TextView)findViewById(R.id.l2_i2_c2);
		holder.l3 = (LinearLayout)findViewById(R.id.l3);
		// Swaps the parent's background to the pressed drawable on ACTION_DOWN and back on
		// ACTION_UP or ACTION_CANCEL, so a drag that cancels still restores it. ACTION_MOVE leaves
		// the background as it is.
		holder.l3.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Each branch clears the background with 0 before setting the new drawable.
				if (event.getAction()==MotionEvent.ACTION_DOWN) {
					((View)v.getParent()).setBackgroundResource(0);
					((View)v.getParent()).setBackgroundResource(R.drawable.pm_paystatus_act);
				} else 
				if (event.getAction()==MotionEvent.ACTION_UP) {
					((View)v.getParent()).setBackgroundResource(0);
					((View)v.getParent()).setBackgroundResource(R.drawable.pm_paystatus);
				} else
				if (event.getAction()==MotionEvent.ACTION_CANCEL) {
					((View)v.getParent()).setBackgroundResource(0);
					((View)v.getParent()).setBackgroundResource(R.drawable.pm_paystatus);
				}
				// Returning false leaves the event unconsumed, so the click listener below still
				// fires on release.
				return false;
			}
		});
		holder.l3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A tap repeats the status fill. Because of hasGetRT, only the icon, tip and l1
				// text can change after the first fill.
				getStatus();
			}
		});
		holder.l3_i1 = (TextView)findViewById(R.id.l3_i1);
		// The icon font is applied to both status_icon and status_tip. The second font file is
		// loaded but its result is not kept.
		Typeface typeFace=Typeface.createFromAsset(getAssets(), "fonts/KKIcon.ttf");
		Typeface.createFromAsset(getAssets(), "fonts/KKBankIcon.ttf");
		LinearLayout.LayoutParams LParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		
		holder.ol.setLayoutParams(LParams);
		
		LinearLayout.LayoutParams LParams1=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		// All sizes, margins and text sizes below come from Util.getSR with a fixed fraction. Text
		// sizes are given in raw pixels (COMPLEX_UNIT_PX), so they follow that value rather than
		// the font-scale setting.
		LParams1.height = Util.getSR(0.178125);
		
		holder.status_summary.setLayoutParams(LParams1);
		LinearLayout.LayoutParams LParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		LParams2.leftMargin = Util.getSR(0.046875);
		LParams2.topMargin = Util.getSR(0.053125);
		holder.status_icon.setLayoutParams(LParams2);
		holder.status_icon.setTypeface(typeFace);
		holder.status_icon.setTextSize(TypedValue.COMPLEX_UNIT_PX,Util.getSR(0.0625));
		
		LinearLayout.LayoutParams LParams3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		LParams3.leftMargin = Util.getSR(0.046875);
		LParams3.topMargin = Util.getSR(0.05625);
		holder.status_tip.setLayoutParams(LParams3);
		holder.status_tip.setTypeface(typeFace);
		holder.status_tip.setTextSize(TypedValue.COMPLEX_UNIT_PX,Util.getSR(0.0625));
		
		LinearLayout.LayoutParams LParams4=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		LParams4.topMargin = Util.getSR(0.06875);
		LParams4.height = Util.getSR(0.796875);
		holder.status_detail.setLayoutParams(LParams4);
		
		LinearLayout.LayoutParams LParams5=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		LParams5.topMargin = Util.getSR(0.0375);
		LParams5.height = Util.getSR(0.1875);
		LParams5.leftMargin = Util.getSR(0.046875);
		LParams5.rightMargin = LParams5.leftMargin;
		holder.l1.setLayoutParams(LParams5);
		
		LinearLayout.LayoutParams LParams6=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		LParams6.height = Util.getSR(0.18125);
		LParams6.topMargin = Util.getSR(0.00625);
		holder.l1_i1.setLayoutParams(LParams6);
		holder.l1_i1.setTextSize(TypedValue.COMPLEX_UNIT_PX,Util.getSR(0.04375));
		
		LinearLayout.LayoutParams LParams7=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		LParams7.topMargin = Util.getSR(0.021875);
		LParams7.height = Util.getSR(0.1125);
		
		holder.l2.setLayoutParams(LParams7);
		
		LinearLayout.LayoutParams LParams8=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		LParams8.leftMargin = Util.getSR(0.050);
		LParams8.height = Util.getSR(0.1125);
		LParams8.width = Util.getSR(0.26875);
		holder.l2_i1.setLayoutParams(LParams8);
		holder.l2_i1_c1.setTextSize(TypedValue.COMPLEX_UNIT_PX,Util.getSR(0.0375));
		holder.l2_i1_c2.setTextSize(TypedValue.COMPLEX_UNIT_PX,Util.getSR(0.0375));
		
		LinearLayout.LayoutParams LParams9=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		LParams9.leftMargin = Util.getSR(0.25);
		LParams9.height = Util.getSR(0.1125);
		LParams9.width = Util.getSR(0.40625);
		holder.l2_i2.setLayoutParams(LParams9);
		
		holder.l2_i2_c1.setTextSize(TypedValue.COMPLEX_UNIT_PX,Util.getSR(0.0375));
		holder.l2_i2_c2.setTextSize(TypedValue.COMPLEX_UNIT_PX,Util.getSR(0.0375));
		
		LinearLayout.LayoutParams LParams10=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		LParams10.topMargin = Util.getSR(0.2125);
		LParams10.leftMargin = Util.getSR(0.03125);
		LParams10.height = Util.getSR(0.159375);
		LParams10.width = Util.getSR(0.9375);
		
		holder.l3.setLayoutParams(LParams10);
		
		LinearLayout.LayoutParams LParams11=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		LParams11.topMargin = Util.getSR(0.040625);
		LParams11.leftMargin = Util.getSR(0.24375);
		holder.l3_i1.setLayoutParams(LParams11);
		holder.l3_i1.setTextSize(TypedValue.COMPLEX_UNIT_PX,Util.getSR(0.05625));
		
		// Runs only after every view is bound and sized, since getStatus writes into the holder.
		getStatus();
		paySync();
	}
	/**
	 * Does nothing unless eid is positive and the reply is non-empty. The reply is split on "__"
	 * into at least two parts, and into at least three when first_pay is false. On the first fill
	 * it needs at least four parts, with tmp[3] at least 16 characters long; otherwise the array
	 * index or substring throws.
	 */
	void getStatus(){
		if(pmData.eid > 0){
			String res = PmCommon.payStatusReq(pmData.eid);
			if(res.length() > 0){
				String[] tmp = res.split("__");
				holder.status_icon.setText(tmp[0]);
				holder.status_tip.setText(tmp[1]);
				// On a first payment the l1_i1 line keeps its layout text instead of tmp[2].
				if(!pmData.first_pay)
					holder.l1_i1.setText(tmp[2]);
				// hasGetRT belongs to this screen: once it has filled in the receipt time, later
				// refresh taps leave those two views unchanged.
				if(!hasGetRT){
					hasGetRT = true;
					// Shows the 11 characters of tmp[3] at indexes 5 through 15. The full tmp[3]
					// value goes, together with c_logo, to PmCommon.getReceiptTime for the second
					// column.
					holder.l2_i1_c1.setText(tmp[3].substring(5, 16));
					holder.l2_i2_c1.setText(PmCommon.getReceiptTime(pmData.c_logo, tmp[3]));
				}
			}
		}
	}
	void paySync(){
		// Writes "true" only when the setting is missing or empty, so an existing value of any
		// kind is never overwritten.
		String state = u.getUserConf(this,"HAS_PAYED");
		if(state==null||state.length()==0)
			u.setUserConf(this,"HAS_PAYED", "true");
	}
	
	/**
	 * Holds the views found in setThisView, so getStatus can update them without looking them up
	 * again.
	 */
	public final class ViewHolder{
		public LinearLayout ol;
		
		public LinearLayout status_summary;
		public LinearLayout status_detail;
		public TextView status_icon;
		public TextView status_tip;
		
		public LinearLayout l1;
		public TextView l1_i1;
		
		public LinearLayout l2;
		public LinearLayout l2_i1;
		public TextView l2_i1_c1;
		public TextView l2_i1_c2;
		public LinearLayout l2_i2;
		public TextView l2_i2_c1;
		public TextView l2_i2_c2;
		
		public LinearLayout l3;
		public TextView l3_i1;
		
	}
	@Override
	public void reBack(){
		// setCanceledOnTouchOutside(false) keeps the progress dialog up until the handler
		// dismisses it.
		dialog = new KxeDialog(PmPayStatusActivity.this, R.style.Kxe_dialog, "正在获取卡片信息...");
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		// The thread gets pmData and this activity, and it starts without being joined.
		Thread st = new Thread(new PmCommunicationThread("PIS1", pmData, PmPayStatusActivity.this));
		st.start();
	}
	public class MyHandler extends Handler { 
		
		MyHandler(Looper mLooper){ 
		super(mLooper); 
		} 

		@Override 
		public void handleMessage(Message msg) 
		{
			// Any other arg1 value is ignored and the dialog stays on screen. For arg1 of 1, the
			// intent carries KillOthers=true to PmIndexActivity and goes through topage with
			// "OVERIDE", then the dialog is dismissed and this activity is finished.
			if(msg.arg1==1){
				Intent intent = new Intent();
				intent.putExtra("KillOthers", true);
				intent.setClass(PmPayStatusActivity.this, PmIndexActivity.class);
				topage(intent, "OVERIDE");
				if(dialog != null) dialog.dismiss();
				finish();
			}
		}
	}
}
