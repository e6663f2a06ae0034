package com.calnovex.hnm.db;

/**
 * Implementations save themselves as one string under getSaveKey() and rebuild from it with
 * string2AO.
 */
public interface IDBCenterAO
{
	/**
	 * 获取相关数据保存键值
	 */
	public String getSaveKey();

	/**
	 * bean 转换为 字符串存储
	 * 
	 * @return 格式化存储字符串
	 */
	public String ao2String();

	/**
	 * 字符串 转换为 bean
	 */
	public IDBCenterAO string2AO(String str);
}
