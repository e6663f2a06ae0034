/*
 * Runs a four-digit PIN pad in one of two modes, chosen by the no_type intent extra. In mode "1"
 * it checks the typed digits against the password stored under PASS_WD_KEY. In any other mode it
 * asks for a new password twice and stores it, and in mode "2" with a stored password it only lets
 * the user clear that password. setThisView sizes the pad from getX() and routes every key to
 * buttonac, which fills the four slot views in order and, after the fourth, calls setOne through a
 * short animation used as a timer. setOne decides the outcome, and every failure runs bgError,
 * which blinks the tip panel and ends in setDefault. All entry state sits in static fields, so it
 * is shared by every instance in the process and is reset each time the screen opens.
 */
package com.calnovex.hnm.activity;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnovex.hnm.R;

public class PasswdActivity extends BaseActivity {
	static boolean isrock = true;
	/**
	 * Becomes "Y" when SET_PASSWD is "Y". While it is "Y", the e key does not take the
	 * leave-without-saving branch in buttonac. Nothing in this class sets it back to the empty
	 * string.
	 */
	static String pa_type = "";
	/**
	 * Digits of the first entry, one per slot. In mode "1" setOne compares them with saved1 to
	 * saved4; otherwise it compares them with repeated1 to repeated4.
	 */
	static String entered1 = "";
	static String entered2 = "";
	static String entered3 = "";
	static String entered4 = "";

	/**
	 * Digits of the confirming second entry, written only while enteredOnce is "Y". setOne treats
	 * an empty repeated4 as "only the first entry is finished".
	 */
	static String repeated1 = "";
	static String repeated2 = "";
	static String repeated3 = "";
	static String repeated4 = "";

	/**
	 * The stored password split into its four parts. setThisView reloads these only when the
	 * stored value has at least four dash-separated parts.
	 */
	static String saved1 = "";
	static String saved2 = "";
	static String saved3 = "";
	static String saved4 = "";

	/**
	 * Empty during the first entry and "Y" during the second. It decides whether buttonac writes a
	 * digit into the entered or the repeated fields; setDefault and setThisView clear it.
	 */
	static String enteredOnce = "";

	/**
	 * Mode taken from the launching intent. "1" verifies, "2" also enables the e key and
	 * cancelling a stored password, and any other value sets a new password. Because it is static,
	 * it keeps its previous value when the intent carries no extras.
	 */
	static String no_type = "";

	AlertDialog alertDialog;
	ImageView iv_card;
	private long lastUpdate;
	private float last_x;
	private float last_y;
	private float last_z;
	private float x;
	private float y;
	private float z;

	@Override
	public int getThisLayout() {
		return R.layout.passwdn;
	}

	@Override
	public void setThisView() {
		Intent no_intent = getIntent();
		if (no_intent != null) {

			if (no_intent.getExtras() != null) {
				// Read first because the title, the masking of digits, the e key wiring and the
				// cancel button layout all depend on it.
				no_type = no_intent.getExtras().getString("no_type");

			}
		}
		// the screen opens with no digits entered
		entered1 = entered2 = entered3 = entered4 = repeated1 = repeated2 = repeated3 = repeated4 = enteredOnce = "";
		// the stored password has the form "d-d-d-d"
		String t = UserConfig.getUserConf(this, "PASS_WD_KEY");
		if (t != null) {
			// Values with fewer than three dashes are skipped, including the empty string written
			// on cancel, which splits into a single part. For "1-2-3-4" the parts are "1", "2",
			// "3" and "4".
			if (t.split("-").length >= 4) {
				saved1 = t.split("-")[0];
				saved2 = t.split("-")[1];
				saved3 = t.split("-")[2];
				saved4 = t.split("-")[3];
			}
		}
		// Sizes derive from getX(). For getX() = 640: tt1 = tt2 = (int) 193.99 = 193, tt3 = 632,
		// pad height tt4 = 632 - 193 = 439, and the key block margins are top 44, left 28, bottom
		// 40.
		int tt1 = (int) (0.303125 * getX());
		int tt3 = (int) (0.9875 * getX());
		int tt2 = (int) (0.303125 * getX());
		int tt4 = tt3 - tt2;
		int margin_t = (int) (0.23 * tt2);
		int margin_l = (int) (0.15 * tt2);
		int margin_b = (int) (0.21 * tt2);
		// Only an exact, case-insensitive "Y" sets pa_type; a missing or other value leaves it
		// unchanged.
		if (UserConfig.getUserConf(this, "SET_PASSWD") != null) {

			if (UserConfig.getUserConf(this, "SET_PASSWD")
					.equalsIgnoreCase("Y")) {
				pa_type = "Y";
			}
		}
		LinearLayout tv = (LinearLayout) findViewById(R.id.ll_t1_tt1);
		// Provisional height only; it is replaced by tt1 further down, before the first layout
		// pass.
		tv.getLayoutParams().height = (int) (0.296875 * getX());
		// Slides the tip panel in from one full own height above its place (fromY -1.0) over 500
		// ms. The pad enters from below with the same duration.
		TranslateAnimation trans_top_tv = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF,
				0);
		trans_top_tv.setDuration(500);
		tv.startAnimation(trans_top_tv);

		TextView tv_title_m = (TextView) findViewById(R.id.tv_title_m);
		RelativeLayout t3 = (RelativeLayout) findViewById(R.id.rl_t2);
		RelativeLayout t1 = (RelativeLayout) findViewById(R.id.rl_t1_tt1);
		LinearLayout t2 = (LinearLayout) findViewById(R.id.rl_key);
		LinearLayout t2_1 = (LinearLayout) findViewById(R.id.ll_rl_key);

		// Mode "1" replaces the layout's title with the enter-password prompt. setDefault uses the
		// same text when it resets this mode.
		if (no_type.equalsIgnoreCase("1")) {
			tv_title_m.setText("请输入密码!");
		}

		// The tip panel and the key block share tt2, so the margins scale with the same base as
		// the block height.
		tv.getLayoutParams().height = tt1;
		((ViewGroup.MarginLayoutParams) t2_1.getLayoutParams()).topMargin = margin_t;
		((ViewGroup.MarginLayoutParams) t2_1.getLayoutParams()).bottomMargin = margin_b;
		((ViewGroup.MarginLayoutParams) t2_1.getLayoutParams()).leftMargin = margin_l;
		t2.getLayoutParams().height = tt2;
		t1.getLayoutParams().height = tt3;
		t3.getLayoutParams().height = tt4;

		LinearLayout llk1 = (LinearLayout) findViewById(R.id.ll_k1);
		LinearLayout llk2 = (LinearLayout) findViewById(R.id.ll_k2);
		LinearLayout llk3 = (LinearLayout) findViewById(R.id.ll_k3);
		LinearLayout llk4 = (LinearLayout) findViewById(R.id.ll_k4);
		// The four key rows split the pad height evenly. With tt4 = 439 each row is 109 px, and
		// integer division drops the remaining 3 px.
		llk1.getLayoutParams().height = tt4 / 4;
		llk2.getLayoutParams().height = tt4 / 4;
		llk3.getLayoutParams().height = tt4 / 4;
		llk4.getLayoutParams().height = tt4 / 4;

		TextView ptv_1 = (TextView) findViewById(R.id.ptv_1);
		TextView ptv_2 = (TextView) findViewById(R.id.ptv_2);
		TextView ptv_3 = (TextView) findViewById(R.id.ptv_3);
		TextView ptv_4 = (TextView) findViewById(R.id.ptv_4);
		Button bt_1 = (Button) findViewById(R.id.bt_1);
		Button bt_2 = (Button) findViewById(R.id.bt_2);
		Button bt_3 = (Button) findViewById(R.id.bt_3);
		Button bt_4 = (Button) findViewById(R.id.bt_4);
		Button bt_5 = (Button) findViewById(R.id.bt_5);
		Button bt_6 = (Button) findViewById(R.id.bt_6);
		Button bt_7 = (Button) findViewById(R.id.bt_7);
		Button bt_8 = (Button) findViewById(R.id.bt_8);
		Button bt_9 = (Button) findViewById(R.id.bt_9);
		Button bt_e = (Button) findViewById(R.id.bt_e);
		Button bt_0 = (Button) findViewById(R.id.bt_0);
		Button bt_x = (Button) findViewById(R.id.bt_x);

		// Text sizes scale with getX() but are given in sp. For getX() = 640 the title is 32 sp,
		// the keys 25.6 sp and the slot digits 38.4 sp.
		tv_title_m.setTextSize(TypedValue.COMPLEX_UNIT_SP,
				(float) (getX() * 0.05));

		bt_1.setTextSize(TypedValue.COMPLEX_UNIT_SP,
				(float) (getX() * 0.04));
		bt_2.setTextSize(TypedValue.COMPLEX_UNIT_SP,
				(float) (getX() * 0.04));

		bt_3.setTextSize(TypedValue.COMPLEX_UNIT_SP,
				(float) (getX() * 0.04));
		bt_4.setTextSize(TypedValue.COMPLEX_UNIT_SP,
				(float) (getX() * 0.04));

		bt_5.setTextSize(TypedValue.COMPLEX_UNIT_SP,
				(float) (getX() * 0.04));
		bt_6.setTextSize(TypedValue.COMPLEX_UNIT_SP,
				(float) (getX() * 0.04));

		bt_7.setTextSize(TypedValue.COMPLEX_UNIT_SP,
				(float) (getX() * 0.04));
		bt_8.setTextSize(TypedValue.COMPLEX_UNIT_SP,
				(float) (getX() * 0.04));

		bt_9.setTextSize(TypedValue.COMPLEX_UNIT_SP,
				(float) (getX() * 0.04));
		bt_e.setTextSize(TypedValue.COMPLEX_UNIT_SP,
				(float) (getX() * 0.04));

		bt_0.setTextSize(TypedValue.COMPLEX_UNIT_SP,
				(float) (getX() * 0.04));
		bt_x.setTextSize(TypedValue.COMPLEX_UNIT_SP,
				(float) (getX() * 0.04));

		// Slot text is drawn transparent until buttonac fills that slot and turns its text white,
		// so an empty slot shows only its ptv background.
		ptv_1.setTextSize(TypedValue.COMPLEX_UNIT_SP,
				(float) (getX() * 0.06));
		ptv_1.setBackgroundResource(R.drawable.ptv);
		ptv_1.setTextColor(Color.TRANSPARENT);

		ptv_2.setTextSize(TypedValue.COMPLEX_UNIT_SP,
				(float) (getX() * 0.06));
		ptv_2.setBackgroundResource(R.drawable.ptv);
		ptv_2.setTextColor(Color.TRANSPARENT);

		ptv_3.setTextSize(TypedValue.COMPLEX_UNIT_SP,
				(float) (getX() * 0.06));
		ptv_3.setBackgroundResource(R.drawable.ptv);
		ptv_3.setTextColor(Color.TRANSPARENT);

		ptv_4.setTextSize(TypedValue.COMPLEX_UNIT_SP,
				(float) (getX() * 0.06));
		ptv_4.setBackgroundResource(R.drawable.ptv);
		ptv_4.setTextColor(Color.TRANSPARENT);

		// Each key takes one third of getX() in width, for example 640 / 3 = 213 px, and one row
		// of the pad in height.
		bt_1.getLayoutParams().height = tt4 / 4;
		bt_1.getLayoutParams().width = getX() / 3;
		bt_2.getLayoutParams().height = tt4 / 4;
		bt_2.getLayoutParams().width = getX() / 3;
		bt_3.getLayoutParams().height = tt4 / 4;
		bt_3.getLayoutParams().width = getX() / 3;

		bt_4.getLayoutParams().height = tt4 / 4;
		bt_4.getLayoutParams().width = getX() / 3;
		bt_5.getLayoutParams().height = tt4 / 4;
		bt_5.getLayoutParams().width = getX() / 3;
		bt_6.getLayoutParams().height = tt4 / 4;
		bt_6.getLayoutParams().width = getX() / 3;

		bt_7.getLayoutParams().height = tt4 / 4;
		bt_7.getLayoutParams().width = getX() / 3;
		bt_8.getLayoutParams().height = tt4 / 4;
		bt_8.getLayoutParams().width = getX() / 3;
		bt_9.getLayoutParams().height = tt4 / 4;
		bt_9.getLayoutParams().width = getX() / 3;

		bt_e.getLayoutParams().height = tt4 / 4;
		bt_e.getLayoutParams().width = getX() / 3;
		bt_0.getLayoutParams().height = tt4 / 4;
		bt_0.getLayoutParams().width = getX() / 3;
		bt_x.getLayoutParams().height = tt4 / 4;
		bt_x.getLayoutParams().width = getX() / 3;

		// The pad slides up from one own height below its place (fromY 1) while the tip panel
		// drops in from above.
		TranslateAnimation trans_bottom_tv = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
		trans_bottom_tv.setDuration(500);
		t1.startAnimation(trans_bottom_tv);

		bt_1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				buttonac("1");
			}
		});

		// Returning false leaves the touch unconsumed, so the click listener above still fires;
		// this listener only swaps pressed and normal backgrounds. The left, middle and right
		// columns use the l, c and r drawable pairs, so each column keeps its own look.
		bt_1.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					/** 按下 */
					findViewById(R.id.bt_1).setBackgroundResource(R.drawable.la);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					/** 松开 */
					findViewById(R.id.bt_1).setBackgroundResource(R.drawable.ln);
				}
				return false;
			}
		});
		bt_2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				buttonac("2");
			}
		});

		bt_2.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					/** 按下 */
					findViewById(R.id.bt_2).setBackgroundResource(R.drawable.ca);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					/** 松开 */
					findViewById(R.id.bt_2).setBackgroundResource(R.drawable.cn);
				}
				return false;
			}
		});
		bt_3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				buttonac("3");
			}
		});
		bt_3.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					/** 按下 */
					findViewById(R.id.bt_3).setBackgroundResource(R.drawable.ra);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					/** 松开 */
					findViewById(R.id.bt_3).setBackgroundResource(R.drawable.rn);
				}
				return false;
			}
		});
		bt_4.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				buttonac("4");
			}
		});
		bt_4.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					/** 按下 */
					findViewById(R.id.bt_4).setBackgroundResource(R.drawable.la);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					/** 松开 */
					findViewById(R.id.bt_4).setBackgroundResource(R.drawable.ln);
				}
				return false;
			}
		});
		bt_5.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				buttonac("5");
			}
		});
		bt_5.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					/** 按下 */
					findViewById(R.id.bt_5).setBackgroundResource(R.drawable.ca);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					/** 松开 */
					findViewById(R.id.bt_5).setBackgroundResource(R.drawable.cn);
				}
				return false;
			}
		});
		bt_6.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				buttonac("6");
			}
		});
		bt_6.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					/** 按下 */
					findViewById(R.id.bt_6).setBackgroundResource(R.drawable.ra);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					/** 松开 */
					findViewById(R.id.bt_6).setBackgroundResource(R.drawable.rn);
				}
				return false;
			}
		});
		bt_7.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				buttonac("7");
			}
		});
		bt_7.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					/** 按下 */
					findViewById(R.id.bt_7).setBackgroundResource(R.drawable.la);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					/** 松开 */
					findViewById(R.id.bt_7).setBackgroundResource(R.drawable.ln);
				}
				return false;
			}
		});
		bt_8.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				buttonac("8");
			}
		});
		bt_8.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					/** 按下 */
					findViewById(R.id.bt_8).setBackgroundResource(R.drawable.ca);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					/** 松开 */
					findViewById(R.id.bt_8).setBackgroundResource(R.drawable.cn);
				}
				return false;
			}
		});
		bt_9.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				buttonac("9");
			}
		});
		bt_9.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					/** 按下 */
					findViewById(R.id.bt_9).setBackgroundResource(R.drawable.ra);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					/** 松开 */
					findViewById(R.id.bt_9).setBackgroundResource(R.drawable.rn);
				}
				return false;
			}
		});
		// The e key is wired only in mode "2". In other modes its label is cleared and it gets no
		// listener, so "e" never reaches buttonac there.
		if (no_type.equalsIgnoreCase("2")) {
			bt_e.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					buttonac("e");
				}
			});
			bt_e.setOnTouchListener(new View.OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {

					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						/** 按下 */
						findViewById(R.id.bt_e).setBackgroundResource(R.drawable.la);
					} else if (event.getAction() == MotionEvent.ACTION_UP) {
						/** 松开 */
						findViewById(R.id.bt_e).setBackgroundResource(R.drawable.ln);
					}
					return false;
				}
			});
		} else {
			bt_e.setText("");
		}
		bt_0.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				buttonac("0");
			}
		});
		bt_0.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					/** 按下 */
					findViewById(R.id.bt_0).setBackgroundResource(R.drawable.ca);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					/** 松开 */
					findViewById(R.id.bt_0).setBackgroundResource(R.drawable.cn);
				}
				return false;
			}
		});
		// The x key always goes to buttonac as "x". buttonac treats it as backspace, and when
		// every slot is empty it may also cancel the stored password.
		bt_x.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				buttonac("x");
			}
		});
		// Cancel layout: a password is stored and the mode is "2". The x key is relabelled as
		// cancel, and the bottom row gets smaller text so the longer label fits.
		if (t != null && t.split("-").length >= 4
				&& no_type.equalsIgnoreCase("2")) {
			bt_x.setText("取消密码");
			bt_e.setTextSize(TypedValue.COMPLEX_UNIT_SP,
					(float) (getX() * 0.03));
			bt_0.setTextSize(TypedValue.COMPLEX_UNIT_SP,
					(float) (getX() * 0.03));
			bt_x.setTextSize(TypedValue.COMPLEX_UNIT_SP,
					(float) (getX() * 0.03));
			bt_x.setBackgroundResource(R.drawable.rn);
			// Sets the button's exact pixel height and width on top of the layout params set
			// earlier.
			bt_x.setHeight(tt4 / 4);
			bt_x.setWidth(getX() / 3);

			bt_x.setOnTouchListener(new View.OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {

					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						/** 按下 */
						findViewById(R.id.bt_x).setBackgroundResource(R.drawable.ra);
					} else if (event.getAction() == MotionEvent.ACTION_UP) {
						/** 松开 */
						findViewById(R.id.bt_x).setBackgroundResource(R.drawable.rn);
					}
					return false;
				}
			});
		} else {
			// Outside the cancel layout, the x key uses the xa/xn backgrounds instead of the
			// right-column pair.
			bt_x.setOnTouchListener(new View.OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {

					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						/** 按下 */
						findViewById(R.id.bt_x)
								.setBackgroundResource(R.drawable.xa);
					} else if (event.getAction() == MotionEvent.ACTION_UP) {
						/** 松开 */
						findViewById(R.id.bt_x)
								.setBackgroundResource(R.drawable.xn);
					}
					return false;
				}
			});
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!no_type.equals("1")) {
				reBack();
			} else {
				AlertDialog.Builder dialog = new AlertDialog.Builder(this);
				dialog.setTitle("还你妹提示");
				dialog.setIcon(R.drawable.icon);
				dialog.setMessage("真的要退出?");
				dialog.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								// clearActivity runs first in both cases. On API level 7 or lower
								// the package is restarted through ActivityManager; on later
								// levels the process kills itself by its own pid.
								int version = Build.VERSION.SDK_INT;
								int pid = android.os.Process.myPid();
								ActivityManager activityMgr = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
								clearActivity();
								if (version <= 7) {
									activityMgr.restartPackage(getPackageName());
								} else {
									android.os.Process.killProcess(pid);
								}
							}
						});
				dialog.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								// Closes only the dialog and leaves the password screen and its
								// typed digits as they were.
								dialog.cancel();
							}
						});
				dialog.show();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Handles one key, where s is a digit, "x" or "e". The slot views, not the static fields, show
	 * which slot is next, so the fields and the slot texts must be changed together.
	 */
	public void buttonac(String s) {
		// With a password stored in mode "2", digit keys are refused. The notice appears and
		// bgError blinks, and about 1.1 s later setDefault replaces the notice with the
		// set-password title.
		if (!s.equalsIgnoreCase("x") && !s.equalsIgnoreCase("e")
				&& UserConfig.getUserConf(this, "PASS_WD_KEY") != null
				&& UserConfig.getUserConf(this, "PASS_WD_KEY").split("-").length >= 4
				&& no_type.equalsIgnoreCase("2")) {
			TextView tv_title_m = (TextView) findViewById(R.id.tv_title_m);
			tv_title_m.setText("已设置密码点击取消");
			bgError();
		} else {
			// "n" marks an empty digit slot
			TextView ptv_1 = (TextView) findViewById(R.id.ptv_1);
			TextView ptv_2 = (TextView) findViewById(R.id.ptv_2);
			TextView ptv_3 = (TextView) findViewById(R.id.ptv_3);
			TextView ptv_4 = (TextView) findViewById(R.id.ptv_4);
			String stv1 = ptv_1.getText().toString();
			String stv2 = ptv_2.getText().toString();
			String stv3 = ptv_3.getText().toString();
			String stv4 = ptv_4.getText().toString();
			// Backspace clears the highest filled slot. For slots "1", "2", "n", "n" it clears
			// slot 2. The matching entered or repeated field keeps its digit until that slot is
			// filled again, which overwrites it.
			if (s.equalsIgnoreCase("x")) {

				if (stv4 != null && !stv4.equalsIgnoreCase("n")) {
					ptv_4.setText("n");
					ptv_4.setTextColor(Color.TRANSPARENT);
				} else if (stv3 != null && !stv3.equalsIgnoreCase("n")) {
					ptv_3.setText("n");
					ptv_3.setTextColor(Color.TRANSPARENT);
				} else if (stv2 != null && !stv2.equalsIgnoreCase("n")) {
					ptv_2.setText("n");
					ptv_2.setTextColor(Color.TRANSPARENT);
				} else if (stv1 != null && !stv1.equalsIgnoreCase("n")) {
					ptv_1.setText("n");
					ptv_1.setTextColor(Color.TRANSPARENT);
				} else {
					// Reached only when every slot is already empty. In mode "2" with a stored
					// password, this writes an empty string as the stored password and closes the
					// screen.
					String t = UserConfig.getUserConf(this, "PASS_WD_KEY");
					if (t != null && t.split("-").length >= 4
							&& no_type.equalsIgnoreCase("2")) {
						TextView tv_title_m = (TextView) findViewById(R.id.tv_title_m);
						tv_title_m.setText("取消成功");
						UserConfig.setUserConf(this, "PASS_WD_KEY", "");

						// A zero-distance translation moves nothing. It acts as a 400 ms timer, so
						// the success message is visible before finish runs.
						TranslateAnimation trans_top_tv = new TranslateAnimation(
								Animation.RELATIVE_TO_SELF,
								0,
								Animation.RELATIVE_TO_SELF,
								0,
								Animation.RELATIVE_TO_SELF,
								0,
								Animation.RELATIVE_TO_SELF,
								0);
						trans_top_tv.setDuration(400);

						trans_top_tv.setAnimationListener(new Animation.AnimationListener() {

							public void onAnimationEnd(Animation _animation) {
								finish();
							}

							public void onAnimationRepeat(Animation _animation) {
							}

							public void onAnimationStart(Animation _animation) {
							}
						});
						ptv_1.startAnimation(trans_top_tv);
					}
				}

			} else if (s.equalsIgnoreCase("e")
					&& pa_type.equalsIgnoreCase("")) {
				// In mode "2" with pa_type empty, the e key leaves without saving. The tip panel
				// slides up out of view and the pad slides down, both over 500 ms, and finish runs
				// when the panel's animation ends.
				LinearLayout tv = (LinearLayout) findViewById(R.id.ll_t1_tt1);
				RelativeLayout t1 = (RelativeLayout) findViewById(R.id.rl_t1_tt1);
				TranslateAnimation trans_top_tv = new TranslateAnimation(
						Animation.RELATIVE_TO_SELF,
						0,
						Animation.RELATIVE_TO_SELF,
						0,
						Animation.RELATIVE_TO_SELF,
						0,
						Animation.RELATIVE_TO_SELF,
						1);
				trans_top_tv.setDuration(500);

				TranslateAnimation trans_bottom_tv = new TranslateAnimation(
						Animation.RELATIVE_TO_SELF,
						0,
						Animation.RELATIVE_TO_SELF,
						0,
						Animation.RELATIVE_TO_SELF,
						0,
						Animation.RELATIVE_TO_SELF,
						-1f);
				trans_bottom_tv.setDuration(500);

				trans_bottom_tv
						.setAnimationListener(new Animation.AnimationListener() {

							public void onAnimationEnd(
									Animation _animation) {
								finish();
							}

							public void onAnimationRepeat(
									Animation _animation) {
							}

							public void onAnimationStart(
									Animation _animation) {

							}

						});
				tv.startAnimation(trans_bottom_tv);
				t1.startAnimation(trans_top_tv);

			} else if (stv1 != null && stv1.equalsIgnoreCase("n")) {
				// In mode "1" the slot shows a dot instead of the digit; the real digit still goes
				// into the field.
				if (!no_type.equals("1")) {
					ptv_1.setText(s);
				} else {
					ptv_1.setText("●");
				}

				ptv_1.setTextColor(Color.WHITE);
				// Before setOne marks the first pass as done, digits go to the entered fields;
				// after that, they go to the repeated fields.
				if (enteredOnce.equalsIgnoreCase("")) {
					entered1 = s;
				} else {
					repeated1 = s;
				}

			} else if (stv2 != null && stv2.equalsIgnoreCase("n")) {
				if (!no_type.equals("1")) {
					ptv_2.setText(s);
				} else {
					ptv_2.setText("●");
				}
				ptv_2.setTextColor(Color.WHITE);
				if (enteredOnce.equalsIgnoreCase("")) {
					entered2 = s;
				} else {
					repeated2 = s;
				}

			} else if (stv3 != null && stv3.equalsIgnoreCase("n")) {
				if (!no_type.equals("1")) {
					ptv_3.setText(s);
				} else {
					ptv_3.setText("●");
				}
				ptv_3.setTextColor(Color.WHITE);
				if (enteredOnce.equalsIgnoreCase("")) {
					entered3 = s;
				} else {
					repeated3 = s;
				}

			} else if (stv4 != null && stv4.equalsIgnoreCase("n")) {
				// Fourth slot: it is filled like the others, then the result is checked after a
				// 200 ms timer.
				if (!no_type.equals("1")) {
					ptv_4.setText(s);
				} else {
					ptv_4.setText("●");
				}
				ptv_4.setTextColor(Color.WHITE);
				if (enteredOnce.equalsIgnoreCase("")) {
					entered4 = s;
				} else {
					repeated4 = s;
				}

				// short delay so the last digit is shown before checking
				TranslateAnimation trans_top_tv = new TranslateAnimation(
						Animation.RELATIVE_TO_SELF,
						0,
						Animation.RELATIVE_TO_SELF,
						0,
						Animation.RELATIVE_TO_SELF,
						0,
						Animation.RELATIVE_TO_SELF,
						0);
				trans_top_tv.setDuration(200);

				trans_top_tv
						.setAnimationListener(new Animation.AnimationListener() {

							public void onAnimationEnd(
									Animation _animation) {

								setOne();
							}

							public void onAnimationRepeat(
									Animation _animation) {
							}

							public void onAnimationStart(
									Animation _animation) {

							}

						});

				// ptv_1 only carries the timer; setOne runs when the animation ends, 200 ms later.
				// A digit pressed in between finds no empty slot and matches no branch, so it is
				// ignored.
				ptv_1.startAnimation(trans_top_tv);

			}
		}

	}

	/**
	 * Called once all four slots are filled. The first branch ends the first pass of set mode, the
	 * second verifies in mode "1", and the last compares both passes of set mode. The first test
	 * must come first so a first entry is never compared with the still-empty repeated fields.
	 */
	public void setOne() {

		TextView tv_title_m = (TextView) findViewById(R.id.tv_title_m);
		// Example in set mode: typing 1, 2, 3, 4 fills entered1 to entered4 while repeated4 is
		// still empty. This branch clears the slots and sets enteredOnce, so typing 1, 2, 3, 4
		// again fills the repeated fields and reaches the final branch.
		if (repeated4.equalsIgnoreCase("") && !no_type.equalsIgnoreCase("1")) {
			TextView ptv_1 = (TextView) findViewById(R.id.ptv_1);
			TextView ptv_2 = (TextView) findViewById(R.id.ptv_2);
			TextView ptv_3 = (TextView) findViewById(R.id.ptv_3);
			TextView ptv_4 = (TextView) findViewById(R.id.ptv_4);
			ptv_1.setText("n");
			ptv_1.setTextColor(Color.TRANSPARENT);
			ptv_2.setText("n");
			ptv_2.setTextColor(Color.TRANSPARENT);
			ptv_3.setText("n");
			ptv_3.setTextColor(Color.TRANSPARENT);
			ptv_4.setText("n");
			ptv_4.setTextColor(Color.TRANSPARENT);

			tv_title_m.setText("请再次输入密码");
			enteredOnce = "Y";
			try {
				// setOne runs from an animation callback on the main thread, so this sleep holds
				// that thread for 500 ms. The cleared slots and the new title are drawn only after
				// it returns.
				Thread.sleep(500);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}

		} else if (no_type.equalsIgnoreCase("1")) {

			// Each digit is compared with its stored part one by one. For a stored "1-2-3-4", only
			// the entry 1, 2, 3, 4 passes.
			if (entered1.equalsIgnoreCase(saved1) && entered2.equalsIgnoreCase(saved2)
					&& entered3.equalsIgnoreCase(saved3) && entered4.equalsIgnoreCase(saved4)) {
				tv_title_m.setText("登录中...");

				try {
					Thread.sleep(400);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}

				LinearLayout tv = (LinearLayout) findViewById(R.id.ll_t1_tt1);
				RelativeLayout t1 = (RelativeLayout) findViewById(R.id.rl_t1_tt1);
				TranslateAnimation trans_top_tv = new TranslateAnimation(
						Animation.RELATIVE_TO_SELF,
						0,
						Animation.RELATIVE_TO_SELF,
						0,
						Animation.RELATIVE_TO_SELF,
						0,
						Animation.RELATIVE_TO_SELF,
						1);
				trans_top_tv.setDuration(500);

				TranslateAnimation trans_bottom_tv = new TranslateAnimation(
						Animation.RELATIVE_TO_SELF,
						0,
						Animation.RELATIVE_TO_SELF,
						0,
						Animation.RELATIVE_TO_SELF,
						0,
						Animation.RELATIVE_TO_SELF,
						-1f);
				trans_bottom_tv.setDuration(500);

				trans_bottom_tv
						.setAnimationListener(new Animation.AnimationListener() {

							// Both panels are hidden before finish, so they do not reappear at
							// their places once the translation ends. backLoadOk is called after
							// finish has been requested.
							public void onAnimationEnd(Animation _animation) {

								LinearLayout tv = (LinearLayout) findViewById(R.id.ll_t1_tt1);
								RelativeLayout t1 = (RelativeLayout) findViewById(R.id.rl_t1_tt1);
								tv.setVisibility(View.GONE);
								t1.setVisibility(View.GONE);

								finish();

								backLoadOk();
							}

							public void onAnimationRepeat(Animation _animation) {
							}

							public void onAnimationStart(Animation _animation) {

							}

						});
				tv.startAnimation(trans_bottom_tv);
				t1.startAnimation(trans_top_tv);

			} else {
				// Wrong PIN: the error title is set first, then bgError blinks and, through
				// setDefault, clears the digits and restores the prompt.
				loginError();
				bgError();
			}
		} else {

			if (entered1.equalsIgnoreCase(repeated1) && entered2.equalsIgnoreCase(repeated2)
					&& entered3.equalsIgnoreCase(repeated3)
					&& entered4.equalsIgnoreCase(repeated4)) {

				// Written in the same "d-d-d-d" form that setThisView splits on dashes.
				UserConfig.setUserConf(this, "PASS_WD_KEY", entered1 + "-" + entered2 + "-" + entered3 + "-" + entered4);

				tv_title_m.setText("设置成功");

				try {
					Thread.sleep(500);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}

				LinearLayout tv = (LinearLayout) findViewById(R.id.ll_t1_tt1);
				RelativeLayout t1 = (RelativeLayout) findViewById(R.id.rl_t1_tt1);
				TranslateAnimation trans_top_tv = new TranslateAnimation(
						Animation.RELATIVE_TO_SELF,
						0,
						Animation.RELATIVE_TO_SELF,
						0,
						Animation.RELATIVE_TO_SELF,
						0,
						Animation.RELATIVE_TO_SELF,
						1);
				trans_top_tv.setDuration(500);

				TranslateAnimation trans_bottom_tv = new TranslateAnimation(
						Animation.RELATIVE_TO_SELF,
						0,
						Animation.RELATIVE_TO_SELF,
						0,
						Animation.RELATIVE_TO_SELF,
						0,
						Animation.RELATIVE_TO_SELF,
						-1f);
				trans_bottom_tv.setDuration(500);

				trans_bottom_tv
						.setAnimationListener(new Animation.AnimationListener() {

							public void onAnimationEnd(Animation _animation) {
								finish();
							}

							public void onAnimationRepeat(Animation _animation) {
							}

							public void onAnimationStart(Animation _animation) {

							}

						});
				tv.startAnimation(trans_bottom_tv);
				t1.startAnimation(trans_top_tv);

			} else {
				// Mismatch: bgError ends in setDefault, which clears both passes and enteredOnce,
				// so the user starts again from the first entry.
				setOneError();
				bgError();
			}
		}

	}

	/**
	 * Chains zero-distance animations as timers through their end callbacks. The tip panel is
	 * active for 0 to 300 ms, normal for 300 to 600 ms and active for 600 to 1100 ms, then
	 * setDefault resets everything and shows the normal background. Any message set just before
	 * the call is replaced when setDefault restores the title.
	 */
	public void bgError() {
		TextView ptv_1 = (TextView) findViewById(R.id.ptv_1);
		TranslateAnimation trans_top_tv = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF,
				0,
				Animation.RELATIVE_TO_SELF,
				0,
				Animation.RELATIVE_TO_SELF,
				0,
				Animation.RELATIVE_TO_SELF,
				0);
		trans_top_tv.setDuration(300);

		// flashes the tip background, then resets the input
		trans_top_tv
				.setAnimationListener(new Animation.AnimationListener() {

					public void onAnimationEnd(Animation _animation) {
						TextView ptv_1 = (TextView) findViewById(R.id.ptv_1);
						LinearLayout tv = (LinearLayout) findViewById(R.id.ll_t1_tt1);
						tv.setBackgroundResource(R.drawable.tip_normail);
						TranslateAnimation blink = new TranslateAnimation(
								Animation.RELATIVE_TO_SELF,
								0,
								Animation.RELATIVE_TO_SELF,
								0,
								Animation.RELATIVE_TO_SELF,
								0,
								Animation.RELATIVE_TO_SELF,
								0);
						blink.setDuration(300);

						blink.setAnimationListener(new Animation.AnimationListener() {

							public void onAnimationEnd(Animation _animation) {
								TextView ptv_1 = (TextView) findViewById(R.id.ptv_1);
								LinearLayout tv = (LinearLayout) findViewById(R.id.ll_t1_tt1);
								tv.setBackgroundResource(R.drawable.tip_active);
								TranslateAnimation blink = new TranslateAnimation(
										Animation.RELATIVE_TO_SELF,
										0,
										Animation.RELATIVE_TO_SELF,
										0,
										Animation.RELATIVE_TO_SELF,
										0,
										Animation.RELATIVE_TO_SELF,
										0);
								blink.setDuration(500);

								blink.setAnimationListener(new Animation.AnimationListener() {

									public void onAnimationEnd(Animation _animation) {
										setDefault();
									}

									public void onAnimationRepeat(
											Animation _animation) {
									}

									public void onAnimationStart(
											Animation _animation) {
									}

								});
								ptv_1.startAnimation(blink);

							}

							public void onAnimationRepeat(Animation _animation) {
							}

							// Sets the same normal background the parent end callback has just
							// set, so the second phase starts in a known state.
							public void onAnimationStart(Animation _animation) {
								LinearLayout tv = (LinearLayout) findViewById(R.id.ll_t1_tt1);
								tv.setBackgroundResource(R.drawable.tip_normail);
							}

						});
						ptv_1.startAnimation(blink);

					}

					public void onAnimationRepeat(Animation _animation) {
					}

					public void onAnimationStart(Animation _animation) {
						LinearLayout tv = (LinearLayout) findViewById(R.id.ll_t1_tt1);
						tv.setBackgroundResource(R.drawable.tip_active);
					}

				});

		ptv_1.startAnimation(trans_top_tv);
	}

	/**
	 * Only changes the title; bgError, called right after, clears the entries.
	 */
	public void setOneError() {

		TextView tv_title_m = (TextView) findViewById(R.id.tv_title_m);

		tv_title_m.setText("输入不一致");

	}

	public void loginError() {

		TextView tv_title_m = (TextView) findViewById(R.id.tv_title_m);

		tv_title_m.setText("密码错误!");

	}

	/**
	 * Puts the screen back in its opening state. It clears both passes and the second-pass flag,
	 * marks every slot empty with a transparent "n", and restores this mode's title and the normal
	 * tip background.
	 */
	public void setDefault() {

		entered1 = "";
		entered2 = "";
		entered3 = "";
		entered4 = "";
		repeated1 = "";
		repeated2 = "";
		repeated3 = "";
		repeated4 = "";

		enteredOnce = "";
		TextView ptv_1 = (TextView) findViewById(R.id.ptv_1);
		TextView ptv_2 = (TextView) findViewById(R.id.ptv_2);
		TextView ptv_3 = (TextView) findViewById(R.id.ptv_3);
		TextView ptv_4 = (TextView) findViewById(R.id.ptv_4);
		ptv_1.setText("n");
		ptv_1.setTextColor(Color.TRANSPARENT);
		ptv_2.setText("n");
		ptv_2.setTextColor(Color.TRANSPARENT);
		ptv_3.setText("n");
		ptv_3.setTextColor(Color.TRANSPARENT);
		ptv_4.setText("n");
		ptv_4.setTextColor(Color.TRANSPARENT);
		TextView tv_title_m = (TextView) findViewById(R.id.tv_title_m);
		// Mode "1" gets the enter-password prompt; every other mode gets the set-password title,
		// including mode "2" after a refused digit.
		if (no_type.equalsIgnoreCase("1")) {
			tv_title_m.setText("请输入密码!");
		} else {
			tv_title_m.setText("设置登录密码");
		}

		LinearLayout tv = (LinearLayout) findViewById(R.id.ll_t1_tt1);
		tv.setBackgroundResource(R.drawable.tip_normail);
	}

}
