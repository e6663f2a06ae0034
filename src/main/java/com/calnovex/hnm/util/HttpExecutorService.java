package com.calnovex.hnm.util;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * One static pool serves every caller. After close(), further submits throw
 * RejectedExecutionException.
 */
public class HttpExecutorService
{
	private static final int POOL_SIZE = 3;

	private static ExecutorService executor;
	private static final int Default_Timeout = 3;

	/**
	 * Scales with cores: 4 processors give 12 threads.
	 */
	static
	{
		// 每个处理器 POOL_SIZE 个线程
		executor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors() * POOL_SIZE);
	}

	public static void getHttpFile(String url, String path, String fileName)
	{
		GetHttpFileCall call = new GetHttpFileCall(url, path, fileName);
		Future future = executor.submit(call);
		try
		{
			// Waits at most 3 seconds. A timeout does not cancel the task, and every error is
			// ignored.
			future.get(Default_Timeout, TimeUnit.SECONDS);
		}
		catch (Exception e)
		{
		}
	}

	public static String getHttpText(String url, int timeout)
	{
		GetHttpCall call = new GetHttpCall(url);
		Future future = executor.submit(call);
		try
		{
			// A negative timeout falls back to 3 seconds. Zero returns only an already finished
			// result and otherwise times out at once.
			long to = timeout < 0 ? Default_Timeout : timeout;
			// Can be null if the task itself returned null.
			String result = (String) future.get(to, TimeUnit.SECONDS);
			return result;
		}
		catch (InterruptedException e)
		{
			return "";
		}
		catch (ExecutionException e)
		{
			return "";
		}
		catch (TimeoutException e)
		{
			return "";
		}
	}

	public static void close()
	{
		executor.shutdown();
	}
}
