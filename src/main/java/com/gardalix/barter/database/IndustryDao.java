/*
 * Loads the bundled industry.db asset through AssetDatabaseManager into a two-level list: each
 * industry row becomes a CategoryParent that holds its job rows as CategoryChild entries. The
 * manager must be initialised before an IndustryDao is built, since the constructor opens the
 * file.
 */
package com.gardalix.barter.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.gardalix.barter.bean.CategoryChild;
import com.gardalix.barter.bean.CategoryParent;

import java.util.ArrayList;

public final class IndustryDao {
	private SQLiteDatabase database;
	private AssetDatabaseManager manager;
	public IndustryDao() {
		manager = AssetDatabaseManager.getInstance();
		database = manager.openDatabase("industry.db");
	}
	public final ArrayList<CategoryParent> getIndustries() {
		ArrayList<CategoryParent> categories = new ArrayList<CategoryParent>();
		Cursor cursor = database.rawQuery("select * from industry", new String[]{});
		cursor.moveToFirst();
		while(!cursor.isAfterLast()) {
			CategoryParent parent = new CategoryParent();
			int id = cursor.getInt(cursor.getColumnIndex("_id"));
			String name = cursor.getString(cursor.getColumnIndex("name"));
			// Jobs are tied to an industry by category_id equal to the industry _id. This nested
			// query runs once per industry, and an industry with no jobs gets an empty, non-null
			// child list.
			Cursor jobCursor = database.rawQuery("select * from job where category_id=?", new String[]{String.valueOf(id)});
			ArrayList<CategoryChild> children = new ArrayList<CategoryChild>();
			jobCursor.moveToFirst();
			while(!jobCursor.isAfterLast()) {
				CategoryChild child = new CategoryChild();
				int cid = jobCursor.getInt(jobCursor.getColumnIndex("_id"));
				String cname = jobCursor.getString(jobCursor.getColumnIndex("name"));
				child.setId(cid);
				child.setName(cname);
				children.add(child);
				jobCursor.moveToNext();
			}
			jobCursor.close();
			parent.setId(id);
			parent.setName(name);
			parent.setChilds(children);
			categories.add(parent);
			cursor.moveToNext();
		}
		cursor.close();
		return categories;
	}
	
}
