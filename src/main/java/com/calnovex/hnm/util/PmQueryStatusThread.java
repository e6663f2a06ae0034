/*
 * Looks up one payment's status off the calling thread and hands the filled combination to the
 * pm_h_h handler with arg1 1.
 */
package com.calnovex.hnm.util;

import android.os.Message;
import android.widget.ImageView;

import com.calnovex.hnm.R;
import com.calnovex.hnm.activity.BaseActivity;
import com.calnovex.hnm.activity.PmCommon;
import com.calnovex.hnm.activity.PmHistoryActivity;

public class PmQueryStatusThread implements Runnable {

	PmHistoryActivity.Combination combination;
	
	public PmQueryStatusThread(PmHistoryActivity.Combination combination) {
		this.combination = combination;
	}

	@Override
	public void run() {
		ImageView iv = (ImageView)combination.getView().findViewById(R.id.debit_refresh);
		// The record id is kept as the refresh icon's content description; a non-numeric one
		// throws NumberFormatException.
		String res = PmCommon.payStatusReq(Integer.parseInt(iv.getContentDescription().toString()));
		combination.setRes(res);
		
		Message m = BaseActivity.pm_h_h.obtainMessage();
		m.arg1 = 1;
		m.obj = combination;
		
		// An interrupted sleep skips sendMessage, so no reply is posted.
		try {		
			Thread.sleep(500);
			BaseActivity.pm_h_h.sendMessage(m);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

}
