/*
 * Reads the bundled address.db asset database into bean lists for a country, province and district
 * picker, and for a university and department search. The constructor opens the database once
 * through the AssetDatabaseManager singleton, so that manager must already be initialised. Every
 * query method then runs on that shared connection, walks its cursor from the first row to the end
 * and closes it before returning. Each Address carries a last flag that tells the caller whether
 * another level exists below it.
 */
package com.gardalix.barter.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.gardalix.barter.bean.Address;
import com.gardalix.barter.bean.Department;
import com.gardalix.barter.bean.University;

import java.util.ArrayList;

public final class AddressDao {
	private SQLiteDatabase database;
	private AssetDatabaseManager manager;
	
	public AddressDao() {
		manager = AssetDatabaseManager.getInstance();
		// Holds null when openDatabase could not copy or open the file; the manager caches the
		// connection, so every AddressDao shares it.
		database = manager.openDatabase("address.db");
	}
	
	public final ArrayList<Address> getCountries() {
		ArrayList<Address> addresses = new ArrayList<Address>();
		Cursor cursor = database.rawQuery("select * from country", new String[]{});
		cursor.moveToFirst();
		while(!cursor.isAfterLast()) {
			Address address = new Address();
			int id = cursor.getInt(cursor.getColumnIndex("_id"));
			String name = cursor.getString(cursor.getColumnIndex("cname"));
			int cnumber = cursor.getInt(cursor.getColumnIndex("cnumber"));
			// This extra query runs once per country, only to count its provinces. A country with
			// none is marked last so the caller can stop descending there; for example, a country
			// with _id 7 and no province rows where cid = 7 gets last = true.
			Cursor provinceCursor = database.rawQuery("select * from province where cid=?", new String[]{String.valueOf(id)});
			if(provinceCursor.getCount() > 0) {
				address.setLast(false);
			} else {
				address.setLast(true);
			}
			provinceCursor.close();
			address.setId(id);
			address.setName(name);
			address.setCnumber(cnumber);
			addresses.add(address);
			cursor.moveToNext();
		}
		cursor.close();
		
		return addresses;
	}
	
	public final ArrayList<Address> getProvinces(int cid) {
		ArrayList<Address> addresses = new ArrayList<Address>();
		Cursor cursor = database.rawQuery("select * from province where cid=?", new String[]{String.valueOf(cid)});
		cursor.moveToFirst();
		while(!cursor.isAfterLast()) {
			Address address = new Address();
			int id = cursor.getInt(cursor.getColumnIndex("_id"));
			// Each level stores its name under a different column: cname for countries, pname
			// here, dname for districts.
			String name = cursor.getString(cursor.getColumnIndex("pname"));
			// Same leaf test as in getCountries, one level down: a province whose _id appears as
			// no district pid is marked last.
			Cursor districtCursor = database.rawQuery("select * from district where pid=?", new String[]{String.valueOf(id)});
			if(districtCursor.getCount() > 0) {
				address.setLast(false);
			} else {
				address.setLast(true);
			}
			districtCursor.close();
			address.setId(id);
			address.setName(name);
			addresses.add(address);
			cursor.moveToNext();
		}
		cursor.close();
		return addresses;
	}
	
	public final ArrayList<Address> getDistricts(int pid) {
		ArrayList<Address> addresses = new ArrayList<Address>();
		Cursor cursor = database.rawQuery("select * from district where pid=?", new String[]{String.valueOf(pid)});
		cursor.moveToFirst();
		while(!cursor.isAfterLast()) {
			Address address = new Address();
			int id = cursor.getInt(cursor.getColumnIndex("_id"));
			String name = cursor.getString(cursor.getColumnIndex("dname"));
			// Districts are the bottom level, so every one is marked last without any further
			// query.
			address.setLast(true);
			address.setId(id);
			address.setName(name);
			addresses.add(address);
			cursor.moveToNext();
		}
		cursor.close();
		return addresses;
	}
	
	
	// 获取大学列表
		public final ArrayList<University> searchUniversities(String name) {
			ArrayList<University> universities = new ArrayList<University>();
			String whereStatement = "select * from university where uname like ?";

		// The term is bound as a parameter and wrapped in %, so it matches anywhere in uname; for
		// example, searching tech matches every name containing tech. The university and
		// department tables key on id rather than _id.
		Cursor cursor = database.rawQuery(whereStatement, new String[] { "%"+name+"%" });
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				University um = new University();
				int id = cursor.getInt(cursor.getColumnIndex("id"));
				String uname = cursor.getString(cursor.getColumnIndex("uname"));
				um.setId(id);
				um.setName(uname);
				universities.add(um);

				cursor.moveToNext();
			}
			cursor.close();

			return universities;
		}
		
		public final ArrayList<Department> getDepartments(int uid){
			ArrayList<Department> deps = new ArrayList<Department>();
			// Departments belong to a university through uid, which is the id that
			// searchUniversities returns.
			String whereStatement = "select * from department where uid =?";
			Cursor cursor = database.rawQuery(whereStatement, new String[]{String.valueOf(uid)});
			cursor.moveToFirst();
			while(!cursor.isAfterLast()){
				Department department = new Department();
				int id = cursor.getInt(cursor.getColumnIndex("id"));
				String depname = cursor.getString(cursor.getColumnIndex("depname"));
				department.setId(id);
				department.setName(depname);
				deps.add(department);
				cursor.moveToNext();
			}
			cursor.close();
			return deps;
		}
	
}
