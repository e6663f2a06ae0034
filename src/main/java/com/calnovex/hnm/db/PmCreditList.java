package com.calnovex.hnm.db;

import com.calnovex.hnm.Credit;

import java.util.ArrayList;
import java.util.List;

/**
 * Credit 信息数据列表管理
 */
public class PmCreditList implements IDBCenterAO
{
	/**
	 * Stays null until addGroups or setGroups is called; while null, ao2String returns an empty
	 * string.
	 */
	private List<Credit> groups; // 子元素

	public List<Credit> getGroups()
	{
		return groups;
	}

	public void setGroups(List<Credit> groups)
	{
		this.groups = groups;
	}

	public void addGroups(Credit b)
	{
		if (groups == null)
			groups = new ArrayList<Credit>();
		groups.add(b);
	}

	@Override
	public String getSaveKey()
	{
		return "pm_credit";
	}

	@Override
	public IDBCenterAO string2AO(String str)
	{
		if (null != str && str.length() > 0)
		{
			// Records are split on "-<@>-" and fields on "-@-". Each record needs four pieces or
			// indexing throws.
			String[] t = str.split("-<@>-");
			for (int i = 0; i < t.length; i++)
			{
				Credit obj = new Credit();
				String[] b = t[i].split("-@-");

				obj.set_c_loc(b[0]);
				obj.set_c_logo(b[1]);
				obj.set_c_name(b[2]);
				obj.set_c_no(b[3]);

				// Appends to records already held rather than replacing them.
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
				// The trailing separator after the last record is dropped again by split when
				// reading.
				sb.append("-<@>-");
			}
			return sb.toString();
		}
		return "";
	}
}
