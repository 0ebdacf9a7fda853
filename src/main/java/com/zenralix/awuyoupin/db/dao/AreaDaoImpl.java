/*
 * Reads rows of the area table as CityBean objects, either all children of a parent or the single
 * row with a given id. Each call opens its own DBManager, runs a parameterized raw query, copies
 * the id, names, parent and tree path from each row, and closes the cursor. Exceptions are printed
 * and swallowed, so callers get an empty list or null instead.
 */
package com.zenralix.awuyoupin.db.dao;

import android.content.Context;
import android.database.Cursor;

import com.zenralix.awuyoupin.bean.CityBean;
import com.zenralix.awuyoupin.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class AreaDaoImpl {
	
	/**
	 * 通过父ID获取城市列表
	 * @param context
	 * @param parentId
	 * @return
	 */
	 public static List<CityBean> getCity(Context context, String parentId) {

			List<CityBean> list = new ArrayList<CityBean>();

			DBManager manager = new DBManager(context);
			Cursor cursor = null;
			try {
				// An empty string selects the top-level areas, whose parent is NULL; any other
				// value is bound as the parent id, and a null parentId is not treated as empty.
				if ("".equals(parentId)) {
					cursor = manager
							.query("SELECT * FROM xx_area WHERE parent is null",
									null);
				} else {
					cursor = manager.query("SELECT * FROM xx_area WHERE parent=?",
							new String[] { parentId });
				}

				if (cursor != null && cursor.moveToFirst()) {
					do {
						long _id = cursor.getLong(cursor.getColumnIndex("_id"));
						String full_name = cursor.getString(cursor
								.getColumnIndex("full_name"));
						String name = cursor.getString(cursor
								.getColumnIndex("name"));
						long parent = cursor.getLong(cursor
								.getColumnIndex("parent"));
						String tree_path = cursor.getString(cursor
								.getColumnIndex("tree_path"));

						list.add(new CityBean(_id, full_name, name, parent,
								tree_path));
					} while (cursor.moveToNext());
				}

			} catch (Exception e) {
				e.printStackTrace();

			} finally {

				if (cursor != null) {
					cursor.close();
				}

			}

			return list;
		}
	
		/**
		 * 通过id获取城市实体
		 * @param context
		 * @param areaId
		 * @return
		 */
		public static CityBean getCityFromId(Context context, String areaId) {
			
					CityBean model = null;
					
					// An id that StringUtil.isNull rejects skips the query, so the method returns
					// null.
					if(!StringUtil.isNull(areaId)){
						
						DBManager manager = new DBManager(context);
						Cursor cursor = null;
						try {
								cursor = manager
										.query("SELECT * FROM xx_area WHERE _id=?",
												new String[] { areaId });

							if (cursor != null && cursor.moveToFirst()) {
								// _id is the primary key, so at most one row matches; if more did,
								// the loop would keep only the last one.
								do {
									long _id = cursor.getLong(cursor
											.getColumnIndex("_id"));
									String full_name = cursor.getString(cursor
											.getColumnIndex("full_name"));
									String name = cursor.getString(cursor
											.getColumnIndex("name"));
									long parent = cursor.getLong(cursor
											.getColumnIndex("parent"));
									String tree_path = cursor.getString(cursor
											.getColumnIndex("tree_path"));

									model = new CityBean(_id, full_name, name,
											parent, tree_path);

								} while (cursor.moveToNext());
							}

						} catch (Exception e) {
							e.printStackTrace();

						} finally {

							if (cursor != null) {
								cursor.close();
							}

						}
						
					}
					
					return model;
					
					
		}

}
