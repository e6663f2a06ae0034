/*
 * Sets up the bank list screen. It resizes the title bar, hides both scroll bars on sv_1, and
 * loads two icon fonts from assets, then looks up the sv_ll_1 container.
 */
package com.calnovex.hnm.activity;

import android.graphics.Typeface;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.calnovex.hnm.R;

public class BanksActivity extends BaseActivity {
	
	/**
	 * These are static, so their values belong to the class and are shared by every instance for
	 * the life of the process.
	 */
	public static String this_url = "";
	public static String this_title = "";
	public static String this_args = "";
	public static Animation mShowActionLeft = null;
	
	@Override
	public int getThisLayout() {
		return R.layout.banks;
	}
	
	@Override
	public void setThisView() {
		
		setTitleBarResize();
		ScrollView sv = (ScrollView) this.findViewById(R.id.sv_1);
		sv.setVerticalScrollBarEnabled(false);
		sv.setHorizontalScrollBarEnabled(false);
		
		Typeface typef_banks = Typeface.createFromAsset(this.getAssets(),"fonts/KKBankIcon.ttf");
		Typeface typef = Typeface.createFromAsset(this.getAssets(),"fonts/KKIcon.ttf");

		LinearLayout layout = (LinearLayout) findViewById(R.id.sv_ll_1);
		
	}
}
