package com.calnovex.hnm.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

/**
 *
 *	访问http的post或get方法
 */
public class HttpPost
{
	
	private String params = null;
	private String URL = null;
	private byte input[] = null;
	private byte data[] = null;
	private String method = null;
		
	/**
	 * 构造函数，指定URL
	 * @param URL URL地址
	 */
	public HttpPost(String URL)
	{
		this.URL = URL;
		this.method = "GET";
	}

	/**
	 * 构造函数，指定URL和method（POST和GET）
	 * @param URL URL地址
	 * @param method 请求方式
	 */
	public HttpPost(String URL, String method)
	{
		this.URL = URL;
		this.method = method;
	}

	/**
	 * 构造函数，指定URL，method和data
	 * @param URL URL地址
	 * @param method 请求方式
	 * @param data 请求的数据
	 */
	public HttpPost(String URL, String method, byte[] data)
	{
		this.URL = URL;
		this.data = data;
		this.method = method;
	}

	/**
	 * 构造函数，指定URL，method，data和params
	 * @param URL URL地址
	 * @param method 请求方式
	 * @param data 请求的数据
	 * @param params 请求的参数
	 */
	public HttpPost(String URL, String method, byte[] data, String params)
	{
		this.params = params;
		this.URL = URL;
		this.data = data;
		this.method = method;
	}
	
	/**
	 * post方法
	 * @return byte[] 请求后的返回值
	 */
	public byte[] doPost()
	{
		// params is appended after "?" exactly as given, so it must already be URL-encoded; null
		// leaves the URL unchanged.
		String dstURL = this.URL;
		// each call returns only its own reply
		input = null;
		if(params != null ){
			dstURL = dstURL + "?" + params;
		}
		URL url;
		try
		{
			url = new URL(dstURL);
			HttpURLConnection httpConn;
			// The check is case-sensitive, so only a lowercase "https" prefix takes the
			// HttpsURLConnection cast.
			if (dstURL.startsWith("https")) {
				httpConn = (HttpsURLConnection)url.openConnection();
			} else {
				httpConn = (HttpURLConnection)url.openConnection();
			}
			// only a POST with data writes a body; output on a GET would turn it into a POST
			httpConn.setDoOutput(this.method.equals("POST") && this.data != null);
			httpConn.setDoInput(true);
			httpConn.setUseCaches(false);
			// Both limits are 5 seconds (5*1000 ms); a timeout surfaces as an IOException caught
			// below.
			httpConn.setReadTimeout(5*1000);
			httpConn.setConnectTimeout(5*1000);
			// 设置方法，以下为post和get方法 

			if (this.method.equals("GET"))
			{
				httpConn.setRequestMethod("GET"); 
			}else if (this.method.equals("POST") && this.data != null)
			{
				httpConn.setRequestMethod("POST");
				// The body must be written before getResponseCode(), which sends the request.
				OutputStream os = httpConn.getOutputStream();
				os.write(this.data);
				os.flush();
				os.close();
			}else { 
				httpConn.setRequestMethod("GET");
			}
			int responseCode = httpConn.getResponseCode();
			//判断是否请求成功
			if (HttpURLConnection.HTTP_OK == responseCode)
			{
				InputStream in = httpConn.getInputStream();
				// Content-Length is -1 when the server omits it (a chunked body), which is read too.
				int responseLength = httpConn.getContentLength();
				
				if ( responseLength != 0 ) {
					
					 ByteArrayOutputStream baos = new ByteArrayOutputStream();       
				         
	  			    	 int read=0;       
	  			         while((read=in.read())!=-1){     
	  			                 baos.write(read);       
	  			        }
	  			        
	  			        input=baos.toByteArray();
	  			        baos.close();
				}
				
				in.close();
			}
			httpConn.disconnect();
		} catch (MalformedURLException e)
		{
			e.printStackTrace();
		} catch (IOException e)
		{
			e.printStackTrace();
		} 
				
		return input;
	}
	
}
