/*
 * Wraps one download as a Callable, so an executor runs HttpDownload.downloadFile on its own
 * thread and the Future yields the status code described at call.
 */
package com.calnovex.hnm.util;

import java.util.concurrent.Callable;

public class GetHttpFileCall implements Callable
{
	private String url;
	private String path;
	private String fileName;

	public GetHttpFileCall(String url, String path, String fileName)
	{
		this.url = url;
		this.path = path;
		this.fileName = fileName;
	}

	/**
	 * The result of HttpDownload.downloadFile: 1 already there, 0 connected, -1 failed.
	 */
	@Override
	public Integer call() throws Exception
	{
		return new HttpDownload().downloadFile(url, path, fileName);
	}
}
