/*
 * Validates a debit card number typed twice, looks its type up, and hands the result to the shared
 * pmData before leaving the screen. Each of the two number fields has a watcher that, once both
 * fields match and are at least 15 characters long, calls PmCommon.cardInfoReq and records the
 * outcome in the static CNO_VALIDITION and cis. The watchers also show or hide the province/city
 * spinners, which appear only for one bank-name substring. The button's click handler reads that
 * shared state, collects every error into one alert, and otherwise fills pmData, posts arg1 = 2 to
 * BaseActivity.pm_pt_h and calls reBack. setThisView must run first, because it builds the holder
 * that every other method dereferences.
 */
package com.calnovex.hnm.activity;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.valvafen.kxe.pb.KxeDbBase;
import com.calnovex.hnm.R;
import com.calnovex.hnm.util.Util;
import com.calnovex.hnm.view.PmAdapter;
import com.calnovex.hnm.view.PmListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Edit screen for a debit card number. The card state lives in static fields, so it outlives this
 * activity instance and is shared with later ones; the views and context are the screen's own.
 */
public class PmDebitEditActivity extends BaseActivity {

	/**
	 * View references looked up once in setThisView; showProvCity, hideProvCity and
	 * initCitySpinner all reach the views through this holder.
	 */
	public final class ViewHolder {
		public LinearLayout ol;
		public LinearLayout panel_info;
		public LinearLayout l1;
		public TextView l1_i1;
		public LinearLayout l2;
		public EditText l2_i1;
		public LinearLayout l3;
		public EditText l3_i1;
		public LinearLayout l4;
		public TextView l4_i1;
		public LinearLayout myspinner;
		public Spinner province;
		public Spinner city;
		public LinearLayout btn_next_1;
		public LinearLayout btn_next_2;
		public TextView text_next;
		public TextView down1, down2;
	}

	private ViewHolder holder;
	/**
	 * Outcome of the last card lookup: 0 for a debit card, 1 for a known card of another type, 2
	 * when cardInfoReq returned null; it starts at 3. Being static, it keeps its last value for
	 * later instances, and the click handler turns any value above 0 into an error.
	 */
	private static int CNO_VALIDITION = 3;
	/**
	 * Both names start as the placeholder texts that the click handler compares against, so a
	 * submission with visible spinners fails until real items replace them.
	 */
	private static String province = "选择省份";
	private static String city = "选择城市";
	private static boolean showPC = false;
	/**
	 * Set to the activity itself in setThisView and passed to PmCommon.Display and
	 * PmCommon.myAlert from the listeners.
	 */
	private Context myBa = null;
	/**
	 * Copy of the last lookup that was a debit card; cleared when a lookup fails, and read by the
	 * click handler for the bank name and logo.
	 */
	private static PmCommon.cardInfo cis = new PmCommon.cardInfo();

	public int getThisLayout() {
		// 指定线性排列好的布局
		return R.layout.pmcreditedit;
	}

	/**
	 * Binds the views, installs the watchers and button listeners, sizes every view from
	 * Util.getSR fractions, and finally restores a held card number from pmData.
	 */
	public void setThisView() {

		myBa = this;
		setTitleBarResize();

		holder = new ViewHolder();
		holder.ol = (LinearLayout) findViewById(R.id.ol);
		holder.panel_info = (LinearLayout) findViewById(R.id.panel_info);
		holder.l1 = (LinearLayout) findViewById(R.id.l1);
		holder.l1_i1 = (TextView) findViewById(R.id.l1_i1);
		holder.l2 = (LinearLayout) findViewById(R.id.l2);
		holder.l2_i1 = (EditText) findViewById(R.id.l2_i1);
		holder.l3 = (LinearLayout) findViewById(R.id.l3);
		holder.l3_i1 = (EditText) findViewById(R.id.l3_i1);
		holder.l4 = (LinearLayout) findViewById(R.id.l4);
		holder.l4_i1 = (TextView) findViewById(R.id.l4_i1);
		holder.myspinner = (LinearLayout) findViewById(R.id.spinner);
		holder.province = (Spinner) findViewById(R.id.province);
		holder.city = (Spinner) findViewById(R.id.city);
		holder.btn_next_1 = (LinearLayout) findViewById(R.id.btn_next_1);
		holder.btn_next_2 = (LinearLayout) findViewById(R.id.btn_next_2);
		holder.text_next = (TextView) findViewById(R.id.text_next);
		holder.down1 = (TextView) findViewById(R.id.down1);
		holder.down2 = (TextView) findViewById(R.id.down2);

		// Both fields are capped at 19 characters; the checks below require at least 15.
		holder.l2_i1.setFilters(new InputFilter[]{new InputFilter.LengthFilter(19)});
		holder.l3_i1.setFilters(new InputFilter[]{new InputFilter.LengthFilter(19)});

		// 添加监测是否是合法卡号
		holder.l2_i1.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// The lookup runs only when this field equals the other field and has more than 14
				// characters. For example, 16 digits typed here that match a confirmation field
				// already holding the same 16 digits trigger cardInfoReq; 14 matching digits do
				// not.
				String whatIget = s.toString();
				if (whatIget.equals(holder.l3_i1.getText().toString())
						&& whatIget.length() > 14) {
					PmCommon.cardInfo ci = null;
					ci = PmCommon.cardInfoReq(whatIget);
					if (ci != null) {
						if (ci.getcardType() == KxeDbBase.CardType.DEBIT_CARD) {
							// A debit result is copied into the shared cis, and the bank name
							// alone decides whether the province/city panel is needed.
							cis.clone(ci);
							CNO_VALIDITION = 0;
							if (ci.getbankName().contains("招商")) {
								showProvCity();
							} else {
								hideProvCity();
							}
						} else {
							// A failed lookup clears cis as well as setting the code, so no stale
							// bank name can reach pmData.
							cis.clear();
							CNO_VALIDITION = 1;
							hideProvCity();
							PmCommon.Display(myBa, "不是借记卡，请仔细核对您的输入！");
						}
					} else {
						cis.clear();
						CNO_VALIDITION = 2;
						hideProvCity();
						PmCommon.Display(myBa, "卡片类型未知，请仔细核对您的输入！");
					}
				} else {
					// A mismatch or a short number only hides the panel; CNO_VALIDITION and cis
					// keep whatever the last full lookup stored.
					hideProvCity();
				}
			}
		});
		
		// 添加监测是否是合法卡号
		holder.l3_i1.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Mirror of the first watcher, so the lookup fires whichever field the user
				// completes last.
				String whatIget = s.toString();
				if (whatIget.equals(holder.l2_i1.getText().toString())
						&& whatIget.length() > 14) {
					PmCommon.cardInfo ci = null;
					ci = PmCommon.cardInfoReq(whatIget);
					if (ci != null) {
						if (ci.getcardType() == KxeDbBase.CardType.DEBIT_CARD) {
							cis.clone(ci);
							CNO_VALIDITION = 0;
							if (ci.getbankName().contains("招商")) {
								showProvCity();
							} else {
								hideProvCity();
							}
						} else {
							cis.clear();
							CNO_VALIDITION = 1;
							hideProvCity();
							PmCommon.Display(myBa, "不是借记卡，请仔细核对您的输入！");
						}
					} else {
						cis.clear();
						CNO_VALIDITION = 2;
						hideProvCity();
						PmCommon.Display(myBa, "卡片类型未知，请仔细核对您的输入！");
					}
				} else {
					hideProvCity();
				}
			}
		});

		// Every check appends to err instead of returning early, so one alert lists all the
		// problems found together.
		View.OnClickListener cl = new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				String err = "";

				// 检测输入的借记卡号是否填写及长度
				if (holder.l2_i1.getText().toString().length() == 0) {
					err += "请输入借记卡号\n";
				} else if (holder.l2_i1.getText().toString().length() < 15) {
					err += "第一个借记卡号长度错误\n";
				}

				// 检测确认的借记卡号是否填写及长度
				if (holder.l3_i1.getText().toString().length() == 0) {
					err += "请确认借记卡号\n";
				} else if (holder.l3_i1.getText().toString().length() < 15) {
					err += "第二个借记卡号长度错误\n";
				}

				// 检测两个卡号是否一致
				if (err.length() == 0) {
					if (!holder.l2_i1
							.getText()
							.toString()
							.equals(holder.l3_i1.getText().toString())) {
						err += "两次输入的卡号不一致\n";
					}
				}
				
				// 判断招商的省份城市
				if( holder.myspinner.getVisibility() == View.VISIBLE ){
					if( province.equals("选择省份") || city.equals("选择城市") ){
						err += "请选择省份和城市\n";
					}
				}
				
				// 检测输入的卡号是否合法
				if (err.length() == 0) {
					if (CNO_VALIDITION > 0) {
						if (CNO_VALIDITION == 1) {
							err += "输入的不是借记卡号!\n";
						} else if (CNO_VALIDITION == 2) {
							err += "卡号类型未知，请仔细核对输入的卡号!\n";
						} else {
							err += "借记卡号未知错误!\n";
						}
					}
				}
				
				if (err.length() == 0) {
					// A bank whose logo code from bankName2BankLogo is "F" is rejected even when
					// the card is a valid debit card.
					if( PmCommon.bankName2BankLogo(cis.getbankName()).equals("F") ){
						err += "暂时不支持中国银行的借记卡";
					}
				}

				if (err.length() > 0) {
					PmCommon.myAlert(myBa, err);
				} else {
					// pmDebitInit runs before the d_ fields are assigned, so the assignments below
					// are the last writes to them.
					pmDebitInit();
					if( holder.myspinner.getVisibility() == View.VISIBLE ){
						// The location is stored as "province,city" only while the panel is
						// visible, otherwise as an empty string.
						pmData.d_loc = province + "," + city;
					} else {
						pmData.d_loc = "";
					}
					pmData.d_logo = PmCommon.bankName2BankLogo(cis.getbankName());
					pmData.d_name = cis.getbankName();
					pmData.d_no = holder.l2_i1.getText().toString();
					// After pmData is filled, a message with arg1 = 2 goes to the shared handler,
					// and then the screen closes through reBack.
					Message m = BaseActivity.pm_pt_h.obtainMessage();
					m.arg1 = 2;
					BaseActivity.pm_pt_h.sendMessage(m);
					reBack();
				}

			}
		};

		holder.btn_next_1.setOnClickListener(cl);
		
		// Swaps the pressed and normal backgrounds. It returns false so the touch is not consumed
		// and the click listener still fires.
		holder.btn_next_1.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() ==  MotionEvent.ACTION_DOWN){
					// The background is cleared to 0 before the new drawable is set; the same
					// pattern is used on each state change and in showProvCity and hideProvCity.
					v.setBackgroundResource(0);
					v.setBackgroundResource(R.drawable.btn_act);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					v.setBackgroundResource(0);
					v.setBackgroundResource(R.drawable.btn);
				} else if(event.getAction() ==  MotionEvent.ACTION_CANCEL){
					v.setBackgroundResource(0);
					v.setBackgroundResource(R.drawable.btn);
				}

				return false;
			}
		});

		holder.l1_i1.setText("请填写借记卡号");
		holder.l2_i1.setHint("请输入借记卡号");
		holder.l3_i1.setHint("请确认借记卡号");
		holder.l4_i1.setText("请选择借记卡开户行所在地");

		// This typeface is applied to the title text and to both down arrows.
		Typeface typeFace = Typeface.createFromAsset(getAssets(),
				"fonts/KKIcon.ttf");
		Typeface.createFromAsset(getAssets(),
				"fonts/KKBankIcon.ttf");

		// The height passed to the constructor is overwritten, so ol starts at 0.43125, the same
		// collapsed height hideProvCity restores.
		LinearLayout.LayoutParams LParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, Util.getSR(0.85625));
		LParams.height = Util.getSR(0.43125);
		holder.ol.setLayoutParams(LParams);

		LinearLayout.LayoutParams LParams1 = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		LParams1.topMargin = Util.getSR(0.03125);
		LParams1.leftMargin = Util.getSR(0.046875);
		LParams1.rightMargin = LParams1.leftMargin;
		holder.panel_info.setLayoutParams(LParams1);

		LinearLayout.LayoutParams LParams2 = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		LParams2.height = Util.getSR(0.075);
		holder.l1.setLayoutParams(LParams2);

		LinearLayout.LayoutParams LParams3 = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		LParams3.height = Util.getSR(0.0625);
		holder.l1_i1.setLayoutParams(LParams3);
		holder.l1_i1.setTypeface(typeFace);
		holder.l1_i1.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getSR(0.05625));

		LinearLayout.LayoutParams LParams4 = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		LParams4.topMargin = Util.getSR(0.0125);
		LParams4.leftMargin = Util.getSR(0.040625);
		LParams4.height = Util.getSR(0.125);
		holder.l2.setLayoutParams(LParams4);
		holder.l2_i1.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getSR(0.05));

		LinearLayout.LayoutParams LParams5 = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		LParams5.topMargin = Util.getSR(0.025);
		LParams5.leftMargin = Util.getSR(0.040625);
		LParams5.height = Util.getSR(0.125);
		holder.l3.setLayoutParams(LParams5);
		holder.l3_i1.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getSR(0.05));

		LinearLayout.LayoutParams LParams6 = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		LParams6.topMargin = Util.getSR(0.03125);
		LParams6.height = Util.getSR(0.09375);
		holder.l4.setLayoutParams(LParams6);
		holder.l4_i1.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getSR(0.05625));

		LinearLayout.LayoutParams LParams7 = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		LParams7.topMargin = Util.getSR(0.003125);
		LParams7.leftMargin = Util.getSR(0.0625);
		LParams7.rightMargin = LParams7.leftMargin;
		LParams7.height = Util.getSR(0.16875);
		holder.myspinner.setLayoutParams(LParams7);

		RelativeLayout.LayoutParams RParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// The two arrow labels share the top offset and size and differ only in left margin, so
		// each sits over its own spinner.
		RParams.topMargin = Util.getSR(0.69375);
		RParams.leftMargin = Util.getSR(0.371875);
		RParams.width = Util.getSR(0.16875);
		RParams.height = Util.getSR(0.16875);
		holder.down1.setLayoutParams(RParams);
		holder.down1.setTypeface(typeFace);
		holder.down1.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getSR(0.0375));

		RelativeLayout.LayoutParams RParams1 = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		RParams1.topMargin = Util.getSR(0.69375);
		RParams1.leftMargin = Util.getSR(0.853125);
		RParams1.width = Util.getSR(0.16875);
		RParams1.height = Util.getSR(0.16875);
		holder.down2.setLayoutParams(RParams1);
		holder.down2.setTypeface(typeFace);
		holder.down2.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getSR(0.0375));

		LinearLayout.LayoutParams LParams8 = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		LParams8.height = Util.getSR(0.15625);
		LParams8.width = Util.getSR(0.396875);
		LParams8.topMargin = Util.getSR(0.003125);
		holder.province.setLayoutParams(LParams8);

		LinearLayout.LayoutParams LParams9 = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		LParams9.height = Util.getSR(0.15625);
		LParams9.width = Util.getSR(0.396875);
		LParams9.topMargin = Util.getSR(0.003125);
		LParams9.leftMargin = Util.getSR(0.0875);
		holder.city.setLayoutParams(LParams9);

		// Choosing a province stores its name and rebuilds the city spinner from that province's
		// code, which also resets city.
		PmAdapter myAdapter = new PmAdapter(PmDebitEditActivity.this,
				PmCommon.genProvinceList());
		holder.province.setAdapter(myAdapter);
		holder.province.setPrompt("选择省份");
		holder.province
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						province = ((PmListItem) parent
								.getItemAtPosition(position)).getName();
						String pcode = ((PmListItem) parent
								.getItemAtPosition(position)).getPcode();
						initCitySpinner(pcode, province);
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});

		LinearLayout.LayoutParams LParams10 = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, Util.getSR(0.1625));
		LParams10.topMargin = Util.getSR(0.03125);
		LParams10.height = Util.getSR(0.1625);
		holder.btn_next_1.setLayoutParams(LParams10);

		LinearLayout.LayoutParams LParams11 = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		holder.text_next.setLayoutParams(LParams11);
		holder.text_next.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getSR(0.059375));
		
		// A held number of at least 15 characters is treated as already validated. When the held
		// bank name matches the substring, the panel is shown, and a stored location rebuilds the
		// city spinner with code "0" and the placeholder name.
		if( pmData.d_no != null && pmData.d_no.length() > 14 && pmData.dno_hold == true ){
			if( pmData.d_name.contains("招商") ){
				showProvCity();
				if( pmData.d_loc != null && pmData.d_loc.length() > 0 ){
					initCitySpinner("0", "选择城市");
				}
			}
			CNO_VALIDITION = 0;
		}
		
		// Setting l2_i1 first fires its watcher while l3_i1 still differs, which hides the panel.
		// Setting l3_i1 then makes the fields match, so the lookup runs again and sets
		// CNO_VALIDITION, cis and the panel's visibility afresh.
		if( pmData.dno_hold &&  pmData.d_no != null && pmData.d_no.length() > 14 ){
			holder.l2_i1.setText(pmData.d_no);
			holder.l3_i1.setText(pmData.d_no);
		}

	}
	
	/**
	 * Acts only when the panel is GONE, so repeated calls do nothing. It swaps ol to the taller
	 * background and sets its height to 0.696875 of the reference size before revealing the
	 * spinners and arrows.
	 */
	private void showProvCity(){
		if( holder.myspinner.getVisibility() == View.GONE ){
			holder.ol.setBackgroundResource(0);
			holder.ol.setBackgroundResource(R.drawable.pm_credit_edit_pc);
			ViewGroup.MarginLayoutParams iv1param = (ViewGroup.MarginLayoutParams) holder.ol
					.getLayoutParams();
			iv1param.height = Util.getSR(0.696875);
			holder.myspinner.setVisibility(View.VISIBLE);
			holder.down1.setVisibility(View.VISIBLE);
			holder.down2.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Exact inverse of showProvCity, acting only when the panel is VISIBLE and returning ol to the
	 * 0.43125 height.
	 */
	private void hideProvCity(){
		if( holder.myspinner.getVisibility() == View.VISIBLE ){
			holder.ol.setBackgroundResource(0);
			holder.ol.setBackgroundResource(R.drawable.pm_credit_edit);
			ViewGroup.MarginLayoutParams iv1param = (ViewGroup.MarginLayoutParams) holder.ol
					.getLayoutParams();
			iv1param.height = Util.getSR(0.43125);
			holder.myspinner.setVisibility(View.GONE);
			holder.down1.setVisibility(View.GONE);
			holder.down2.setVisibility(View.GONE);
		}
	}
	
	/**
	 * For province codes 1, 2, 3, 4, 32 and 33 the city list is a single item carrying the
	 * province's own name and code, and city becomes that name. Any other code loads genCityList
	 * and presets city to its first entry, so that list must hold at least one item.
	 */
	public void initCitySpinner( String pcode, String name ) {
		PmAdapter myAdapter;
		if( pcode.equals("1") || pcode.equals("2") || pcode.equals("3") || pcode.equals("4") ||
				pcode.equals("32") || pcode.equals("33") ){
			List<PmListItem> list = new ArrayList<PmListItem>();
			PmListItem pl = new PmListItem();
			pl.setName(name);
			pl.setPcode(pcode);
			list.add(pl);
			myAdapter = new PmAdapter(PmDebitEditActivity.this, list);
			city = name;
		} else {
			myAdapter = new PmAdapter(PmDebitEditActivity.this,
					PmCommon.genCityList(pcode));
			city = ((PmListItem) PmCommon.genCityList(pcode).get(0)).getName();
		}
		// The adapter and listener are replaced on every call, so only the latest province's
		// cities are selectable.
		holder.city.setAdapter(myAdapter);
		holder.city.setPrompt("选择城市");
		holder.city
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						// Each city selection overwrites the static city that the click handler
						// joins into d_loc.
						city = ((PmListItem) parent
								.getItemAtPosition(position)).getName();
						((PmListItem) parent
								.getItemAtPosition(position)).getPcode();
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});
	}
}
