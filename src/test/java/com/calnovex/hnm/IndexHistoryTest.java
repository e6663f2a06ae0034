/*
 * Makes a payment on the stub servers, stores PM_ID and HAS_PAYED and syncs, so the index and
 * history screens have one stored pair to show. pmData is then emptied and refilled with only the
 * person.
 */
package com.calnovex.hnm;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.calnovex.hnm.activity.BaseActivity;
import com.calnovex.hnm.activity.PmCommon;
import com.calnovex.hnm.activity.PmHistoryActivity;
import com.calnovex.hnm.activity.PmIndexActivity;
import com.calnovex.hnm.activity.PmPayThurderActivity;
import com.calnovex.hnm.activity.UserConfig;
import com.calnovex.hnm.db.DBCenter;
import com.calnovex.hnm.db.PmHistoryList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Jobs 12 and 13: the index and the history, filled by a payment and the sync. */
@RunWith(RobolectricTestRunner.class)
public class IndexHistoryTest {

	Context app;

	@Before
	public void up() {
		Host.servers();
		app = RuntimeEnvironment.getApplication();
	}

	private PmCommon.PAYDATA paidAndSynced(String id) {
		PmCommon.payReq(ServiceTest.payment(id, "钱二", "13900000004"));
		UserConfig.setUserConf(app, "PM_ID", id);
		UserConfig.setUserConf(app, "HAS_PAYED", "true");
		PmCommon.payInfoSync(app);
		PmCommon.PAYDATA p = Host.payData();
		p.id = id;
		p.name = "钱二";
		p.mb = "13900000004";
		return p;
	}

	@Test
	public void theIndexShowsThePersonAndOneRowPerStoredPair() {
		paidAndSynced("110101199003070134");
		Activity index = Host.open(PmIndexActivity.class);
		Host.run(800);
		// The index greets with an alert when it opens.
		assertEquals("还你妹信用卡还款公测期手续费全免哟~", Host.alert());
		assertEquals("钱二", Host.text(index, R.id.tv_name));
		// The phone number keeps its first three and last four digits and the ID its first four
		// and last four, with **** between.
		assertEquals("手机号：139****0004", Host.text(index, R.id.tv_mb));
		assertEquals("身份证：1101****0134", Host.text(index, R.id.tv_id));
		assertEquals("G", Host.text(index, R.id.tv_user));
		LinearLayout rows = index.findViewById(R.id.pm_index_list);
		// The one stored pair is followed by two fixed rows: one that starts a new payment and one
		// that opens the history.
		assertEquals(3, rows.getChildCount());
		// The row names the credit card by its last four digits.
		assertEquals("给信用卡 0001 还款", ((android.widget.TextView) rows.getChildAt(0).findViewById(R.id.l1_i2)).getText());

		rows.getChildAt(0).performClick();
		// Clicking the pair loads its cards into pmData before the form opens.
		assertEquals("6253300000000001", BaseActivity.pmData.c_no);
		assertEquals("深圳", BaseActivity.pmData.c_loc);
		Activity form = Host.follow();
		assertTrue(form instanceof PmPayThurderActivity);
		assertEquals("6225 8800 0000 0002", Host.text(form, R.id.l2_i2_c1));

		rows.getChildAt(1).performClick();
		assertEquals("", BaseActivity.pmData.c_no);
		assertTrue(Host.follow() instanceof PmPayThurderActivity);
		rows.getChildAt(2).performClick();
		assertTrue(Host.follow() instanceof PmHistoryActivity);
	}

	@Test
	public void historyGroupsRecordsByCreditCardNewestFirstAndRefreshesOne() {
		paidAndSynced("110101199003070150");
		PmHistoryList older = new PmHistoryList();
		// Fields are joined by -@- and a record ends with -<@>-, which is the form string2AO
		// reads.
		older.string2AO("100-@-4367420000000003-@-6217000000000000004-@-还款成功-@-7-@-0-@-2020-01-01 10:00:00"
				+ "-@-中国建设银行-@-B-@-中国建设银行-@-B-<@>-");
		DBCenter.getInstance(app).saveObjectAppend(older);
		Activity history = Host.open(PmHistoryActivity.class);
		LinearLayout groups = history.findViewById(R.id.credit_list);
		// There is one group per credit card: the synced card and the older one.
		assertEquals(2, groups.getChildCount());
		View newest = groups.getChildAt(0);
		// The newest record's card comes first.
		assertEquals("6253300000000001", ((android.widget.TextView) newest.findViewById(R.id.credit_no)).getText());

		// Clicking a group's header expands its debit list and switches the expand mark.
		newest.findViewById(R.id.ol).performClick();
		assertEquals(View.VISIBLE, newest.findViewById(R.id.debit_list).getVisibility());
		assertEquals("n", ((android.widget.TextView) newest.findViewById(R.id.credit_expand)).getText());
		assertEquals("1", ((android.widget.TextView) newest.findViewById(R.id.debit_icon)).getText());
		newest.findViewById(R.id.debit_refresh).performClick();
		// The refresh asks the stub server again, and 1500 ms lets the reply land.
		Host.run(1500);
		assertEquals("1", ((android.widget.TextView) newest.findViewById(R.id.debit_icon)).getText());
		// The refreshed record keeps its icon and shows the status text from the reply.
		assertEquals("还款处理中", ((android.widget.TextView) newest.findViewById(R.id.debit_desc)).getText());
		newest.findViewById(R.id.ol).performClick();
		assertEquals(View.GONE, newest.findViewById(R.id.debit_list).getVisibility());
	}
}
