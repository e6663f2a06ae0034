package com.calnovex.hnm.db;

import com.calnovex.hnm.Debit;

import java.util.ArrayList;
import java.util.List;

/**
 * Debit 信息数据列表管理
 */
public class PmDebitList implements IDBCenterAO
{
	/**
	 * Stays null until addGroups or setGroups is called; while null, ao2String returns an empty
	 * string.
	 */
	private List<Debit> groups; // 子元素

	public List<Debit> getGroups()
	{
		return groups;
	}

	public void setGroups(List<Debit> groups)
	{
		this.groups = groups;
	}

	public void addGroups(Debit b)
	{
		if (groups == null)
			groups = new ArrayList<Debit>();
		groups.add(b);
	}

	@Override
	public String getSaveKey()
	{
		return "pm_debit";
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
				Debit obj = new Debit();
				String[] b = t[i].split("-@-");

				obj.set_d_loc(b[0]);
				obj.set_d_logo(b[1]);
				obj.set_d_name(b[2]);
				obj.set_d_no(b[3]);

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
