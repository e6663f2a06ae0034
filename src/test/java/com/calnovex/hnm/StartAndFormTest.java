package com.calnovex.hnm;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.calnovex.hnm.activity.BaseActivity;
import com.calnovex.hnm.activity.MainActivity;
import com.calnovex.hnm.activity.PasswdActivity;
import com.calnovex.hnm.activity.PmCommon;
import com.calnovex.hnm.activity.PmIndexActivity;
import com.calnovex.hnm.activity.PmPayConfirmChkActivity;
import com.calnovex.hnm.activity.PmPayThurderActivity;
import com.calnovex.hnm.activity.PmUserInfoActivity;
import com.calnovex.hnm.activity.UserConfig;
import com.calnovex.hnm.db.DBCenter;
import com.calnovex.hnm.db.PmCDPairList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Jobs 1 and 2: the splash and start, and the repayment form. */
@RunWith(RobolectricTestRunner.class)
public class StartAndFormTest {

	Context app;

	@Before
	public void up() {
		Host.servers();
		app = RuntimeEnvironment.getApplication();
	}

	private Activity launch() {
		Host.open(MainActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClass(app, MainActivity.class));
		Host.run(4000);
		return Host.follow();
	}

	@Test
	public void aFreshInstallFadesIntoTheRepaymentForm() {
		Activity next = launch();
		assertEquals("Y", UserConfig.getUserConf(app, "PASS_WD"));
		assertNotNull(UserConfig.getUserConf(app, "DEV_WIFI_MAC"));
		assertTrue(next instanceof PmPayThurderActivity);
		assertEquals("请填写信用卡号", Host.text(next, R.id.l1_i2_c1));
		assertNull("no password was set", Host.follow());
	}

	@Test
	public void aPaidUserIsSyncedOntoTheIndexAndAskedForThePassword() {
		String id = "110101199003070054";
		PmCommon.payReq(ServiceTest.payment(id, "周八", "13800000005"));
		UserConfig.setUserConf(app, "HAS_PAYED", "true");
		UserConfig.setUserConf(app, "PM_ID", id);
		UserConfig.setUserConf(app, "PASS_WD_KEY", "1-2-3-4");
		Host.open(MainActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClass(app, MainActivity.class));
		Host.run(4000);
		PmCDPairList pairs = new PmCDPairList();
		DBCenter.getInstance(app).getObjectForKey(pairs);
		assertEquals(1, pairs.getGroups().size());
		// the latest start first: the password screen over the index
		Intent passwd = shadowOf((android.app.Application) app).getNextStartedActivity();
		assertEquals(PasswdActivity.class.getName(), passwd.getComponent().getClassName());
		assertTrue(Host.follow() instanceof PmIndexActivity);
		assertEquals("1", passwd.getExtras().getString("no_type"));
	}

	@Test
	public void theFormListsEveryMissingFieldThenSendsANewUserToTheRealNameScreen() {
		Host.payData();
		Activity form = Host.open(PmPayThurderActivity.class);
		Host.run(1000);
		assertEquals("还你妹信用卡还款公测期手续费全免哟~", Host.alert());
		Host.click(form, R.id.l4);
		assertEquals("请填写信用卡号\n请填写借记卡号\n请填写还款金额\n", Host.alert());
		Host.payData().c_no = "1234";
		form = Host.open(PmPayThurderActivity.class);
		Host.run(1000);
		Host.click(form, R.id.l4);
		assertEquals("请填写信用卡号\n请填写借记卡号\n请填写还款金额\n", Host.alert());

		PmCommon.PAYDATA p = Host.payData();
		p.c_no = "6253300000000001";
		p.c_logo = "A";
		p.d_no = "6225880000000002";
		p.d_logo = "D";
		form = Host.open(PmPayThurderActivity.class);
		Host.run(1000);
		assertTrue(Host.text(form, R.id.l1_i3_c1), Host.text(form, R.id.l1_i3_c1).matches("预计 \\d{4}-\\d\\d-\\d\\d .* 之前到账。\\(仅供参考\\)"));
		Host.type(form, R.id.l3_i1_c2, "300");
		Host.click(form, R.id.l4);
		assertEquals(300, BaseActivity.pmData.amt);
		assertTrue(Host.follow() instanceof PmUserInfoActivity);
	}

	@Test
	public void aPaidUsersCardIsCheckedBeforeTheSmsConfirmedPayment() {
		String id = "110101199003070046";
		PmCommon.payReq(ServiceTest.payment(id, "吴九", "13800000004"));
		UserConfig.setUserConf(app, "HAS_PAYED", "true");
		PmCommon.PAYDATA p = Host.payData();
		p.id = id;
		p.c_no = "6253300000000001";
		p.d_no = "6225880000000002";
		Activity form = Host.open(PmPayThurderActivity.class);
		Host.type(form, R.id.l3_i1_c2, "120");
		Host.click(form, R.id.l4);
		Host.run(1500);
		assertTrue(Host.follow() instanceof PmPayConfirmChkActivity);
		assertFalse(BaseActivity.pmData.first_pay);
	}
}
