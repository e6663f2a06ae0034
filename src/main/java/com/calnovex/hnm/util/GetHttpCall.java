package com.calnovex.hnm.util;

import java.util.concurrent.Callable;

public class GetHttpCall implements Callable
{
	private String url;

	public GetHttpCall(String url)
	{
		this.url = url;
	}

	HttpDownload downloader;
	String res;

	/**
	 * Exceptions are printed and not rethrown, so the Future completes normally. res stays null if
	 * downloadText throws.
	 */
	@Override
	public String call() throws Exception
	{
		downloader = new HttpDownload();
		try
		{
			res = downloader.downloadText(url);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return res;
	}
}
