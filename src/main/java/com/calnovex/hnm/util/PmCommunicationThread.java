/*
 * Runs one background job picked by the type string and reports back to a static handler on
 * BaseActivity. With pmData set, it calls a PmCommon check, payment request or sync and posts the
 * result in m.obj. Without pmData, it either waits and then pings the main handler or fetches
 * message text over HTTP. The arg1 value tells the receiving handler which reply it got, since
 * several types share one handler. An unknown type posts nothing.
 */
package com.calnovex.hnm.util;

import android.content.Context;
import android.os.Message;

import com.calnovex.hnm.activity.BaseActivity;
import com.calnovex.hnm.activity.PmCommon;

public class PmCommunicationThread implements Runnable {
	
	String type;
	PmCommon.PAYDATA pmData;
	Context context;
	
	public PmCommunicationThread(String type) {
		this.type = type;
	}
	
	public PmCommunicationThread(String type, PmCommon.PAYDATA pmData) {
		this.type = type;
		this.pmData = pmData;
	}
	
	public PmCommunicationThread(String type, PmCommon.PAYDATA pmData, Context context) {
		this.type = type;
		this.pmData = pmData;
		this.context = context;
	}

	@Override
	public void run() {
		// This branch is taken whenever pmData is non-null, so the DELAY and CHK_MSG types run
		// only when built with pmData null, and PIS and PIS1 need a pmData even though they use
		// only context.
		if( type != null && pmData != null) {
			if(type.equals("HUKP")) {
				// hasUsedKxePay
				int ret = PmCommon.hasUsedKxePay(pmData.id, pmData.name, pmData.mb);
				// obtainMessage binds the message to this handler, so sendMessage delivers ret to
				// the handler's thread, with ret boxed to an Integer in obj.
				Message m = BaseActivity.pm_ui_h.obtainMessage();
				m.arg1 = 1;
				m.obj = ret;
				BaseActivity.pm_ui_h.sendMessage(m);
			}else if (type.equals("CCC")) {
				// chkConfirmCode
				boolean ret = PmCommon.chkConfirmCode(pmData.id, pmData.v_code);
				Message m = BaseActivity.pm_uic_h.obtainMessage();
				m.arg1 = 1;
				m.obj = ret;
				BaseActivity.pm_uic_h.sendMessage(m);
			}else if (type.equals("HTCP")) {
				// hasThisCardPayed
				boolean ret = PmCommon.hasThisCardPayed(pmData.id, pmData.c_no);
				Message m = BaseActivity.pm_pt_h.obtainMessage();
				m.arg1 = 10;
				m.obj = ret;
				BaseActivity.pm_pt_h.sendMessage(m);
			}else if (type.equals("CCCPR")) {
				// chkConfirmCode
				boolean ret = PmCommon.chkConfirmCode(pmData.id, pmData.v_code);
				Message m = BaseActivity.pm_pcc_h.obtainMessage();
				m.arg1 = 1;
				m.obj = ret;
				BaseActivity.pm_pcc_h.sendMessage(m);
			}else if (type.equals("PRNV")) {
				// payReq
				int ret = PmCommon.payReq(pmData);
				Message m = BaseActivity.pm_pc_h.obtainMessage();
				m.arg1 = 1;
				m.obj = ret;
				BaseActivity.pm_pc_h.sendMessage(m);
			}else if (type.equals("PIS")) {
				// payInfoSync
				PmCommon.payInfoSync(context);
				// pm_uic_h gets arg1 1 from CCC, 3 from HTCP1 and 2 from both PIS and UIC; here
				// obj stays null while UIC sets a Boolean, so the handler can tell them apart only
				// by obj.
				Message m = BaseActivity.pm_uic_h.obtainMessage();
				m.arg1 = 2;
				BaseActivity.pm_uic_h.sendMessage(m);
			}else if (type.equals("PIS1")) {
				// payInfoSync
				PmCommon.payInfoSync(context);
				Message m = BaseActivity.pm_ps_h.obtainMessage();
				m.arg1 = 1;
				BaseActivity.pm_ps_h.sendMessage(m);
			}else if (type.equals("UIC")) {
				// hasThisCardPayed
				boolean ret = PmCommon.hasThisCardPayed(pmData.id, pmData.c_no);
				Message m = BaseActivity.pm_uic_h.obtainMessage();
				m.arg1 = 2;
				m.obj = ret;
				BaseActivity.pm_uic_h.sendMessage(m);
			}else if (type.equals("HTCP1")) {
				// hasThisCardPayed
				boolean ret = PmCommon.hasThisCardPayed(pmData.id, pmData.c_no);
				Message m = BaseActivity.pm_uic_h.obtainMessage();
				m.arg1 = 3;
				m.obj = ret;
				BaseActivity.pm_uic_h.sendMessage(m);
			}
			
		}else if( type != null) {
			if(type.equals("DELAY1")) {
				// If the sleep is interrupted, the stack trace is printed and the message is still
				// sent, just earlier.
				try {		
					Thread.sleep(2500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				Message m = BaseActivity.main_h.obtainMessage();
				m.arg1 = 3;
				BaseActivity.main_h.sendMessage(m);
			}else if(type.equals("DELAY2")) {
				try {		
					Thread.sleep(2000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				Message m = BaseActivity.main_h.obtainMessage();
				m.arg1 = 2;
				BaseActivity.main_h.sendMessage(m);
			}else if(type.equals("CHK_MSG1")) {
				String s = HttpExecutorService
						.getHttpText(
								"http://app-server.example/origin/hnm_msg.php?v="
										+ BaseActivity.SOFTWARE_VERSION + "&vc=" + BaseActivity.SOFTWARE_VERSION_CODE, 3);

				// A null or empty reply posts nothing, so the handler hears back only when there
				// is text.
				if (s != null && s.length() > 0) {
					Message m = BaseActivity.pm_idx_h.obtainMessage();
					m.arg1 = 11;
					m.obj = s;
					BaseActivity.pm_idx_h.sendMessage(m);
				}
			}else if(type.equals("CHK_MSG2")) {
				String s = HttpExecutorService
						.getHttpText(
								"http://app-server.example/origin/hnm_msg.php?v="
										+ BaseActivity.SOFTWARE_VERSION + "&vc=" + BaseActivity.SOFTWARE_VERSION_CODE, 3);

				if (s != null && s.length() > 0) {
					Message m = BaseActivity.pm_pt_h.obtainMessage();
					m.arg1 = 11;
					m.obj = s;
					BaseActivity.pm_pt_h.sendMessage(m);
				}
			}
		}
		
	}

}
