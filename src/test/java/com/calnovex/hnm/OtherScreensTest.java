/*
 * Covers the remaining screens, one test each, opening them through Host against the stub servers
 * and reading text, visibility, saved settings and started intents. Password screens take a
 * no_type extra. Page scripts are called through the WebView's addwvc bridge by reflection.
 * Handlers and URLs held in BaseActivity's static fields are set before a screen opens.
 */
package com.calnovex.hnm;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup.MarginLayoutParams;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ScrollView;
import android.widget.Spinner;

import com.calnovex.hnm.activity.ADVActivity;
import com.calnovex.hnm.activity.BanksActivity;
import com.calnovex.hnm.activity.BaseActivity;
import com.calnovex.hnm.activity.ChangePwdActivity;
import com.calnovex.hnm.activity.HelpActivity;
import com.calnovex.hnm.activity.MainActivity;
import com.calnovex.hnm.activity.MenuActivity;
import com.calnovex.hnm.activity.PageActivity;
import com.calnovex.hnm.activity.PasswdActivity;
import com.calnovex.hnm.activity.PbActivity;
import com.calnovex.hnm.activity.PmCommon;
import com.calnovex.hnm.activity.UserConfig;
import com.calnovex.hnm.util.ReceiveEmail;
import com.calnovex.hnm.util.Util;
import com.calnovex.stubs.PaymentServers;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Jobs 14 to 21: the password lock, menu, help, pages, overlay, banks, mailbox password and console. */
@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {

	Application app;

	@Before
	public void up() {
		Host.servers();
		app = RuntimeEnvironment.getApplication();
	}

	private Activity passwd(String noType) {
		// no_type 1 asks for the saved password; 2 sets a new one or cancels it.
		return Host.open(PasswdActivity.class, new Intent(app, PasswdActivity.class).putExtra("no_type", noType));
	}

	private void keys(Activity a, int... ids) {
		for (int id : ids)
			Host.click(a, id);
		// 1500 ms lets the screen's delayed steps run before it is read.
		Host.run(1500);
	}

	/** Calls the page bridge's method as a page's script would: only a method marked for pages is reached. */
	private void script(Activity a, String name, Object... args) throws Exception {
		Object bridge = shadowOf((WebView) a.findViewById(R.id.mp)).getJavascriptInterface("addwvc");
		// Only methods marked @JavascriptInterface are tried, matching what a page may call; the
		// first one with the name wins, so overloads are not told apart.
		for (Method m : bridge.getClass().getMethods())
			if (m.getName().equals(name) && m.isAnnotationPresent(JavascriptInterface.class)) {
				m.invoke(bridge, args);
				return;
			}
		fail(name + " is not exposed to pages");
	}

	@Test
	public void thePasswordUnlocksOnlyWhenRightIsCancelledAndSetTwice() {
		// The digits are saved joined by hyphens.
		UserConfig.setUserConf(app, "PASS_WD_KEY", "1-2-3-4");
		Host.open(MainActivity.class);
		Activity lock = passwd("1");
		assertEquals("请输入密码!", Host.text(lock, R.id.tv_title_m));
		// Every title is recorded, since the wrong-password title may already be replaced by the
		// time keys returns.
		final List<String> titles = new ArrayList<String>();
		((android.widget.TextView) lock.findViewById(R.id.tv_title_m)).addTextChangedListener(new android.text.TextWatcher() {
			public void beforeTextChanged(CharSequence t, int a, int b, int c) {}
			public void onTextChanged(CharSequence t, int a, int b, int c) {}
			public void afterTextChanged(android.text.Editable e) {
				titles.add(e.toString());
			}
		});
		keys(lock, R.id.bt_1, R.id.bt_2, R.id.bt_3, R.id.bt_5);
		assertTrue(titles.toString(), titles.contains("密码错误!"));
		// After a wrong entry the first mark reads n again.
		assertEquals("n", Host.text(lock, R.id.ptv_1));
		assertFalse(lock.isFinishing());
		keys(lock, R.id.bt_1, R.id.bt_2, R.id.bt_3, R.id.bt_4);
		// Only the right digits finish the lock.
		assertTrue(lock.isFinishing());

		Activity cancel = passwd("2");
		keys(cancel, R.id.bt_x);
		assertEquals("取消成功", Host.text(cancel, R.id.tv_title_m));
		// Cancelling leaves an empty string, not null.
		assertEquals("", UserConfig.getUserConf(app, "PASS_WD_KEY"));

		Activity set = passwd("2");
		keys(set, R.id.bt_9, R.id.bt_8, R.id.bt_7, R.id.bt_0);
		// The first entry only asks for the same digits again; the second saves them.
		assertEquals("请再次输入密码", Host.text(set, R.id.tv_title_m));
		keys(set, R.id.bt_9, R.id.bt_8, R.id.bt_7, R.id.bt_0);
		assertEquals("9-8-7-0", UserConfig.getUserConf(app, "PASS_WD_KEY"));
		Activity relock = passwd("1");
		keys(relock, R.id.bt_1, R.id.bt_2, R.id.bt_3, R.id.bt_4);
		// The old password no longer unlocks.
		assertFalse(relock.isFinishing());
		keys(passwd("2"), R.id.bt_x);
		set = passwd("2");
		// After another cancel, setting a password starts over from the first entry.
		keys(set, R.id.bt_9, R.id.bt_3, R.id.bt_6, R.id.bt_1);
		assertEquals("请再次输入密码", Host.text(set, R.id.tv_title_m));
	}

	@Test
	public void theMenuChangesThePasswordRatesTheAppAndOpensHelp() {
		Activity menu = Host.open(MenuActivity.class);
		Host.click(menu, R.id.button1);
		// The change-password button opens the password screen with no_type 2.
		Intent change = shadowOf(app).getNextStartedActivity();
		assertEquals(PasswdActivity.class.getName(), change.getComponent().getClassName());
		assertEquals("2", change.getStringExtra("no_type"));
		Host.click(menu, R.id.button5);
		// Rating opens a market link naming the app's package.
		assertEquals("market://details?id=com.calnovex.hnm", shadowOf(app).getNextStartedActivity().getDataString());
		Host.click(menu, R.id.button6);
		assertTrue(Host.follow() instanceof HelpActivity);
	}

	@Test
	public void helpExpandsTheBankListsAndOpensItsPages() throws Exception {
		Activity help = Host.open(HelpActivity.class);
		// The bank lists start hidden and open on their header, whose mark turns to n.
		assertEquals(View.GONE, help.findViewById(R.id.credit_bank_list).getVisibility());
		Host.click(help, R.id.bom_rl_btn_0);
		assertEquals(View.VISIBLE, help.findViewById(R.id.credit_bank_list).getVisibility());
		assertEquals("n", Host.text(help, R.id.bom_btn_0));
		Host.click(help, R.id.bom_rl_btn_1);
		assertEquals(View.VISIBLE, help.findViewById(R.id.debit_bank_list).getVisibility());
		Host.click(help, R.id.bom_rl_btn_2);
		Activity page = Host.follow();
		WebView web = page.findViewById(R.id.mp);
		assertEquals("file:///android_asset/questions.html", shadowOf(web).getLastLoadedUrl());
		WebViewClient links = shadowOf(web).getWebViewClient();
		// A link that leaves the app's assets is handed to another activity and the WebView stays
		// put; an asset link loads in place.
		assertTrue(links.shouldOverrideUrlLoading(web, "https://outside.example/"));
		assertEquals("https://outside.example/", shadowOf(app).getNextStartedActivity().getDataString());
		assertEquals("file:///android_asset/questions.html", shadowOf(web).getLastLoadedUrl());
		links.shouldOverrideUrlLoading(web, "file:///android_asset/contact.html");
		assertEquals("file:///android_asset/contact.html", shadowOf(web).getLastLoadedUrl());
		Host.click(help, R.id.bom_rl_btn_3);
		// The fourth header opens a page titled with the contact heading.
		assertEquals("联系我们", shadowOf(app).getNextStartedActivity().getStringExtra("title"));
		// A destroyed activity must be gone from BaseActivity's private static activityList, which
		// is read by reflection.
		HelpActivity gone = Robolectric.buildActivity(HelpActivity.class).setup().destroy().get();
		Field pages = BaseActivity.class.getDeclaredField("activityList");
		pages.setAccessible(true);
		assertFalse(((List<?>) pages.get(null)).contains(gone));
	}

	@Test
	public void aPageRecallsTheSignedInPersonThroughTheBridge() throws Exception {
		Activity page = Host.open(PageActivity.class, new Intent(app, PageActivity.class).putExtra("url", "file:///android_asset/contact.html"));
		// The bridge takes a script string naming an id; the nickname and photo URL are built from
		// that id and saved as settings.
		script(page, "runBaseJs", "weibo.sina('2.00Rk8QwT')");
		assertEquals("用户2.00Rk8QwT", UserConfig.getUserConf(app, "USER_NICKNAME"));
		assertEquals("http://mob.appserver.example/photo/2.00Rk8QwT.png", UserConfig.getUserConf(app, "USER_PHOTO"));
		// Characters such as + and / are kept as given.
		script(page, "runBaseJs", "weibo.qq('2.00+Rk/8')");
		assertEquals("用户2.00+Rk/8", UserConfig.getUserConf(app, "USER_NICKNAME"));
	}

	@Test
	public void theContactPagesNumberCallsTheHotlineThroughTheBridge() throws Exception {
		String html = new Scanner(app.getAssets().open("contact.html"), "UTF-8").useDelimiter("\\A").next();
		// The backreference makes the number called and the number shown be the same, so the test
		// follows what the page actually offers.
		Matcher call = Pattern.compile("addwvc\\.callphone\\('([0-9-]+)'\\)\">\\1<").matcher(html);
		assertTrue(html, call.find());
		Activity page = Host.open(PageActivity.class, new Intent(app, PageActivity.class).putExtra("url", "file:///android_asset/contact.html"));
		script(page, "callphone", call.group(1));
		Intent dial = shadowOf(app).getNextStartedActivity();
		assertEquals("android.intent.action.CALL", dial.getAction());
		assertEquals("tel://021-00000000", dial.getDataString());
	}

	@Test
	public void theOverlayLoadsItsPageShowsOnNineAndClosesOnNinetyNine() throws Exception {
		// topage_url is static, so it must be set before the overlay opens.
		BaseActivity.topage_url = "file:///android_asset/contact.html";
		ADVActivity adv = Host.open(ADVActivity.class);
		// The page is loaded with an x query parameter appended.
		assertTrue(shadowOf((WebView) adv.findViewById(R.id.mp)).getLastLoadedUrl().startsWith("file:///android_asset/contact.html?x="));
		// The overlay stays hidden until its page calls show_adv.
		assertEquals(View.GONE, adv.findViewById(R.id.rootView).getVisibility());
		script(adv, "show_adv");
		Host.run(300);
		assertEquals(View.VISIBLE, adv.findViewById(R.id.rootView).getVisibility());
		script(adv, "hidden_adv");
		Host.run(100);
		// hidden_adv finishes the overlay.
		assertTrue(adv.isFinishing());
	}

	@Test
	public void banksShowsItsTitleBarAndScrollView() {
		Activity banks = Host.open(BanksActivity.class);
		assertEquals("支持银行", Host.text(banks, R.id.textView1));
		assertTrue(banks.findViewById(R.id.sv_1) instanceof ScrollView);
		// the menu button keeps its own right margin; the back button keeps only its left one
		assertEquals(Util.getSR(0.015625), ((MarginLayoutParams) banks.findViewById(R.id.button2).getLayoutParams()).rightMargin);
		assertEquals(0, ((MarginLayoutParams) banks.findViewById(R.id.button1).getLayoutParams()).rightMargin);
	}

	@Test
	public void theMailboxPasswordIsEditedAndHandedToTheEmailHandler() {
		final List<Message> got = new ArrayList<Message>();
		// current_handler is static and receives what ChangePwdActivity sends.
		BaseActivity.current_handler = new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message m) {
				// A copy is kept because the looper recycles a message once it has been handled.
				got.add(Message.obtain(m));
			}
		};
		ReceiveEmail re = new ReceiveEmail();
		re.setUsername("someone@example.com");
		Activity a = Host.open(ChangePwdActivity.class, new Intent(app, ChangePwdActivity.class).putExtra("item", re));
		assertEquals("someone@example.com", Host.text(a, R.id.tv_email));
		Host.click(a, R.id.notification);
		// An empty password is refused with an alert, and nothing is sent.
		assertEquals("密码不能为空", Host.alert());
		Host.type(a, R.id.et1, "secret");
		Host.click(a, R.id.notification);
		Host.run(100);
		// The message has arg1 83 and the edited ReceiveEmail as obj.
		assertEquals(83, got.get(0).arg1);
		assertEquals("secret", ((ReceiveEmail) got.get(0).obj).getPassword());
		assertTrue(a.isFinishing());
		re.setPassword("secret");
		re.setLastupdate("");
		// The password survives a round trip through the saved string form.
		assertEquals("secret", ((ReceiveEmail) new ReceiveEmail().string2AO(re.ao2String())).getPassword());
	}

	@Test
	public void theConsoleLogsEachRequestsDecodedReply() {
		// A payment is made first so the console's queries have something to find.
		PmCommon.payReq(ServiceTest.payment("110101199001010000", "冯一", "13800000000"));
		Activity pb = Host.open(PbActivity.class);
		Host.click(pb, R.id.button1);
		assertTrue(Host.text(pb, R.id.tip).contains("U2RRate : "));
		assertTrue(Host.text(pb, R.id.tip).contains(" > 7.12"));
		Host.click(pb, R.id.button2);
		assertTrue(Host.text(pb, R.id.tip).contains("BankName : 中信银行"));
		Host.click(pb, R.id.button3);
		assertTrue(Host.text(pb, R.id.tip).contains("CardNo     : 6225880000000002"));
		Host.click(pb, R.id.button4);
		// The code is the six characters at 10 to 16 of the last SMS the stub sent to that number.
		Host.type(pb, R.id.et, PaymentServers.lastSms("13800000000").substring(10, 16));
		Host.click(pb, R.id.button6);
		assertTrue(Host.text(pb, R.id.tip).contains("Confirm : true"));
		Host.click(pb, R.id.button5);
		Spinner events = pb.findViewById(R.id.spinner);
		// Item 0 only reads Choose; item 1 runs the event query.
		assertEquals("Choose", events.getItemAtPosition(0));
		events.getOnItemSelectedListener().onItemSelected(events, null, 1, 1);
		assertTrue(Host.text(pb, R.id.tip).contains("====事件查询[QueryEventStatus]===="));
		assertTrue(Host.text(pb, R.id.tip).contains("提交时间："));
		Host.click(pb, R.id.button7);
		// The log ends with a fingerprint of 32 lower-case hex digits.
		assertTrue(Host.text(pb, R.id.tip).matches("(?s).*FP = [0-9a-f]{32}\n"));
		Host.click(pb, R.id.clear);
		assertEquals("", Host.text(pb, R.id.tip));
	}
}
