/*
 * Meant for a background thread: run stamps the current local time, asks PmCommon.getReceiptTime
 * for the receipt time and posts it to the shared handler BaseActivity.pm_pt_h, whose own thread
 * then handles it.
 */
package com.calnovex.hnm.util;

import android.os.Message;

import com.calnovex.hnm.activity.BaseActivity;
import com.calnovex.hnm.activity.PmCommon;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Asks the server when a repayment submitted now reaches the bank of bankLogo and hands the time
 * to pm_pt_h with arg1 3.
 */
public class PmReceiptTimeThread implements Runnable {

	private String bankLogo;

	public PmReceiptTimeThread(String bankLogo) {
		this.bankLogo = bankLogo;
	}

	@Override
	public void run() {
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		String time = PmCommon.getReceiptTime(bankLogo, now);
		Message m = BaseActivity.pm_pt_h.obtainMessage();
		m.arg1 = 3;
		m.obj = time;
		BaseActivity.pm_pt_h.sendMessage(m);
	}

}
