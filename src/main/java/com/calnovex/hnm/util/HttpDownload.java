package com.calnovex.hnm.util;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

public class HttpDownload
{
	/**
	 * Overwritten by each downloadText and getInputStreamFromUrl call.
	 */
	private URL url;

	/**
	 * Returns whatever was read before a failure. A bad URL or unreachable host gives an empty
	 * string, never null.
	 */
	public String downloadText(String urlStr)
	{
		StringBuffer sb = new StringBuffer();
		BufferedReader buffer = null;
		try
		{
			url = new URL(urlStr);
			HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
			buffer = new BufferedReader(new InputStreamReader(urlConn.getInputStream(), "UTF-8"));
			int c;
			// Reads one char at a time. The buffer keeps this from hitting the socket for each
			// char.
			while ((c = buffer.read()) != -1)
			{
				sb.append((char) c);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (buffer != null)
			{
				try
				{
					buffer.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}
		return sb.toString();
	}

	/**
	 * 文件不存在时连接下载地址
	 * 
	 * @param url
	 *            下载地址
	 * @param path
	 *            sdcard上的路径
	 * @param filename
	 *            文件名及后缀名
	 * @return 1：文件已存在，0：连接成功，-1：出错
	 */
	public int downloadFile(String url, String path, String filename)
	{
		InputStream in = null;
		FileUtil u;
		// Stays -1 if opening the connection throws.
		int result = -1;
		try
		{
			u = new FileUtil();
			// Existence is checked under a fixed folder on the SD root.
			if (u.isFileExist("samplecorp" + path + "/" + filename))
				result = 1;
			else
			{
				in = getInputStreamFromUrl(url);
				// The stream only proves the connection opens. It is closed in finally and nothing
				// is written to disk.
				result = 0;
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (in != null)
			{
				try
				{
					in.close();
				}
				catch (IOException e)
				{
					// A failed close turns an earlier 0 into -1.
					result = -1;
				}
			}
		}
		return result;
	}

	/**
	 * The caller owns the returned stream and must close it.
	 */
	public InputStream getInputStreamFromUrl(String url) throws MalformedURLException, IOException
	{
		this.url = new URL(url);
		HttpURLConnection urlConn = (HttpURLConnection) this.url.openConnection();
		return urlConn.getInputStream();
	}

	/**
	 * Post提交
	 * 
	 * @param urlPath
	 * @param params
	 * @return
	 */
	public String downloadTextPost(String urlPath, String params)
	{
		StringBuffer sb = new StringBuffer();
		BufferedReader buffer = null;
		try
		{
			URL url = new URL(urlPath);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			// POST 方法
			conn.setDoOutput(true);// 向链接中输入
			conn.setDoInput(true);// 从链接中读取

			conn.setRequestMethod("POST");
			conn.setUseCaches(false);// 不使用缓存
			conn.setInstanceFollowRedirects(true);
			// Only connecting is bounded, at 6 seconds. No read timeout is set, so reading can
			// block indefinitely.
			conn.setConnectTimeout(6000);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			conn.setRequestProperty("Connection", "Keep-Alive");// 维持长链接
			conn.setRequestProperty("Charset", "UTF-8");

			DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
			// writeBytes keeps only the low byte of each char, so params must already be ASCII,
			// for example URL-encoded.
			dos.writeBytes(params);// 内容
			dos.flush();
			dos.close();
			// 仅在返回200时读取内容
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK)
			{
				buffer = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
				int c;
				while ((c = buffer.read()) != -1)
				{
					sb.append((char) c);
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (buffer != null)
			{
				try
				{
					buffer.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}
		// An empty string also comes back for any status other than 200.
		return sb.toString();
	}

	public void test()
	{
		new HashMap();
	}
}
