package com.calnovex.hnm;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Context;

import com.calnovex.hnm.activity.BaseActivity;
import com.calnovex.hnm.activity.PmCommon;
import com.calnovex.hnm.activity.PmIndexActivity;
import com.calnovex.hnm.activity.PmPayConfirmActivity;
import com.calnovex.hnm.activity.PmPayConfirmChkActivity;
import com.calnovex.hnm.activity.PmPayStatusActivity;
import com.calnovex.hnm.activity.PmUserInfoActivity;
import com.calnovex.hnm.activity.PmUserInfoChkActivity;
import com.calnovex.hnm.activity.UserConfig;
import com.calnovex.stubs.PaymentServers;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Jobs 7 to 11: the real-name details, the SMS checks, the two payments and their status. */
@RunWith(RobolectricTestRunner.class)
public class PersonAndPayTest {

	Context app;

	@Before
	public void up() {
		Host.servers();
		app = RuntimeEnvironment.getApplication();
	}

	private PmCommon.PAYDATA payment(String id, String mb) {
		return Host.payment(Host.payData(), id, "郑十", mb);
	}

	private void person(Activity a, String name, String id, String mb) {
		Host.type(a, R.id.l3_i1, name);
		Host.type(a, R.id.l4_i1, id);
		Host.type(a, R.id.l5_i1, mb);
		Host.click(a, R.id.btn_next_1);
		Host.run(800);
	}

	private String code(String mb) {
		return PaymentServers.lastSms(mb).substring(10, 16);
	}

	@Test
	public void realNameDetailsAreCheckedBeforeTheServerIsAsked() {
		Host.payData();
		Activity a = Host.open(PmUserInfoActivity.class);
		person(a, "", "", "");
		assertEquals("请填写姓名\n请填写身份证号码\n请填写手机号码\n", Host.alert());
		Host.click(a, R.id.l6_i1);
		assertEquals("", Host.text(a, R.id.l6_i1));
		person(a, "郑十", "110101199003070012", "1380000");
		assertEquals("身份证号码非法\n手机号码非法\n请同意《还款业务条款》", Host.alert());
		Host.click(a, R.id.l6_i1);
		assertEquals("K", Host.text(a, R.id.l6_i1));
		Host.click(a, R.id.l6_i1);
		a = Host.open(PmUserInfoActivity.class);
		assertEquals("K", Host.text(a, R.id.l6_i1));
		person(a, "郑十", "110101199003070012", "1380000");
		assertEquals("身份证号码非法\n手机号码非法\n", Host.alert());
	}

	@Test
	public void theServerRoutesANewAReturningAndAMistypedPerson() {
		String id = "110101199003070038";
		Host.payData();
		Activity a = Host.open(PmUserInfoActivity.class);
		person(a, "郑十", id, "13800000003");
		assertEquals(id, UserConfig.getUserConf(app, "PM_ID"));
		assertTrue(Host.follow() instanceof PmPayConfirmChkActivity);
		assertTrue(BaseActivity.pmData.first_pay);

		PmCommon.payReq(payment(id, "13800000003"));
		a = Host.open(PmUserInfoActivity.class);
		person(a, "郑十一", id, "13800000003");
		assertEquals("姓名错误，请重新输入。", Host.alert());
		person(a, "郑十", id, "13800000003");
		assertTrue(Host.follow() instanceof PmUserInfoChkActivity);
	}

	@Test
	public void theSmsCheckSendsACodeAndTakesOnlyThatOne() {
		payment("11010119900307002X", "13800000002");
		Activity a = Host.open(PmUserInfoChkActivity.class);
		assertEquals("我们已经给您13800000002发送确认码，请输入确认码完成还款实名认证。", Host.text(a, R.id.l2_i1));
		Host.run(1500);
		assertTrue(Host.text(a, R.id.l6_i2).endsWith("秒后重新获取"));
		Host.type(a, R.id.l6_i1, code("13800000002").equals("000000") ? "111111" : "000000");
		Host.click(a, R.id.btn_next_1);
		Host.run(800);
		assertEquals("验证码不正确，请重新输入，或稍后重新获取。", Host.alert());
		Host.type(a, R.id.l6_i1, code("13800000002"));
		Host.click(a, R.id.btn_next_1);
		Host.run(1200);
		assertTrue(Host.follow() instanceof PmPayConfirmChkActivity);
		assertTrue(BaseActivity.pmData.first_pay);
	}

	@Test
	public void aReturningPersonIsSyncedOntoTheIndex() {
		String id = "110101199003070011";
		PmCommon.payReq(payment(id, "13800000001"));
		payment(id, "13800000001");
		UserConfig.setUserConf(app, "PM_ID", id);
		UserConfig.setUserConf(app, "OU_LOGIN", "true");
		Activity a = Host.open(PmUserInfoChkActivity.class);
		assertEquals("欢迎您回来！", Host.text(a, R.id.l1_i2));
		Host.type(a, R.id.l6_i1, code("13800000001"));
		Host.click(a, R.id.btn_next_1);
		Host.run(1500);
		assertEquals("true", UserConfig.getUserConf(app, "HAS_PAYED"));
		assertTrue(Host.follow() instanceof PmIndexActivity);
	}

	@Test
	public void theSmsConfirmedPaymentPaysWithTheCodeItSent() {
		payment("310101198512310119", "13900000001");
		Activity a = Host.open(PmPayConfirmChkActivity.class);
		assertEquals("250", Host.text(a, R.id.l2_i2));
		assertEquals("6253 3000 0000 0001", Host.text(a, R.id.l5_i2));
		Host.type(a, R.id.l9_i1, "00000");
		Host.click(a, R.id.btn_next_1);
		assertEquals("\n短信验证码长度错误，应该为6位数字。", Host.alert());
		Host.type(a, R.id.l9_i1, code("13900000001"));
		Host.click(a, R.id.btn_next_1);
		Host.run(1200);
		assertTrue(BaseActivity.pmData.eid > 0);
		assertTrue(Host.follow() instanceof PmPayStatusActivity);
	}

	@Test
	public void thePlainPaymentPaysWithoutACode() {
		payment("440304197202290129", "13900000002");
		Activity a = Host.open(PmPayConfirmActivity.class);
		assertEquals("郑十", Host.text(a, R.id.l6_i2));
		Host.click(a, R.id.btn_next_1);
		Host.run(1200);
		assertTrue(BaseActivity.pmData.eid > 0);
		assertTrue(Host.follow() instanceof PmPayStatusActivity);
	}

	@Test
	public void theStatusScreenShowsTheServersProgressAndBackSyncsOntoTheIndex() {
		String id = "110101199003070062";
		PmCommon.PAYDATA p = payment(id, "13900000003");
		p.eid = PmCommon.payReq(p);
		UserConfig.setUserConf(app, "PM_ID", id);
		Activity a = Host.open(PmPayStatusActivity.class);
		assertEquals("1", Host.text(a, R.id.status_icon));
		assertEquals("还款处理中", Host.text(a, R.id.status_tip));
		assertEquals("感谢您再次还款，我们将尽快处理。", Host.text(a, R.id.l1_i1));
		assertEquals("true", UserConfig.getUserConf(app, "HAS_PAYED"));
		Host.click(a, R.id.l3);
		assertEquals("K", Host.text(a, R.id.status_icon));
		assertEquals("还款成功", Host.text(a, R.id.status_tip));
		Host.click(a, R.id.button1);
		Host.run(1200);
		assertTrue(Host.follow() instanceof PmIndexActivity);

		p.eid = PmCommon.payReq(payment(id, "13900000003"));
		a = Host.open(PmPayStatusActivity.class);
		assertTrue(Host.text(a, R.id.l2_i1_c1).matches("\\d{4}-\\d\\d-\\d\\d "));
		assertTrue(Host.text(a, R.id.l2_i2_c1).length() > 0);
	}
}
