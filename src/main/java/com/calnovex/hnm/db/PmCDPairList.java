package com.calnovex.hnm.db;

import com.calnovex.hnm.CDPair;

import java.util.ArrayList;
import java.util.List;

/**
 * 配对信息数据列表管理
 */
public class PmCDPairList implements IDBCenterAO
{
	/**
	 * Stays null until addGroups or setGroups is called; while null, ao2String returns an empty
	 * string.
	 */
	private List<CDPair> groups; // 子元素

	public List<CDPair> getGroups()
	{
		return groups;
	}

	public void setGroups(List<CDPair> groups)
	{
		this.groups = groups;
	}

	public void addGroups(CDPair b)
	{
		if (groups == null)
			groups = new ArrayList<CDPair>();
		groups.add(b);
	}

	@Override
	public String getSaveKey()
	{
		return "pm_cdpair";
	}

	@Override
	public IDBCenterAO string2AO(String str)
	{
		if (null != str && str.length() > 0)
		{
			// Records are split on "-<@>-" and fields on "-@-". Each record must give eight pieces
			// in this order or indexing throws ArrayIndexOutOfBoundsException.
			String[] t = str.split("-<@>-");
			for (int i = 0; i < t.length; i++)
			{
				CDPair obj = new CDPair();
				String[] b = t[i].split("-@-");

				obj.set_c_loc(b[0]);
				obj.set_c_logo(b[1]);
				obj.set_c_name(b[2]);
				obj.set_c_no(b[3]);
				obj.set_d_loc(b[4]);
				obj.set_d_logo(b[5]);
				obj.set_d_name(b[6]);
				obj.set_d_no(b[7]);

				// Appends to any records already held, so parsing into a filled list keeps the old
				// entries.
				this.addGroups(obj);
			}
		}
		return this;
	}

	@Override
	public String ao2String()
	{
		StringBuffer sb = null;
		if (null != groups)
		{
			sb = new StringBuffer();
			for (int i = 0; i < groups.size(); i++)
			{
				sb.append(groups.get(i).toString());
				// Every record, the last included, is followed by the separator. split drops the
				// trailing empty piece on reading, so "x-<@>-" yields one record.
				sb.append("-<@>-");
			}
			return sb.toString();
		}
		return "";
	}
}
