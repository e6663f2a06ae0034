/*
 * Shows the saved cards read from DBCenter as a vertical list, leaving out the card already held
 * in pmData, with a button at the bottom that opens PmCreditEditActivity. setThisView loads the
 * PmCreditList and calls addCredit once per remaining card. addCredit inflates a row, fills its
 * texts, sizes every view and attaches listeners. Tapping a row copies that row's values into the
 * shared pmData, signals pm_pt_h, starts a PmReceiptTimeThread and calls reBack. The button
 * instead clears cno_hold and switches to the edit screen.
 */
package com.calnovex.hnm.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnovex.hnm.Credit;
import com.calnovex.hnm.R;
import com.calnovex.hnm.db.DBCenter;
import com.calnovex.hnm.db.PmCreditList;
import com.calnovex.hnm.util.PmReceiptTimeThread;
import com.calnovex.hnm.util.Util;

public class PmCreditListActivity extends BaseActivity {
	ViewHolder holder = null;
	BaseActivity myBa = null;
	static final String[] STATUS_ICON = { "K", "1", "2" };

	@Override
	public int getThisLayout() {
		return R.layout.pmclist;
	}

	@Override
	public void setThisView() {
		// Kept so the anonymous click listener below can finish this activity.
		myBa = this;
		setTitleBarResize();

		holder = new ViewHolder();
		holder.list = (LinearLayout) findViewById(R.id.list);
		holder.btn_next_1 = (LinearLayout) findViewById(R.id.btn_next_1);
		holder.text_next = (TextView) findViewById(R.id.text_next);
		PmCreditList creditList = new PmCreditList();
		DBCenter.getInstance(PmCreditListActivity.this).getObjectForKey(
				creditList);
		// A null or empty group list adds no rows, leaving only the next button on screen.
		if (creditList.getGroups() != null && creditList.getGroups().size() > 0) {
			// index counts every stored card, including the skipped one. If the held card is first
			// in storage, the added rows get indexes 1, 2 and so on, so every row gets the extra
			// top margin in addCredit.
			int index = 0;
			for (Credit credit : creditList.getGroups()) {
				// Spaces are stripped from the held number before comparing, because a row click
				// stores the number without the spaces added by cardFormat.
				if (pmData.c_no != null
						&& pmData.c_no.replaceAll(" ", "").equals(
								credit.get_c_no())) {
					// skip the currently selected card, but still count it
					index += 1;
				} else {
					addCredit(holder.list, credit, index);
					index += 1;
				}
			}
		}

		// All sizes on this screen come from Util.getSR applied to fixed fractions rather than
		// from the layout XML, so changing one fraction moves only that view.
		LinearLayout.LayoutParams LParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				Util.getSR(0.1625));
		LParams.topMargin = Util.getSR(0.03125);
		LParams.height = Util.getSR(0.1625);
		holder.btn_next_1.setLayoutParams(LParams);

		LinearLayout.LayoutParams LParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		holder.text_next.setLayoutParams(LParams1);
		holder.text_next.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				Util.getSR(0.059375));

		holder.btn_next_1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing cno_hold here mirrors what a row click does before leaving this screen.
				pmData.cno_hold = false;
				Intent intent = new Intent();
				intent.setClass(PmCreditListActivity.this,
						PmCreditEditActivity.class);
				topage(intent, "OVERIDE");
				// Closes this list once the edit screen has been requested.
				myBa.finish();
			}
		});

		// Swaps between the pressed and normal drawables. Returning false leaves the event
		// unconsumed, so the click listener above still fires.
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

	}

	/**
	 * Builds one list row and appends it to parent. index only decides whether the row's inner
	 * panel gets a small top margin. Both icon typefaces are loaded from assets again on every
	 * call.
	 */
	public void addCredit(LinearLayout parent, Credit hist, int index) {
		Typeface typeFaceIcon = Typeface
				.createFromAsset(getAssets(), "fonts/KKIcon.ttf");
		Typeface typeFaceBank = Typeface.createFromAsset(getAssets(),
				"fonts/KKBankIcon.ttf");

		LinearLayout.LayoutParams LParams;
		LParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		View creditView = LayoutInflater.from(this).inflate(
				R.layout.pmlist_item, null);
		CreditVH cvh = new CreditVH();

		cvh.root = (RelativeLayout) creditView.findViewById(R.id.root);
		cvh.ol = (LinearLayout) creditView.findViewById(R.id.ol);
		cvh.credit = (LinearLayout) creditView.findViewById(R.id.credit);
		cvh.credit_logo = (TextView) creditView.findViewById(R.id.credit_logo);
		cvh.credit_detail = (LinearLayout) creditView
				.findViewById(R.id.credit_detail);
		cvh.credit_name = (TextView) creditView.findViewById(R.id.credit_name);
		cvh.credit_no = (TextView) creditView.findViewById(R.id.credit_no);
		cvh.attr_logo = (ImageView) creditView.findViewById(R.id.attr_logo);
		cvh.used = (TextView) creditView.findViewById(R.id.used);

		// credit_logo and credit_name show the stored strings directly; credit_logo is rendered
		// with the bank icon font set further down.
		cvh.credit_logo.setText(hist.get_c_logo());
		cvh.credit_name.setText(hist.get_c_name());
		cvh.credit_no.setText(PmCommon.cardFormat(hist.get_c_no()));
		// The card's c_loc is stored as the hint of the number field, so the click listener can
		// read it back from the view; the row keeps no other reference to the Credit object.
		cvh.credit_no.setHint(hist.get_c_loc());
		cvh.ol.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pmData.cno_hold = false;
				// Values are read from v, the ol panel, so these TextViews must be descendants of
				// ol in pmlist_item, or findViewById returns null here.
				pmData.c_loc = ((TextView) v.findViewById(R.id.credit_no))
						.getHint().toString();
				pmData.c_logo = ((TextView) v.findViewById(R.id.credit_logo))
						.getText().toString();
				pmData.c_name = ((TextView) v.findViewById(R.id.credit_name))
						.getText().toString();
				// Removing spaces undoes the grouping added by PmCommon.cardFormat, for example
				// "1234 5678" becomes "12345678". This matches the space-free comparison in
				// setThisView.
				pmData.c_no = ((TextView) v.findViewById(R.id.credit_no))
						.getText().toString().replaceAll(" ", "");

				// Sends arg1 = 1 to pm_pt_h before the receipt-time thread starts and before
				// reBack runs.
				Message message = pm_pt_h.obtainMessage();
				message.arg1 = 1;
				pm_pt_h.sendMessage(message);

				// Runs PmReceiptTimeThread on a new thread, passing it the logo just copied into
				// pmData.
				Thread thread = new Thread(new PmReceiptTimeThread(
						pmData.c_logo));
				thread.start();

				reBack();
			}
		});
		// Unlike the next button, this listener does not clear the background to 0 before setting
		// the drawable; the result is the same drawable swap.
		cvh.ol.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					v.setBackgroundResource(R.drawable.btn_act);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					v.setBackgroundResource(R.drawable.btn);
				} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
					v.setBackgroundResource(R.drawable.btn);
				}
				return false;
			}
		});

		LParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		LParams.topMargin = Util.getSR(0.015625);
		LParams.height = Util.getSR(0.2125);
		cvh.root.setLayoutParams(LParams);

		RelativeLayout.LayoutParams RParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The first row (index 0) gets no top margin on its inner panel; every later row gets one.
		if (index > 0) {
			RParams.topMargin = Util.getSR(0.009375);
		}
		RParams.height = Util.getSR(0.203125);
		cvh.ol.setLayoutParams(RParams);

		LinearLayout.LayoutParams LLParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		LLParams.topMargin = Util.getSR(0.025);
		LLParams.leftMargin = Util.getSR(0.03125);
		LLParams.rightMargin = Util.getSR(0.03125);
		LLParams.height = Util.getSR(0.1875);
		cvh.credit.setLayoutParams(LLParams);

		LinearLayout.LayoutParams LlParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		LlParams2.topMargin = Util.getSR(0.021875);
		LlParams2.leftMargin = Util.getSR(0.03125);
		LlParams2.rightMargin = Util.getSR(0.03125);
		cvh.credit_logo.setLayoutParams(LlParams2);
		cvh.credit_logo.setTypeface(typeFaceBank);
		cvh.credit_logo.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				Util.getSR(0.1125));

		LinearLayout.LayoutParams Lparams3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		Lparams3.topMargin = Util.getSR(0.028125);
		Lparams3.leftMargin = Util.getSR(0.03125);
		Lparams3.width = Util.getSR(0.625);
		cvh.credit_detail.setLayoutParams(Lparams3);

		LinearLayout.LayoutParams Lparams4 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		Lparams4.width = Util.getSR(0.46875);
		cvh.credit_name.setLayoutParams(Lparams4);

		LinearLayout.LayoutParams Lparams5 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		Lparams5.width = Util.getSR(0.46875);
		cvh.credit_no.setLayoutParams(Lparams5);

		// attr_logo and used are placed by large left margins within the RelativeLayout rather
		// than by alignment rules, so their position depends on getSR's scale.
		RelativeLayout.LayoutParams tparams1 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		tparams1.topMargin = Util.getSR(0.003125);
		tparams1.leftMargin = Util.getSR(0.875);
		tparams1.width = Util.getSR(0.09375);
		tparams1.height = Util.getSR(0.125);
		cvh.attr_logo.setLayoutParams(tparams1);

		RelativeLayout.LayoutParams tparams2 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		tparams2.topMargin = Util.getSR(0.003125);
		tparams2.leftMargin = Util.getSR(0.9);
		tparams2.width = Util.getSR(0.078125);
		tparams2.height = Util.getSR(0.1875);

		cvh.used.setLayoutParams(tparams2);
		cvh.used.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getSR(0.040625));

		// Rows are appended in call order, so the list follows the stored group order.
		parent.addView(creditView);
	}

	/**
	 * Holds one row's views only while addCredit configures them; a new instance is made for each
	 * row and not kept afterwards.
	 */
	public final class CreditVH {
		public RelativeLayout root;
		public LinearLayout ol, credit, credit_detail;
		public TextView used, credit_logo, credit_name, credit_no;
		public ImageView attr_logo;
	}

	/**
	 * Holds the screen-level views looked up once in setThisView.
	 */
	public final class ViewHolder {
		public LinearLayout btn_next_1, list;
		public TextView text_next;
	}
}
