/*
 * A process-wide store of IDBCenterAO objects: getInstance hands out one DBCenter per application
 * context, getObjectForKey rebuilds an object from its saved string, and saveObjectAppend adds to
 * that string.
 */
package com.calnovex.hnm.db;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's store: each IDBCenterAO is kept as one string under its save key in a private
 * SharedPreferences file, so it survives a restart.
 */
public class DBCenter
{
	private static DBCenter instance;

	private Context context;
	private SharedPreferences store;

	private DBCenter(Context context)
	{
		this.context = context;
		this.store = context.getSharedPreferences("hnm_db_center", Context.MODE_PRIVATE);
	}

	public static synchronized DBCenter getInstance(Context context)
	{
		Context app = context.getApplicationContext();
		// An application context other than the one held gets a new instance bound to it, so an
		// old context is not kept.
		if (instance == null || instance.context != app)
			instance = new DBCenter(app);
		return instance;
	}

	/**
	 * Hands what is saved under the key to ao.string2AO, "" when nothing is.
	 */
	public IDBCenterAO getObjectForKey(IDBCenterAO ao)
	{
		return ao.string2AO(store.getString(ao.getSaveKey(), ""));
	}

	/**
	 * Appends ao's records after those already saved under its key.
	 */
	public synchronized void saveObjectAppend(IDBCenterAO ao)
	{
		// The read and the write happen under the instance lock, so two appends through this
		// instance cannot overwrite each other's records.
		String saved = store.getString(ao.getSaveKey(), "");
		store.edit().putString(ao.getSaveKey(), saved + ao.ao2String()).commit();
	}
}
