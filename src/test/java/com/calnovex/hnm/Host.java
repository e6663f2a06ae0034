/*
 * Helpers shared by the screen tests: servers and payData ready the stubs and the shared payment,
 * open and follow start activities from intents, run lets background work land on the main looper,
 * and alert, text and screen read what is shown.
 */
package com.calnovex.hnm;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calnovex.hnm.activity.BaseActivity;
import com.calnovex.hnm.activity.PmCommon;
import com.calnovex.stubs.PaymentServers;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The host's part of running the app under Robolectric: the servers up, an activity started as
 * the app starts it, the main looper run on, and the screen read as a person sees it.
 */
public class Host {

	public static void servers() {
		try {
			PaymentServers.start();
		} catch (Exception e) {
			// The checked exception is wrapped, so callers in @Before need not declare it.
			throw new IllegalStateException(e);
		}
	}

	/** Starts the activity with the intent given, as the app's own startActivity would, and runs it on a while. */
	public static <T extends Activity> T open(Class<T> type, Intent intent) {
		ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
		// Gives the activity's background requests time to post back before the activity is
		// returned.
		run(600);
		return c.get();
	}

	public static <T extends Activity> T open(Class<T> type) {
		return open(type, new Intent(RuntimeEnvironment.getApplication(), type));
	}

	/** The payment in hand, emptied as a fresh start leaves it. */
	public static PmCommon.PAYDATA payData() {
		// pmData is static, so it outlives a single test unless it is cleared here.
		PmCommon.PAYDATA p = BaseActivity.pmData;
		p.c_no = p.c_name = p.c_loc = p.c_logo = p.d_no = p.d_name = p.d_loc = p.d_logo = "";
		p.id = p.name = p.mb = p.v_code = p.fp = p.imei = "";
		p.amt = p.eid = -1;
		p.cno_hold = p.dno_hold = p.first_pay = false;
		return p;
	}

	/** A payment of 250 yuan from a CMB debit card to an ICBC credit card in Shenzhen, filled into p. */
	public static PmCommon.PAYDATA payment(PmCommon.PAYDATA p, String id, String name, String mb) {
		p.id = id;
		p.name = name;
		p.mb = mb;
		p.amt = 250;
		p.fp = "fp";
		// Fields not set here, such as c_name and d_name, keep what p already held.
		p.imei = p.v_code = p.d_loc = "";
		p.c_no = "6253300000000001";
		p.c_loc = "深圳";
		p.c_logo = "A";
		p.d_no = "6225880000000002";
		p.d_logo = "D";
		return p;
	}

	public static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	public static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The message of the alert shown last, or null. */
	public static String alert() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// A shown alert without a message gives the string null.
		return d == null ? null : String.valueOf(shadowOf(d).getMessage());
	}

	/** Opens the activity that the app asked for last, with the intent it built. */
	public static Activity follow() {
		// Taking the intent removes it, so each started activity is followed only once.
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		if (next == null)
			return null;
		try {
			// The class comes from the intent's component, so the intent must name its target
			// explicitly.
			return open((Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Runs the main looper on for a while, waiting for background threads to post to it. */
	public static void run(long millis) {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			// Each pass advances the looper's clock 100 ms and sleeps 20 ms of real time, so
			// run(300) allows about 15 passes and up to 1.5 s of posted delays.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// An interrupt ends the wait early and skips the final idle.
				return;
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The texts that the screen shows, one line each, in layout order. */
	public static String screen(Activity a) {
		StringBuilder b = new StringBuilder();
		texts(a.getWindow().getDecorView(), b);
		return b.toString();
	}

	private static void texts(View v, StringBuilder b) {
		// A hidden view is skipped together with all its children.
		if (v.getVisibility() != View.VISIBLE)
			return;
		if (v instanceof TextView) {
			TextView t = (TextView) v;
			// An empty field falls back to its hint; a missing hint becomes the string null, which
			// is dropped below along with blank text.
			String s = t.getText().length() > 0 ? t.getText().toString() : String.valueOf(t.getHint());
			if (!s.equals("null") && s.trim().length() > 0)
				b.append(s).append('\n');
		}
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				texts(((ViewGroup) v).getChildAt(i), b);
	}
}
