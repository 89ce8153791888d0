/*
 * Static helpers shared by many screens. Account changes save the user through UserDao and
 * announce it with the change_account broadcast. The network flows post through HttpProxy and
 * write their results to local stores (CxGroupDao, UserDao, the about_unread preferences) before
 * they signal the caller or the tab badges. Group data arrives as comma-joined strings whose
 * positions line up across ids, names and icons, and updateGroupInfo and getOtherMember both read
 * them by index through part. The remaining helpers are stateless: times in one fixed format,
 * screen and folder sizes, assets, process names, receivers and bitmap blurring.
 */
package com.gardalix.barter.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;

import com.gardalix.barter.ActionCallback;
import com.gardalix.barter.LoginActivity;
import com.gardalix.barter.MainActivity;
import com.gardalix.barter.R;
import com.gardalix.barter.bean.CxGroup;
import com.gardalix.barter.bean.User;
import com.gardalix.barter.database.CxGroupDao;
import com.gardalix.barter.database.UserDao;
import com.gardalix.barter.http.CxInterface;
import com.gardalix.barter.http.proxy.HttpProxy;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.renrelor.util.CommonUtils;

import org.apache.http.Header;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Account, chat-group and unread-counter flows shared by many screens, and small helpers.
 */
public final class BarterUtils {
	/** Format of every time the server sends and of the times the app stores. */
	private static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

	/**
	 * Indexed by Calendar.DAY_OF_WEEK minus one, so Sunday (1) picks week_icon_1 and Saturday (7)
	 * picks week_icon_7; the array must keep exactly seven entries.
	 */
	private static final int[] WEEK_ICONS = { R.drawable.week_icon_1, R.drawable.week_icon_2,
			R.drawable.week_icon_3, R.drawable.week_icon_4, R.drawable.week_icon_5,
			R.drawable.week_icon_6, R.drawable.week_icon_7 };

	/**
	 * Only updateGroupInfo, the one instance method, uses this context.
	 */
	private Context context;

	public BarterUtils(Context context) {
		this.context = context;
	}

	/*************************** 账号 ***************************/

	/**
	 * Makes user the current user, tells the open screens (change_account: the main screen then
	 * fetches the groups and connects the chat) and goes on to targetAction, a class name, or to
	 * the main screen when it is null. The calling screen closes.
	 */
	public static void login(Context context, User user, String targetAction) {
		// Type 0 marks the account's own user; the group members stored by updateGroupInfo get
		// type 1.
		user.setType(0);
		new UserDao(context).saveCurrentUser(user);
		// Sent after the save, so receivers that read the current user already see the new one.
		context.sendBroadcast(new Intent("com.gardalix.barter.change_account"));
		Intent intent = new Intent();
		// A null target falls back to MainActivity; a class name that matches no activity makes
		// startActivity throw.
		intent.setClassName(context, targetAction != null ? targetAction : MainActivity.class.getName());
		context.startActivity(intent);
		// Only an Activity can be finished; with any other context the new screen opens and
		// nothing closes.
		if (context instanceof Activity) {
			((Activity) context).finish();
		}
	}

	/**
	 * Forgets the current user and tells the open screens (change_account), which fall back to the
	 * visitor view.
	 */
	static void logout(Context context) {
		new UserDao(context).clearCurrentUser();
		context.sendBroadcast(new Intent("com.gardalix.barter.change_account"));
	}

	/**
	 * Opens className when a user is logged in; otherwise the login screen, which goes on to
	 * className after logging in.
	 */
	public static void startActivityAfterLogin(Context context, String className) {
		Intent intent = new Intent();
		// Checked at call time against the stored current user, not against any cached login
		// state.
		if (new UserDao(context).getCurrentUser() != null) {
			intent.setClassName(context, className);
		} else {
			intent.setClass(context, LoginActivity.class);
			// The login screen reads target to know where to go after logging in.
			intent.putExtra("target", className);
		}
		context.startActivity(intent);
	}

	/**
	 * Shows an account dialog (dialog_delogin, dialog_foreignlogin) whose ok button logs out.
	 * forced: the dialog can't be dismissed otherwise (the account was taken over elsewhere).
	 */
	public static void showCustomDialog(final Context context, int layoutRes, boolean forced) {
		final Dialog dialog = new Dialog(context, R.style.dialog_style);
		dialog.setContentView(layoutRes);
		// A forced dialog ignores back presses and outside taps, so the only way out is the ok
		// button, which logs out.
		dialog.setCancelable(!forced);
		dialog.findViewById(R.id.dialog_ok_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismissed first, so the dialog is already gone when the change_account broadcast
				// reaches the open screens.
				dialog.dismiss();
				logout(context);
			}
		});
		// Layouts without a cancel button are allowed: findViewById then returns null and only the
		// ok button is wired.
		View cancelButton = dialog.findViewById(R.id.dialog_cancel_button);
		if (cancelButton != null) {
			cancelButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		}
		dialog.show();
	}

	/*************************** 聊天群组与未读数 ***************************/

	/**
	 * Replaces the stored chat groups of the current user with the server's list (GET_GROUP_LIST),
	 * then calls callback, also when the request failed.
	 */
	public static void requestGroupList(final Context context, final ActionCallback callback) {
		User user = new UserDao(context).getCurrentUser();
		// With no logged-in user the method returns at once, and callback is never called.
		if (user == null) {
			return;
		}
		RequestParams params = new RequestParams();
		params.put("user_id", user.getUser_id());
		HttpProxy.request(context, CxInterface.GET_GROUP_LIST, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				ArrayList<CxGroup> groups = CommonUtils.parseGroups(new String(responseBody));
				CxGroupDao groupDao = new CxGroupDao(context);
				// Clearing before inserting makes the stored list exactly the server's, dropping
				// groups that are no longer returned.
				groupDao.clear();
				groupDao.insertAll(groups);
				// A throwaway instance is enough, because updateGroupInfo needs nothing but a
				// context.
				new BarterUtils(context).updateGroupInfo(groups);
				callback.onCompleted();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// Called on failure too, so a caller waiting to continue is not left hanging; the
				// stored groups stay as they were.
				callback.onCompleted();
			}
		});
	}

	/**
	 * Stores the members of the groups as known users, so the chat can show their names and
	 * avatars.
	 */
	public void updateGroupInfo(ArrayList<CxGroup> groups) {
		UserDao userDao = new UserDao(context);
		for (CxGroup group : groups) {
			// user_id, user_name and user_icon are comma-joined lists in the same order, so index
			// i names one member in all three: for ids "3,8" with names "a,b", member 8 gets name
			// b.
			String[] ids = group.getUser_id().split(",");
			for (int i = 0; i < ids.length; i++) {
				// trim tolerates spaces after commas; a non-numeric entry throws
				// NumberFormatException, which ends the loop.
				int userId = Integer.parseInt(ids[i].trim());
				// Members already stored are left untouched, so a changed name or icon on the
				// server is not copied over.
				if (userDao.findByUserId(userId) == null) {
					User member = new User();
					member.setUser_id(userId);
					member.setUser_name(part(group.getUser_name(), i));
					member.setIcon(part(group.getUser_icon(), i));
					member.setType(1);
					userDao.insertUser(member);
				}
			}
		}
	}

	/**
	 * The member of a two-person group who is not the current user.
	 */
	public static User getOtherMember(Context context, CxGroup group) {
		User current = new UserDao(context).getCurrentUser();
		String[] ids = group.getUser_id().split(",");
		// Index 1 is picked only when there are at least two ids and the first one is the current
		// user; otherwise index 0 is used. With ids "7,12", current user 7 gives member 12,
		// current user 12 gives member 7, and no current user gives 7.
		int index = current != null && ids.length > 1
				&& ids[0].trim().equals(String.valueOf(current.getUser_id())) ? 1 : 0;
		User member = new User();
		member.setUser_id(Integer.parseInt(ids[index].trim()));
		member.setUser_name(part(group.getUser_name(), index));
		member.setIcon(part(group.getUser_icon(), index));
		return member;
	}

	/**
	 * Returns the index-th comma-separated entry of joined, or "" when joined is null or has too
	 * few entries: for "a,b", index 2 gives "". String.split drops trailing empty entries, so
	 * "a,," has only one part.
	 */
	private static String part(String joined, int index) {
		String[] parts = joined == null ? new String[0] : joined.split(",");
		return index < parts.length ? parts[index] : "";
	}

	/**
	 * Fetches the reply, system and fans counters of the current user (UNREAD_MSG_COUNT), stores
	 * them in about_unread and has the badges redrawn (refresh_tab_unread).
	 */
	public static void requestUnreadCount(final Context context) {
		User user = new UserDao(context).getCurrentUser();
		// With no user nothing is requested, and the stored counters keep their old values.
		if (user == null) {
			return;
		}
		final SharedPreferences prefs = context.getSharedPreferences(
				"com.gardalix.barter.about_unread", Context.MODE_PRIVATE);
		RequestParams params = new RequestParams();
		params.put("user_id", user.getUser_id());
		// Each last-query time defaults to "" when none is stored; this method only reads these
		// keys and never writes them.
		params.put("last_reply_query_time", prefs.getString("last_reply_query_time", ""));
		params.put("last_system_query_time", prefs.getString("last_system_query_time", ""));
		params.put("last_fans_query_time", prefs.getString("last_fans_query_time", ""));
		HttpProxy.request(context, CxInterface.UNREAD_MSG_COUNT, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				int[] counts = CommonUtils.parseNotificationCounts(new String(responseBody));
				// A null parse result leaves the stored counters and the badges as they are.
				if (counts != null) {
					// counts is read as reply, system, fans in that order; commit writes
					// synchronously, so the counters are stored before the broadcast goes out.
					prefs.edit().putInt("reply_count", counts[0]).putInt("system_count", counts[1])
							.putInt("fans_count", counts[2]).commit();
					context.sendBroadcast(new Intent("com.gardalix.barter.refresh_tab_unread"));
				}
			}

			// Failures are ignored, and the badges keep showing the last stored counts.
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			}
		});
	}

	/*************************** 时间 ***************************/

	/** Now, in the server's time format. */
	public static String getCurrentTime() {
		// A new SimpleDateFormat is made on each call, because that class is not thread-safe and
		// these helpers are static.
		return new SimpleDateFormat(TIME_FORMAT, Locale.CHINA).format(new Date());
	}

	/**
	 * How long ago time was: 刚刚, N分钟前, N小时前, N天前, or its date after 30 days. A time in
	 * another format is returned as it is.
	 */
	public static String getRelativeTime(String time) {
		if (time == null) {
			return "";
		}
		Date date;
		try {
			date = new SimpleDateFormat(TIME_FORMAT, Locale.CHINA).parse(time);
		} catch (ParseException e) {
			return time;
		}
		// Whole minutes elapsed, rounded toward zero; a future time gives zero or a negative count
		// and so shows 刚刚.
		long minutes = (System.currentTimeMillis() - date.getTime()) / 60000;
		if (minutes < 1) {
			return "刚刚";
		} else if (minutes < 60) {
			return minutes + "分钟前";
		} else if (minutes < 24 * 60) {
			// Integer division rounds down: 90 minutes gives 1小时前, 1439 minutes gives 23小时前, and 2
			// days 5 hours gives 2天前.
			return minutes / 60 + "小时前";
		} else if (minutes < 30 * 24 * 60) {
			return minutes / (24 * 60) + "天前";
		}
		// From 43200 minutes (30 days) on, only the first ten characters, the yyyy-MM-dd part, are
		// shown.
		return time.substring(0, 10);
	}

	/** The relative time of now, for "last updated" labels. */
	public static String getNowRelativeTime() {
		// Gives 刚刚 unless a whole minute passes between the format and the parse.
		return getRelativeTime(getCurrentTime());
	}

	/** "1990-5-3" (the date picker's form) as "1990年5月3日". */
	public static String formatDateChinese(String date) {
		// parseInt drops leading zeros, so "1990-05-03" also becomes 1990年5月3日; a string with
		// fewer than three parts throws ArrayIndexOutOfBoundsException.
		String[] parts = date.split("-");
		return Integer.parseInt(parts[0]) + "年" + Integer.parseInt(parts[1]) + "月"
				+ Integer.parseInt(parts[2]) + "日";
	}

	/*************************** 其他 ***************************/

	/** The default avatar of the day: one picture per weekday. */
	public static int getWeekIconResId() {
		return WEEK_ICONS[Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1];
	}

	/** {width, height} of the screen in pixels. */
	public static int[] getScreenSize(Activity activity) {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return new int[] { metrics.widthPixels, metrics.heightPixels };
	}

	/** Bytes of all files under folder. */
	public static long getFolderSize(File folder) {
		long size = 0;
		// listFiles returns null for a path that is not a readable directory, which counts as zero
		// bytes.
		File[] files = folder.listFiles();
		if (files != null) {
			for (File file : files) {
				// Subfolders are summed recursively; directory entries themselves add nothing.
				size += file.isDirectory() ? getFolderSize(file) : file.length();
			}
		}
		return size;
	}

	public static String getVersionName(Context context) {
		// Any failure, including an unknown package name, yields "".
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			return "";
		}
	}

	/** An asset's text (UTF-8), or "" when it can't be read. */
	public static String readAssetFile(Context context, String fileName) {
		try {
			InputStream in = context.getAssets().open(fileName);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int read;
			// read returns -1 at the end of the asset, which ends the loop.
			while ((read = in.read(buffer)) > 0) {
				out.write(buffer, 0, read);
			}
			in.close();
			// Decoding happens once all bytes are gathered, so a multi-byte character split across
			// two buffer reads is still decoded whole.
			return out.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/** Name of the process this code runs in (the app's, or the chat's push process). */
	public static String getProcessName(Context context) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		int pid = android.os.Process.myPid();
		// When the process list is null or no entry matches this pid, the method returns null.
		if (manager.getRunningAppProcesses() != null) {
			for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
				if (process.pid == pid) {
					return process.processName;
				}
			}
		}
		return null;
	}

	/**
	 * Registers a receiver for the app's own broadcasts, which no other app may send it: not
	 * exported, or (before API 33) only from senders holding the app's signature permission.
	 */
	public static void registerAppReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
		// TIRAMISU is API 33, the first level with the RECEIVER_NOT_EXPORTED flag.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(receiver, filter,
					context.getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
		}
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when no network is active.
		return info != null && info.isConnected();
	}

	/**
	 * A blurred copy of bitmap (three box-blur passes of radius 2); callers hand in a small,
	 * already scaled-down bitmap.
	 */
	public static Bitmap blurBitmap(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// Two width × height int arrays are allocated, and each pass reads 25 neighbours per
		// pixel, so the cost grows with the pixel count.
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		int[] blurred = new int[pixels.length];
		for (int pass = 0; pass < 3; pass++) {
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					int a = 0, r = 0, g = 0, b = 0, n = 0;
					for (int dy = -2; dy <= 2; dy++) {
						for (int dx = -2; dx <= 2; dx++) {
							int px = x + dx, py = y + dy;
							// Only neighbours inside the bitmap are counted, so n is 25 inside, 9
							// at a corner and 15 along an edge. Dividing by n keeps border pixels
							// from darkening.
							if (px >= 0 && px < width && py >= 0 && py < height) {
								int c = pixels[py * width + px];
								// Unsigned shift, so an alpha above 127 stays positive instead of
								// sign-extending.
								a += c >>> 24;
								r += (c >> 16) & 0xff;
								g += (c >> 8) & 0xff;
								b += c & 0xff;
								n++;
							}
						}
					}
					// Each channel is averaged on its own and packed back into ARGB; an average of
					// bytes stays within 0..255, so no clamping is needed.
					blurred[y * width + x] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
				}
			}
			// The swap makes the next pass read this pass's output; after the third swap, pixels
			// holds the final result, which is why pixels, not blurred, is written out.
			int[] swap = pixels;
			pixels = blurred;
			blurred = swap;
		}
		// The result is always ARGB_8888, whatever the input's config.
		Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		result.setPixels(pixels, 0, width, 0, 0, width, height);
		return result;
	}
}
