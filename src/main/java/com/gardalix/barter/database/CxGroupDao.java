/*
 * Stores and looks up cxgroup rows in gardalix.db through the shared AppOpenHelper; each row links
 * a group_id to a user and a product. Inserts run inside a transaction. Lookups go through
 * toGroups, which turns every cursor row into a CxGroup, and the caller then closes the cursor and
 * keeps only the first match, or null.
 */
package com.gardalix.barter.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.gardalix.barter.bean.CxGroup;

import java.util.ArrayList;

public final class CxGroupDao {

	private AppOpenHelper helper;

	public CxGroupDao(Context context) {
		helper = AppOpenHelper.getInstance(context);
	}

	public final void insert(CxGroup group) {
		SQLiteDatabase database = helper.getWritableDatabase();
		// Exceptions are logged and swallowed. setTransactionSuccessful is then skipped, so
		// endTransaction rolls the insert back and the caller is not told.
		database.beginTransaction();
		try {
			ContentValues values = new ContentValues();
			values.put("group_id", group.getGroupId());
			values.put("user_name", group.getUser_name());
			values.put("user_id", group.getUser_id());
			values.put("user_icon", group.getUser_icon());
			values.put("product_img", group.getProduct_img());
			values.put("product_name", group.getProduct_name());
			database.insert("cxgroup", null, values);
			database.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			database.endTransaction();
		}
	}

	public final void insertAll(ArrayList<CxGroup> groups) {
		SQLiteDatabase database = helper.getWritableDatabase();
		// One transaction covers the whole list, so an exception on any row rolls back every row
		// inserted before it.
		database.beginTransaction();
		try {
			for (CxGroup group : groups) {
				ContentValues values = new ContentValues();
				values.put("group_id", group.getGroupId());
				values.put("user_name", group.getUser_name());
				values.put("user_id", group.getUser_id());
				values.put("user_icon", group.getUser_icon());
				values.put("product_img", group.getProduct_img());
				values.put("product_name", group.getProduct_name());

				database.insert("cxgroup", null, values);
			}
			database.setTransactionSuccessful();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			database.endTransaction();
		}

	}

	public final void clear() {
		SQLiteDatabase database = helper.getWritableDatabase();
		// The null where clause deletes every row in the table.
		database.delete("cxgroup", null, null);
	}

	public final CxGroup findByGroupIdLike(String userID){
		SQLiteDatabase database = helper.getWritableDatabase();
		// Matches group ids that start with userID followed by a literal underscore. Underscores
		// inside userID are escaped so they do not act as wildcards, and the pattern ends in an
		// escaped underscore then %. For userID 12 the pattern is 12\_%, which matches 12_shoes
		// but not 123_shoes. Only the first match is returned.
		Cursor cursor = database.rawQuery("select * from cxgroup where group_id like ? escape '\\'", new String[]{userID.replace("_", "\\_") + "\\_%"});
		ArrayList<CxGroup> temp = toGroups(cursor);
		cursor.close();
		return temp.size() > 0 ? temp.get(0) : null;
	}
	
	public final CxGroup findByGroupId(String groupID) {
		SQLiteDatabase database = helper.getWritableDatabase();
		Cursor cursor = database.rawQuery("select * from cxgroup where group_id = ?", new String[]{groupID});
		ArrayList<CxGroup> temp = toGroups(cursor);
		cursor.close();
		return temp.size() > 0 ? temp.get(0) : null;
	}

	/**
	 * Reads from the first row to the end without closing the cursor, which the caller owns. An
	 * empty result gives an empty list, because isAfterLast is already true after moveToFirst.
	 */
	private static ArrayList<CxGroup> toGroups(Cursor cursor) {
		ArrayList<CxGroup> groups = new ArrayList<CxGroup>();

		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			CxGroup group = new CxGroup();

			String groupID = cursor.getString(cursor
					.getColumnIndex("group_id"));
			String userName = cursor.getString(cursor
					.getColumnIndex("user_name"));
			String userID = cursor.getString(cursor.getColumnIndex("user_id"));
			String userIcon = cursor
					.getString(cursor.getColumnIndex("user_icon"));
			String productName = cursor.getString(cursor
					.getColumnIndex("product_name"));
			String productIcon = cursor.getString(cursor
					.getColumnIndex("product_img"));

			group.setUser_icon(userIcon);
			group.setUser_id(userID);
			group.setUser_name(userName);
			group.setGroupId(groupID);
			group.setProduct_img(productIcon);
			group.setProduct_name(productName);

			groups.add(group);
			cursor.moveToNext();
		}

		return groups;
	}
}
