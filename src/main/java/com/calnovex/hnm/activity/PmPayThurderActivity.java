/*
 * Builds a screen for repaying a credit card from a debit card. It inflates one item layout, fills
 * the card, amount and tip rows from the shared pmData, sizes them through Util.getSR, and wires
 * up touch highlighting and click navigation. onCreate starts an Umeng update check and a CHK_MSG2
 * communication thread. setThisView registers a MyHandler whose handleMessage later refreshes card
 * rows, shows an arrival estimate, acts on a payment result or shows a server notice, chosen by
 * msg.arg1. Submitting validates three fields, stores a fresh fingerprint and the amount in
 * pmData, then either opens PmUserInfoActivity or starts an HTCP thread behind a modal dialog,
 * with disableClick holding until message 10 calls enableClick.
 */
package com.calnovex.hnm.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calnovex.hnm.R;
import com.calnovex.hnm.db.DBCenter;
import com.calnovex.hnm.db.PmCreditList;
import com.calnovex.hnm.db.PmDebitList;
import com.calnovex.hnm.util.PmCommunicationThread;
import com.calnovex.hnm.util.PmReceiptTimeThread;
import com.calnovex.hnm.util.Util;
import com.calnovex.hnm.view.KxeDialog;
import com.umeng.update.UmengDownloadListener;
import com.umeng.update.UmengUpdateAgent;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class PmPayThurderActivity extends BaseActivity {

	/**
	 * Activity context kept so the anonymous listeners can call getUserConf and show alerts. It is
	 * assigned in setThisView, so it stays null until that runs.
	 */
	private Context myBa = null;
	
	/**
	 * Assigned in setThisView. Every listener and MyHandler reads it, so they all depend on
	 * setThisView having run first.
	 */
	private ViewHolder holder = null; 
	
	/**
	 * Progress dialog shown while the HTCP request runs; message 10 dismisses it if it is still
	 * showing.
	 */
	KxeDialog dialog = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		/**
		 * Umeng更新
		 */
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		// Update checks run on any network type and the prompt pops up automatically. Only
		// download completion is hooked, to show a toast.
		UmengUpdateAgent.setUpdateAutoPopup(true);
		UmengUpdateAgent.setUpdateListener(null);
		UmengUpdateAgent.setOnDownloadListener(new UmengDownloadListener() {

			@Override
			public void OnDownloadEnd(int result) {
				Toast.makeText(PmPayThurderActivity.this, "下载更新完毕", Toast.LENGTH_SHORT).show();

			}

		});
		UmengUpdateAgent.update(this);
		
		// A CHK_MSG2 communication thread starts on every creation of the activity, and nothing
		// here waits for it.
		Thread st = new Thread(new PmCommunicationThread("CHK_MSG2"));
		st.start();
	}
	
	/**
	 * Layout for the screen; setThisView adds its single built item into the pm_thurder_list
	 * container of this layout.
	 */
	public int getThisLayout(){
    	return R.layout.pmthurder;
    }
	public void setThisView() {
		// Both icon fonts are loaded once here for the first render, while MyHandler loads them
		// again from assets on each update.
		Typeface typeFace = Typeface.createFromAsset(getAssets(),
                "fonts/KKIcon.ttf");
		Typeface typeFaceBank = Typeface.createFromAsset(getAssets(),
                "fonts/KKBankIcon.ttf");
		myBa = this;
		// The handler is bound to the looper of the thread calling setThisView, so handleMessage
		// runs on that thread and may change the holder views.
		this.setThurderHandler(new MyHandler(Looper.myLooper()));
		setTitleBarResize();
		
		//重画
		LinearLayout root = (LinearLayout) findViewById(R.id.pm_thurder_list);
		
        // Inflated with a null parent, so the item root's own layout attributes are not applied.
        // Rows get explicit LayoutParams further down, and the item is attached at the very end.
        View convertView =LayoutInflater.from(this).inflate(R.layout.pmthurder_item, null);//得到每一个item的布局
        
        holder = new ViewHolder();
        holder.outLine = (LinearLayout)convertView.findViewById(R.id.ol);
		
		holder.l1 = (LinearLayout)convertView.findViewById(R.id.l1);
		holder.l1_i1 = (LinearLayout)convertView.findViewById(R.id.l1_i1);
		holder.l1_i1_c1 = (TextView)convertView.findViewById(R.id.l1_i1_c1);
		holder.l1_i1_c2 = (TextView)convertView.findViewById(R.id.l1_i1_c2);
		holder.l1_i1_c3 = (TextView)convertView.findViewById(R.id.l1_i1_c3);
		holder.l1_i2 = (LinearLayout)convertView.findViewById(R.id.l1_i2);
		holder.l1_i2_c1 = (TextView)convertView.findViewById(R.id.l1_i2_c1);
		holder.l1_i3 = (LinearLayout)convertView.findViewById(R.id.l1_i3);
		holder.l1_i3_c1 = (TextView)convertView.findViewById(R.id.l1_i3_c1);
		
		holder.l2 = (LinearLayout)convertView.findViewById(R.id.l2);
		holder.l2_i1 = (LinearLayout)convertView.findViewById(R.id.l2_i1);
		holder.l2_i1_c1 = (TextView)convertView.findViewById(R.id.l2_i1_c1);
		holder.l2_i1_c2 = (TextView)convertView.findViewById(R.id.l2_i1_c2);
		holder.l2_i1_c3 = (TextView)convertView.findViewById(R.id.l2_i1_c3);
		holder.l2_i2 = (LinearLayout)convertView.findViewById(R.id.l2_i2);
		holder.l2_i2_c1 = (TextView)convertView.findViewById(R.id.l2_i2_c1);
		
		holder.l3 = (LinearLayout)convertView.findViewById(R.id.l3);
		holder.l3_i1 = (LinearLayout)convertView.findViewById(R.id.l3_i1);
		holder.l3_i1_c1 = (TextView)convertView.findViewById(R.id.l3_i1_c1);
		holder.l3_i1_c2 = (EditText)convertView.findViewById(R.id.l3_i1_c2);
		
		holder.l4 = (LinearLayout)convertView.findViewById(R.id.l4);
		holder.l4_i1 = (LinearLayout)convertView.findViewById(R.id.l4_i1);
		holder.l4_i1_c1 = (TextView)convertView.findViewById(R.id.l4_i1_c1);
		
		holder.l5 = (LinearLayout)convertView.findViewById(R.id.l5);
		holder.l5_i1 = (LinearLayout)convertView.findViewById(R.id.l5_i1);
		holder.l5_i1_c1 = (TextView)convertView.findViewById(R.id.l5_i1_c1);
		holder.l5_i1_c2 = (TextView)convertView.findViewById(R.id.l5_i1_c2);
		// Credit number display: an empty number shows a fill-in prompt. One to four digits, e.g.
		// "1234", show the prompt followed by those digits. Longer numbers go through
		// PmCommon.cardFormat. The submit check depends on the prompt text staying in the view.
		if(pmData.c_no.length() == 0){
			holder.l1_i2_c1.setText("请填写信用卡号");
		}else{
			if(pmData.c_no.length() > 4){
				holder.l1_i2_c1.setText(PmCommon.cardFormat(pmData.c_no));
			}else{
				holder.l1_i2_c1.setText("请补全信用卡号 "+pmData.c_no);
			}
		}
		// The logo text is passed to a PmReceiptTimeThread only when a logo is known; an empty
		// logo starts no thread.
		if(pmData.c_logo.length() > 0){
			Thread st = new Thread(new PmReceiptTimeThread(pmData.c_logo));
			st.start();
		}
		// A known bank logo is drawn as text in the bank icon font. With no logo, the letter C is
		// drawn in the general icon font as a placeholder.
		if(pmData.c_logo.length() == 0){
			holder.l1_i1_c1.setText("C");
			holder.l1_i1_c1.setTypeface(typeFace);
		}else{
			holder.l1_i1_c1.setText(pmData.c_logo);
			holder.l1_i1_c1.setTypeface(typeFaceBank);
		}
		
		// Unlike the credit row, any non-empty debit number is formatted, so no partial-number
		// prompt exists here and the debit check on submit needs no trailing digits.
		if(pmData.d_no.length() == 0){
			holder.l2_i2_c1.setText("请填写借记卡号");
		}else{
			holder.l2_i2_c1.setText(PmCommon.cardFormat(pmData.d_no));
		}
		if(pmData.d_logo.length() == 0){
			holder.l2_i1_c1.setText("C");
			holder.l2_i1_c1.setTypeface(typeFace);
		}else{
			holder.l2_i1_c1.setText(pmData.d_logo);
			holder.l2_i1_c1.setTypeface(typeFaceBank);
		}
		// These touch listeners only swap between pressed and normal backgrounds, clearing to 0
		// first. Returning false leaves the event to the view, so the click listeners set below
		// still fire.
		holder.l1.setOnTouchListener(new OnTouchListener() {
			
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_DOWN){
					v.setBackgroundResource(0);
					v.setBackgroundResource(R.drawable.pm_creditno_act);
				}else if(event.getAction() == MotionEvent.ACTION_UP){
					v.setBackgroundResource(0);
					v.setBackgroundResource(R.drawable.pm_creditno);
				}else if(event.getAction() == MotionEvent.ACTION_CANCEL){
					v.setBackgroundResource(0);
					v.setBackgroundResource(R.drawable.pm_creditno);
				}
				return false;
			}
		});
		holder.l2.setOnTouchListener(new OnTouchListener() {
			
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_DOWN){
					v.setBackgroundResource(0);
					v.setBackgroundResource(R.drawable.pm_cpanel_act);
				}else if(event.getAction() == MotionEvent.ACTION_UP){
					v.setBackgroundResource(0);
					v.setBackgroundResource(R.drawable.pm_cpanel);
				}else if(event.getAction() == MotionEvent.ACTION_CANCEL){
					v.setBackgroundResource(0);
					v.setBackgroundResource(R.drawable.pm_cpanel);
				}
				return false;
			}
		});
		holder.l3.setOnTouchListener(new OnTouchListener() {
			
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_DOWN){
					v.setBackgroundResource(0);
					v.setBackgroundResource(R.drawable.pm_amt_act);
				}else if(event.getAction() == MotionEvent.ACTION_UP){
					v.setBackgroundResource(0);
					v.setBackgroundResource(R.drawable.pm_amt);
				}else if(event.getAction() == MotionEvent.ACTION_CANCEL){
					v.setBackgroundResource(0);
					v.setBackgroundResource(R.drawable.pm_amt);
				}
				return false;
			}
		});
		holder.l4.setOnTouchListener(new OnTouchListener() {
			
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_DOWN){
					v.setBackgroundResource(0);
					v.setBackgroundResource(R.drawable.btn_act);
				}else if(event.getAction() == MotionEvent.ACTION_UP){
					v.setBackgroundResource(0);
					v.setBackgroundResource(R.drawable.btn);
				}else if(event.getAction() == MotionEvent.ACTION_CANCEL){
					v.setBackgroundResource(0);
					v.setBackgroundResource(R.drawable.btn);
				}
				return false;
			}
		});
		// The tip button highlights the whole tip panel. It climbs two parents and looks up l5
		// from there, so it relies on staying two levels below a view that contains l5.
		holder.l5_i1_c2.setOnTouchListener(new OnTouchListener() {
			
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_DOWN){
					((View) v.getParent().getParent()).findViewById(R.id.l5).setBackgroundResource(0);
					((View) v.getParent().getParent()).findViewById(R.id.l5).setBackgroundResource(R.drawable.pm_paytip_act);
				}else if(event.getAction() == MotionEvent.ACTION_UP){
					((View) v.getParent().getParent()).findViewById(R.id.l5).setBackgroundResource(0);
					((View) v.getParent().getParent()).findViewById(R.id.l5).setBackgroundResource(R.drawable.pm_paytip);
				}else if(event.getAction() == MotionEvent.ACTION_CANCEL){
					((View) v.getParent().getParent()).findViewById(R.id.l5).setBackgroundResource(0);
					((View) v.getParent().getParent()).findViewById(R.id.l5).setBackgroundResource(R.drawable.pm_paytip);
				}
				return false;
			}
		});
		// Credit row: a user without HAS_PAYED, or with no saved credit cards in DBCenter, goes to
		// the edit screen with cno_hold set. Otherwise the user goes to the saved-card list.
		holder.l1.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				if(!chkNetWork()){
					setNetWorkTip(PmPayThurderActivity.this);
				}else{
					Intent intent = new Intent();
					String state = u.getUserConf(myBa,"HAS_PAYED");
					PmCreditList cl = new PmCreditList();
					// getObjectForKey fills cl in place; a null or empty group list afterwards
					// selects the edit path.
					DBCenter.getInstance(PmPayThurderActivity.this).getObjectForKey(cl);
					if(state == null || state.length() == 0 || cl.getGroups() == null || cl.getGroups().isEmpty()){
						pmData.cno_hold = true;
						intent.setClass(PmPayThurderActivity.this, PmCreditEditActivity.class);
						topage(intent);
					}else{
						intent.setClass(PmPayThurderActivity.this, PmCreditListActivity.class);
						topage(intent);
					}
				}
			}
		});
		// Works like the credit row, using PmDebitList, dno_hold and the debit edit and list
		// screens.
		holder.l2.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				if(!chkNetWork()){
					setNetWorkTip(PmPayThurderActivity.this);
				}else{
					Intent intent = new Intent();
					String state = u.getUserConf(myBa,"HAS_PAYED");
					PmDebitList dl = new PmDebitList();
					DBCenter.getInstance(PmPayThurderActivity.this).getObjectForKey(dl);
					if(state == null || state.length() == 0 || dl.getGroups() == null || dl.getGroups().isEmpty()){
						pmData.dno_hold = true;
						intent.setClass(PmPayThurderActivity.this, PmDebitEditActivity.class);
						topage(intent);
					}else{
						intent.setClass(PmPayThurderActivity.this, PmDebitListActivity.class);
						topage(intent);
					}
				}
			}
		});
		// This button stays visible only for users without HAS_PAYED. It records OU_LOGIN as true
		// before opening the user-info screen.
		holder.l5_i1_c2.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				if(!chkNetWork()){
					setNetWorkTip(PmPayThurderActivity.this);
				}else{
					u.setUserConf(PmPayThurderActivity.this, "OU_LOGIN", "true");
					Intent intent = new Intent();
					intent.setClass(PmPayThurderActivity.this, PmUserInfoActivity.class);
					topage(intent);
				}
			}
		});
		// Submit: network check first, then field validation, then either user-info registration
		// or the payment request.
		holder.l4.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				if(!chkNetWork()){
					setNetWorkTip(PmPayThurderActivity.this);
				}else{
					
					// Spaces are stripped before matching. A four-digit partial number shown as
					// the prompt, a space and 1234 becomes the prompt directly followed by 1234,
					// which the credit pattern below still flags.
					String c_no = holder.l1_i2_c1.getText().toString().replaceAll(" ", "");
					String d_no = holder.l2_i2_c1.getText().toString().replaceAll(" ", "");
					String amt = holder.l3_i1_c2.getText().toString();
					String err = "";
					// A label of CJK ideographs (U+4E00 to U+9FA5), for the credit card with the
					// partial number after it, still shows its fill-in prompt. Messages accumulate
					// so one alert lists every missing field.
					if(c_no.matches("[\\u4E00-\\u9FA5]+\\d*")){
						err = err + "请填写信用卡号\n";
					}
					
					if(d_no.matches("[\\u4E00-\\u9FA5]+")){
						err = err + "请填写借记卡号\n";
					}
					
					// The amount must be non-empty and not only ideographs. For example, an empty
					// credit number plus an empty amount gives one alert with two lines.
					if(amt.length() == 0 || amt.matches("[\\u4E00-\\u9FA5]+")){
						err = err + "请填写还款金额\n";
					}
					
					if(err.length() > 0){
						PmCommon.myAlert(myBa,err);
					}else{
						// Each valid submit gets a new 32-character hex fingerprint: a random UUID
						// with its four dashes removed. The amount is stored as an int in pmData
						// for later screens.
						pmData.fp = UUID.randomUUID().toString().replaceAll("-","");
						pmData.amt = Integer.parseInt(amt);
						// Users without HAS_PAYED are sent to user info instead of sending the
						// request, with fp and amt already stored in pmData.
						String state = u.getUserConf(myBa,"HAS_PAYED");
						if(state == null || ((state == null || state.length() == 0))){
							Intent intent = new Intent();
							intent.setClass(PmPayThurderActivity.this, PmUserInfoActivity.class);
							topage(intent);
						}else{
							// canClick blocks repeat taps; the block set by disableClick lasts
							// until MyHandler case 10 calls enableClick.
							if(!canClick()){
								return;
							}
							disableClick();
							// Modal progress dialog that ignores taps outside it; case 10 closes
							// it.
							dialog = new KxeDialog(PmPayThurderActivity.this, R.style.Kxe_note, "妹纸领命去也！");
			        		dialog.setCanceledOnTouchOutside(false);
							dialog.show();
							// The HTCP thread receives the whole pmData, including the fp and amt
							// just stored.
							Thread st = new Thread(new PmCommunicationThread("HTCP",pmData));
							st.start();
						}
					}
				}
			}
		});
		
		
		
		//重画
		LinearLayout.LayoutParams LParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		// Every size is a fraction passed to Util.getSR and applied in pixels, text sizes included
		// via COMPLEX_UNIT_PX. The credit row gets 0.31875 and the debit row 0.275.
		LParams.height = Util.getSR(0.31875);
		holder.l1.setLayoutParams(LParams);
		
		LParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		LParams.height = Util.getSR(0.0875);
		LParams.topMargin = Util.getSR(0.03125);
		LParams.leftMargin = Util.getSR(0.040625);
		// The right margin copies the left, so the header line sits between equal insets.
		LParams.rightMargin = LParams.leftMargin;
		holder.l1_i1.setLayoutParams(LParams);
		holder.l1_i1_c1.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getSR(0.071875));
		holder.l1_i1_c2.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getSR(0.059375));
		LParams = new LinearLayout.LayoutParams(Util.getSR(0.646875), LayoutParams.FILL_PARENT);
		LParams.leftMargin = Util.getSR(0.021875);
		LParams.width = Util.getSR(0.71875);
		holder.l1_i1_c2.setLayoutParams(LParams);
		
		holder.l1_i1_c3.setTypeface(typeFace);
		holder.l1_i1_c3.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getSR(0.071875));
		
		LParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
		LParams.leftMargin = Util.getSR(0.025);
		holder.l1_i1_c3.setLayoutParams(LParams);
		
		LParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
		LParams.topMargin = Util.getSR(0.028125);
		LParams.leftMargin = Util.getSR(0.140625);
		LParams.height = Util.getSR(0.08125);
		// The number line is indented by 0.140625, which lines it up under the bank name rather
		// than the logo.
		holder.l1_i2.setLayoutParams(LParams);
		holder.l1_i2_c1.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getSR(0.046875));
		
		LParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
		LParams.topMargin = Util.getSR(0.00625);
		LParams.leftMargin = Util.getSR(0.05);
		holder.l1_i3.setLayoutParams(LParams);
		holder.l1_i3 = (LinearLayout)convertView.findViewById(R.id.l1_i3);
		holder.l1_i3_c1 = (TextView)convertView.findViewById(R.id.l1_i3_c1);
		holder.l1_i3_c1.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getSR(0.040625));
		
		LParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		LParams.height = Util.getSR(0.275);
		LParams.topMargin = Util.getSR(0.034375);
		holder.l2.setLayoutParams(LParams);
		
		LParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		LParams.height = Util.getSR(0.0875);
		LParams.topMargin = Util.getSR(0.03125);
		LParams.leftMargin = Util.getSR(0.040625);
		LParams.rightMargin = LParams.leftMargin;
		holder.l2_i1.setLayoutParams(LParams);
		holder.l2_i1_c1.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getSR(0.071875));
		holder.l2_i1_c2.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getSR(0.059375));
		LParams = new LinearLayout.LayoutParams(Util.getSR(0.646875), LayoutParams.FILL_PARENT);
		LParams.leftMargin = Util.getSR(0.021875);
		LParams.width = Util.getSR(0.71875);
		holder.l2_i1_c2.setLayoutParams(LParams);
		
		holder.l2_i1_c3.setTypeface(typeFace);
		holder.l2_i1_c3.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getSR(0.071875));
		
		LParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
		LParams.leftMargin = Util.getSR(0.025);
		holder.l2_i1_c3.setLayoutParams(LParams);
		
		LParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
		LParams.topMargin = Util.getSR(0.021875);
		LParams.leftMargin = Util.getSR(0.140625);
		LParams.height = Util.getSR(0.09375);
		holder.l2_i2.setLayoutParams(LParams);
		holder.l2_i2_c1.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getSR(0.046875));
		
		LParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		LParams.height = Util.getSR(0.1625);
		LParams.topMargin = Util.getSR(0.034375);
		holder.l3.setLayoutParams(LParams);
		
		LParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		LParams.height = Util.getSR(0.1625);
		LParams.leftMargin = Util.getSR(0.040625);
		LParams.rightMargin = LParams.leftMargin;
		// The inner amount line takes the same 0.1625 height as its row, so it fills the row with
		// only side insets.
		holder.l3_i1.setLayoutParams(LParams);
		
		holder.l3_i1_c1.setTypeface(typeFace);
		
		holder.l3_i1_c1.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getSR(0.071875));
		
		LParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		LParams.height = Util.getSR(0.11875);
		LParams.topMargin = Util.getSR(0.025);
		holder.l3_i1_c1.setLayoutParams(LParams);
		
		LParams = new LinearLayout.LayoutParams(Util.getSR(0.646875), LayoutParams.WRAP_CONTENT);
		LParams.topMargin = Util.getSR(0.025);
		LParams.leftMargin = Util.getSR(0.109375);
		LParams.height = Util.getSR(0.11875);
		LParams.width = Util.getSR(0.515625);
		holder.l3_i1_c2.setLayoutParams(LParams);
		
		LParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		LParams.height = Util.getSR(0.1625);
		LParams.topMargin = Util.getSR(0.034375);
		holder.l4.setLayoutParams(LParams);
		
		holder.l4_i1_c1.setTypeface(typeFace);
		holder.l4_i1_c1.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getSR(0.059375));
		
		LParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		LParams.topMargin = Util.getSR(0.034375);
		// Users with HAS_PAYED get the shorter 0.36875 tip panel and no registration button.
		// Others get 0.515625, room for the 0.121875 button under the 0.328125 tip text, plus the
		// tappable panel background.
		String state = u.getUserConf(this,"HAS_PAYED");
		if(state != null && state.length() > 0){
			LParams.height = Util.getSR(0.36875);
			holder.l5_i1_c2.setVisibility(View.GONE);
		}else{
			LParams.height = Util.getSR(0.515625);
			holder.l5.setBackgroundResource(R.drawable.pm_paytip);
		}
		holder.l5.setLayoutParams(LParams);
		String tips = "1.还你妹(卡小二信用卡还款专版)联合中国银联语音支付共同提供，目前只支持本人同名还款。\n2.还你妹信用卡还款公测期手续费全免哟~\n3.新借记卡首次还款单笔限额￥1000元, 后续还款单笔限额￥9000元。\n4.如有美元消费，请适当多还一点以免汇率变动。";
		holder.l5_i1_c1.setText(tips);
		holder.l5_i1_c1.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getSR(0.040625));
		
		LParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		LParams.topMargin = Util.getSR(0.025);
		LParams.height = Util.getSR(0.328125);
		LParams.width = Util.getSR(0.90625);
		holder.l5_i1_c1.setLayoutParams(LParams);
		
		holder.l5_i1_c2.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getSR(0.059375));
		LParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		LParams.height = Util.getSR(0.121875);
		holder.l5_i1_c2.setLayoutParams(LParams);
		
		// The item is attached only after its text, listeners and sizes are all set.
		root.addView(convertView);
	}
	
	/**
	 * Applies results on its looper's thread, chosen by msg.arg1. Cases 1 and 2 redraw the credit
	 * or debit row from pmData, 3 shows the arrival estimate, 10 handles the payment result and 11
	 * shows a server notice.
	 */
	public class MyHandler extends Handler {

        MyHandler(Looper l) {
            super(l);
        }

        @Override
        public void handleMessage(Message msg) {
        	if(msg.arg1 == 1){
        		// Unlike setThisView, this check also treats a null logo as missing. The number is
        		// formatted again without the partial-number prompt.
        		if(pmData.c_logo == null || pmData.c_logo.length() == 0){
        			holder.l1_i1_c1.setText("C");
        			holder.l1_i1_c1.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/KKIcon.ttf"));
        		}else{
        			holder.l1_i1_c1.setText(pmData.c_logo);
        			holder.l1_i1_c1.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/KKBankIcon.ttf"));
        		}
        		holder.l1_i2_c1.setText(PmCommon.cardFormat(pmData.c_no));
        	}else if(msg.arg1 == 2){
        		if(pmData.d_logo == null || pmData.d_logo.length() == 0){
        			holder.l2_i1_c1.setText("C");
        			holder.l2_i1_c1.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/KKIcon.ttf"));
        		}else{
        			holder.l2_i1_c1.setText(pmData.d_logo);
        			holder.l2_i1_c1.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/KKBankIcon.ttf"));
        		}
        		holder.l2_i2_c1.setText(PmCommon.cardFormat(pmData.d_no));
        	}else if(msg.arg1 == 3){
        		// msg.obj is joined into the text as-is, so its string form appears as the
        		// estimated arrival time.
        		holder.l1_i3_c1.setText("预计 "+msg.obj+" 之前到账。(仅供参考)");
        	}else if(msg.arg1 == 10){
        		// Both outcomes open the confirm screen; only first_pay differs, and it is set
        		// true when obj is false. The cast requires obj to be a Boolean.
        		boolean ret=(Boolean)msg.obj;
        		if(ret){
        			pmData.first_pay = false;
        			Intent intent = new Intent();
        			intent.setClass(PmPayThurderActivity.this, PmPayConfirmChkActivity.class);
        			topage(intent);
        		}else{
        			pmData.first_pay = true;
        			Intent intent = new Intent();
        			intent.setClass(PmPayThurderActivity.this, PmPayConfirmChkActivity.class);
        			topage(intent);
        		}
        		// Dismissing the dialog and enabling clicks here end the sequence that the submit
        		// button started.
        		if(dialog != null && dialog.isShowing()){
        			dialog.dismiss();
    			}	
        		enableClick();
        	}else if(msg.arg1 == 11){
        		// Expects JSON object text with a msg field. An empty string does nothing, and a
        		// missing msg throws JSONException, which is printed so no alert appears.
        		String s=(String)msg.obj;
        		if(s!=null && s.length()>0){
        			JSONTokener jsonParser = new JSONTokener(s);
        			try {
						JSONObject jObj = (JSONObject)jsonParser.nextValue();
						if (jObj != null) {
	        				final String mess= jObj.getString("msg");
	        				// The alert opens only when Util.isNotNull accepts the message.
	        				if(Util.isNotNull(mess)){
	        					new AlertDialog.Builder(PmPayThurderActivity.this)
	        						.setTitle("还你妹提示")
	        						.setMessage(mess)
	        						.setIcon(R.drawable.icon)
	        						.setPositiveButton("确定", null)
	        						.show();
	        				}
	        			}
					} catch (JSONException e) {
						e.printStackTrace();
					}
        		}
        	}
        }
    }
	
	/**
	 * Views are looked up once from the inflated item and then shared by setThisView, the
	 * listeners and MyHandler.
	 */
	public final class ViewHolder {
		public LinearLayout ologin;
		public LinearLayout outLine;
		public LinearLayout l1;
	    public LinearLayout l1_i1;
	    public TextView l1_i1_c1;//logo
	    public TextView l1_i1_c2;//bankname
	    public TextView l1_i1_c3;//arrow
	    public LinearLayout l1_i2;
	    public TextView l1_i2_c1;//credit no
	    public LinearLayout l1_i3;
	    public TextView l1_i3_c1;//预计什么时候到账
	    
	    public LinearLayout l2;
	    public LinearLayout l2_i1;
	    public TextView l2_i1_c1;//logo
	    public TextView l2_i1_c2;//bankname
	    public TextView l2_i1_c3;//arrow
	    public LinearLayout l2_i2;
	    public TextView l2_i2_c1;//debit no
	    
	    public LinearLayout l3;
	    public LinearLayout l3_i1;
	    public TextView l3_i1_c1;
	    public EditText l3_i1_c2;//还款金额
	    
	    public LinearLayout l4;
	    public LinearLayout l4_i1;
	    public TextView l4_i1_c1;
	    
	    public LinearLayout l5;
	    public LinearLayout l5_i1;
	    public TextView l5_i1_c1;//还款提示
	    public TextView l5_i1_c2;
  }
}
