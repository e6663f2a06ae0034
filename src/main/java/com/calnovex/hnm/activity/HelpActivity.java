/*
 * Lays out the help screen by sizing margins, heights and text from screen-based values, then
 * wires four rows. Two rows expand and collapse the debit and credit bank lists and swap their
 * icon glyph. The other two open bundled questions and contact pages through toPage. Each row
 * shows a pressed background on touch down and restores it on release or cancel without consuming
 * the touch, so its click still fires.
 */
package com.calnovex.hnm.activity;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calnovex.hnm.R;
import com.calnovex.hnm.util.Util;

public class HelpActivity extends BaseActivity {
	
	/**
	 * These are static, so their values are shared by every instance of the class.
	 */
	public static String this_url = "";
	public static String this_title = "";
	public static String this_args = "";
	public static Animation mShowActionLeft = null;
	
	@Override
	public int getThisLayout() {
		return R.layout.help;
	}
	
	@Override
	public void setThisView() {
		ScrollView sv = (ScrollView) this.findViewById(R.id.sv_1);
		sv.setVerticalScrollBarEnabled(false);
		sv.setHorizontalScrollBarEnabled(false);
		setTitleBarResize();
		
		RelativeLayout rl_btn_1 = (RelativeLayout) findViewById(R.id.rl_btn_1);
		
		// The int result of Util.getSR is used as a pixel count here and for most heights, margins
		// and text sizes below, so all of them scale together with it.
		rl_btn_1.getLayoutParams().height = Util.getSR(0.4375);
		LinearLayout  ll_back = (LinearLayout) this.findViewById(R.id.ll_back);
		ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) ll_back.getLayoutParams();
		
		LinearLayout bg_board = (LinearLayout) this.findViewById(R.id.bg_board);
		ViewGroup.MarginLayoutParams rr = (ViewGroup.MarginLayoutParams) bg_board.getLayoutParams();
		// bg_board gets a 0.375 fraction through getSR, slightly less than the 0.4375 given to
		// rl_btn_1 above.
		rr.height = Util.getSR(0.375);
		
		LinearLayout white_line = (LinearLayout) this.findViewById(R.id.white_line);
		ViewGroup.MarginLayoutParams rr1 = (ViewGroup.MarginLayoutParams) white_line.getLayoutParams();
		rr1.topMargin = Util.getSR(0.0625);
		
		
		LinearLayout ll_back1 = (LinearLayout) this.findViewById(R.id.ll_back1);
		ViewGroup.MarginLayoutParams rr2 = (ViewGroup.MarginLayoutParams) ll_back1.getLayoutParams();
		rr2.topMargin = Util.getSR(0.03125);
		
		LinearLayout ll_back_te2 = (LinearLayout) this.findViewById(R.id.ll_back_te2);
		ll_back_te2.getLayoutParams().width = Util.getSR(0.78125);
		
		
		
		TextView  textView2 = (TextView) this.findViewById(R.id.textView12);
		// COMPLEX_UNIT_PX makes the getSR value the literal pixel size, unlike the sp sizes used
		// for the row icons.
		textView2.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getSR(0.05));
		
		
		TextView  textView3 = (TextView) this.findViewById(R.id.textView3);
		textView3.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getSR(0.05));
		
		
		TextView bom_btn_1 = (TextView) findViewById(R.id.bom_btn_1);
		Typeface typeFace = Typeface.createFromAsset(this.getAssets(),
				"fonts/KKIcon.ttf");
		bom_btn_1.setTypeface(typeFace);
		// Icon glyphs use a fixed 30 sp, so they follow the user's font scale rather than getX.
		bom_btn_1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30.0f);
		RelativeLayout.MarginLayoutParams params_bom_btn_1 =(RelativeLayout.MarginLayoutParams) bom_btn_1.getLayoutParams();
		// The right margin is 4.6875% of getX. With getX at 640 that is (int) 30.0, which gives 30
		// px.
		params_bom_btn_1.rightMargin = (int) (getX()*0.046875); 			
		
		
		TextView bom_btn_0 = (TextView) findViewById(R.id.bom_btn_0);
        bom_btn_0.setTypeface(typeFace);
		bom_btn_0.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30.0f);
		RelativeLayout.MarginLayoutParams params_bom_btn_0 =(RelativeLayout.MarginLayoutParams) bom_btn_0.getLayoutParams();
		params_bom_btn_0.rightMargin = (int) (getX()*0.046875);
		
		TextView bom_btn_2 = (TextView) findViewById(R.id.bom_btn_2);
		bom_btn_2.setTypeface(typeFace);
		bom_btn_2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30.0f);
		RelativeLayout.MarginLayoutParams params_bom_btn_2 =(RelativeLayout.MarginLayoutParams) bom_btn_2.getLayoutParams();
		params_bom_btn_2.rightMargin = (int) (getX()*0.046875);
		
		TextView bom_btn_3 = (TextView) findViewById(R.id.bom_btn_3);
		bom_btn_3.setTypeface(typeFace);
		bom_btn_3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30.0f);
		RelativeLayout.MarginLayoutParams params_bom_btn_3 =(RelativeLayout.MarginLayoutParams) bom_btn_3.getLayoutParams();
		params_bom_btn_3.rightMargin = (int) (getX()*0.046875);
		
		
		TextView bom_btn_t_1 = (TextView) findViewById(R.id.bom_btn_t_1);
		bom_btn_t_1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19.0f);
		RelativeLayout.MarginLayoutParams params_bom_btn_t_1 =(RelativeLayout.MarginLayoutParams) bom_btn_t_1.getLayoutParams();
		// Label left margins come from getSR while icon right margins come from getX, so the two
		// scale from different bases.
		params_bom_btn_t_1.leftMargin = Util.getSR(0.04375);
		
		TextView bom_btn_t_0 = (TextView) findViewById(R.id.bom_btn_t_0);
		bom_btn_t_0.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19.0f);
		RelativeLayout.MarginLayoutParams params_bom_btn_t_0 =(RelativeLayout.MarginLayoutParams) bom_btn_t_0.getLayoutParams();
		params_bom_btn_t_0.leftMargin = Util.getSR(0.04375);
		
		TextView bom_btn_t_2 = (TextView) findViewById(R.id.bom_btn_t_2);
		bom_btn_t_2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19.0f);
		RelativeLayout.MarginLayoutParams params_bom_btn_t_2 =(RelativeLayout.MarginLayoutParams) bom_btn_t_2.getLayoutParams();
		params_bom_btn_t_2.leftMargin = Util.getSR(0.04375);
		
		TextView bom_btn_t_3 = (TextView) findViewById(R.id.bom_btn_t_3);
		bom_btn_t_3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19.0f);
		RelativeLayout.MarginLayoutParams params_bom_btn_t_3 =(RelativeLayout.MarginLayoutParams) bom_btn_t_3.getLayoutParams();
		params_bom_btn_t_3.leftMargin = Util.getSR(0.04375);
		
		
		
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.rl_button_info);
		
		// One variable is reused for each row's params. Every cast requires the view's parent to
		// supply MarginLayoutParams, or it throws ClassCastException.
		LinearLayout.MarginLayoutParams rlparam1 =null;  
		
		RelativeLayout bom_rl_btn_1 = (RelativeLayout) findViewById(R.id.bom_rl_btn_1);
		 rlparam1 =(LinearLayout.MarginLayoutParams) bom_rl_btn_1.getLayoutParams();
		// Row height is 16.5625% of getX, so 640 gives (int) 106.0, which is 106 px. All four rows
		// share this height.
		rlparam1.height = (int) (getX()*0.165625);  
		
		RelativeLayout rl_btn_0 = (RelativeLayout) findViewById(R.id.bom_rl_btn_0);
		 rlparam1 =(LinearLayout.MarginLayoutParams) rl_btn_0.getLayoutParams();
		rlparam1.height = (int) (getX()*0.165625);
		
		RelativeLayout rl_btn_2 = (RelativeLayout) findViewById(R.id.bom_rl_btn_2);
		 rlparam1 =(LinearLayout.MarginLayoutParams) rl_btn_2.getLayoutParams();
		rlparam1.height = (int) (getX()*0.165625);
		
		RelativeLayout rl_btn_3 = (RelativeLayout) findViewById(R.id.bom_rl_btn_3);
		 rlparam1 =(LinearLayout.MarginLayoutParams) rl_btn_3.getLayoutParams();
		rlparam1.height = (int) (getX()*0.165625);
		
		
		
		LinearLayout ll_sp_1 = (LinearLayout) findViewById(R.id.ll_sp_1);
		// Spacer height also comes from getX: 640 × 0.0343 = 21.952, which the int cast truncates
		// to 21.
		ll_sp_1.getLayoutParams().height = (int) (getX()*0.0343);
		
		LinearLayout ll_sp_2 = (LinearLayout) findViewById(R.id.ll_sp_2);
		ll_sp_2.getLayoutParams().height = (int) (getX()*0.0343);
		
		
        LinearLayout dbl = (LinearLayout) findViewById(R.id.debit_bank_list);
		rlparam1 =(LinearLayout.MarginLayoutParams)dbl.getLayoutParams();
		// The debit list gets a smaller getSR fraction than the 0.31875 used for the credit list.
		rlparam1.height = Util.getSR(0.18125); 

        LinearLayout cbl = (LinearLayout) findViewById(R.id.credit_bank_list);
		rlparam1 =(LinearLayout.MarginLayoutParams)cbl.getLayoutParams();
		rlparam1.height = Util.getSR(0.31875); 
		
		
		// The debit and credit headings dt and ct get identical margins and, further down,
		// identical text sizes.
		TextView dt = (TextView) findViewById(R.id.dt);
		RelativeLayout.MarginLayoutParams rlparam =(RelativeLayout.MarginLayoutParams)dt.getLayoutParams();
		rlparam.topMargin = Util.getSR(0.0125);
		rlparam.leftMargin = Util.getSR(0.046875);
		// The right margin mirrors the left, so the heading text is inset equally on both sides.
		rlparam.rightMargin = rlparam.leftMargin;
		
		TextView ct = (TextView) findViewById(R.id.ct);
		RelativeLayout.MarginLayoutParams rlparam111 =(RelativeLayout.MarginLayoutParams)ct.getLayoutParams();
		rlparam111.topMargin = Util.getSR(0.0125);
		rlparam111.leftMargin = Util.getSR(0.046875);
		rlparam111.rightMargin = rlparam111.leftMargin;
		
		
		dt.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getSR(0.040625));
		ct.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getSR(0.040625));
		
		
		
		// Raw action codes 0, 1 and 3 are MotionEvent ACTION_DOWN, ACTION_UP and ACTION_CANCEL.
		rl_btn_3.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View buttonView, MotionEvent event) {
                // The row is looked up again by id and resolves to the same view the listener is
                // attached to.
                RelativeLayout rl_btn_3 = (RelativeLayout)HelpActivity.this.findViewById(R.id.bom_rl_btn_3);
				if(event.getAction()== 0){
					rl_btn_3.setBackgroundResource(R.drawable.notification_bg2);
					
				}else if(event.getAction()==1){
					rl_btn_3.setBackgroundResource(R.drawable.notification_bg);
				}else if(event.getAction()==3){
					rl_btn_3.setBackgroundResource(R.drawable.notification_bg);
				}
				// Returning false keeps the touch unconsumed, so the row's click listener still
				// runs.
				return false;
			}
		});
		
          rl_btn_2.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View buttonView, MotionEvent event) {
                RelativeLayout rl_btn_2 = (RelativeLayout) HelpActivity.this.findViewById(R.id.bom_rl_btn_2);
				if(event.getAction()== 0){
					rl_btn_2.setBackgroundResource(R.drawable.notification_bg2);
				}else if(event.getAction()==1){
					rl_btn_2.setBackgroundResource(R.drawable.notification_bg);
				}else if(event.getAction()==3){
					rl_btn_2.setBackgroundResource(R.drawable.notification_bg);
				}
				return false;
			}
		});
		
        bom_rl_btn_1.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View buttonView, MotionEvent event) {
				RelativeLayout rl_btn_1 = (RelativeLayout)HelpActivity.this.findViewById(R.id.bom_rl_btn_1);
				if(event.getAction()== 0){
					rl_btn_1.setBackgroundResource(R.drawable.notification_bg2);
					
				}else if(event.getAction()==1){
					rl_btn_1.setBackgroundResource(R.drawable.notification_bg);
				}else if(event.getAction()==3){
					rl_btn_1.setBackgroundResource(R.drawable.notification_bg);
				}
				return false;
			}
		});
		
        rl_btn_0.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View buttonView, MotionEvent event) {
                // Resolves bom_rl_btn_0, the row that toggles the credit list.
                RelativeLayout rl_btn_1 = (RelativeLayout)HelpActivity.this.findViewById(R.id.bom_rl_btn_0);
				if(event.getAction()== 0){
					rl_btn_1.setBackgroundResource(R.drawable.notification_bg2);
					
				}else if(event.getAction()==1){
					rl_btn_1.setBackgroundResource(R.drawable.notification_bg);
				}else if(event.getAction()==3){
					rl_btn_1.setBackgroundResource(R.drawable.notification_bg);
				}
				return false;
			}
		});
        
		// Toggles the debit list. Only GONE counts as hidden, so a list that is VISIBLE or
		// INVISIBLE collapses to GONE on click, and the icon glyph changes with each state.
		bom_rl_btn_1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				View list = HelpActivity.this.findViewById(R.id.debit_bank_list);
				TextView icon  = (TextView) HelpActivity.this.findViewById(R.id.bom_btn_1);
				if(list.getVisibility()==View.GONE){
					list.setVisibility(View.VISIBLE);
					icon.setText("n");
				}else{
					list.setVisibility(View.GONE);
					icon.setText("M");
				}
			}
		});

		// Applies the same toggle to the credit list, keyed on the bom_btn_0 icon.
		rl_btn_0.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				View list = HelpActivity.this.findViewById(R.id.credit_bank_list);
				TextView icon  = (TextView) HelpActivity.this.findViewById(R.id.bom_btn_0);
				if(list.getVisibility()==View.GONE){
					list.setVisibility(View.VISIBLE);
					icon.setText("n");
				}else{
					list.setVisibility(View.GONE);
					icon.setText("M");
				}
			}
		});
        
    rl_btn_2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Passes a bundled asset URL, a fixed title and empty args to toPage.
				HelpActivity.this.toPage("file:///android_asset/questions.html","常见问题","");
			}
		});
          
          // Does the same as above for the contact page asset.
          rl_btn_3.setOnClickListener(new View.OnClickListener() {
  			public void onClick(View v) {
  				HelpActivity.this.toPage("file:///android_asset/contact.html","联系我们","");
  			}
  		});
		
	}

}
