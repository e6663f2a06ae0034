package com.calnovex.hnm.db;

import com.calnovex.hnm.History;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史记录数据列表管理
 */
public class PmHistoryList implements IDBCenterAO
{
	/**
	 * Stays null until addGroups or setGroups is called; while null, ao2String returns an empty
	 * string.
	 */
	private List<History> groups; // 子元素

	public List<History> getGroups()
	{
		return groups;
	}

	public void setGroups(List<History> groups)
	{
		this.groups = groups;
	}

	public void addGroups(History b)
	{
		if (groups == null)
			groups = new ArrayList<History>();
		groups.add(b);
	}

	@Override
	public String getSaveKey()
	{
		return "pm_history";
	}

	@Override
	public IDBCenterAO string2AO(String str)
	{
		if (null != str && str.length() > 0)
		{
			// Records are split on "-<@>-" and fields on "-@-". Each record needs eleven pieces in
			// exactly this order or indexing throws.
			String[] t = str.split("-<@>-");
			for (int i = 0; i < t.length; i++)
			{
				History obj = new History();
				String[] b = t[i].split("-@-");
				obj.set_amt(b[0]);
				obj.set_c_no(b[1]);
				obj.set_d_no(b[2]);
				obj.set_desc(b[3]);
				obj.set_eid(b[4]);
				obj.set_flag(b[5]);
				obj.set_time(b[6]);
				obj.set_c_name(b[7]);
				obj.set_c_logo(b[8]);
				obj.set_d_name(b[9]);
				obj.set_d_logo(b[10]);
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
