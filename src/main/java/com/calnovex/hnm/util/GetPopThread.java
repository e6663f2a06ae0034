package com.calnovex.hnm.util;

import android.content.Context;

import org.json.JSONObject;
import org.json.JSONTokener;

public class GetPopThread implements Runnable
{
	private Context context;
	private String domain = "";
	/**
	 * This lookup's own response.
	 */
	private String json = "";
	Util util = new Util();

	public GetPopThread(Context context, String domain)
	{
		this.context = context;
		this.domain = domain;
	}

	@Override
	public void run()
	{
		domain = domain.substring(domain.indexOf("@") + 1);
		// Waits up to 10 seconds. A failure or timeout yields an empty string.
		json = HttpExecutorService.getHttpText("http://192.168.1.115:8099/kxe_v2/mxrr.php?domain=" + domain, 10);
		if (json != "")
		{
			try
			{
				JSONTokener jsonParser = new JSONTokener(json);
				JSONObject jObj = (JSONObject) jsonParser.nextValue();
				// getString throws if a key is missing, which ends run quietly.
				String errCode = jObj.getString("errCode");
				String pop = jObj.getString("pop");// 邮箱服务器url
				if (Util.isNotNull(errCode) && errCode.equalsIgnoreCase("NA"))
				{
					Util.isNotNull(pop);
				}
			}
			catch (Exception e)
			{
				return;
			}
		}
	}
}
