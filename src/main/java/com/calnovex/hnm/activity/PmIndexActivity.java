/*
 * Builds the main screen: a list of saved credit-card/debit-card pairs, followed by two fixed
 * rows, one to repay another credit card and one for repayment history, under a header showing the
 * user's name, masked phone number and masked ID number. onCreate sets up Umeng auto-update and
 * starts a PmCommunicationThread on a new thread. setThisView installs MyHandler, waits a bounded
 * time for hasUpdateOver, then loads the pairs from DBCenter and inflates one row per pair.
 * Tapping a row fills the shared pmData fields and opens the next page through topage, and
 * MyHandler shows server messages as dialogs.
 */
package com.calnovex.hnm.activity;

import android.app.AlertDialog;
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
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calnovex.hnm.CDPair;
import com.calnovex.hnm.Credit;
import com.calnovex.hnm.R;
import com.calnovex.hnm.db.DBCenter;
import com.calnovex.hnm.db.PmCDPairList;
import com.calnovex.hnm.util.PmCommunicationThread;
import com.calnovex.hnm.util.Util;
import com.umeng.update.UmengDownloadListener;
import com.umeng.update.UmengUpdateAgent;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 主页面
 */
public class PmIndexActivity extends BaseActivity {
	/**
	 * Upper bound on the one-second waits in setThisView, so the wait for hasUpdateOver lasts at
	 * most about 5 seconds.
	 */
	private final int MAX_TRY_CNT = 5;
	
	/**
	 * Runs the base setup first, then configures the update check and starts a background message
	 * check; the list itself is built in setThisView.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Lets the update check run on any network, not only Wi-Fi, and lets the update dialog pop
		// up on its own.
		UmengUpdateAgent.setUpdateOnlyWifi(false);

		/** 设置是否对话框自动弹出 */
		UmengUpdateAgent.setUpdateAutoPopup(true);
		/** 设置更新对话框关闭监听器 */
		UmengUpdateAgent.setUpdateListener(null);
		/** 设置下载状态监听器 */
		UmengUpdateAgent.setOnDownloadListener(new UmengDownloadListener() {

			// Shows the same toast whatever result code the download reports.
			@Override
			public void OnDownloadEnd(int result) {
				Toast.makeText(PmIndexActivity.this, "下载更新完毕", Toast.LENGTH_SHORT)
						.show();
			}
		});
		/** 自动更新 */
		UmengUpdateAgent.update(this);
		
		// Runs PmCommunicationThread with the "CHK_MSG1" argument off the calling thread; how its
		// results come back is left to that class.
		Thread st = new Thread(new PmCommunicationThread("CHK_MSG1"));
		st.start();
	}

	/**
	 * Layout resource that the base activity inflates for this screen.
	 */
	@Override
	public int getThisLayout() {
		return R.layout.pmindex;
	}

	/**
	 * Order matters here: the header is sized and filled first, then the handler is registered,
	 * then the wait for hasUpdateOver, and only then are the rows read from the database and added
	 * to the list.
	 */
	@Override
	public void setThisView() {
		setTitleBarResize();
		setTitleBarInfoResize();
		
		// The handler is bound to the looper of the thread running setThisView, so handleMessage
		// runs on that thread.
		setIndexHandler(new MyHandler(Looper.myLooper()));
		int i = 0;
		// Stops as soon as hasUpdateOver is true; otherwise gives up after MAX_TRY_CNT passes and
		// builds the list anyway.
		while(!hasUpdateOver && i < MAX_TRY_CNT){
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			i++;
		}

		LinearLayout root = (LinearLayout) this.findViewById(R.id.pm_index_list);

		int i1 = 0;
		// The empty list object is filled in place by DBCenter, keyed by its own type.
		PmCDPairList cdpl = new PmCDPairList();
		DBCenter.getInstance(this).getObjectForKey(cdpl);
		
		// A null or empty group list adds no pair rows, but both branches append the two fixed
		// rows, so they always appear at the end of the list.
		if (cdpl.getGroups() != null && cdpl.getGroups().size() > 0){
			for (CDPair cdPair : cdpl.getGroups()) {
				// Both branches make the same call; the running counter becomes the row's index
				// text, so the first pair is shown as "0".
				if (i1 == 0)
					addCDPair(i1, cdPair, root);
				else
					addCDPair(i1, cdPair, root);
				i1++;
			}
			addButton(root);
		}else{
			addButton(root);
		}
		
		// Called only after every row has been added to the list.
		super.enCanToPage();

		// Extras are optional; with no bundle the KillOthers step is skipped.
		Bundle bundle = PmIndexActivity.this.getIntent().getExtras();
		// 当不为空的时候
		if (bundle != null) {
			// getBoolean gives false when the key is absent, so other activities are cleared only
			// when the caller passed true.
			boolean killOthers = PmIndexActivity.this.getIntent().getExtras()
					.getBoolean("KillOthers");
			if (killOthers) {
				this.clearActivityButPmIndex();
			}
		}
	}

	/**
	 * Appends two rows built from the same item layout: "repay another credit card" and "repayment
	 * history". One ViewHolder is used for both, and its fields are overwritten by the second row.
	 */
	private void addButton(LinearLayout root) {
		ViewHolder holder = new ViewHolder();

		View convertView = LayoutInflater.from(this).inflate(
				R.layout.pmindex_item2, null);

		// Swaps the row background between pressed and normal drawables by hand; CANCEL also
		// restores it, so the pressed look does not stick when the gesture is taken away.
		convertView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					v.findViewById(R.id.ol).setBackgroundResource(
							R.drawable.btn_act);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					v.findViewById(R.id.ol).setBackgroundResource(R.drawable.btn);
				} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
					v.findViewById(R.id.ol).setBackgroundResource(R.drawable.btn);
				}
				// Returning false leaves the event unconsumed, so the click listener below still
				// fires.
				return false;
			}
		});
		// Needs a network connection; if there is none, a tip is shown and nothing else happens.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 检查网络连接
				if (!chkNetWork()) {
					setNetWorkTip(PmIndexActivity.this);
					return;
				}
				// Resets the shared pmData without filling any card fields, so the payment page
				// opens with no card chosen.
				pmDataInit();
				Intent intent = new Intent();
				intent.setClass(PmIndexActivity.this, PmPayThurderActivity.class);
				PmIndexActivity.this.topage(intent);
			}
		});

		holder.outLine = (LinearLayout) convertView.findViewById(R.id.ol);

		holder.index = (TextView) convertView.findViewById(R.id.index);

		holder.l1 = (LinearLayout) convertView.findViewById(R.id.l1);
		holder.l1_i1 = (TextView) convertView.findViewById(R.id.l1_i1);
		holder.l1_i2 = (TextView) convertView.findViewById(R.id.l1_i2);
		holder.l1_i3 = (TextView) convertView.findViewById(R.id.l1_i3);

		// Loaded once per call and reused for both rows.
		Typeface typeFace = Typeface.createFromAsset(getAssets(),
				"fonts/KKIcon.ttf");
		Typeface.createFromAsset(getAssets(),
				"fonts/KKBankIcon.ttf");

		// Outer row height and top gap; the fractions go through Util.getSR, as do all other sizes
		// on this screen.
		RelativeLayout.LayoutParams RParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, Util.getSR(0.171875));
		RParams.topMargin = Util.getSR(0.040625);
		holder.outLine.setLayoutParams(RParams);

		LinearLayout.LayoutParams LParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, Util.getSR(0.0875));
		LParams.height = Util.getSR(0.0875);
		LParams.topMargin = Util.getSR(0.0375);
		LParams.leftMargin = Util.getSR(0.0375);
		LParams.rightMargin = LParams.leftMargin;
		holder.l1.setLayoutParams(LParams);

		holder.l1_i1.setTypeface(typeFace);
		holder.l1_i1.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getSR(0.059375));

		holder.l1_i2.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getSR(0.059375));
		// The width passed to the constructor is replaced two lines later, so 0.71875 is the width
		// that takes effect.
		LParams = new LinearLayout.LayoutParams(Util.getSR(0.646875),
				ViewGroup.LayoutParams.FILL_PARENT);
		LParams.leftMargin = Util.getSR(0.025);
		LParams.width = Util.getSR(0.71875);
		holder.l1_i2.setLayoutParams(LParams);

		holder.l1_i3.setTypeface(typeFace);
		holder.l1_i3.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getSR(0.071875));
		LParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		LParams.leftMargin = Util.getSR(0.025);
		holder.l1_i3.setLayoutParams(LParams);

		// The single letters are drawn with the icon typeface set above; the middle text is the
		// row label.
		holder.l1_i1.setText("T");
		holder.l1_i2.setText("给其他信用卡还款");
		holder.l1_i3.setText("M");

		root.addView(convertView);

		// Second row, inflated fresh; the holder now points at this row's views.
		convertView = LayoutInflater.from(this).inflate(R.layout.pmindex_item2,
				null);

		convertView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					v.findViewById(R.id.ol).setBackgroundResource(
							R.drawable.btn_act);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					v.findViewById(R.id.ol).setBackgroundResource(R.drawable.btn);
				} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
					v.findViewById(R.id.ol).setBackgroundResource(R.drawable.btn);
				}
				return false;
			}
		});
		// Unlike the first row, this one opens the history page without a network check.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(PmIndexActivity.this, PmHistoryActivity.class);
				PmIndexActivity.this.topage(intent);
			}
		});

		holder.outLine = (LinearLayout) convertView.findViewById(R.id.ol);

		holder.index = (TextView) convertView.findViewById(R.id.index);

		holder.l1 = (LinearLayout) convertView.findViewById(R.id.l1);
		holder.l1_i1 = (TextView) convertView.findViewById(R.id.l1_i1);
		holder.l1_i2 = (TextView) convertView.findViewById(R.id.l1_i2);
		holder.l1_i3 = (TextView) convertView.findViewById(R.id.l1_i3);

		RParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				Util.getSR(0.171875));
		RParams.topMargin = Util.getSR(0.040625);
		holder.outLine.setLayoutParams(RParams);

		LParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				Util.getSR(0.0875));
		LParams.height = Util.getSR(0.0875);
		LParams.topMargin = Util.getSR(0.0375);
		// This row's line uses a 0.05 left margin and no right margin, unlike the 0.0375 margins
		// on both sides in the first row.
		LParams.leftMargin = Util.getSR(0.05);
		holder.l1.setLayoutParams(LParams);

		holder.l1_i1.setTypeface(typeFace);
		// The first icon here uses the larger 0.071875 size, compared with 0.059375 in the first
		// row.
		holder.l1_i1.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getSR(0.071875));

		holder.l1_i2.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getSR(0.059375));
		LParams = new LinearLayout.LayoutParams(Util.getSR(0.646875),
				ViewGroup.LayoutParams.FILL_PARENT);
		LParams.leftMargin = Util.getSR(0.0375);
		LParams.width = Util.getSR(0.71875);
		holder.l1_i2.setLayoutParams(LParams);

		holder.l1_i3.setTypeface(typeFace);
		holder.l1_i3.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getSR(0.071875));
		LParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		LParams.leftMargin = Util.getSR(0.025);
		holder.l1_i3.setLayoutParams(LParams);

		holder.l1_i1.setText("h");
		holder.l1_i2.setText("还款记录");
		holder.l1_i3.setText("M");

		root.addView(convertView);
	}

	/**
	 * Adds one three-line row for a stored card pair: a title line, a credit-card line and a
	 * debit-card line. The click handler reads the card data back from these views, so the texts
	 * and hints set at the end are both display and storage.
	 */
	private void addCDPair(int index, CDPair cdPair, LinearLayout root) {
		ViewHolder holder = new ViewHolder();

		View convertView = LayoutInflater.from(this).inflate(
				R.layout.pmindex_item, null);

		// Same pressed/normal swap as the fixed rows, but with the pair-specific drawables.
		convertView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					v.findViewById(R.id.ol).setBackgroundResource(
							R.drawable.pm_cdpair_act);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					v.findViewById(R.id.ol).setBackgroundResource(
							R.drawable.pm_cdpair);
				} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
					v.findViewById(R.id.ol).setBackgroundResource(
							R.drawable.pm_cdpair);
				}
				return false;
			}
		});
		// On tap, copies the pair shown in this row into pmData before opening the payment page.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 检查网络连接
				if(!chkNetWork()){
					setNetWorkTip(PmIndexActivity.this);
					return;
				}
				
				pmDataInit();
				// The number is shown grouped by cardFormat, so spaces are stripped to get the raw
				// number back; for example "6222 0212" becomes "62220212".
				pmData.c_no = ((TextView)(v.findViewById(R.id.l2_i2)))
						.getText().toString().replaceAll(" ", "");
				// The card name and bank location travel in the hints of the number and logo
				// views, since the visible text holds other data.
				pmData.c_name = ((TextView)(v.findViewById(R.id.l2_i2))).getHint()
						.toString();
				pmData.c_logo = ((TextView)(v.findViewById(R.id.l2_i3)))
						.getText().toString();
				pmData.c_loc = ((TextView)(v.findViewById(R.id.l2_i3))).getHint()
						.toString();
				pmData.d_no = ((TextView)(v.findViewById(R.id.l3_i2)))
						.getText().toString().replaceAll(" ", "");
				pmData.d_name = ((TextView)(v.findViewById(R.id.l3_i2))).getHint()
						.toString();
				pmData.d_logo = ((TextView)(v.findViewById(R.id.l3_i3)))
						.getText().toString();
				pmData.d_loc = ((TextView)(v.findViewById(R.id.l3_i3))).getHint()
						.toString();

				Intent intent = new Intent();
				intent.setClass(PmIndexActivity.this, PmPayThurderActivity.class);
				PmIndexActivity.this.topage(intent);
			}
		});

		// The holder only gathers references for the sizing code below and is discarded once the
		// row is added.
		holder.outLine = (LinearLayout) convertView.findViewById(R.id.ol);

		holder.index = (TextView) convertView.findViewById(R.id.index);

		holder.l1 = (LinearLayout) convertView.findViewById(R.id.l1);
		holder.l1_i1 = (TextView) convertView.findViewById(R.id.l1_i1);
		holder.l1_i2 = (TextView) convertView.findViewById(R.id.l1_i2);
		holder.l1_i3 = (TextView) convertView.findViewById(R.id.l1_i3);

		holder.l2 = (LinearLayout) convertView.findViewById(R.id.l2);
		holder.l2_i1 = (TextView) convertView.findViewById(R.id.l2_i1);
		holder.l2_i2 = (TextView) convertView.findViewById(R.id.l2_i2);
		holder.l2_i3 = (TextView) convertView.findViewById(R.id.l2_i3);
		holder.l3 = (LinearLayout) convertView.findViewById(R.id.l3);
		holder.l3_i1 = (TextView) convertView.findViewById(R.id.l3_i1);
		holder.l3_i2 = (TextView) convertView.findViewById(R.id.l3_i2);
		holder.l3_i3 = (TextView) convertView.findViewById(R.id.l3_i3);

		Typeface typeFace = Typeface.createFromAsset(getAssets(),
				"fonts/KKIcon.ttf");
		// Bank glyphs use a second icon typeface; the trailing "M" keeps the general one.
		Typeface typeFaceBank = Typeface.createFromAsset(getAssets(),
				"fonts/KKBankIcon.ttf");

		// Taller than the fixed rows (0.33125 against 0.171875) because it holds three lines.
		RelativeLayout.LayoutParams RParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, Util.getSR(0.33125));
		RParams.topMargin = Util.getSR(0.034375);
		holder.outLine.setLayoutParams(RParams);

		LinearLayout.LayoutParams LParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, Util.getSR(0.0875));
		LParams.height = Util.getSR(0.0875);
		LParams.topMargin = Util.getSR(0.034375);
		LParams.leftMargin = Util.getSR(0.0375);
		LParams.rightMargin = LParams.leftMargin;
		holder.l1.setLayoutParams(LParams);

		holder.l1_i1.setTypeface(typeFaceBank);
		holder.l1_i1.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getSR(0.071875));

		holder.l1_i2.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getSR(0.059375));
		LParams = new LinearLayout.LayoutParams(Util.getSR(0.646875),
				ViewGroup.LayoutParams.FILL_PARENT);
		LParams.leftMargin = Util.getSR(0.025);
		LParams.width = Util.getSR(0.71875);
		holder.l1_i2.setLayoutParams(LParams);

		holder.l1_i3.setTypeface(typeFace);
		holder.l1_i3.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getSR(0.071875));
		LParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		LParams.leftMargin = Util.getSR(0.025);
		holder.l1_i3.setLayoutParams(LParams);

		LParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				Util.getSR(0.0875));
		LParams.height = Util.getSR(0.0875);
		// Smaller top gap for the credit-card line, and none for the debit-card line, so the three
		// lines sit close together.
		LParams.topMargin = Util.getSR(0.0125);
		LParams.leftMargin = Util.getSR(0.0375);
		LParams.rightMargin = LParams.leftMargin;
		holder.l2.setLayoutParams(LParams);

		holder.l2_i1.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getSR(0.040625));
		// Fixed width for the "信用卡"/"借记卡" labels, so the numbers in both lines start at the same
		// position.
		LParams = new LinearLayout.LayoutParams(
				Util.getSR(0.1375), ViewGroup.LayoutParams.MATCH_PARENT);
		holder.l2_i1.setLayoutParams(LParams);

		holder.l2_i2.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getSR(0.046875));
		LParams = new LinearLayout.LayoutParams(Util.getSR(0.646875),
				ViewGroup.LayoutParams.FILL_PARENT);
		LParams.leftMargin = Util.getSR(0.025);
		// Again the constructor width is replaced; 0.653125 is the effective width of the number
		// columns.
		LParams.width = Util.getSR(0.653125);
		holder.l2_i2.setLayoutParams(LParams);

		holder.l2_i3.setTypeface(typeFaceBank);
		holder.l2_i3.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getSR(0.071875));
		LParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		LParams.leftMargin = Util.getSR(0.025);
		holder.l2_i3.setLayoutParams(LParams);

		LParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				Util.getSR(0.0875));
		LParams.height = Util.getSR(0.0875);
		LParams.leftMargin = Util.getSR(0.0375);
		LParams.rightMargin = LParams.leftMargin;
		holder.l3.setLayoutParams(LParams);

		holder.l3_i1.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getSR(0.040625));
		LParams = new LinearLayout.LayoutParams(
				Util.getSR(0.1375), ViewGroup.LayoutParams.MATCH_PARENT);
		holder.l3_i1.setLayoutParams(LParams);

		holder.l3_i2.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getSR(0.046875));
		LParams = new LinearLayout.LayoutParams(Util.getSR(0.646875),
				ViewGroup.LayoutParams.FILL_PARENT);
		LParams.leftMargin = Util.getSR(0.025);
		LParams.width = Util.getSR(0.653125);
		holder.l3_i2.setLayoutParams(LParams);

		holder.l3_i3.setTypeface(typeFaceBank);
		holder.l3_i3.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getSR(0.071875));
		LParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		LParams.leftMargin = Util.getSR(0.025);
		holder.l3_i3.setLayoutParams(LParams);

		// Set to the loop counter from setThisView.
		holder.index.setText("" + index);
		holder.l1_i1.setText(cdPair.get_c_logo());
		// The title shows only the card's last four digits via PmCommon.getLast4NumString; the
		// full number is in the line below.
		holder.l1_i2.setText("给信用卡 "
				+ PmCommon.getLast4NumString(cdPair.get_c_no()) + " 还款");
		holder.l1_i3.setText("M");
		holder.l2_i1.setText("信用卡");
		holder.l2_i2.setText(PmCommon.cardFormat(cdPair.get_c_no()));
		// These hints and the logo text are what the click handler reads back into pmData.c_name,
		// c_logo and c_loc; the debit-card line below does the same for the d_ fields.
		holder.l2_i2.setHint(cdPair.get_c_name());
		holder.l2_i3.setText(cdPair.get_c_logo());
		holder.l2_i3.setHint(cdPair.get_c_loc());
		holder.l3_i1.setText("借记卡");
		holder.l3_i2.setText(PmCommon.cardFormat(cdPair.get_d_no()));
		holder.l3_i2.setHint(cdPair.get_d_name());
		holder.l3_i3.setText(cdPair.get_d_logo());
		holder.l3_i3.setHint(cdPair.get_d_loc());

		root.addView(convertView);
	}

	@SuppressWarnings("unused")
	private void addCredit(int index, Credit credit, LinearLayout root) {
		ViewHolder holder = new ViewHolder();

		View convertView = LayoutInflater.from(this).inflate(
				R.layout.pmindex_item2, null);

		convertView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					v.findViewById(R.id.ol).setBackgroundResource(
							R.drawable.btn_act);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					v.findViewById(R.id.ol).setBackgroundResource(R.drawable.btn);
				} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
					v.findViewById(R.id.ol).setBackgroundResource(R.drawable.btn);
				}
				return false;
			}
		});
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 检查网络连接
				if(!chkNetWork()){
					setNetWorkTip(PmIndexActivity.this);
					return;
				}
				
				pmDataInit();
				// Only the credit-card fields of pmData are filled here; the debit-card fields
				// keep what pmDataInit left.
				pmData.c_no = ((TextView)(v.findViewById(R.id.l1_i2))).getHint()
						.toString();
				pmData.c_name = ((TextView)(v.findViewById(R.id.l1_i3))).getHint()
						.toString();
				pmData.c_logo = ((TextView)(v.findViewById(R.id.l1_i1)))
						.getText().toString();

				Intent intent = new Intent();
				intent.setClass(PmIndexActivity.this, PmPayThurderActivity.class);
				PmIndexActivity.this.topage(intent);
			}
		});

		holder.outLine = (LinearLayout) convertView.findViewById(R.id.ol);

		holder.index = (TextView) convertView.findViewById(R.id.index);

		holder.l1 = (LinearLayout) convertView.findViewById(R.id.l1);
		holder.l1_i1 = (TextView) convertView.findViewById(R.id.l1_i1);
		holder.l1_i2 = (TextView) convertView.findViewById(R.id.l1_i2);
		holder.l1_i3 = (TextView) convertView.findViewById(R.id.l1_i3);

		Typeface typeFace = Typeface.createFromAsset(getAssets(),
				"fonts/KKIcon.ttf");
		Typeface typeFaceBank = Typeface.createFromAsset(getAssets(),
				"fonts/KKBankIcon.ttf");

		RelativeLayout.LayoutParams RParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, Util.getSR(0.171875));
		RParams.topMargin = Util.getSR(0.040625);
		holder.outLine.setLayoutParams(RParams);

		LinearLayout.LayoutParams LParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, Util.getSR(0.0875));
		LParams.height = Util.getSR(0.0875);
		LParams.topMargin = Util.getSR(0.0375);
		LParams.leftMargin = Util.getSR(0.0375);
		LParams.rightMargin = LParams.leftMargin;
		holder.l1.setLayoutParams(LParams);

		holder.l1_i1.setTypeface(typeFaceBank);
		holder.l1_i1.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getSR(0.071875));

		holder.l1_i2.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getSR(0.059375));
		LParams = new LinearLayout.LayoutParams(Util.getSR(0.646875),
				ViewGroup.LayoutParams.FILL_PARENT);
		LParams.leftMargin = Util.getSR(0.025);
		LParams.width = Util.getSR(0.71875);
		holder.l1_i2.setLayoutParams(LParams);

		holder.l1_i3.setTypeface(typeFace);
		holder.l1_i3.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getSR(0.071875));
		LParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		LParams.leftMargin = Util.getSR(0.025);
		holder.l1_i3.setLayoutParams(LParams);

		holder.index.setText("" + index);
		holder.l1_i1.setText(credit.get_c_logo());
		holder.l1_i3.setHint(credit.get_c_name());
		holder.l1_i2.setText("给信用卡 " + credit.get_c_no() + " 还款");
		holder.l1_i2.setHint(credit.get_c_no());
		holder.l1_i3.setText("M");

		root.addView(convertView);
	}

	/**
	 * Sizes and fills the header user-info area, but only when the layout has one; every view
	 * lookup below depends on that guard.
	 */
	@Override
	public void setTitleBarInfoResize() {
		// LL 头像与姓名.TV_NAME.TV_MB.TV_ID
		if (findViewById(R.id.rl_userinfos) != null) {
			UserConfig.getSharedPre(this, "USER_PHOTO");
			RelativeLayout rl_userinfos = (RelativeLayout) findViewById(R.id.rl_userinfos);
			ViewGroup.MarginLayoutParams rlparam = (ViewGroup.MarginLayoutParams) rl_userinfos
					.getLayoutParams();
			rlparam.height = Util.getSR(0.21875);

			TextView tv_user = (TextView) findViewById(R.id.tv_user);
			ViewGroup.MarginLayoutParams rlparam1 = (ViewGroup.MarginLayoutParams) tv_user
					.getLayoutParams();
			rlparam1.width = Util.getSR(0.21875);
			rlparam1.height = rlparam1.width;
			Typeface typeFace = Typeface.createFromAsset(getAssets(),
					"fonts/KKIcon.ttf");
			tv_user.setTypeface(typeFace);
			tv_user.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getSR(0.140625));
			
			ImageView tv_user_iv = (ImageView) findViewById(R.id.tv_user_iv);
			// This height is overwritten by rlparam2 on the same layout params, so 0.15625 is the
			// height that applies.
			tv_user_iv.getLayoutParams().height = (int) (Util.getSR(0.21875) * 0.32);
			ViewGroup.MarginLayoutParams rlparam2 = (ViewGroup.MarginLayoutParams) tv_user_iv
					.getLayoutParams();
			rlparam2.width = Util.getSR(0.15);
			rlparam2.height = Util.getSR(0.15625);
			rlparam2.leftMargin = Util.getSR(0.04375);
			rlparam2.topMargin = Util.getSR(0.03125);
			rlparam2.rightMargin=Util.getSR(0.015625);
			
			LinearLayout ll_userinfo = (LinearLayout) findViewById(R.id.ll_userinfo);
			ViewGroup.MarginLayoutParams rlparam3 = (ViewGroup.MarginLayoutParams) ll_userinfo
					.getLayoutParams();
			rlparam3.width = Util.getSR(0.56875);

			TextView tv_name = (TextView) findViewById(R.id.tv_name);
			tv_name.getLayoutParams().height = (int) (Util.getSR(0.21875) * 0.32);
			tv_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getSR(0.04375));
			// An empty or null name falls back to the fixed app title text.
			String name = pmData.name;
			if (name == null || name.length() == 0) {
				name = "还你妹";
			}
			tv_name.setText(name);
			ViewGroup.MarginLayoutParams rlparam4 = (ViewGroup.MarginLayoutParams) tv_name
					.getLayoutParams();
			rlparam4.topMargin = Util.getSR(0.021875);

			TextView tv_mb = (TextView) findViewById(R.id.tv_mb);
			tv_mb.getLayoutParams().height = (int) (Util.getSR(0.21875) * 0.24);
			tv_mb.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getSR(0.0375));
			ViewGroup.MarginLayoutParams rlparam5 = (ViewGroup.MarginLayoutParams) tv_mb
					.getLayoutParams();

			// Empty numbers show a row of asterisks; otherwise PmCommon.masker hides the middle,
			// with 3 and 4 as its arguments.
			String mb = pmData.mb;
			if (mb == null || mb.length() == 0) {
				mb = "***********";
			} else {
				mb = PmCommon.masker(pmData.mb, 3, 4);
			}
			tv_mb.setText("手机号：" + mb);

			TextView tv_id = (TextView) findViewById(R.id.tv_id);
			tv_id.getLayoutParams().height = (int) (Util.getSR(0.21875) * 0.24);
			tv_id.getLayoutParams().width = Util.getSR(0.8125);
			tv_id.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getSR(0.0375));
			ViewGroup.MarginLayoutParams rlparam6 = (ViewGroup.MarginLayoutParams) tv_id
					.getLayoutParams();
			// Same masking scheme as the phone number, with 4 and 4 as the arguments.
			String id = pmData.id;
			if (id == null || id.length() == 0) {
				id = "***********";
			} else {
				id = PmCommon.masker(pmData.id, 4, 4);
			}
			tv_id.setText("身份证：" + id);
			
			//设置头像性别
			if (pmData.id != null && pmData.id.length() >= 2) {
				String gender = pmData.id.substring(pmData.id.length()-2, pmData.id.length()-1);
				if(Integer.parseInt(gender)%2 ==0){
					tv_user.setText("$");
				}else{
					tv_user.setText("G");
				}
			}
			TextView tv_user_ref = (TextView) findViewById(R.id.tv_user_ref);
			// The refresh view is always hidden on this screen.
			tv_user_ref.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 接收服务器信息(系统信息处理)
	 */
	public class MyHandler extends Handler {
		MyHandler(Looper l) {
			super(l);
		}

		@Override
		public void handleMessage(Message msg) {
			String mess;
			switch (msg.arg1) {
			case 11:
				// obj must be a JSON object string; null or empty strings are skipped.
				String s = (String) msg.obj;
				if (s != null && s.length() > 0) {
					JSONTokener jsonParser = new JSONTokener(s);
					try {
						JSONObject jObj = (JSONObject) jsonParser.nextValue();

						if (jObj != null) {
							// getString throws JSONException when "msg" is absent, so no dialog is
							// shown in that case.
							mess = jObj.getString("msg");

							// The dialog appears only when Util.isNotNull accepts the text; its OK
							// button has no listener and just closes it.
							if(Util.isNotNull(mess)){
								AlertDialog.Builder builder = new AlertDialog.Builder(PmIndexActivity.this);
								builder.setTitle("还你妹提示") 
										.setMessage(mess)
										.setIcon(R.drawable.icon)
										.setPositiveButton("确定",
												null).show();
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				break;
			default:
			}
		}
	}

	/**
	 * Holds the views of one row. l2 and l3 exist only in the pair layout; the fixed rows and
	 * addCredit fill only outLine, index and l1.
	 */
	public final class ViewHolder {
		public LinearLayout outLine;
		
		public TextView index;

		public LinearLayout l1;
		public TextView l1_i1;
		public TextView l1_i2;
		public TextView l1_i3;

		public LinearLayout l2;
		public TextView l2_i1;
		public TextView l2_i2;
		public TextView l2_i3;

		public LinearLayout l3;
		public TextView l3_i1;
		public TextView l3_i2;
		public TextView l3_i3;
	}
}
