/*
 * Owns the app's own SQLite file gardalix.db at schema version 1, and creates its user and cxgroup
 * tables the first time the file is opened. One shared instance is handed to UserDao and
 * CxGroupDao, so both work on the same connection.
 */
package com.gardalix.barter.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class AppOpenHelper extends SQLiteOpenHelper{
	private static AppOpenHelper instance;
	
	private AppOpenHelper(Context context) {
		super(context, "gardalix.db", null, 1);
	}
	
	/**
	 * Synchronized so that concurrent first calls build only one helper. The context from the
	 * first call is the one kept, and later arguments are ignored.
	 */
	public static synchronized AppOpenHelper getInstance(Context context) {
		if (instance == null) {
			instance = new AppOpenHelper(context);
		}
		return instance;
	}

	@Override
	public final void onCreate(SQLiteDatabase database) {
		// Runs only when gardalix.db does not exist yet. Column names here must match the keys
		// UserDao and CxGroupDao read and write; the type column holds 0 for the current user.
		database.execSQL("create table user("
				+"_id integer primary key, "
				+"user_id varchar(20),"
				+"user_name varchar(20),"
				+"password varchar(20),"
				+"home varchar(20),"
				+"phone varchar(20),"
				+"weixin_token varchar(20),"
				+"user_type integer,"
				+"sex integer,"
				+"city varchar(20),"
				+"school varchar(20),"
				+"department varchar(20),"
				+"grade varchar(20),"
				+"industry varchar(20),"
				+"like_area varchar(20),"
				+"focus_area varchar(20),"
				+"birthday varchar(20),"
				+"rong_cloud_token varchar(100),"
				+"type integer,"
				+"signal varchar(100),"
				+"icon varchar(50)"
				+");");
		database.execSQL("create table cxgroup("
				+"_id integer primary key,"
				+"group_id varchar(50),"
				+"user_name varchar(30),"
				+"user_id varchar(20),"
				+"product_img varchar(100),"
				+"product_name varchar(50),"
				+"user_icon varchar(100)"
				+");");
	}

	@Override
	public final void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
		
	}

}
