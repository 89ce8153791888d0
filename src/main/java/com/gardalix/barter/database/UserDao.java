/*
 * Keeps user records in the user table of gardalix.db through the shared AppOpenHelper and maps
 * rows to and from User beans. The row whose type column is 0 is treated as the signed-in user:
 * saveCurrentUser replaces it, getCurrentUser reads it and clearCurrentUser removes it, while
 * other rows are found by user_id. Reads go through toUsers and return only the first matching
 * row, or null when there is none.
 */
package com.gardalix.barter.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.gardalix.barter.bean.User;

import java.util.ArrayList;

public final class UserDao {
	private AppOpenHelper helper;
	
	public UserDao(Context context) {
		helper = AppOpenHelper.getInstance(context);
	}
	
	public final User getCurrentUser() {
		SQLiteDatabase database = helper.getWritableDatabase();
		
		//查询current用户的语句
		Cursor cursor = database.query("user", null, "type=?", new String[]{"0"}, null ,null ,null);
		ArrayList<User> users = toUsers(cursor);
		cursor.close();
		return users.size() > 0 ? users.get(0) : null;
	}
	
	public final User findByUserId(int userID) {
		SQLiteDatabase database = helper.getWritableDatabase();
		
		// user_id has text affinity, so ids inserted as numbers are held as text and compare equal
		// to the bound decimal string. Duplicate ids return the first row.
		Cursor cursor = database.rawQuery("select * from user where user_id = ?", new String[]{String.valueOf(userID)});
		ArrayList<User> users = toUsers(cursor);
		cursor.close();
		return users.size() > 0 ? users.get(0) : null;
	}
	
	//存储一个current用户
	public final void saveCurrentUser(User user) {
		SQLiteDatabase database = helper.getWritableDatabase();
		//插入前先删除
		database.delete("user", "type=?", new String[]{"0"});
		insertUser(user);
	}
	
	//清空current用户
	public final void clearCurrentUser() {
		SQLiteDatabase database = helper.getWritableDatabase();
		database.delete("user", "type=?", new String[]{"0"});
	}
	
	//插入一个用户
	public final void insertUser(User user) {
		// Writes every column except _id, which SQLite assigns as the integer primary key. Nothing
		// stops two rows with the same user_id, so findByUserId would return the first.
		SQLiteDatabase database = helper.getWritableDatabase();
		
		ContentValues values = new ContentValues();
		values.put("type", user.getType());
		values.put("user_id", user.getUser_id());
		values.put("user_name", user.getUser_name());
		values.put("password", user.getPassword());
		values.put("home", user.getHome());
		values.put("phone", user.getPhone());
		values.put("weixin_token", user.getWeixin_token());
		values.put("user_type", user.getUser_type());
		values.put("sex", user.getSex());
		values.put("city", user.getCity());
		values.put("school", user.getSchool());
		values.put("department", user.getDepartment());
		values.put("grade", user.getGrade());
		values.put("industry", user.getIndustry());
		values.put("like_area", user.getLike_area());
		values.put("focus_area", user.getFocus_area());
		values.put("birthday", user.getBirthday());
		values.put("icon", user.getIcon());
		values.put("rong_cloud_token", user.getRong_cloud_token());
		values.put("signal", user.getSignal());
		database.insert("user", null, values);
	}
	
	public final void clearUsers() {
		SQLiteDatabase database = helper.getWritableDatabase();
		// The null where clause removes every row, including the current user.
		database.delete("user", null, null);
	}
	
	
	/**
	 * The caller owns and closes the cursor. The column names read here must match the table built
	 * in AppOpenHelper.onCreate, because getColumnIndex returns -1 for a missing name and that
	 * read then fails. An empty cursor gives an empty list.
	 */
	private static ArrayList<User> toUsers(Cursor cursor) {
		ArrayList<User> users = new ArrayList<User>();
		
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			User user = new User();
			
			// The varchar user_id is read back as an int, turning stored digits such as 42 into
			// the number 42.
			int userID = cursor.getInt(cursor.getColumnIndex("user_id"));
			String userName = cursor.getString(cursor.getColumnIndex("user_name"));
			String userPassword = cursor.getString(cursor.getColumnIndex("password"));
			String userHome = cursor.getString(cursor.getColumnIndex("home"));
			String userPhone = cursor.getString(cursor.getColumnIndex("phone"));
			String userWeixin = cursor.getString(cursor.getColumnIndex("weixin_token"));
			int userType = cursor.getInt(cursor.getColumnIndex("user_type"));
			int userSex = cursor.getInt(cursor.getColumnIndex("sex"));
			int type = cursor.getInt(cursor.getColumnIndex("type"));
			String userCity = cursor.getString(cursor.getColumnIndex("city"));
			String userSchool = cursor.getString(cursor.getColumnIndex("school"));
			String userDepartment = cursor.getString(cursor.getColumnIndex("department"));
			String userGrade = cursor.getString(cursor.getColumnIndex("grade"));
			String userIndustry = cursor.getString(cursor.getColumnIndex("industry"));
			String userLike_area = cursor.getString(cursor.getColumnIndex("like_area"));
			String userFocus_area = cursor.getString(cursor.getColumnIndex("focus_area"));
			String userBirthday = cursor.getString(cursor.getColumnIndex("birthday"));
			String userImage = cursor.getString(cursor.getColumnIndex("icon"));
			String userToken = cursor.getString(cursor.getColumnIndex("rong_cloud_token"));		
			String signal = cursor.getString(cursor.getColumnIndex("signal"));
			
			user.setUser_id(userID);
			user.setUser_name(userName);
			user.setPassword(userPassword);
			user.setHome(userHome);
			user.setPhone(userPhone);
			user.setWeixin_token(userWeixin);
			user.setUser_type(userType);
			user.setSex(userSex);
			user.setCity(userCity);
			user.setSchool(userSchool);
			user.setDepartment(userDepartment);
			user.setGrade(userGrade);
			user.setIndustry(userIndustry);
			user.setLike_area(userLike_area);
			user.setFocus_area(userFocus_area);
			user.setBirthday(userBirthday);
			user.setIcon(userImage);
			user.setRong_cloud_token(userToken);
			user.setType(type);
			user.setSignal(signal);

			users.add(user);
			cursor.moveToNext();
		}
		
		return users;
	}
}
