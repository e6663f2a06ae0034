package com.calnovex.hnm.util;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class FileUtil
{
	String	PACKAGE_NAME	= "com.samplecorp.kxeg";
	/**
	 * Fixed when the object is built. createDATADir, savetext and loadtext resolve under it.
	 */
	public String	DATABASE_PATH	= "/data/data/" + PACKAGE_NAME;
	// sdcard卡的位置
	private String	SDPATH	= Environment.getExternalStorageDirectory() + "/";

	public String getSDPATH()
	{
		return SDPATH;
	}

	// 获取文件路径下的所有文件列表
	public File[] getPathFiles(String path)
	{

		// listFiles returns null when the path is not a readable directory.
		File file = new File(getSDPATH() + path);
		return file.listFiles();
	}

	// 在SD卡上创建文件
	public File createSDFile(String fileName) throws IOException
	{
		File file = new File(getSDPATH() + fileName);
		// createNewFile leaves an existing file alone and its result is not checked, so the File
		// is returned either way.
		file.createNewFile();
		return file;
	}

	// 删除SD卡上的文件
	public boolean deleteSDFile(String fileName) throws IOException
	{
		File file = new File(getSDPATH() + fileName);
		return file.delete();
	}

	// 在SD卡上创建目录
	public File createSDDir(String dir) throws IOException
	{
		File dirFile = new File(getSDPATH() + dir);
		// mkdir creates only the last level, so the parents must already exist.
		if (!dirFile.isDirectory())
		{
			dirFile.mkdir();
		}
		return dirFile;
	}

	// 在SD卡上逐级创建目录
	public void createSDDirs(String dir) throws IOException
	{
		// Empty pieces from leading, doubled or trailing slashes are skipped. For example, "a//b/"
		// creates "/a" and then "/a/b" under the SD root.
		String[] dirs = dir.split("/");
		String temp = "";
		for (int i = 0; i < dirs.length; i++)
		{
			if (null != dirs[i] && dirs[i].length() > 0)
			{
				temp += ("/" + dirs[i]);
				createSDDir(temp);
			}
		}
	}

	// 判断SD卡上的文件或文件夹是否存在
	public boolean isFileExist(String fileName)
	{
		File file = new File(getSDPATH() + fileName);
		return file.exists();
	}

	public boolean isFileExistPath(String fileName)
	{
		File file = new File(fileName);
		return file.exists();
	}

	// 将字符串写入到SD卡上的文件中
	public File write2SDFromInput(String path, String fileName, String input) throws IOException
	{
		try
		{
			// Directories come first because createNewFile throws when the parent is missing.
			createSDDirs(path);
			File file = createSDFile(path + "/" + fileName);
			new FileOutputStream(file).close();
			// Without append mode this replaces any earlier content, written as UTF-8.
			OutputStreamWriter write = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
			try (BufferedWriter writer = new BufferedWriter(write)) {
				writer.write(input);
			}
			return file;
		}
		catch (FileNotFoundException e)
		{
			throw e;
		}
		catch (IOException e)
		{
			throw e;
		}
	}

	// 将SD卡上的文件读入到字符串中
	public String reader2Str(String path, String fileName) throws FileNotFoundException, IOException, UnsupportedEncodingException
	{
		StringBuffer sb = new StringBuffer();
		InputStreamReader isr;
		BufferedReader br;
		try
		{
			isr = new InputStreamReader(new FileInputStream(new File(getSDPATH() + path + "/" + fileName)), "GBK");
			br = new BufferedReader(isr);
			String str;
			// readLine strips line endings and lines are joined with nothing between them, so
			// "a\nb" reads back as "ab".
			while ((str = br.readLine()) != null)
			{
				sb.append(str);
			}
			br.close();
		}
		catch (UnsupportedEncodingException e)
		{
			throw e;
		}
		catch (FileNotFoundException e)
		{
			throw e;
		}
		catch (IOException e)
		{
			throw e;
		}
		return sb.toString();
	}

	// 将SD卡上的文件按行读入到列表中
	public List reader2List(String path, String fileName) throws FileNotFoundException, IOException, UnsupportedEncodingException
	{
		InputStreamReader isr;
		BufferedReader br;
		List<String> list = new ArrayList();
		if (null == list || list.size() <= 0)
		{
			try
			{
				isr = new InputStreamReader(new FileInputStream(new File(getSDPATH() + path + "/" + fileName)), "GBK");
				br = new BufferedReader(isr);
				String str;
				while ((str = br.readLine()) != null)
				{
					// Each line is trimmed. Blank lines stay in the list as empty strings.
					list.add(str.trim());
				}
				br.close();
			}
			catch (UnsupportedEncodingException e)
			{
				throw e;
			}
			catch (FileNotFoundException e)
			{
				throw e;
			}
			catch (IOException e)
			{
				throw e;
			}
		}
		return list;
	}

	// 在data文件夹上创建目录
	public File createDATADir(String dir) throws IOException
	{
		File dirFile = new File(DATABASE_PATH + "/" + dir);
		// Creates one level only, and the result of mkdir is not checked.
		if (!dirFile.exists())
		{
			dirFile.mkdir();
		}

		return dirFile;
	}

	/**
	 * IO failures are swallowed, so callers get no signal of failure.
	 */
	public void savetext(Context con)
	{
		FileOutputStream outStream;
		try
		{
			outStream = new FileOutputStream(new File(createDATADir("zip"), "a.txt"));
			outStream.write("asdf".getBytes());
			outStream.close();
		}
		catch (FileNotFoundException e)
		{
		}
		catch (IOException e)
		{
		}
	}

	public void loadtext(Context con)
	{
		try
		{
			// The whole file is read in 1 KB chunks. Nothing read is returned.
			FileInputStream inStream = new FileInputStream(DATABASE_PATH + "/zip/a.txt");
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int length = -1;

			while ((length = inStream.read(buffer)) != -1)
			{
				stream.write(buffer, 0, length);
			}

			stream.close();
			inStream.close();

		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
		}
	}
}
