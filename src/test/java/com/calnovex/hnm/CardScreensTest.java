/*
 * Drives the card screens as a person would, starting from the payment form. A row opens either
 * the entry screen or the saved-card list, numbers are typed, and the next button checks them. The
 * form and the shared BaseActivity.pmData are read afterwards. Each test starts from an emptied
 * pmData, so cards left by other tests do not change which screen opens.
 */
package com.calnovex.hnm;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.calnovex.hnm.activity.BaseActivity;
import com.calnovex.hnm.activity.PmCommon;
import com.calnovex.hnm.activity.PmCreditEditActivity;
import com.calnovex.hnm.activity.PmCreditListActivity;
import com.calnovex.hnm.activity.PmDebitEditActivity;
import com.calnovex.hnm.activity.PmDebitListActivity;
import com.calnovex.hnm.activity.PmPayThurderActivity;
import com.calnovex.hnm.activity.UserConfig;
import com.calnovex.hnm.db.DBCenter;
import com.calnovex.hnm.db.PmCreditList;
import com.calnovex.hnm.db.PmDebitList;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Jobs 3 to 6: credit and debit card entry, and the saved cards. */
@RunWith(RobolectricTestRunner.class)
public class CardScreensTest {

	Context app;
	Activity form;

	@Before
	public void up() {
		// The stub servers must be up before any screen talks to them.
		Host.servers();
		app = RuntimeEnvironment.getApplication();
		Host.payData();
		form = Host.open(PmPayThurderActivity.class);
	}

	/**
	 * Clicks a row of the payment form and opens what that click started: the entry screen, or the
	 * list once saved cards are offered.
	 */
	private Activity entry(int row) {
		Host.click(form, row);
		return Host.follow();
	}

	private void cardTwice(Activity edit, String no) {
		Host.type(edit, R.id.l2_i1, no);
		Host.type(edit, R.id.l3_i1, no);
	}

	/**
	 * Calls the spinner's listener directly for the matching item, so the app reacts at once
	 * instead of waiting for a layout pass to report the selection.
	 */
	private void choose(Activity edit, String province) {
		Spinner p = edit.findViewById(R.id.province);
		for (int i = 0; i < p.getCount(); i++)
			if (province.equals(((com.calnovex.hnm.view.PmListItem) p.getItemAtPosition(i)).getName()))
				p.getOnItemSelectedListener().onItemSelected(p, null, i, i);
	}

	@Test
	public void anIcbcCreditCardWithItsCityFillsTheForm() {
		Activity edit = entry(R.id.l1);
		assertTrue(edit instanceof PmCreditEditActivity);
		cardTwice(edit, "6253300000000001");
		// A number that needs a city shows the province and city spinner.
		assertEquals(View.VISIBLE, edit.findViewById(R.id.spinner).getVisibility());
		Host.click(edit, R.id.btn_next_1);
		// Alerts end each problem with a newline, so one problem gives one line.
		assertEquals("请选择省份和城市\n", Host.alert());
		choose(edit, "广东");
		Host.click(edit, R.id.btn_next_1);
		// Lets the background check post its result before the form and pmData are read.
		Host.run(300);
		// A credit card keeps only the city, while the debit card below keeps province and city
		// joined by a comma.
		assertEquals("广州", BaseActivity.pmData.c_loc);
		assertEquals("石家庄", PmCommon.genCityList(String.valueOf(5)).get(0).getName());
		assertEquals("A", BaseActivity.pmData.c_logo);
		assertEquals("中国工商银行", BaseActivity.pmData.c_name);
		// The form shows the number in groups of four: 6253300000000001 becomes 6253 3000 0000
		// 0001.
		assertEquals("6253 3000 0000 0001", Host.text(form, R.id.l1_i2_c1));
		assertTrue(edit.isFinishing());
	}

	@Test
	public void creditEntryRefusesWhatIsNoKnownCreditCard() {
		Activity edit = entry(R.id.l1);
		Host.click(edit, R.id.btn_next_1);
		// Both empty fields are reported together, one line each.
		assertEquals("请输入信用卡号\n请确认信用卡号\n", Host.alert());
		Host.type(edit, R.id.l2_i1, "6253300000000001");
		Host.type(edit, R.id.l3_i1, "6253300000000002");
		Host.click(edit, R.id.btn_next_1);
		assertEquals("两次输入的卡号不一致\n", Host.alert());
		cardTwice(edit, "6225880000000002");
		// Typing alone checks the number and shows a toast; the alert comes only on the next
		// click.
		assertEquals("输入的不是信用卡号！", ShadowToast.getTextOfLatestToast());
		Host.click(edit, R.id.btn_next_1);
		assertEquals("输入的不是信用卡号!\n", Host.alert());
		cardTwice(edit, "9999990000000001");
		assertEquals("卡片类型未知，请仔细核对您的输入！", ShadowToast.getTextOfLatestToast());
		Host.click(edit, R.id.btn_next_1);
		assertEquals("卡号类型未知，请仔细核对输入的卡号!\n", Host.alert());
		// No rejected number reaches pmData.
		assertEquals("", BaseActivity.pmData.c_no);
	}

	@Test
	public void aCmbDebitCardAsksForItsCityAndABankOfChinaOneIsRefused() {
		Activity edit = entry(R.id.l2);
		assertTrue(edit instanceof PmDebitEditActivity);
		assertEquals("请填写借记卡号", Host.text(edit, R.id.l1_i1));
		cardTwice(edit, "6216610000000000001");
		Host.click(edit, R.id.btn_next_1);
		// This refusal has no trailing newline, unlike the credit entry's alerts.
		assertEquals("暂时不支持中国银行的借记卡", Host.alert());
		cardTwice(edit, "6225880000000002");
		assertEquals(View.VISIBLE, edit.findViewById(R.id.spinner).getVisibility());
		choose(edit, "北京");
		Host.click(edit, R.id.btn_next_1);
		Host.run(300);
		assertEquals("北京,北京", BaseActivity.pmData.d_loc);
		assertEquals("D", BaseActivity.pmData.d_logo);
		assertEquals("6225 8800 0000 0002", Host.text(form, R.id.l2_i2_c1));
	}

	@Test
	public void savedCreditCardsButTheCurrentOneAreListedAndOneIsChosen() {
		// HAS_PAYED together with saved cards makes the row open the list rather than the entry
		// screen.
		UserConfig.setUserConf(app, "HAS_PAYED", "true");
		PmCreditList saved = new PmCreditList();
		for (String no : new String[] {"6253300000000001", "4367420000000003"}) {
			Credit c = new Credit();
			c.set_c_loc("");
			c.set_c_logo(no.startsWith("625") ? "A" : "B");
			c.set_c_name(no.startsWith("625") ? "中国工商银行" : "中国建设银行");
			c.set_c_no(no);
			saved.addGroups(c);
		}
		DBCenter.getInstance(app).saveObjectAppend(saved);
		// The current card, held in spaced form, is left out of the list, so only one of the two
		// saved cards shows.
		BaseActivity.pmData.c_no = "6253 3000 0000 0001";
		Activity list = entry(R.id.l1);
		assertTrue(list instanceof PmCreditListActivity);
		LinearLayout rows = list.findViewById(R.id.list);
		assertEquals(1, rows.getChildCount());
		rows.getChildAt(0).findViewById(R.id.ol).performClick();
		Host.run(300);
		assertEquals("4367420000000003", BaseActivity.pmData.c_no);
		assertEquals("中国建设银行", BaseActivity.pmData.c_name);
		assertEquals("4367 4200 0000 0003", Host.text(form, R.id.l1_i2_c1));
		Host.run(300);
		list = entry(R.id.l1);
		// The list's next button leads to entering a new card.
		Host.click(list, R.id.btn_next_1);
		assertTrue(Host.follow() instanceof PmCreditEditActivity);
	}

	@Test
	public void savedDebitCardsAreListedAndOneIsChosen() {
		UserConfig.setUserConf(app, "HAS_PAYED", "true");
		PmDebitList saved = new PmDebitList();
		Debit d = new Debit();
		d.set_d_loc("");
		d.set_d_logo("B");
		d.set_d_name("中国建设银行");
		d.set_d_no("6217000000000000004");
		saved.setGroups(Arrays.asList(d));
		DBCenter.getInstance(app).saveObjectAppend(saved);
		Activity list = entry(R.id.l2);
		assertTrue(list instanceof PmDebitListActivity);
		((LinearLayout) list.findViewById(R.id.list)).getChildAt(0).findViewById(R.id.ol).performClick();
		Host.run(300);
		assertEquals("6217000000000000004", BaseActivity.pmData.d_no);
		// A 19-digit number leaves a last group of three.
		assertEquals("6217 0000 0000 0000 004", Host.text(form, R.id.l2_i2_c1));
	}
}
