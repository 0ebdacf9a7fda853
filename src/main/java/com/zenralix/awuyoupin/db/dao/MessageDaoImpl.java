/*
 * Tracks which message ids are stored in the local message table: one method checks whether an id
 * is present, and the other inserts it. Each call opens and closes its own DBManager.
 */
package com.zenralix.awuyoupin.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

public class MessageDaoImpl {

	/**
	 * 判断消息是否已经存在本地库中
	 * @param context
	 * @param messId
	 * @return
	 */
	public static Boolean messageIsExist(Context context, String messId) {

		Boolean isExist = false;
		DBManager manager = new DBManager(context);
		Cursor cursor = null;
		try {
			cursor = manager.query("SELECT * FROM system_message WHERE _id=?",
					new String[] { messId });
			// Any matching row counts as present; a query error leaves the result false.
			if (cursor != null && cursor.getCount() > 0) {
				isExist = true;
			} else {
				isExist = false;
			}

		} catch (Exception e) {
			e.printStackTrace();

		} finally {

			if (cursor != null) {
				cursor.close();
			}
			manager.closeDB();

		}

		return isExist;

	}

	/**
	 * 插入消息id到本地库中
	 * @param context
	 * @param messId
	 * @return
	 */
	public static long insertMessage(Context context, String messId) {

		DBManager manager = new DBManager(context);
		ContentValues values = new ContentValues();
		values.put("_id", messId);
		// Returns the new row id, or -1 if the insert fails, for example when the id is already
		// stored.
		long insertId = manager.insert("system_message", values); 
		manager.closeDB();

		return insertId;
	}

}
