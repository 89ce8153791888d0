/*
 * Copies prebuilt SQLite files shipped in the app assets into the app data directory, opens them,
 * and caches one open SQLiteDatabase per file name. init must run once with a Context before any
 * getInstance call, because getInstance returns null until then. A SharedPreferences flag per file
 * name records a finished copy, so later opens reuse the file and copy again only when the flag or
 * the file is missing.
 */
package com.gardalix.barter.database;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

public class AssetDatabaseManager {
	private static AssetDatabaseManager instance = null;
	/**
	 * Keyed by the asset name given to openDatabase, so every AddressDao or IndustryDao shares one
	 * connection per file.
	 */
	private Map<String, SQLiteDatabase> databases = new HashMap<String, SQLiteDatabase>();
	private Context context = null;

	public static AssetDatabaseManager getInstance() {
		return instance;
	}

	public static void init(Context context) {
		if (instance == null)
			instance = new AssetDatabaseManager(context);
	}

	private AssetDatabaseManager(Context context) {
		this.context = context;
	}

	private boolean copyAsset(String srcAsset, String dstFile) {
		InputStream in = null;
		OutputStream out = null;
		try {
			in = context.getAssets().open(srcAsset);
			out = new FileOutputStream(dstFile);
			byte[] b = new byte[1024];
			int read;
			// read returns -1 at the end of the stream, which ends the loop; each chunk of up to
			// 1024 bytes is written exactly as it was read.
			while ((read = in.read(b)) > 0) {
				out.write(b, 0, read);
			}
			in.close();
			out.close();
			return true;
		} catch (Exception ex) {
			ex.printStackTrace();
			try {
				if (in != null)
					in.close();
				if (out != null)
					out.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Reached only after an exception, once both streams have been closed; openDatabase then
		// returns null without setting the flag.
		return false;
	}

	private String getDatabaseDir() {
		return context.getApplicationInfo().dataDir + "/database";
	}

	public final SQLiteDatabase openDatabase(String dbfile) {
		SQLiteDatabase database = null;
		if (databases.get(dbfile) != null) {
			database = databases.get(dbfile);
		} else {
			if (context != null) {
				String directory = getDatabaseDir();
				String path = getDatabaseDir() + "/" + dbfile;
				File databaseFile = new File(path);
				SharedPreferences settings = context.getSharedPreferences(
						AssetDatabaseManager.class.toString(), Context.MODE_PRIVATE);
				// A copy is needed when the flag was never set or the file is gone. On a first
				// launch, for example, there is no flag, so address.db is copied to
				// dataDir/database/address.db before it is opened.
				if (!settings.getBoolean(dbfile, false)
						|| !databaseFile.exists()) {
					File dir = new File(directory);
					if (dir.exists() || dir.mkdirs()) {
						if (copyAsset(dbfile, path)) {
							settings.edit().putBoolean(dbfile, true).commit();
						} else {
							return database;
						}
					} else {
						return database;
					}
				}

				// NO_LOCALIZED_COLLATORS opens the copied file read-write without localized
				// collators. Only a non-null result is cached, so a later call can try again.
				database = SQLiteDatabase.openDatabase(path, null,
						SQLiteDatabase.NO_LOCALIZED_COLLATORS);
				if (database != null)
					databases.put(dbfile, database);
			}
		}
		return database;
	}
}
