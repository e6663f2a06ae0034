/*
 * Syncs pay info when the HAS_PAYED user setting is non-empty, then starts a DELAY2 thread that
 * after two seconds posts arg1 2 to the main handler.
 */
package com.calnovex.hnm.util;

import android.content.Context;

import com.calnovex.hnm.activity.PmCommon;

public class UpdateThread implements Runnable {
	
	Util util = new Util();
	
	private Context context;
	
	public UpdateThread(Context context) {
		this.context = context;
	}

	@Override
	public void run() {
		String state = util.getUserConf(context, "HAS_PAYED");
		if(state != null && state.length() > 0){ 
			PmCommon.payInfoSync(context);
		}
		Thread st = new Thread(new PmCommunicationThread("DELAY2"));
		st.start();
	}

}
