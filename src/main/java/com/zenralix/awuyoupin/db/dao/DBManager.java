package com.zenralix.awuyoupin.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zenralix.awuyoupin.db.DBHelper;

/**
 * 操作数据库帮助类
 * 
 */
public class DBManager {

	/**
	 * Both fields stay null if the constructor fails, and later calls other than closeDB then
	 * throw NullPointerException.
	 */
	private DBHelper helper;
	private SQLiteDatabase db;

	/**
	 * Opens a writable database at construction; a failure is only printed.
	 */
	public DBManager(Context context) {
		
		try{
			helper = new DBHelper(context);
			// 因为getWritableDatabase内部调用了mContext.openOrCreateDatabase(mName, 0,
			// mFactory);
			// 所以要确保context已初始化
			db = helper.getWritableDatabase();
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * insert a row
	 * 
	 * @param table
	 * @param values
	 */
	public long insert(String table, ContentValues values) {
		return db.insert(table, null, values);
	}

	/**
	 * execute sql in a transaction
	 * 
	 * @param sql
	 */
	public void add(String sql) {

		db.beginTransaction(); // 开始事务
		try {
			db.execSQL(sql);
			db.setTransactionSuccessful(); // 设置事务成功完成
		} finally {
			db.endTransaction(); // 结束事务
		}
	}

	/**
	 * conditional query
	 * 
	 * @param sql
	 * @param selectionArgs
	 * @return
	 */
	public Cursor query(String sql, String[] selectionArgs) {
		return db.rawQuery(sql, selectionArgs);
	}

	/**
	 * delete rows
	 * 
	 * @param table
	 * @param whereClause
	 * @param whereArgs
	 */
	public void delete(String table, String whereClause, String[] whereArgs) {
		db.delete(table, whereClause, whereArgs);
	}

	/**
	 * close database
	 */
	public void closeDB() {
		if (db != null) {
			db.close();
		}
	}
}
