/*
 * Handles a screen where the user types a credit card number twice, gets it classified, and saves
 * the result into pmData when the button is pressed. Two text watchers, one on each field, look
 * the card up whenever both fields hold the same text longer than 14 characters. Each lookup sets
 * CNO_VALIDITION and cis, and shows or hides the province and city spinners. The click handler
 * then checks the lengths, that the two numbers match, the spinner choices and the stored
 * classification. If all pass, it writes the bank name, logo, number and, when the spinners are
 * shown, the city into pmData, posts a message to pm_pt_h and starts a PmReceiptTimeThread.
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
import com.calnovex.hnm.util.PmReceiptTimeThread;
import com.calnovex.hnm.util.Util;
import com.calnovex.hnm.view.PmAdapter;
import com.calnovex.hnm.view.PmListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * setThisView does all the setup. It looks up views, sizes them through Util.getSR and wires the
 * listeners. State shared between events lives in the fields below.
 */
public class PmCreditEditActivity extends BaseActivity {
	// 0 = credit card, 1 = not a credit card, 2 = unknown card type, 3 = not checked yet
	private int CNO_VALIDITION = 3;
	/**
	 * Texts of the current province and city choices. Until the user picks something they equal
	 * the placeholder prompts, and the click handler treats those prompts as "nothing chosen"
	 * while the spinner row is visible.
	 */
	private String province = "选择省份";
	private String city ="选择城市";
	private boolean showPC =false;
	private ViewHolder holder;
	/**
	 * The activity itself as a Context, so the anonymous listeners can pass it to PmCommon.Display
	 * and PmCommon.myAlert.
	 */
	private Context myBa =null;
	/**
	 * Copy of the last lookup that came back as a credit card. It is cleared whenever a lookup
	 * fails or returns another card type, and on submit its bank name becomes pmData's name and
	 * logo.
	 */
	private	PmCommon.cardInfo cis = new PmCommon.cardInfo();
	
	@Override
	public int getThisLayout(){
		return R.layout.pmcreditedit;
	}
	@Override
	public void setThisView() {
		// Must be assigned before any listener can fire, because the listeners use it for
		// messages.
		myBa = this;
		setTitleBarResize();
		
		// Every view is looked up once here and cached in holder. The listeners and the show/hide
		// helpers read only these cached references.
		holder =new ViewHolder();
		holder.ol =(LinearLayout) findViewById(R.id.ol);
		
		holder.panel_info = (LinearLayout) findViewById(R.id.panel_info);
		holder.l1 =(LinearLayout) findViewById(R.id.l1);
		holder.l1_i1 = (TextView) findViewById(R.id.l1_i1);
		
		holder.l2 =(LinearLayout) findViewById(R.id.l2);
		holder.l2_i1 = (EditText) findViewById(R.id.l2_i1);
		
		holder.l3 =(LinearLayout) findViewById(R.id.l3);
		holder.l3_i1 = (EditText) findViewById(R.id.l3_i1);
		
		holder.l4 =(LinearLayout) findViewById(R.id.l4);
		holder.l4_i1 = (TextView) findViewById(R.id.l4_i1);
		
		holder.myspinner= (LinearLayout) findViewById(R.id.spinner);
		holder.province = (Spinner) findViewById(R.id.province);
		holder.city = (Spinner) findViewById(R.id.city);

		holder.btn_next_1 =(LinearLayout) findViewById(R.id.btn_next_1);
		holder.btn_next_2 =(LinearLayout) findViewById(R.id.btn_next_2);

		holder.text_next =(TextView) findViewById(R.id.text_next);

		
		holder.down1 = (TextView) findViewById(R.id.down1);
		holder.down2 = (TextView) findViewById(R.id.down2);
		
		
	    // Both fields are capped at 16 characters, and the watchers look a number up only when it
	    // is longer than 14. So lookups happen only for 15- or 16-character input that is the same
	    // in both fields.
	    holder.l2_i1.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
	    
	    holder.l3_i1.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});

	    
	    // Runs after each edit of the first field. For example, typing the 15th digit when the
	    // confirmation field already holds the same 15 digits triggers a lookup. Any mismatch or
	    // shorter text only hides the spinner row and leaves CNO_VALIDITION at its last value.
	    holder.l2_i1.addTextChangedListener(new TextWatcher(){
	    	public void onTextChanged(CharSequence s, int start, int before, int count){}
			public void beforeTextChanged(CharSequence s, int start, int count, int after){}
			public void afterTextChanged(android.text.Editable s) {
				String whatIget = s.toString();
				if(whatIget.equals(holder.l3_i1.getText().toString()) && whatIget.length()>14){
					PmCommon.cardInfo ci = PmCommon.cardInfoReq(whatIget);
					if(ci!=null){
						if(ci.getcardType() == KxeDbBase.CardType.CREDIT_CARD ){
							cis.clone(ci);
							CNO_VALIDITION = 0;
							// Only a bank name containing 工商 reveals the province and city
							// spinners. Other credit cards hide them.
							if(ci.getbankName().contains("工商")){	
								showProvCity();
							}else{
								hideProvCity();
							}	
						}else{
							//not credit card
							cis.clear();
							CNO_VALIDITION = 1;
							hideProvCity();
							PmCommon.Display(myBa, "不是信用卡，请仔细核对您的输入！");	
						}	
					}else{
						//card type unknown
						cis.clear();
						CNO_VALIDITION = 2;
						hideProvCity();
						PmCommon.Display(myBa, "卡片类型未知，请仔细核对您的输入！");	
					}
				}else{
					hideProvCity();		
				}				
			}	
	    });
		
		
		// Same logic as the first field's watcher, so a lookup fires whichever field is edited
		// last. Only the not-a-credit-card message text differs.
		holder.l3_i1.addTextChangedListener(new TextWatcher(){
	    	public void onTextChanged(CharSequence s, int start, int before, int count){}
			public void beforeTextChanged(CharSequence s, int start, int count, int after){}
			public void afterTextChanged(android.text.Editable s) {
				String whatIget = s.toString();
				if(whatIget.equals(holder.l2_i1.getText().toString()) && whatIget.length()>14){
					PmCommon.cardInfo ci = PmCommon.cardInfoReq(whatIget);
					if(ci!=null){
						if(ci.getcardType() == KxeDbBase.CardType.CREDIT_CARD ){
							cis.clone(ci);
							CNO_VALIDITION = 0;
							if(ci.getbankName().contains("工商")){	
								showProvCity();
							}else{
								hideProvCity();
							}	
						}else{
							//not credit card
							cis.clear();
							CNO_VALIDITION = 1;
							hideProvCity();
							PmCommon.Display(myBa, "输入的不是信用卡号！");								
						}	
					}else{
						//card type unknown
						cis.clear();
						CNO_VALIDITION = 2;
						hideProvCity();
						PmCommon.Display(myBa, "卡片类型未知，请仔细核对您的输入！");	
					}
				}else{
					hideProvCity();		
				}				
			}	
	    });
		
		
		// Collects every problem into one newline-separated message instead of stopping at the
		// first. It then either shows a single alert or submits.
		View.OnClickListener cl  = new View.OnClickListener() {
			public void onClick(View v) {				
				String err = "";
				
				// Anything shorter than 15 characters is rejected, which matches the watchers'
				// "longer than 14" threshold.
				if(holder.l2_i1.getText().toString().length() == 0){
					err += "请输入信用卡号\n";
				}else if(holder.l2_i1.getText().toString().length() <15){
					err += "第一个信用卡号长度错误\n";					
				}
				
				if(holder.l3_i1.getText().toString().length() == 0){
					err += "请确认信用卡号\n";
				}else if(holder.l3_i1.getText().toString().length() <15){
					err += "第二个信用卡号长度错误\n";					
				}
				
				// The two numbers are compared only when both lengths passed, so an empty or short
				// field does not also add a mismatch line.
				if(err.length()==0 && !holder.l2_i1.getText().toString().equals(holder.l3_i1.getText().toString())){
					err += "两次输入的卡号不一致\n";					
				}
				
				// Province and city are required only while the spinner row is shown. Either
				// placeholder text still in place counts as not chosen.
				if(holder.myspinner.getVisibility()==View.VISIBLE){
					if(province.equals("选择省份")||city.equals("选择城市")){
						err += "请选择省份和城市\n";					
					}
				}
				
				// Classification errors are added only when no other error was found. The value is
				// still 3 only if no lookup has run since the screen opened and no prefill set it
				// to 0, and that case gets the generic message.
				if(err.length()==0 && CNO_VALIDITION>0){
					if(CNO_VALIDITION==1){
						err += "输入的不是信用卡号!\n";	
					}else if (CNO_VALIDITION==2){
						err += "卡号类型未知，请仔细核对输入的卡号!\n";	
					}else{
						err += "信用卡号未知错误!\n";	
													
					}
				}
				
				if(err.length()>0){
					PmCommon.myAlert(myBa, err);			
				}else{
					// pmCreditInit is called before any pmData field is written here, so the
					// assignments below come after whatever it does. c_loc is set only when the
					// spinner row is visible.
					pmCreditInit();  
					if(holder.myspinner.getVisibility()==View.VISIBLE){
						pmData.c_loc=city;
					}
					// Reaching this point requires CNO_VALIDITION to be 0. So cis holds the bank
					// name from the last successful credit-card lookup.
					pmData.c_logo = PmCommon.bankName2BankLogo(cis.getbankName());
					pmData.c_name = cis.getbankName();
					pmData.c_no=holder.l2_i1.getText().toString();
					// The message carries only arg1 = 1. It is posted before the thread starts and
					// before reBack is called.
					Message m = pm_pt_h.obtainMessage();
					m.arg1=1;
					pm_pt_h.sendMessage(m);
					Thread st = new  Thread ( new PmReceiptTimeThread(pmData.c_logo));
					st.start();
					reBack(); 
				}
			}
		};
		holder.btn_next_1.setOnClickListener(cl);
		// Swaps the button background to the pressed image on touch-down and back on release or
		// cancel. Returning false lets the click listener still receive the tap.
		holder.btn_next_1.setOnTouchListener(new View.OnTouchListener() {
	        public boolean onTouch(View v,MotionEvent event){
	            if(event.getAction()==MotionEvent.ACTION_DOWN ){
	            	v.setBackgroundResource(0);
	            	v.setBackgroundResource(R.drawable.btn_act);              	
	            }else if(event.getAction()==MotionEvent.ACTION_UP){
	             	v.setBackgroundResource(0);
	               	v.setBackgroundResource(R.drawable.btn);  
	            }else if(event.getAction() == MotionEvent.ACTION_CANCEL){
	            	v.setBackgroundResource(0);
	            	v.setBackgroundResource(R.drawable.btn);   
	            }
	            return false;
		}});
		
        // The icon font is applied to l1_i1, down1 and down2 below.
        Typeface typeFace =Typeface.createFromAsset(this.getAssets(),"fonts/KKIcon.ttf");
        Typeface.createFromAsset(this.getAssets(),"fonts/KKBankIcon.ttf");

     	LinearLayout.LayoutParams LParams = null;
    // LinearLayout
	    LParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Util.getSR(0.85625));
	    // This height replaces the one passed to the constructor. showProvCity and hideProvCity
	    // later switch it between this value and the taller one.
	    LParams.height =Util.getSR(0.43125);
		holder.ol.setLayoutParams(LParams);
    // panel_info
	    LParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	    LParams.topMargin=Util.getSR(0.03125);//20
	    LParams.leftMargin=Util.getSR(0.046875);//30
	    LParams.rightMargin=LParams.leftMargin;//30
		holder.panel_info.setLayoutParams(LParams);
    // l1
	    LParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	    LParams.height = Util.getSR(0.075);//48
	    holder.l1.setLayoutParams(LParams);
	//l1_i1
	    LParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	    LParams.height =Util.getSR(0.0625);//40
		holder.l1_i1.setLayoutParams(LParams);
		holder.l1_i1.setTypeface(typeFace);
		holder.l1_i1.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getSR(0.05625));
	//l2_i1	
	    LParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	    LParams.topMargin=Util.getSR(0.0125);//8
	    LParams.leftMargin=Util.getSR(0.040625); // 26
	    LParams.height = Util.getSR(0.125);//80
	    holder.l2.setLayoutParams(LParams);
		holder.l2_i1.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getSR(0.05));
	//l3_i1	
		LParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		LParams.topMargin=Util.getSR(0.025);//16
		LParams.leftMargin=Util.getSR(0.040625); // 26
	    LParams.height = Util.getSR(0.125);//80
		holder.l3.setLayoutParams(LParams);
		holder.l3_i1.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getSR(0.05));	

	//l4_i1	
	    LParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	    LParams.topMargin=Util.getSR(0.03125);//20
	    LParams.height = Util.getSR(0.09375); // 60
		holder.l4.setLayoutParams(LParams);
		holder.l4_i1.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getSR(0.05625));	

	    //spinner	
		LParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	    LParams.topMargin=Util.getSR(0.003125); // 2
	    LParams.leftMargin=Util.getSR(0.0625); // 40
	    LParams.rightMargin=LParams.leftMargin;
	    LParams.height = Util.getSR(0.16875); //108
		holder.myspinner.setLayoutParams(LParams);
		

		//down_i1	
		RelativeLayout.LayoutParams	RParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
	    // down1 and down2 share the same top offset and size and differ only in their left offset.
	    // They are shown and hidden together with the spinner row.
	    RParams.topMargin=Util.getSR(0.69375); // 444
	    RParams.leftMargin=Util.getSR(0.371875); // 238
	    RParams.width = Util.getSR(0.16875);//108
	    RParams.height = Util.getSR(0.16875);//108
		holder.down1.setLayoutParams(RParams);
		holder.down1.setTypeface(typeFace);
	    holder.down1.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getSR(0.0375));
		
		RParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
	    RParams.topMargin=Util.getSR(0.69375); // 444
	    RParams.leftMargin=Util.getSR(0.853125); // 546
	    RParams.width = Util.getSR(0.16875);//108
	    RParams.height = Util.getSR(0.16875);//108
		holder.down2.setLayoutParams(RParams);
		holder.down2.setTypeface(typeFace);
		holder.down2.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getSR(0.0375));
	
	    //province	
		LParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	    LParams.height=Util.getSR(0.15625); // 100
	    LParams.width=Util.getSR(0.396875); // 254
	    LParams.topMargin=Util.getSR(0.003125); // 2
		holder.province.setLayoutParams(LParams);
	    
	    //city
		LParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	    LParams.height=Util.getSR(0.15625); // 100
	    LParams.width=Util.getSR(0.396875); // 254
	    LParams.topMargin=Util.getSR(0.003125); // 2
	    LParams.leftMargin=Util.getSR(0.0875); // 56
		holder.city.setLayoutParams(LParams);
	
		
		// Choosing a province stores its name and rebuilds the city spinner from that province's
		// pcode. This also resets city to the first entry of the new list.
		PmAdapter myAdapter = new PmAdapter(this,PmCommon.genProvinceList());
		holder.province.setAdapter(myAdapter);
		holder.province.setPrompt("选择省份");
		holder.province.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
				province = ((PmListItem)parent.getItemAtPosition(position)).getName();
				String pcode = ((PmListItem)parent.getItemAtPosition(position)).getPcode();
				initCitySpinner(pcode,province);
			}
			public void onNothingSelected(AdapterView<?> parent) {}
		});
		
		
		
		 LParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Util.getSR(0.1625));
	     LParams.topMargin=Util.getSR(0.03125); // 20	     
		 LParams.height = Util.getSR(0.1625);
		 holder.btn_next_1.setLayoutParams(LParams);
		 
		 LParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		 holder.text_next.setLayoutParams(LParams);
		 holder.text_next.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getSR(0.059375));
		
		 
		// When pmData holds a kept number longer than 14 characters, the screen starts as already
		// validated. If that bank's name contains 工商, the spinner row is shown from the start.
		if(pmData.c_no!=null && pmData.c_no.length()>14 && pmData.cno_hold){
			if(pmData.c_name.contains("工商")){
				showProvCity();
				if(pmData.c_loc!=null && pmData.c_loc.length()>0){
					initCitySpinner("0","选择城市");
				}
			}
			CNO_VALIDITION = 0;
		}
		
		// Setting the first field runs its watcher while the second field is still empty, so no
		// lookup happens then. Setting the second field makes the two match and triggers a fresh
		// lookup, which fills cis and may change CNO_VALIDITION. Spaces are stripped so the number
		// fits the 16-character filter.
		if(pmData.cno_hold && pmData.c_no!=null && pmData.c_no.length()>14){
			holder.l2_i1.setText(pmData.c_no.replaceAll(" ", ""));
			holder.l3_i1.setText(pmData.c_no.replaceAll(" ", ""));
		}
		 
	}	

	/**
	 * Does nothing if the row is already visible, so repeated watcher calls repeat no work.
	 * Otherwise it swaps ol's background and makes it taller before revealing the spinners and the
	 * down1/down2 views.
	 */
	private void showProvCity(){
		if(holder.myspinner.getVisibility()==View.GONE){
			holder.ol.setBackgroundResource(0);
			holder.ol.setBackgroundResource(R.drawable.pm_credit_edit_pc);
			ViewGroup.MarginLayoutParams iv1param = (ViewGroup.MarginLayoutParams) (holder.ol.getLayoutParams());
			iv1param.height =Util.getSR(0.696875); // 446   
			holder.myspinner.setVisibility(View.VISIBLE);
			holder.down1.setVisibility(View.VISIBLE);	
			holder.down2.setVisibility(View.VISIBLE);	
		}
	}
		
	/**
	 * Reverse of showProvCity. It restores the original background and the height set during
	 * setup, and it does nothing unless the row is currently visible.
	 */
	private void hideProvCity(){
		if(holder.myspinner.getVisibility()==View.VISIBLE){
			holder.ol.setBackgroundResource(0);
			holder.ol.setBackgroundResource(R.drawable.pm_credit_edit);
			ViewGroup.MarginLayoutParams iv1param = (ViewGroup.MarginLayoutParams) (holder.ol.getLayoutParams());
			iv1param.height =Util.getSR(0.43125); // 276   
			holder.myspinner.setVisibility(View.GONE);
			holder.down1.setVisibility(View.GONE);	
			holder.down2.setVisibility(View.GONE);
		}
	}
		
	/**
	 * For the six listed pcodes, the city list holds one item carrying the given name, and city
	 * becomes that name. For any other pcode, the list comes from PmCommon.genCityList, and city
	 * starts as its first entry.
	 */
	public void initCitySpinner(String pcode,String name ){
		PmAdapter myAdapter ;
		if(pcode.equals("1")||pcode.equals("2")||pcode.equals("3")||pcode.equals("4")||pcode.equals("32")||pcode.equals("33")){
			List<PmListItem> list = new ArrayList<PmListItem>();
			PmListItem pl = new PmListItem();
			pl.setName(name);
			pl.setPcode(pcode);
			list.add(pl);
			myAdapter = new PmAdapter(this,list);			           
			city = name;		
		}else{
			myAdapter = new PmAdapter(this,PmCommon.genCityList(pcode));			           
			city =  ((PmListItem) PmCommon.genCityList(pcode).get(0)).getName();	
		}
		// A new adapter and a new listener are attached on every call, so later city picks
		// overwrite city.
		holder.city.setAdapter(myAdapter);
		holder.city.setPrompt("选择城市");
		holder.city.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
				city = ((PmListItem)parent.getItemAtPosition(position)).getName();
				((PmListItem)parent.getItemAtPosition(position)).getPcode();
		}	public void onNothingSelected(AdapterView<?> parent) {}
		});
	}	
	
	/**
	 * Holds the views looked up once in setThisView. All fields are assigned there before any
	 * listener or helper reads them.
	 */
	public final class ViewHolder{    
   		public LinearLayout ol;
   		public LinearLayout panel_info;
   		public LinearLayout l1;
   		public TextView l1_i1;
   		public LinearLayout l2;
   		public EditText l2_i1;
   		public LinearLayout l3;
   		public EditText l3_i1;
   		public TextView l4_i1;
   		public LinearLayout l4;
   		
   		public LinearLayout btn_next_1;
   		public LinearLayout btn_next_2;
   		public TextView text_next;
 		
   		public LinearLayout myspinner; 
   		public Spinner province; 
   		public Spinner city; 
   		
   		public TextView down1;
   		public TextView down2;
  	}	
}
