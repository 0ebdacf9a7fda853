/*
 * Creates and upgrades the app's local SQLite database. On first creation it builds the area
 * table, fills it from a bundled asset script, then adds the message table; on upgrade it runs one
 * asset script per version step. Asset scripts are read line by line and split into statements at
 * lines ending in a semicolon.
 */
package com.zenralix.awuyoupin.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class DBHelper extends SQLiteOpenHelper {

	private static int DBVERSION = 1;
	private static final String DBNAME = "awuyp.db";
	private Context mContext;

	public DBHelper(Context context) {
		super(context, DBNAME, null, DBVERSION);
		this.mContext = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		StringBuffer execSql = new StringBuffer();
		execSql.append("CREATE TABLE IF NOT EXISTS xx_area(");
		execSql.append("_id INTEGER NOT NULL PRIMARY KEY,");
		execSql.append("create_date TEXT NOT NULL,");
		execSql.append("modify_date TEXT NOT NULL,");
		execSql.append("orders INTEGER DEFAULT NULL,");
		execSql.append("full_name TEXT NOT NULL,");
		execSql.append("name TEXT NOT NULL,");
		execSql.append("tree_path TEXT NOT NULL,");
		execSql.append("parent INTEGER DEFAULT NULL)");
		db.execSQL(execSql.toString());
		// Runs after the CREATE so the asset inserts have a table to fill; an IO failure is only
		// logged, which leaves the table empty without aborting creation.
		executeAssetsSQL(db, "xx_area.sql");
		db.execSQL("CREATE TABLE IF NOT EXISTS system_message(_id INTEGER NOT NULL PRIMARY KEY, value TEXT)");
	}

	private void executeAssetsSQL(SQLiteDatabase db, String schemaName) {
		BufferedReader reader = null;
		try {
			InputStream inputStream = mContext.getAssets().open(
					"area/" + schemaName);
			reader = new BufferedReader(
					new InputStreamReader(inputStream));
			String line;
			String buffer = "";
			while ((line = reader.readLine()) != null) {
				buffer += line;
				// Lines are joined with no separator until one ends with a semicolon, then every
				// semicolon in the gathered text is removed before it runs; text after the last
				// semicolon is never run.
				if (line.trim().endsWith(";")) {
					db.execSQL(buffer.replace(";", ""));
					buffer = "";
				}
			}
		} catch (IOException e) {
			Log.e("db-error", e.toString());
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					Log.e("db-error", e.toString());
				}
			}
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		if (newVersion > oldVersion) {
			DBVERSION = oldVersion;
			int change = newVersion - oldVersion;
			for (int i = 0; i < change; i++) {
				// For oldVersion 1 and newVersion 3, this runs update1_2.sql and then
				// update2_3.sql from the area asset folder.
				String schemaName = "update" + (oldVersion + i) + "_" + (oldVersion + i + 1)
						+ ".sql";
				executeAssetsSQL(db, schemaName);
			}
		}
	}
}
