package com.calnovex.hnm;

import static org.junit.Assert.*;

import android.content.Context;

import com.calnovex.hnm.activity.PmCommon;
import com.calnovex.hnm.activity.UserConfig;
import com.calnovex.hnm.db.DBCenter;
import com.calnovex.hnm.db.PmCDPairList;
import com.calnovex.hnm.db.PmCreditList;
import com.calnovex.hnm.db.PmDebitList;
import com.calnovex.hnm.db.PmHistoryList;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The store, the sync and the protocol calls that the screens rest on, against stubs/. */
@RunWith(RobolectricTestRunner.class)
public class ServiceTest {

	Context app;

	@Before
	public void up() {
		Host.servers();
		app = RuntimeEnvironment.getApplication();
	}

	static PmCommon.PAYDATA payment(String id, String name, String mb) {
		return Host.payment(new PmCommon.PAYDATA(), id, name, mb);
	}

	@Test
	public void storeAppendsUnderAKeyAndReadsItAllBack() {
		Credit c = new Credit();
		c.set_c_loc("");
		c.set_c_logo("A");
		c.set_c_name("中国工商银行");
		c.set_c_no("6253300000000001");
		PmCreditList first = new PmCreditList();
		first.setGroups(Arrays.asList(c));
		DBCenter.getInstance(app).saveObjectAppend(first);
		c.set_c_no("6253300000000002");
		DBCenter.getInstance(app).saveObjectAppend(first);

		PmCreditList read = new PmCreditList();
		DBCenter.getInstance(app).getObjectForKey(read);
		assertEquals(2, read.getGroups().size());
		assertEquals("6253300000000001", read.getGroups().get(0).get_c_no());
		assertEquals("6253300000000002", read.getGroups().get(1).get_c_no());
		PmDebitList none = new PmDebitList();
		DBCenter.getInstance(app).getObjectForKey(none);
		assertNull(none.getGroups());
	}

	@Test
	public void syncMergesTheServersListsOnceAndThenOnlyNewerOnes() {
		String id = "110101199003070097";
		assertTrue(PmCommon.payReq(payment(id, "张三", "13800000009")) > 0);
		UserConfig.setUserConf(app, "PM_ID", id);

		PmCommon.payInfoSync(app);
		PmCDPairList pairs = new PmCDPairList();
		DBCenter.getInstance(app).getObjectForKey(pairs);
		assertEquals(1, pairs.getGroups().size());
		assertEquals("D", pairs.getGroups().get(0).get_d_logo());
		assertEquals("深圳", pairs.getGroups().get(0).get_c_loc());
		PmHistoryList history = new PmHistoryList();
		DBCenter.getInstance(app).getObjectForKey(history);
		assertEquals("250", history.getGroups().get(0).get_amt());
		assertEquals("1", history.getGroups().get(0).get_flag());
		assertNotNull(UserConfig.getUserConf(app, "CTS"));

		// from the stored CTS nothing is newer; from the start again, nothing is added twice
		PmCommon.payInfoSync(app);
		UserConfig.setUserConf(app, "CTS", "");
		PmCommon.payInfoSync(app);
		for (com.calnovex.hnm.db.IDBCenterAO list : new com.calnovex.hnm.db.IDBCenterAO[] {
				new PmCDPairList(), new PmCreditList(), new PmDebitList(), new PmHistoryList()})
			assertEquals(list.getSaveKey(), 1, DBCenter.getInstance(app).getObjectForKey(list).ao2String().split("-<@>-").length);
	}

	@Test
	public void aPersonWhoPaidBeforeIsCheckedByNameAndMobile() {
		String id = "110101199003070089";
		assertEquals(-1, PmCommon.hasUsedKxePay(id, "李四", "13800000008"));
		PmCommon.payReq(payment(id, "李四", "13800000008"));
		assertEquals(0, PmCommon.hasUsedKxePay(id, "李四", "13800000008"));
		assertEquals(-2, PmCommon.hasUsedKxePay(id, "王五", "13800000008"));
		assertEquals(-3, PmCommon.hasUsedKxePay(id, "李四", "13900000000"));
		assertEquals(-4, PmCommon.hasUsedKxePay(id, "王五", "13900000000"));
		assertTrue(PmCommon.hasThisCardPayed(id, "6253300000000001"));
		assertFalse("a debit card is no paid credit card", PmCommon.hasThisCardPayed(id, "6225880000000002"));
	}

	@Test
	public void payStatusReadsTheTasksAsTheyMoveOn() {
		int eid = PmCommon.payReq(payment("110101199003070070", "赵六", "13800000007"));
		String[] processing = PmCommon.payStatusReq(eid).split("__");
		assertEquals("1", processing[0]);
		assertEquals("还款处理中", processing[1]);
		assertEquals("感谢您再次还款，我们将尽快处理。", processing[2]);
		assertTrue(processing[3].startsWith("提交时间："));
		String[] done = PmCommon.payStatusReq(eid).split("__");
		assertEquals("K", done[0]);
		assertEquals("还款成功", done[1]);
		assertEquals("感谢您再次还款，请留意信用卡到账通知。", done[2]);
	}

	@Test
	public void paymentsAndCodesAreRefusedWhenWrong() {
		PmCommon.PAYDATA p = payment("110101199003070062", "孙七", "13800000006");
		p.v_code = "000000";
		assertEquals("a code never sent", -1, PmCommon.payReq(p));
		p = payment("110101199003070062", "孙七", "13800000006");
		p.amt = 0;
		assertEquals(-1, PmCommon.payReq(p));
		assertTrue(PmCommon.sendSMSReq("110101199003070062", "13800000006", "PCC"));
		assertFalse(PmCommon.sendSMSReq("110101199003070062", "13800000006", "XYZ"));
		assertFalse(PmCommon.chkConfirmCode("110101199003070062", "000000"));
		String sms = com.calnovex.stubs.PaymentServers.lastSms("13800000006");
		assertTrue(sms, sms.startsWith("还款信息验证确认码为"));
		assertTrue(PmCommon.chkConfirmCode("110101199003070062", sms.substring(10, 16)));
	}
}
