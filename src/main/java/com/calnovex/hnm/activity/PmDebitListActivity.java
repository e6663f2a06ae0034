/*
 * Lists the saved debit cards and lets the user pick one or go on to add a new card. setThisView
 * loads a PmDebitList through DBCenter, leaves out the card whose number matches the shared
 * pmData.d_no, and calls addCredit to build one row for each remaining card. Tapping a row copies
 * that card's logo, name, number and location from the row's own views into pmData, posts a
 * message with arg1 2 to pm_pt_h and returns with reBack. The bottom button clears pmData.dno_hold
 * and opens PmDebitEditActivity instead.
 */
package com.calnovex.hnm.activity;

import java.util.Iterator;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnovex.hnm.Debit;
import com.calnovex.hnm.R;
import com.calnovex.hnm.db.DBCenter;
import com.calnovex.hnm.db.PmDebitList;
import com.calnovex.hnm.util.Util;

public class PmDebitListActivity extends BaseActivity {

	/**
	 * Holds the views of one inflated card row while addCredit fills and sizes it; each row gets
	 * its own instance, and it is not kept once addCredit returns.
	 */
	public final class CreditVH {
		public LinearLayout credit;
		public TextView credit_logo;
		public LinearLayout credit_detail;
		public TextView credit_name;
		public TextView credit_no;
		public ImageView attr_logo;
		public TextView used;
		public RelativeLayout root;
		public LinearLayout ol;
	}

	/**
	 * Static, so it points at whichever instance last ran setThisView; the add button finishes the
	 * activity through it.
	 */
	static BaseActivity myBa = null;

	ViewHolder viewHolder = null;

	@Override
	public int getThisLayout() {
		// This layout must contain the list, btn_next_1 and text_next ids that setThisView looks
		// up.
		return R.layout.pmclist;
	}

	@Override
	public void setThisView() {
		myBa = this;
		setTitleBarResize();
		viewHolder = new ViewHolder();
		viewHolder.list = (LinearLayout) findViewById(R.id.list);
		viewHolder.btn_next_1 = (LinearLayout) findViewById(R.id.btn_next_1);
		viewHolder.text_next = (TextView) findViewById(R.id.text_next);

		// debits, skipping the card currently selected
		PmDebitList dl = new PmDebitList();
		// Fills dl in place from storage; a null or empty group list leaves the screen with only
		// the add button.
		DBCenter.getInstance(this).getObjectForKey(dl);
		if (dl.getGroups() != null && dl.getGroups().size() > 0) {
			int j = 0;
			Iterator<Debit> i = dl.getGroups().iterator();
			while (i.hasNext()) {
				Debit debit = (Debit) i.next();
				// Spaces are stripped from the selected number before comparing, so a pmData.d_no
				// of "1234 5678" hides the card whose get_d_no() is "12345678"; when d_no is null,
				// no card is skipped.
				if (pmData.d_no != null
						&& pmData.d_no.replaceAll(" ", "").equals(
								debit.get_d_no())) {
					j++;
					continue;
				}
				addCredit(viewHolder.list, debit);
				j++;
			}
		}
		// Button height and margin are fractions passed to Util.getSR rather than fixed pixels,
		// and the same height is given both in the constructor and on the height field.
		LayoutParams LParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				Util.getSR(0.1625));
		LParams.topMargin = Util.getSR(0.03125);
		LParams.height = Util.getSR(0.1625);
		viewHolder.btn_next_1.setLayoutParams(LParams);

		LayoutParams LParams1 = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		viewHolder.text_next.setText("添加新借记卡");
		viewHolder.text_next.setLayoutParams(LParams1);
		viewHolder.text_next.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getSR(0.059375));

		viewHolder.btn_next_1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clears dno_hold in the shared pmData before opening the edit screen, just as a
				// row tap does before returning.
				pmData.dno_hold = false;
				Intent intent = new Intent();
				intent.setClass(PmDebitListActivity.this,
						PmDebitEditActivity.class);
				topage(intent, "OVERIDE");
				// Finishes through the static myBa rather than through this; the two are the same
				// instance as long as no later instance has run setThisView.
				myBa.finish();
			}
		});

		viewHolder.btn_next_1.setOnTouchListener(new OnTouchListener() {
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
				// Returning false leaves the event unconsumed, so the click listener above still
				// fires; this handler only swaps between the pressed and normal backgrounds, and
				// CANCEL restores the normal one as UP does.
				return false;
			}
		});
	}

	/**
	 * Inflates one card row, fills it from hist and appends it to parent. The card's location is
	 * stored as the hint of the number field, which Android shows only while the number text is
	 * empty, so the click handler can read it back.
	 */
	public void addCredit(LinearLayout parent, Debit hist) {
		Typeface typeFaceIcon = Typeface.createFromAsset(getAssets(),
				"fonts/KKIcon.ttf");
		Typeface typeFaceBank = Typeface.createFromAsset(getAssets(),
				"fonts/KKBankIcon.ttf");
		LayoutParams LParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		View creditView = LayoutInflater.from(this).inflate(R.layout.pmlist_item, null);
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

		cvh.credit_logo.setText(hist.get_d_logo());
		cvh.credit_name.setText(hist.get_d_name());
		// The number is shown through PmCommon.cardFormat, and the click handler strips spaces
		// when reading it back, so pmData.d_no gets the unspaced form that setThisView compares
		// against.
		cvh.credit_no.setText(PmCommon.cardFormat(hist.get_d_no()));
		cvh.credit_no.setHint(hist.get_d_loc());

		cvh.ol.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pmData.dno_hold = false;
				// Values are read from the tapped view v, which is ol, so the number, logo and
				// name fields must stay inside ol in pmlist_item for these lookups to find them.
				pmData.d_loc = ((TextView) v.findViewById(R.id.credit_no))
						.getHint().toString();
				pmData.d_logo = ((TextView) v.findViewById(R.id.credit_logo))
						.getText().toString();
				pmData.d_name = ((TextView) v.findViewById(R.id.credit_name))
						.getText().toString();
				pmData.d_no = ((TextView) v.findViewById(R.id.credit_no))
						.getText().toString().replaceAll(" ", "");
				// Sends arg1 2 to pm_pt_h only after every pmData field is filled, so the receiver
				// sees the new card; reBack then leaves this screen.
				Message m = pm_pt_h.obtainMessage();
				m.arg1 = 2;
				pm_pt_h.sendMessage(m);

				reBack();
			}
		});

		cvh.ol.setOnTouchListener(new OnTouchListener() {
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

		// In the fractions passed to Util.getSR, the root height of 0.2125 equals ol's top margin
		// of 0.009375 plus its height of 0.203125, so ol fills the row below that margin.
		LParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		LParams.topMargin = Util.getSR(0.015625);
		LParams.height = Util.getSR(0.2125);
		cvh.root.setLayoutParams(LParams);
		RelativeLayout.LayoutParams RParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		RParams.topMargin = Util.getSR(0.009375);
		RParams.height = Util.getSR(0.203125);
		cvh.ol.setLayoutParams(RParams);
		LayoutParams LParams1 = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		LParams1.topMargin = Util.getSR(0.025);
		LParams1.leftMargin = Util.getSR(0.03125);
		LParams1.rightMargin = Util.getSR(0.03125);
		LParams1.height = Util.getSR(0.1875);
		cvh.credit.setLayoutParams(LParams1);
		LayoutParams LParams2 = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		LParams2.topMargin = Util.getSR(0.021875);
		LParams2.leftMargin = Util.getSR(0.03125);
		LParams2.rightMargin = Util.getSR(0.03125);
		cvh.credit_logo.setLayoutParams(LParams2);
		cvh.credit_logo.setTypeface(typeFaceBank);
		cvh.credit_logo.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getSR(0.1125));
		LayoutParams LParams3 = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		LParams3.topMargin = Util.getSR(0.028125);
		LParams3.leftMargin = Util.getSR(0.03125);
		LParams3.width = Util.getSR(0.625);
		cvh.credit_detail.setLayoutParams(LParams3);
		LayoutParams LParams4 = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		LParams4.width = Util.getSR(0.46875);
		cvh.credit_name.setLayoutParams(LParams4);
		LayoutParams LParams5 = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		LParams5.width = Util.getSR(0.46875);
		cvh.credit_no.setLayoutParams(LParams5);
		RelativeLayout.LayoutParams RParams1 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		RParams1.topMargin = Util.getSR(0.003125);
		// attr_logo and used are positioned inside root only by left and top margins, on the same
		// Util.getSR scale as the other sizes.
		RParams1.leftMargin = Util.getSR(0.875);
		RParams1.width = Util.getSR(0.09375);
		RParams1.height = Util.getSR(0.125);
		cvh.attr_logo.setLayoutParams(RParams1);
		RelativeLayout.LayoutParams RParams2 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		RParams2.topMargin = Util.getSR(0.003125);
		RParams2.leftMargin = Util.getSR(0.90);
		RParams2.width = Util.getSR(0.078125);
		RParams2.height = Util.getSR(0.1875);
		cvh.used.setLayoutParams(RParams2);
		cvh.used.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getSR(0.040625));
		// The row is added only after all its sizes are set, and rows appear in the order the
		// debits were iterated.
		parent.addView(creditView);
	}

	/**
	 * Holds the three screen views that setThisView looks up once and then configures.
	 */
	public final class ViewHolder {
		public LinearLayout list;
		public LinearLayout btn_next_1;
		public TextView text_next;
	}

}
