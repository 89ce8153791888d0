/*
 * Gathers static helpers used across the app: parsers that turn server JSON into beans or into
 * paged maps keyed page_num, page_size, page_count, count and items; Parcel helpers that write a 1
 * or 0 flag before each optional value; builders for SQL text with ? placeholders, URL query
 * strings and multipart bodies; MD5 hex digests; bit and byte helpers; cache-directory lookup; and
 * ad-click dispatch. Each readNullable method must be called in the same order as its matching
 * write method, because both sides handle the flag int first. An instance also acts as an image
 * displayer that fades bitmaps in, and it carries the state of one DAO operation: its timings, its
 * result or Throwable, and a completion flag that markCompleted sets and reset clears.
 * getTrafficDelta keeps its previous counters in shared preferences between calls, and getHeaders
 * hands every caller one shared static map.
 */
package com.renrelor.util;

import analytics.common.Traffic;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;
import android.widget.Toast;

import cn.sharesdk.wechat.utils.WXMediaMessage;

import com.adsdk.base.AdSdk;
import com.adsdk.base.internal.ad.model.AdItem;
import com.adsdk.base.internal.ad.model.RequestOptions;
import com.adsdk.base.internal.ad.report.ReportRequest;
import com.adsdk.base.internal.ad.support.AdLog;
import com.adsdk.base.internal.ad.support.DownloadTask;
import com.adsdk.base.internal.ad.support.LogLevel;
import com.gardalix.barter.R;
import com.gardalix.barter.bean.AdInfo;
import com.gardalix.barter.bean.CategoryChild;
import com.gardalix.barter.bean.CategoryParent;
import com.gardalix.barter.bean.CxGroup;
import com.gardalix.barter.bean.Fans;
import com.gardalix.barter.bean.Goods;
import com.gardalix.barter.bean.LatestReply;
import com.gardalix.barter.bean.MyMessage;
import com.gardalix.barter.bean.Order;
import com.gardalix.barter.bean.Reply;
import com.gardalix.barter.bean.SystemMessage;
import com.gardalix.barter.bean.User;
import com.gardalix.barter.event.util.ShareResponse;
import com.renrelor.dao.AbstractDao;
import com.tencent.tencentmap.mapsdk.a.g;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.utils.IoUtils.CopyListener;
import com.nostra13.universalimageloader.utils.L;

import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.InflaterInputStream;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.senab.photoview.gestures.GestureDetector;
import uk.co.senab.photoview.gestures.OnGestureListener;

public final class  CommonUtils implements BitmapDisplayer {
	/**
	 * When non-null, getDatabase uses this in place of the dao's database.
	 */
	private SQLiteDatabase database;
	/**
	 * These three switches are read by display: a fade runs only when the flag for the bitmap's
	 * LoadedFrom source is true.
	 */
	private boolean animateFromNetwork;
	private boolean animateFromDisk;
	private boolean animateFromMemory;
	/**
	 * Fade length in milliseconds that display passes to fadeIn.
	 */
	private int durationMillis;
	/**
	 * Source of the database for getDatabase whenever the database field is null.
	 */
	AbstractDao<Object, Object> dao;
	Object key;
	DaoOperation operation;
	/**
	 * These fields are volatile, so a thread that reads them without holding the monitor still
	 * sees the latest writes; reset zeroes every one of them.
	 */
	volatile long startTime;
	volatile long endTime;
	volatile Object result;
	volatile Throwable throwable;
	/**
	 * Built lazily by getHeaders and shared by every caller, so an entry that one caller adds
	 * stays visible to all the others.
	 */
	private static Map<String,String> headers;
	/**
	 * reset clears this back to 0; the completed flag below is set by markCompleted and cleared by
	 * reset.
	 */
	private volatile int sequenceNumber;
	private volatile boolean completed;

	/**
	 * Logs under the fixed tag greenDAO and returns the value that Log.e returns.
	 */
	public static int logError(String message, Throwable th) {
		return Log.e("greenDAO", message, th);
	}

	/**
	 * Names each kind of DAO call that an operation can stand for; the operation field holds one
	 * of these.
	 */
	public enum DaoOperation {
		Insert, InsertInTxIterable, InsertInTxArray, InsertOrReplace, InsertOrReplaceInTxIterable, InsertOrReplaceInTxArray, Update,
		UpdateInTxIterable, UpdateInTxArray, Delete, DeleteInTxIterable, DeleteInTxArray, DeleteByKey, DeleteAll, TransactionRunnable,
		TransactionCallable, QueryList, QueryUnique, Load, LoadAll, Count, Refresh;
	}


	/**
	 * Reads the per-uid received and sent byte totals from TrafficStats by reflection, then
	 * reports how much traffic moved since the previous call. The new totals are stored under
	 * "dntr" (received) and "uptr" (sent) before the difference is taken, so the first call only
	 * records a baseline and returns null. Example: stored 1000 received and 400 sent, with
	 * current totals of 1500 and 600, gives a download of 500 and an upload of 200. Any exception,
	 * such as a missing method, ends in null.
	 */
	public static Traffic getTrafficDelta(Context context) {
		final String claName = "android.net.TrafficStats";
		final String uTx = "getUidTxBytes";
		final String uRx = "getUidRxBytes";
		Traffic trafficData = null;
		try {
			trafficData = new Traffic();
			Class<?> classType = Class.forName(claName);
			Method txByte = classType.getMethod(uTx, int.class);
			Method rxByte = classType.getMethod(uRx, int.class);
			// get id
			int uId = context.getApplicationInfo().uid;
			long[] traffic = null;
			// A uid of -1 leaves traffic null; the index access below then throws into the catch,
			// so the method returns null.
			if(uId == -1) {
				traffic = null;
			}else {
				// Index 0 holds received bytes and index 1 holds sent bytes. The preference keys
				// and the subtractions below depend on this order.
				traffic = new long[]{(Long)rxByte.invoke(null, uId),(Long)txByte.invoke(null, uId)};
			}

			// Both totals must be positive. A zero on either side returns null without touching
			// the stored baseline.
			if (traffic[0] > 0 && traffic[1] > 0) {
				long pRx = -1, pTx = -1;
				SharedPreferences prefs = getGeneralPrefs(context);

				pRx = prefs.getLong("uptr", -1);
				pTx = prefs.getLong("dntr", -1);
				// commit writes synchronously, so the new baseline is stored even when this call
				// goes on to return null.
				prefs.edit().putLong("uptr", traffic[1]).putLong("dntr", traffic[0]).commit();
				// Missing stored values read as -1, so a delta can be reported only after an
				// earlier call stored positive totals.
				if (pRx > 0 && pTx > 0) {
					traffic[0] -= pTx;
					traffic[1] -= pRx;
					// A delta of zero or less on either side, as when no traffic moved since the
					// last call, returns null even though the baseline was already replaced.
					if (traffic[0] > 0 && traffic[1] > 0) {
						// The long deltas are narrowed to int for the Traffic fields, and each
						// value is followed by its mark call.
						trafficData.downloadTraffic = (int) traffic[0];
						trafficData.markDownloadTrafficSet();
						trafficData.uploadTraffic = (int) traffic[1];
						trafficData.markUploadTrafficSet();
					} else {
						trafficData = null;
					}

				} else {
					trafficData = null;
				}

			} else {
				trafficData = null;
			}
		} catch (Exception e) {
			Log.d("MobclickAgent", "sdk less than 2.2 has get no traffic");
			trafficData = null;

		}

		return trafficData;
	}

	/**
	 * This preference file holds the traffic baselines that getTrafficDelta reads and writes.
	 */
	public static SharedPreferences getGeneralPrefs(Context context) {
		return context.getSharedPreferences("umeng_general_config", Context.MODE_PRIVATE);
	}


	@SuppressWarnings("unchecked")
	public static <T extends Parcelable> T readParcelable(Parcel in, Class<T> clazz) {
		T obj = null; // T | null
		int flag = in.readInt();
		if(flag == 1) {
			obj = in.readParcelable(clazz.getClassLoader());
		} 

		return obj;
	}

	public static SharedPreferences getPrefs(Context ctx, String name) {
		return ctx.getSharedPreferences(name,
				Context.MODE_PRIVATE);
	}

	/**
	 * Rebuilds only the mediaObject of a message from a Bundle: the identifier's package prefix is
	 * rewritten to cn.sharesdk.wechat.utils, and that class is created through its no-arg
	 * constructor. A null or empty identifier, or any failure to load, create or cast the class,
	 * leaves mediaObject unset, and the message is still returned.
	 */
	public static WXMediaMessage getMediaObject(Bundle data) {
		WXMediaMessage message = new WXMediaMessage();
		int sdkVer = data.getInt("_wxobject_sdkVer");
		String title = data.getString("_wxobject_title");
		String description = data.getString("_wxobject_description");
		byte[] thumbData = data.getByteArray("_wxobject_thumbdata");
		String identifier = data.getString("_wxobject_identifier_");
		if ( identifier!= null && identifier.length() > 0) {
			try {
				identifier = identifier.replace("com.tencent.mm.sdk.openapi",
						"cn.sharesdk.wechat.utils");
				message.mediaObject =  (WXMediaMessage.IMediaObject) Class.forName(identifier).newInstance();
			} catch (Exception exception) {
				Log.w("ShareSDK", exception);
				Log.w("ShareSDK",
						(new StringBuilder())
								.append("get media object from bundle failed: unknown ident ")
								.append(identifier).toString());
			}
		}
		return message;
	}

	/**
	 * Copies counters from jsonData into the given user and returns that same object. The seven
	 * counts read with getInt are required: a missing or non-numeric one throws before any setter
	 * runs, so the user comes back unchanged. Counts read with optInt default to 0 when absent.
	 */
	public static User parseUserInfo(String jsonData, User user) {
		User u;
		try {

			JSONObject root = new JSONObject(jsonData);
			int zan_num = root.getInt("zan_num");
			int zhong_num = root.getInt("zhong_num");
			int bad_num = root.getInt("bad_num");
			int buy_num = root.getInt("buy_num");
			int sell_num = root.getInt("sell_num");
			int follow_num = root.getInt("follow_num");
			int fans_num = root.getInt("fans_num");

			int products_num = root.optInt("products_num");
			int sales_num = root.optInt("sales_num");

			int buy_order_ongoing_num = root.optInt("buy_order_ongoing_num");
			int sale_order_ongoing_num = root.optInt("sale_order_ongoing_num");

			int store_num = root.optInt("store_num");
			int reply_other_num = root.optInt("reply_other_num");

			user.setBad_num(bad_num);
			user.setZan_num(zan_num);
			user.setZhong_num(zhong_num);
			user.setBuy_num(buy_num);
			user.setSell_num(sell_num);

			user.setFollow_num(follow_num);
			user.setFans_num(fans_num);

			user.setSales_num(sales_num);
			user.setProducts_num(products_num);

			user.setBuy_order_ongoing_num(buy_order_ongoing_num);
			user.setSale_order_ongoing_num(sale_order_ongoing_num);

			user.setStore_num(store_num);
			user.setReply_other_num(reply_other_num);
			u = user;

		} catch (JSONException e) {
			e.printStackTrace();
			u = user;
		}
		return u;
	}

	/**
	 * Pairs with writeNullableDouble. A flag other than 1 gives null and leaves the double unread.
	 */
	public static Double readNullableDouble(Parcel in){
		int flag = in.readInt();
		Double d = null;
		if(flag == 1) {
			d =  in.readDouble();
		} 
		return d;
	}

	/**
	 * Hashes the platform-default-charset bytes of string and writes each digest byte as two
	 * uppercase hex digits, so byte 0x0a becomes "0A" and the result has 32 characters. A null
	 * input gives null. md5Hex gives lowercase output instead, so the two results are not
	 * interchangeable.
	 */
	public static String md5(String string) {
		if (string == null) {
			return null;
		}
		String digest = null;
		try {
			byte[] strByte = string.getBytes();
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			md5.reset();
			md5.update(strByte);
			byte[] md = md5.digest();
			StringBuffer buf = new StringBuffer();
			for (int i = 0; i < md.length; i++) {
				buf.append(String.format("%02X", md[i]));
			}
			digest = buf.toString();
		} catch (Exception e) {
			// If the digest cannot be computed, the result falls back to a copy of the input with
			// the characters matched by this pattern removed.
			digest = string.replaceAll("[^[a-z][A-Z][0-9][.][_]]", "");
		}
		return digest;
	}

	/**
	 * Appends to the caller's sql prefix the table name, the quoted column list and one ? per
	 * column. Example: prefix "INSERT INTO ", table T and columns a, b give INSERT INTO T
	 * ('a','b') VALUES (?,?). No space is added between prefix and table, so the prefix has to
	 * supply it.
	 */
	public static String buildInsertSql(String sql, String tableName, String[] columns) {
		StringBuilder builder = new StringBuilder(sql);
		builder.append(tableName).append(" (");
		appendQuotedList(builder, columns);
		builder.append(") VALUES (");

		appendPlaceholders(builder, columns.length).append(')');
		return builder.toString();
	}

	/**
	 * Writes pCount question marks separated by commas, so 3 gives ?,?,?. A count of 0 or less
	 * writes nothing.
	 */
	private static StringBuilder appendPlaceholders(StringBuilder builder, int pCount) {
		for (int i = 0; i < pCount; i++) {
			if (i < pCount - 1) {
				builder.append("?,");
			} else {
				builder.append('?');
			}
		}
		return builder;
	}

	/**
	 * Appends key=value& for each entry directly after url, so url must already end where the
	 * first pair belongs, for example after '?'. Keys and values are URL-encoded as UTF-8, a null
	 * value becomes an empty value, and pairs follow the map's iteration order. The trailing '&'
	 * is then dropped and every remaining space is deleted; encoding turns spaces into '+', so
	 * those spaces can only come from url. Example: a base ending in "?" with a=x y gives
	 * ...?a=x+y.
	 */
	public static String buildQueryString(String url, Map<String, Object> paramMap) {
		StringBuilder urlBuilder = new StringBuilder(url);
		for (String key : paramMap.keySet()) {
			try {
				urlBuilder.append(URLEncoder.encode(key, "utf-8")).append("=")
						.append(URLEncoder.encode(paramMap.get(key) == null ? "" : paramMap.get(key).toString(), "utf-8"))
						.append("&");
			} catch (UnsupportedEncodingException e) {
				// The pair is skipped after logging. Java platforms are required to support UTF-8,
				// so this branch is not expected to run.
				Log.e("Alimama", "", e);
			}
		}
		if (urlBuilder.toString().endsWith("&")) {
			urlBuilder.deleteCharAt(urlBuilder.length() - 1);
		}
		return urlBuilder.toString().replaceAll(" ", "");
	}

	/**
	 * With no columns, the statement deletes every row of the table. Otherwise a WHERE part with
	 * one table.'column'=? clause per column is appended; for example, table T with column id
	 * gives DELETE FROM T WHERE T.'id'=?.
	 */
	public static String buildDeleteSql(String tableName, String[] columns) {
		StringBuilder builder = new StringBuilder("DELETE FROM ");
		builder.append(tableName);
		if (columns != null && columns.length > 0) {
			builder.append(" WHERE ");
			appendEqualsClauses(builder, tableName, columns);
		}
		return builder.toString();
	}


    /**
     * Each pair becomes CRLF, "--" plus the boundary, CRLF, a Content-Disposition header naming
     * the field, a blank line, and then the value. A null or empty list throws
     * IllegalArgumentException. No closing delimiter is written here; buildMultipartBoundary
     * returns the same "\r\n--boundary" prefix. Values go through %s, so a null value appears as
     * the text "null".
     */
    public static String buildMultipartBody(List<? extends NameValuePair> parameters,
                                            String boundary) throws IllegalArgumentException {

        if (parameters == null || parameters.size() == 0) {
            throw new IllegalArgumentException("parameters error");
        }
        StringBuilder buffer = new StringBuilder();

        for (NameValuePair pair : parameters) {
            buffer.append(String.format("\r\n--%1$s\r\n", boundary));
            buffer.append(String.format("Content-Disposition: form-data; name=\"%1$s\"\r\n\r\n", pair.getName()));
            buffer.append(String.format("%1$s", pair.getValue()));
        }
        return buffer.toString();

    }

	/**
	 * Lowercase counterpart of md5: hashes bytes and maps each digest byte to two hex digits by
	 * nibble lookup, high nibble first. Returns null if the digest cannot be computed.
	 */
	public static String md5Hex(byte[] bytes) {
		String hex = null;
		int i = 0;
		char[] hexDigits = {
				'0','1','2','3','4','5','6','7',
				'8','9','a','b','c','d','e','f'};
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			digest.update(bytes);
			byte[] hash = digest.digest();
			// Two characters per digest byte, so MD5's 16 bytes give 32 characters. j moves two
			// slots per byte.
			char[] chars = new char[hash.length << 1];
			int j = 0;
			int k = hash.length;
			while (i < k) {
				byte b = hash[i];
				int m = j + 1;
				// b is sign-extended to int before >>> 4, so the 0xF mask is what keeps only the
				// high nibble. Example: byte 0xAB is -85; shifted and masked it gives 0xA ('a'),
				// and b & 0xF gives 0xB ('b').
				chars[j] = hexDigits[(0xF & b >>> 4)];
				j = m + 1;
				chars[m] = hexDigits[(b & 0xF)];
				i += 1;
			}
			hex = new String(chars);
		} catch (Exception e) {
		}
		return hex;
	}


	/**
	 * Wraps each value in single quotes and joins them with commas, so a, b becomes 'a','b'. An
	 * empty array appends nothing.
	 */
	private static StringBuilder appendQuotedList(StringBuilder builder, String[] values) {
		int i = values.length;
		for (int j = 0; j < i; j++) {
			builder.append('\'').append(values[j]).append('\'');
			if (j < i - 1) {
				builder.append(',');
			}
		}
		return builder;
	}

	/**
	 * Writes each column as table.'column', joined with commas; table T with columns a, b gives
	 * T.'a',T.'b'.
	 */
	public static StringBuilder appendColumns(StringBuilder builder, String tableName,
                                              String[] columns) {
		int i = columns.length;
		for (int j = 0; j < i; j++) {
			appendColumn(builder, tableName, columns[j]);
			if (j < i - 1) {
				builder.append(',');
			}
		}
		return builder;
	}

	private static StringBuilder appendColumn(StringBuilder builder, String tableName,
                                              String column) {
		builder.append(tableName).append('.').append('\'').append(column).append('\'');
		return builder;
	}

	/**
	 * Emits one table.'column'=? clause per column through appendColumn; buildDeleteSql uses this
	 * for its WHERE part.
	 */
	public static StringBuilder appendEqualsClauses(StringBuilder builder, String tableName,
                                                    String[] columns) {
		for (int i = 0; i < columns.length; i++) {
			appendColumn(builder, tableName, columns[i]).append("=?");
			if (i < columns.length - 1) {
				builder.append(',');
			}
		}
		return builder;
	}

	/**
	 * Emits 'column'=? for each column with commas between them, so a, b gives 'a'=?,'b'=?. The
	 * table name is not prefixed here.
	 */
	public static StringBuilder appendAssignments(StringBuilder builder, String[] columns) {
		for (int i = 0; i < columns.length; i++) {
			String column = columns[i];
			builder.append('\'').append(column).append('\'');
			builder.append("=?");
			if (i < columns.length - 1) {
				builder.append(',');
			}
		}
		return builder;
	}

	/**
	 * Builds the category tree from JSON cached under key "category" in the "xingchen"
	 * preferences. With nothing cached, the default "{}" has no data_list and yields an empty
	 * list. Each data_list entry becomes a parent with id, name, icon and children taken from its
	 * second_cate array; missing numbers read as 0 and missing strings as "". A JSONException
	 * returns the parents completed before it, without the All entry.
	 */
	public static ArrayList<CategoryParent> loadCategories(Context context, boolean needALL) {
		SharedPreferences sp = context.getSharedPreferences("xingchen", Context.MODE_PRIVATE);
		String strObj = sp.getString("category", "{}");
		ArrayList<CategoryParent> parents = new ArrayList<CategoryParent>();

		CategoryParent parent = null;
		CategoryChild child;
		try {
			JSONObject category = new JSONObject(strObj);
			JSONArray data_list = category.optJSONArray("data_list");
			for (int i = 0; data_list != null && i < data_list.length(); i++) {
				parent = new CategoryParent();
				JSONObject object = data_list.getJSONObject(i);
				String icon = object.optString("icon");
				int id = object.optInt("id");
				String name = object.optString("name");
				JSONArray second_lists = object.optJSONArray("second_cate");
				ArrayList<CategoryChild> childs = new ArrayList<CategoryChild>();

				for (int j = 0; j < second_lists.length(); j++) {
					JSONObject second_object = second_lists.getJSONObject(j);
					child = new CategoryChild();
					int s_id = second_object.optInt("s_id");
					String s_name = second_object.optString("s_name");
					int s_sort_num = second_object.optInt("s_sort_Num");
					child.setId(s_id);
					child.setName(s_name);
					child.setS_sort_num(s_sort_num);

					childs.add(child);
				}
				parent.setId(id);
				parent.setName(name);
				parent.setIcon(icon);
				parent.setChilds(childs);
				parents.add(parent);
			}

			if (needALL) {
				// The "All" entry has only a name and no children: no id or icon is set.
				CategoryParent cp = new CategoryParent();
				cp.setName(context.getResources().getString(R.string.all));
				cp.setChilds(new ArrayList<CategoryChild>());
				// Index 0 places the All entry ahead of every parsed category.
				parents.add(0, cp);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return parents;
	}

	/**
	 * Picks one of three classes by API level: below 5, below 8, or later. It then sets the
	 * listener before returning.
	 */
	public static GestureDetector createGestureDetector(Context context, OnGestureListener listener) {
		int sdkapi = Build.VERSION.SDK_INT;
		GestureDetector detector;
		if (sdkapi < Build.VERSION_CODES.ECLAIR) {
			detector = new uk.co.senab.photoview.gestures.CupcakeGestureDetector(context);
		} else if (sdkapi < Build.VERSION_CODES.FROYO) {
			detector = new uk.co.senab.photoview.gestures.EclairGestureDetector(context);
		} else {
			detector = new uk.co.senab.photoview.gestures.FroyoGestureDetector(context);
		}
		detector.setOnGestureListener(listener);
		return detector;
	}


	/**
	 * Writes 1 and then the object with flags 0, or just 0 for null. readParcelable reads this
	 * back.
	 */
	public static <T extends Parcelable> void writeNullableParcelable(Parcel dest, T parcelable) {
		if(parcelable != null) {
			dest.writeInt(1);
			dest.writeParcelable(parcelable, 0);
		} else  {
			dest.writeInt(0);
		}
	}

	/**
	 * Flag-then-value format read by readNullableDouble. The int, long, string and list writers
	 * below follow the same pattern, each paired with its readNullable counterpart.
	 */
	public static void writeNullableDouble(Parcel dest, Double d) {
		if(d != null) {
			dest.writeInt(1);
			dest.writeDouble(d);
		} else  {
			dest.writeInt(0);
		}
	}

	public static void writeNullableInt(Parcel dest, Integer i) {
		if(i != null) {
			dest.writeInt(1);
			dest.writeInt(i);
		}else {
			dest.writeInt(0);
		}
	}

	public static void writeNullableLong(Parcel dest, Long i) {
		if(i != null) {
			dest.writeInt(1);
			dest.writeLong(i);
		}else {
			dest.writeInt(0);
		}
	}

	public static void writeNullableString(Parcel dest, String str) {
		if(str != null) {
			dest.writeInt(1);
			dest.writeString(str);
		}else {
			dest.writeInt(0);
		}
	}

	/**
	 * Writes the same format as writeNullableList, so readNullableList reads either one.
	 */
	public static <T extends List<?>> void writeOptionalList(Parcel dest, T list){
		if(list != null) {
			dest.writeInt(1);
			dest.writeList(list);
		}else {
			dest.writeInt(0);
		}
	}

	public static void writeNullableList(Parcel dest, List<?> list){
		if(list != null) {
			dest.writeInt(1);
			dest.writeList(list);
		}else {
			dest.writeInt(0);
		}
	}

	/**
	 * Runs an alpha animation from 0 to 1 on a decelerating curve. A null view is ignored.
	 */
	public static void fadeIn(View view, int durationMillis) {
		if (view != null) {
			AlphaAnimation fadeImage = new AlphaAnimation(0, 1);
			fadeImage.setDuration(durationMillis);
			fadeImage.setInterpolator(new DecelerateInterpolator());
			view.startAnimation(fadeImage);
		}
	}

	/**
	 * From API 16 the action runs on the next animation frame; older versions wait 16 ms, about
	 * one frame at 60 frames per second.
	 */
	public static void postOnNextFrame(View view, Runnable action) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			view.postOnAnimation(action);
		} else {
			view.postDelayed(action, 16);
		}
	}

	/**
	 * The options are cloned for the reports, and stay null if cloning is unsupported. An
	 * installed app is opened by deep link when one is set, otherwise by its launch intent. A
	 * failed deep link is not retried with the launch intent. Otherwise clickType 0–1 starts a
	 * download task that carries its own report builder. 2–4 send a report and open clickUrl in a
	 * browser. Any other value only shows a toast.
	 */
	public static void handleAdClick(AdItem adInfo, RequestOptions requestOptions) {
		// Stays null if cloning is unsupported, and every report builder below then receives null.
		RequestOptions reportOptions = null;
		try {
			reportOptions = (RequestOptions) requestOptions.clone();
		} catch (CloneNotSupportedException e1) {
		}
		if (AdSdk.getInstance().getAppManager().isInstalled(adInfo.packageName)) {
			new ReportRequest.Builder(reportOptions).setAction(5).setStatus(0).setType(0).setAds(new AdItem[]{adInfo}).build().send();
			if (!TextUtils.isEmpty(adInfo.deepLink)) {
				startViewIntent(AdSdk.getInstance().getContext(), adInfo.deepLink);
			} else {
				Context context = AdSdk.getInstance().getContext();
				String packageName = adInfo.packageName;
				context.startActivity(context.getPackageManager().getLaunchIntentForPackage(packageName));
			}
		} else {
			switch (adInfo.clickType) {
			case 0:
			case 1:
				// The builder is handed to the task unbuilt, so the task decides when this report
				// is built and sent.
				ReportRequest.Builder addTaskBuilder = new ReportRequest.Builder(reportOptions).setAction(7).setStatus(0).setType(3).setAds(new AdItem[]{adInfo});
				DownloadTask task = new DownloadTask(adInfo, addTaskBuilder);
				task.start();
				break;
			case 2:
			case 3:
			case 4:
				new ReportRequest.Builder(reportOptions).setAction(2).setStatus(0).setType(3).setAds(new AdItem[]{adInfo}).build().send();
				try {
					Uri uri = Uri.parse(adInfo.clickUrl);
					Intent i = new Intent(Intent.ACTION_VIEW, uri);
					AdSdk.getInstance().getContext().startActivity(i);
				} catch (ActivityNotFoundException e) {
					AdLog.log(LogLevel.ERROR, e.toString());
					Toast.makeText(AdSdk.getInstance().getContext(), "无法找到浏览器.", Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				Toast.makeText(AdSdk.getInstance().getContext(), "不支持该点击.", Toast.LENGTH_SHORT).show();
				break;
			}

		}
	}

	/**
	 * Returns true once startActivity returns, and false if any exception is thrown, such as
	 * ActivityNotFoundException when nothing handles the Uri. handleAdClick does not use the
	 * result.
	 */
	private static boolean startViewIntent(Context context, String url) {
		boolean started;
		try {
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			started = true;
		} catch (Exception e) {
			e.printStackTrace();
			started = false;
		}
		return started;
	}


	/**
	 * Codes 0 and -2 do nothing. For any code other than 0, -2, -3 and -4, the response class
	 * name, code, message and transaction are packed into JSON and printed as a stack trace.
	 */
	public static void handleShareResponse(ShareResponse resp) {
		switch (resp.errCode) {
		case -4:
			HashMap<String,Object > errorInfo = new HashMap<String,Object>();
			errorInfo.put("errCode", resp.errCode);
			errorInfo.put("errStr", resp.errStr);
			errorInfo.put("transaction", resp.transaction);
			
			JSONObject dataMap = new JSONObject(errorInfo);
			new Throwable(dataMap.toString());
			break;
		case -3:
			HashMap<String,Object > errorInfo2 = new HashMap<String,Object>();
			errorInfo2.put("errCode", resp.errCode);
			errorInfo2.put("errStr", resp.errStr);
			errorInfo2.put("transaction", resp.transaction);

			JSONObject dataMap2 = new JSONObject(errorInfo2);
			new Throwable(dataMap2.toString());
			break;
		case -2:
		case 0:
			break;
		default:
			HashMap<String,Object > errorInfo3 = new HashMap<String,Object>();
			errorInfo3.put("req", resp.getClass().getSimpleName());
			errorInfo3.put("errCode", resp.errCode);
			errorInfo3.put("errStr", resp.errStr);
			errorInfo3.put("transaction", resp.transaction);
			
			JSONObject dataMap3 = new JSONObject(errorInfo3);
			new Throwable(dataMap3.toString()).printStackTrace();
			break;
		}

	}

	/**
	 * Swallows any Exception from close, including the NullPointerException that a null closeable
	 * causes.
	 */
	public static void closeQuietly(Closeable closeable) {
		try {
			closeable.close();
		} catch (Exception ignored) {

		}
	}

	/**
	 * Logs under TAG, the constant "PullToRefresh" declared further down.
	 */
	public static void logDeprecatedAttr(String deprecatedAttr, String replacementAttr) {
		Log.w(TAG, "You're using the deprecated " + deprecatedAttr + " attr, please switch over to " + replacementAttr);
	}


	/**
	 * The listener is called whenever it is non-null. Copying stops only if it returns false while
	 * integer progress is below 75 percent. Example: 300 KB of an estimated 500 KB gives 60, so a
	 * false answer stops the copy; at 400 KB the value is 80, and copying continues whatever the
	 * listener returns.
	 */
	private static boolean shouldStopCopying(CopyListener listener, int current, int total) {
		return listener != null && !listener.onBytesCopied(current, total) && current * 100 / total < 75;
	}

	/**
	 * A null location gives false. Comparing from the literal side also keeps a null from
	 * getProvider() false.
	 */
	public static boolean isGpsProvider(com.tencent.map.geolocation.TencentLocation location) {

		if (location == null) {
			return false;
		}

		return "gps".equals(location.getProvider());
	}

	/**
	 * Copies in bufferSize chunks until read returns -1, calling shouldStopCopying before the
	 * first read and after each write. A false result means the copy stopped early and the output
	 * was not flushed. The progress total comes from available(), which is only an estimate; when
	 * it is 0 or less, 500 * 1024 = 512000 bytes is used, so progress can exceed 100 percent.
	 * Neither stream is closed here.
	 */
	public static boolean copyStream(InputStream is, OutputStream os, CopyListener listener,int bufferSize) throws IOException {
		int current = 0;
		int total = is.available();
		if (total <= 0) {
			total = 500 * 1024; // 500K
		}
		final byte[] bytes = new byte[bufferSize];
		int count;
		if (shouldStopCopying(listener, current, total)) {
			return false;
		}
		while ((count = is.read(bytes, 0, bufferSize)) != -1) {
			os.write(bytes, 0, count);
			current += count;
			if (shouldStopCopying(listener, current, total)) {
				return false;
			}
		}
		os.flush();
		return true;
	}

	/**
	 * Splits value into four bytes, least significant first: 0x01020304 gives {0x04, 0x03, 0x02,
	 * 0x01}. Arithmetic shift is harmless because each cast keeps only the low 8 bits.
	 */
	public static byte[] intToBytes(int value) {
		byte[] bytes = new byte[4];
		int i = 0;
		while (i < 4) {
			int j = value >> (i << 3);
			bytes[i] = ((byte) j);
			i += 1;
		}
		return bytes;
	}

	/**
	 * Sets the bit at position bit (0 is the lowest), so setBit(0x01, 3) gives 0x09. testBit reads
	 * a bit back.
	 */
	public static byte setBit(byte value, int bit) {
		return (byte) (value | 1 << bit);
	}

	/**
	 * >> binds tighter than &, so the result is (value >> 8) & 0xFF; for example, 0x1234 gives
	 * 0x12.
	 */
	public static int extractSecondByte(int value) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			return 0xFF & value >> 8;
		}
		return 0xFF & value >> 8;
	}

	public static com.tencent.tencentmap.mapsdk.a.d fetchTencentMapData(String keyword, String region) throws com.tencent.tencentmap.mapsdk.a.e, com.tencent.tencentmap.mapsdk.a.h, Exception {
		if (com.tencent.tencentmap.mapsdk.a.b.b() == null) {
			throw new com.tencent.tencentmap.mapsdk.a.e();
		}
		return g.a(keyword, region);
	}

	/**
	 * Picks the cache directory in this order: the external app cache when preferExternal is set,
	 * storage is mounted and WRITE_EXTERNAL_STORAGE is granted; then context.getCacheDir(); and
	 * last a fixed path built from the package name, which is logged as a warning.
	 */
	public static File getCacheDirectory(Context context, boolean preferExternal) {
		File appCacheDir = null;
		String externalStorageState = "";
		try {
			// A NullPointerException here leaves the state as "", which does not equal
			// MEDIA_MOUNTED, so external storage is skipped.
			externalStorageState = Environment.getExternalStorageState();
		} catch (NullPointerException e) {
		}
		if (preferExternal && Environment.MEDIA_MOUNTED.equals(externalStorageState)
				&& context.checkCallingOrSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
			appCacheDir = getExternalCacheDir(context);
		}
		if (appCacheDir == null) {
			appCacheDir = context.getCacheDir();
		}
		if (appCacheDir == null) {
			String cacheDirPath = "/data/data/" + context.getPackageName() + "/cache/";
			L.w("Can't define system cache directory! '%s' will be used.", cacheDirPath);
			appCacheDir = new File(cacheDirPath);
		}
		return appCacheDir;
	}

	/**
	 * Builds Android/data/<package>/cache under external storage. A newly created directory gets
	 * an empty .nomedia file, and a failure to create that file is only logged. If mkdirs fails
	 * the result is null, and getCacheDirectory then falls back to the internal cache.
	 */
	private static File getExternalCacheDir(Context context) {
		File dataDir = new File(new File(Environment.getExternalStorageDirectory(), "Android"), "data");
		File appCacheDir = new File(new File(dataDir, context.getPackageName()), "cache");
		if (!appCacheDir.exists()) {
			if (!appCacheDir.mkdirs()) {
				L.w("Unable to create external cache directory");
				return null;
			}
			try {
				new File(appCacheDir, ".nomedia").createNewFile();
			} catch (IOException e) {
				L.i("Can't create \".nomedia\" file in application external cache directory");
			}
		}
		return appCacheDir;
	}


	/**
	 * Reads the flag written by writeNullableList or writeOptionalList. With 1, the list is read
	 * with the class loader of cls and cast unchecked, so its elements are not verified to be T.
	 * Any other flag gives null.
	 */
	public static <T> ArrayList<T> readNullableList(Parcel in, Class<T> cls) {
		ArrayList<Object> ret = null;
		int flag = in.readInt();
		if(flag == 1) {
			ret = in.readArrayList(cls.getClassLoader());
		} 
		@SuppressWarnings("unchecked")
		ArrayList<T> res = (ArrayList<T>) ret;
		return res;
	}

	/**
	 * Maps each data_list entry to an AdInfo, with banner_pic as the picture and banner_url as the
	 * url; missing fields become "". A missing data_list or invalid JSON gives an empty list.
	 */
	public static ArrayList<AdInfo> parseAdInfos(String jsonString) {
		ArrayList<AdInfo> infos = new ArrayList<AdInfo>();
		try {
			JSONObject obj = new JSONObject(jsonString);
			JSONArray data_list = obj.optJSONArray("data_list");
			for (int i = 0; data_list != null && i < data_list.length(); i++) {
				JSONObject item = data_list.optJSONObject(i);
				String banner_pic = item.optString("banner_pic");
				String banner_url = item.optString("banner_url");
				AdInfo info = new AdInfo();
				info.setBannerpic(banner_pic);
				info.setUrl(banner_url);
				infos.add(info);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return infos;
	}


	/**
	 * True for null, for "", and for text made only of characters that trim removes, such as "  "
	 * or "\t".
	 */
	public static boolean isBlank(String value)
	{ return (value == null) || (value.trim().length() == 0);
	}


	/**
	 * Pairs with writeNullableInt. readNullableLong and readNullableString below follow the same
	 * rule: a flag other than 1 returns null and reads nothing more.
	 */
	public static Integer readNullableInt(Parcel in){
		int flag = in.readInt();
		Integer i = null;
		if(flag == 1) {
			i =  in.readInt();
		} 
		return i;
	}

	public static Long readNullableLong(Parcel in){
		int flag = in.readInt();
		Long l = null;
		if(flag == 1) {
			l =  in.readLong();
		} 
		return l;
	}

	public static String readNullableString(Parcel in){
		int flag = in.readInt();
		String str = null;
		if(flag == 1) {
			str =  in.readString();
		} 
		return str;
	}

	/**
	 * Header value that names the boundary separating the parts built by buildMultipartBody.
	 */
	public static String buildMultipartContentType(String boundary) {
		return String.format("multipart/form-data; boundary=" + boundary);
	}

	/**
	 * Returns CRLF, "--" and the boundary, the same prefix that every part gets in
	 * buildMultipartBody.
	 */
	public static String buildMultipartBoundary(String boundary) {
		StringBuilder builder = new StringBuilder();
		builder.append("\r\n--").append(boundary);
		return builder.toString();
	}

	/**
	 * Returns page_num, page_size, page_count, count and an items list of SystemMessage objects
	 * holding title, url and save_time. These keys are put only when data_list is present; without
	 * it, or with invalid JSON, the map is empty, so callers must check for "items".
	 */
	public static HashMap<String, Object> parseSystemMessages(
			String jsonString) {
		HashMap<String, Object> datas = new HashMap<String, Object>();
		try {
			JSONObject obj = new JSONObject(jsonString);
			int page_num = obj.optInt("page_num");
			int page_size = obj.optInt("page_size");
			int page_count = obj.optInt("page_count");
			int count = obj.optInt("count");

			JSONArray data_list = obj.optJSONArray("data_list");
			SystemMessage listItem;
			ArrayList<SystemMessage> items = new ArrayList<SystemMessage>();
			if (data_list != null) {
				for (int i = 0; i < data_list.length(); i++) {
					JSONObject item = data_list.optJSONObject(i);
					listItem = new SystemMessage();
					String title = item.optString("title");
					String url = item.optString("url");
					String save_time= item.optString("save_time");
					listItem.setTitle(title);
					listItem.setUrl(url);
					listItem.setSave_time(save_time);
					items.add(listItem);
				}
				datas.put("page_num", page_num);
				datas.put("page_size", page_size);
				datas.put("page_count", page_count);
				datas.put("count", count);
				datas.put("items", items);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return datas;
	}
	
	
	/**
	 * Uses the same page keys as parseSystemMessages plus sys_time, with MyMessage items holding
	 * product, order and notice fields. prd_img_list is a comma-separated string split into an
	 * array, so "a,b" gives {"a","b"}, and an empty or missing value gives an empty array. A
	 * missing order_price becomes NaN, because optDouble defaults to NaN.
	 */
	public static HashMap<String, Object> parseMyMessages(
			String jsonString) {
		HashMap<String, Object> datas = new HashMap<String, Object>();
		try {
			JSONObject obj = new JSONObject(jsonString);
			int page_num = obj.optInt("page_num");
			int page_size = obj.optInt("page_size");
			int page_count = obj.optInt("page_count");
			int count = obj.optInt("count");
			String sys_time = obj.optString("sys_time");
			JSONArray data_list = obj.optJSONArray("data_list");
			MyMessage listItem;
			ArrayList<MyMessage> items = new ArrayList<MyMessage>();
			if (data_list != null) {
				for (int i = 0; i < data_list.length(); i++) {
					JSONObject item = data_list.optJSONObject(i);
					listItem = new MyMessage();
					int prd_id = item.optInt("prd_id");
					String prd_title = item.optString("prd_title");
					String prd_img_list = item.optString("prd_img_list");
					String prd_buy_name = item.optString("prd_buy_name");
					String prd_saler_name = item.optString("prd_saler_name");
					int order_id = item.optInt("order_id");
					int order_status = item.optInt("order_status");
					int order_type = item.optInt("order_type");
					double order_price = item.optDouble("order_price");

					String ex_prd_title = item.optString("ex_prd_title");
					
					String title = item.optString("title");
					int sub_type = item.optInt("sub_type");
					String url = item.optString("url");
					String save_time = item.optString("save_time");
					int type = item.optInt("type");
					
					listItem.setPrd_buy_name(prd_buy_name);
					listItem.setPrd_id(prd_id);
					
					if(!TextUtils.isEmpty(prd_img_list)) {
						listItem.setPrd_img_list(prd_img_list.split(","));
					}else {
						listItem.setPrd_img_list(new String[]{});
					}
					listItem.setPrd_saler_name(prd_saler_name);
					listItem.setPrd_title(prd_title);
					listItem.setOrder_id(order_id);
					listItem.setOrder_status(order_status);
					listItem.setOrder_type(order_type);
					listItem.setOrder_price(order_price);
					
					listItem.setEx_prd_title(ex_prd_title);
					
					listItem.setTitle(title);
					listItem.setSub_type(sub_type);
					listItem.setUrl(url);
					listItem.setSave_time(save_time);
					listItem.setType(type);
					
					items.add(listItem);
				}
				datas.put("page_num", page_num);
				datas.put("page_size", page_size);
				datas.put("page_count", page_count);
				datas.put("count", count);
				datas.put("items", items);
				datas.put("sys_time", sys_time);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return datas;
	}
	
	
	
	/**
	 * Uses the same page keys plus sys_time, with LatestReply items. obj_img_list is split on
	 * commas in the same way, and an empty value gives an empty array.
	 */
	public static HashMap<String, Object> parseLatestReplies(
			String jsonString) {
		HashMap<String, Object> datas = new HashMap<String, Object>();
		try {
			JSONObject obj = new JSONObject(jsonString);
			int page_num = obj.optInt("page_num");
			int page_size = obj.optInt("page_size");
			int page_count = obj.optInt("page_count");
			int count = obj.optInt("count");
			String sys_time = obj.optString("sys_time");
			JSONArray data_list = obj.optJSONArray("data_list");
			LatestReply listItem;
			ArrayList<LatestReply> items = new ArrayList<LatestReply>();
			if (data_list != null) {
				for (int i = 0; i < data_list.length(); i++) {
					JSONObject item = data_list.optJSONObject(i);
					listItem = new LatestReply();
					int reply_user_id = item.optInt("reply_user_id");
					String reply_user_name = item.optString("reply_user_name");
					int obj_id = item.optInt("obj_id");
					String obj_name = item.optString("obj_name");
					String obj_img_list = item.optString("obj_img_list");
					int obj_type = item.optInt("obj_type");
					int reply_id = item.optInt("reply_id");
					String reply_time = item.optString("reply_time");
					String reply_content = item.optString("reply_content");
					
					int replied_user_id = item.optInt("replied_user_id");
					listItem.setReplied_user_id(replied_user_id);
					listItem.setReply_content(reply_content);
					listItem.setReply_id(reply_id);
					listItem.setObj_name(obj_name);
					listItem.setObj_id(obj_id);
					listItem.setReply_time(reply_time);
					listItem.setReply_user_id(reply_user_id);
					listItem.setReply_user_name(reply_user_name);
					if(!TextUtils.isEmpty(obj_img_list)) {
						listItem.setObj_img_list(obj_img_list.split(","));
					}else {
						listItem.setObj_img_list(new String[]{});
					}
					listItem.setObj_type(obj_type);
					
					items.add(listItem);
				}
				datas.put("page_num", page_num);
				datas.put("page_size", page_size);
				datas.put("page_count", page_count);
				datas.put("count", count);
				datas.put("items", items);
				datas.put("sys_time", sys_time);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return datas;
	}
	
	/**
	 * Uses the same page keys plus sys_time, with Fans items built from the follow_user fields and
	 * follow_time.
	 */
	public static HashMap<String, Object> parseFans(
			String jsonString) {
		HashMap<String, Object> datas = new HashMap<String, Object>();
		try {
			JSONObject obj = new JSONObject(jsonString);
			int page_num = obj.optInt("page_num");
			int page_size = obj.optInt("page_size");
			int page_count = obj.optInt("page_count");
			int count = obj.optInt("count");
			String sys_time = obj.optString("sys_time");
			JSONArray data_list = obj.optJSONArray("data_list");
			Fans listItem;
			ArrayList<Fans> items = new ArrayList<Fans>();
			if (data_list != null) {
				for (int i = 0; i < data_list.length(); i++) {
					JSONObject item = data_list.optJSONObject(i);
					listItem = new Fans();
					int follow_user_id = item.optInt("follow_user_id");
					String follow_user_name = item.optString("follow_user_name");
					String follow_user_icon= item.optString("follow_user_icon");
					String follow_time = item.optString("follow_time");
					listItem.setFollow_time(follow_time);
					listItem.setFollow_user_icon(follow_user_icon);
					listItem.setFollow_user_name(follow_user_name);
					listItem.setFollow_user_id(follow_user_id);
					items.add(listItem);
				}
				datas.put("page_num", page_num);
				datas.put("page_size", page_size);
				datas.put("page_count", page_count);
				datas.put("count", count);
				datas.put("items", items);
				datas.put("sys_time", sys_time);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return datas;
	}
	
	/**
	 * Returns the reply, system and fans counts in that order, each 0 when absent, or null when
	 * jsonString is not a JSON object.
	 */
	public static int [] parseNotificationCounts(String jsonString){
		int []counts = null;
		try {
			JSONObject obj = new JSONObject(jsonString);
			int reply_notification_count = obj.optInt("reply_notification_count");
			int system_notification_count = obj.optInt("system_notification_count");
			int fans_notification_count = obj.optInt("fans_notification_count");
			counts = new int[] {reply_notification_count,system_notification_count,fans_notification_count};
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return counts;
	}
	
	
	/**
	 * Returns order_id as decimal text. The result is "0" when the field is missing or not
	 * numeric, or when the JSON fails to parse.
	 */
	public static String parseOrderId(String jsonString){
		String order_id = "0";
		try {
			JSONObject obj = new JSONObject(jsonString);
			int tmp_order_id = obj.optInt("order_id");
			order_id = String.valueOf(tmp_order_id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return order_id;
	}
	
	/**
	 * Uses the same page keys without sys_time. Each data_list entry is turned back into text and
	 * parsed by parseOrder, so item defaults follow that method.
	 */
	public static HashMap<String, Object> parseOrderPage(
			String jsonString) {
		HashMap<String, Object> datas = new HashMap<String, Object>();
		try {
			JSONObject obj = new JSONObject(jsonString);
			int page_num = obj.optInt("page_num");
			int page_size = obj.optInt("page_size");
			int page_count = obj.optInt("page_count");
			int count = obj.optInt("count");

			JSONArray data_list = obj.optJSONArray("data_list");
			Order listItem;
			ArrayList<Order> items = new ArrayList<Order>();
			if (data_list != null) {
				for (int i = 0; i < data_list.length(); i++) {
					JSONObject item = data_list.optJSONObject(i);
					listItem = parseOrder(item.toString());
					items.add(listItem);
				}
				datas.put("page_num", page_num);
				datas.put("page_size", page_size);
				datas.put("page_count", page_count);
				datas.put("count", count);
				datas.put("items", items);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return datas;
	}

	/**
	 * Fills an Order from one JSON object, reading absent fields as "", 0 or NaN. image_url_list
	 * and ex_img are split on commas, and an empty value gives an empty array. price is narrowed
	 * to float while the other prices stay double. Invalid JSON returns a blank Order rather than
	 * null.
	 */
	public static Order parseOrder(String jsonString){
		Order order = new Order();
		try {
			JSONObject obj = new JSONObject(jsonString);
			int user_id = obj.optInt("user_id");
			int product_id = obj.optInt("product_id");
			String title = obj.optString("title");
			double price = obj.optDouble("price");
			String desc = obj.optString("desc");
			String image_url_list = obj.optString("image_url_list");
			if(!TextUtils.isEmpty(image_url_list)) {
				order.setImage_url_list(image_url_list.split(","));
			}else {
				order.setImage_url_list(new String[]{});
			}

			String order_id = obj.optString("order_id");
			int order_status = obj.optInt("order_status");
			String order_complete_ids = obj.optString("order_complete_ids");
			int ordered_user_id = obj.optInt("ordered_user_id");
			int order_type = obj.optInt("order_type");
			double order_price = obj.optDouble("order_price");

			int canceled_id = obj.optInt("canceled_id");
			String canceled_reason = obj.optString("canceled_reason");
			int ex_prd_id = obj.optInt("ex_prd_id");
			String ex_prd_name = obj.optString("ex_prd_name");
			double ex_prd_price = obj.optDouble("ex_prd_price");
			String ex_prd_des = obj.optString("ex_prd_des");
			String ex_img = obj.optString("ex_img");
			
			double sell_diff_price = obj.optDouble("sell_diff_price");
			double buy_diff_price = obj.optDouble("buy_diff_price");
			int reply_id = obj.optInt("reply_id");
			int reply_level = obj.optInt("reply_level");
			String reply_content = obj.optString("reply_content");
			String reply_time = obj.optString("reply_time");
			String save_time = obj.optString("save_time");
			if(!TextUtils.isEmpty(ex_img)) {
				order.setEx_img(ex_img.split(","));
			}else {
				order.setEx_img(new String[]{});
			}
			order.setDesc(desc);
			order.setOrder_id(order_id);
			order.setOrder_status(order_status);
			order.setOrder_complete_ids(order_complete_ids);
			order.setOrdered_user_id(ordered_user_id);
			order.setPrice((float) price);
			order.setProduct_id(product_id);
			order.setTitle(title);
			order.setUser_id(user_id);
			order.setOrder_type(order_type);
			order.setOrder_price(order_price);
			order.setCanceled_id(canceled_id);
			order.setCanceled_reason(canceled_reason);
			order.setEx_prd_id(ex_prd_id);
			order.setEx_prd_name(ex_prd_name);
			order.setEx_prd_price(ex_prd_price);
			order.setEx_prd_des(ex_prd_des);
			order.setBuy_diff_price(buy_diff_price);
			order.setSell_diff_price(sell_diff_price);
			order.setReply_id(reply_id);
			order.setReply_level(reply_level);
			order.setReply_content(reply_content);
			order.setReply_time(reply_time);
			order.setSave_time(save_time);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return order;

	}
	
	/**
	 * Returns reply_id, or 0 when it is missing or the JSON fails to parse.
	 */
	public static int parseReplyId(String jsonString){
		int id = 0;
		try {
			JSONObject obj = new JSONObject(jsonString);
			id =  obj.optInt("reply_id");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return id;
	}
	
	
	/**
	 * Creates one CxGroup per data_list entry and keeps every field as a string. An entry that is
	 * not an object makes getJSONObject throw, which ends the loop and returns the groups parsed
	 * so far.
	 */
	public static ArrayList<CxGroup> parseGroups(
			String groupData) {
		ArrayList<CxGroup> groups = new ArrayList<CxGroup>();
		try {
			JSONObject obj = new JSONObject(groupData);
			JSONArray data_list = obj.optJSONArray("data_list");
			CxGroup group;
			for (int i = 0; data_list != null && i < data_list.length(); i++) {
				JSONObject dataObj = data_list.getJSONObject(i);
				group = new CxGroup();
				String groupId = dataObj.optString("group_id");
				String userId = dataObj.optString("user_id");
				String userName = dataObj.optString("user_name");
				String userIcon = dataObj.optString("user_icon");
				String productName = dataObj.optString("product_name");
				String productImg = dataObj.optString("product_img");
				
				group.setGroupId(groupId);
				group.setUser_icon(userIcon);
				group.setUser_id(userId);
				group.setUser_name(userName);
				group.setProduct_img(productImg);
				group.setProduct_name(productName);
				
				groups.add(group);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return groups;
	}

	/**
	 * Every field is read before any setter runs, and message_num uses getInt, so a missing or
	 * non-numeric message_num leaves the Goods blank and without replies. After the setters, each
	 * data_list entry becomes a Reply; a non-object entry there returns the Goods with its fields
	 * set but no replies list. Missing prices become NaN.
	 */
	public static Goods parseGoods(String jsonString){
		Goods goods = new Goods();
		try {
			JSONObject obj = new JSONObject(jsonString);
			int user_id = obj.optInt("user_id");
			String user_name = obj.optString("user_name");
			String user_icon = obj.optString("user_icon");
			String school = obj.optString("school");
			String grade = obj.optString("grade");
			String city = obj.optString("city");
			String title = obj.optString("title");
			double price = obj.optDouble("price");
			double pre_price = obj.optDouble("pre_price");
			int product_id = obj.optInt("product_id");
			int cate_id = obj.optInt("cate_id");
			int s_cate_id = obj.optInt("s_cate_id");
			String desc = obj.optString("desc");
			int rolex = obj.optInt("rolex");
			int is_change_price = obj.optInt("is_change_price");
			int is_replace = obj.optInt("is_replace");
			String image_url_list = obj.optString("image_url_list");
			int collection_flag = obj.optInt("collection_flag");
			int collection_num = obj.optInt("collection_num");
			int recomm_flag = obj.optInt("recomm_flag");
			int distance = obj.optInt("distance");
			int message_num = obj.getInt("message_num");
			String save_time = obj.optString("save_time");
			int access_count = obj.optInt("access_count");
			int delete_flag = obj.optInt("delete_flag");
			String target_title = obj.optString("target_title");
			String target_desc = obj.optString("target_desc");
			
			goods.setUser_id(user_id);
			goods.setUser_name(user_name);
			goods.setUser_icon(user_icon);
			goods.setSchool(school);
			goods.setGrade(grade);
			goods.setCity(city);
			goods.setTitle(title);
			goods.setPre_price(pre_price);
			goods.setPrice(price);
			goods.setCate_id(cate_id);
			goods.setS_cate_id(s_cate_id);
			goods.setDesc(desc);
			goods.setRolex(rolex);
			goods.setIs_change_price(is_change_price);
			goods.setIs_replace(is_replace);
			goods.setCollection_flag(collection_flag);
			goods.setCollection_num(collection_num);
			goods.setRecomm_flag(recomm_flag);
			goods.setDistance(distance);
			goods.setMessage_num(message_num);
			goods.setSave_time(save_time);
			goods.setProductId(product_id);
			goods.setAccess_count(access_count);
			goods.setDelete_flag(delete_flag);
			goods.setTarget_desc(target_desc);
			goods.setTarget_title(target_title);
			
			if(!TextUtils.isEmpty(image_url_list)) {
				goods.setImage_url_list(image_url_list.split(","));
			} else {
				goods.setImage_url_list(new String[]{});
			}
			
			ArrayList<Reply> replies = new ArrayList<Reply>();
			JSONArray data_list = obj.optJSONArray("data_list");
			
			for (int i = 0; data_list != null && i < data_list.length(); i++) {
				JSONObject dataObj = data_list.getJSONObject(i);
				Reply reply = new Reply();
				
				int reply_id = dataObj.optInt("reply_id");
				String reply_user_icon = dataObj.optString("reply_user_icon");
				int reply_user_id = dataObj.optInt("reply_user_id");
				String reply_user_name = dataObj.optString("reply_user_name");
				String reply_time = dataObj.optString("reply_time");
				String replied_user_name = dataObj.optString("replied_user_name");
				
				reply.setContent(dataObj.optString("content"));
				reply.setReply_user_name(reply_user_name);
				reply.setReply_id(reply_id);
				reply.setReply_user_icon(reply_user_icon);
				reply.setReplied_user_name(replied_user_name);
				reply.setReply_user_id(reply_user_id);
				reply.setReply_time(reply_time);
				
				replies.add(reply);
			}
			goods.setReplies(replies);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return goods;
	}


	/**
	 * Uses the same page keys with Goods items. Each entry must have message_num, because it is
	 * read with getInt; one missing value ends parsing before the page keys are put, so the whole
	 * map comes back empty.
	 */
	public static HashMap<String,Object> parseGoodsPage(String jsonString) {
		HashMap<String, Object> datas = new HashMap<String, Object>();
		try {
			JSONObject obj = new JSONObject(jsonString);
			int page_num = obj.optInt("page_num");
			int page_size = obj.optInt("page_size");
			int page_count = obj.optInt("page_count");
			int count = obj.optInt("count");

			JSONArray data_list = obj.optJSONArray("data_list");
			Goods listItem;
			ArrayList<Goods> items = new ArrayList<Goods>();
			if (data_list != null) {
				for (int i = 0; i < data_list.length(); i++) {
					listItem = new Goods();
					
					JSONObject goods = data_list.getJSONObject(i);
					int user_id =goods.optInt("user_id");
					String user_name = goods.optString("user_name");
					String user_icon = goods.optString("user_icon");
					String school =goods.optString("school");
					String grade =goods.optString("grade");
					String city = goods.optString("city");
					String title = goods.optString("title");
					double price = goods.optDouble("price");
					double pre_price = goods.optDouble("pre_price");
					int cate_id = goods.optInt("cate_id");
					int s_cate_id = goods.optInt("s_cate_id");
					String desc = goods.optString("desc");
					int rolex =goods.optInt("rolex");
					int is_change_price = goods.optInt("is_change_price");
					int is_replace = goods.optInt("is_replace");
					
					String target_title = goods.optString("target_title");
					String target_desc = goods.optString("target_desc");
					String image_url_list = goods.optString("image_url_list");
					int collection_flag = goods.optInt("collection_flag");
					int collection_num = goods.optInt("collection_num");
					int recomm_flag = goods.optInt("recomm_flag");
					int distance = goods.optInt("distance");
					int message_num = goods.getInt("message_num");
					String save_time = goods.optString("save_time");
					
					int delete_flag = goods.optInt("delete_flag");
					
					int product_id;
					// When data_id is present it takes precedence over product_id as the product
					// id.
					if(goods.has("data_id")) {
						product_id=goods.optInt("data_id");
					}else {
						product_id=goods.optInt("product_id");
					}
					
					listItem.setUser_id(user_id);
					listItem.setUser_name(user_name);
					listItem.setUser_icon(user_icon);
					listItem.setSchool(school);
					listItem.setGrade(grade);
					listItem.setCity(city);
					listItem.setTitle(title);
					listItem.setPre_price(pre_price);
					listItem.setPrice(price);
					listItem.setCate_id(cate_id);
					listItem.setS_cate_id(s_cate_id);
					listItem.setDesc(desc);
					listItem.setRolex(rolex);
					listItem.setRange(goods.optInt("range"));
					listItem.setIs_change_price(is_change_price);
					listItem.setTarget_title(target_title);
					listItem.setTarget_desc(target_desc);
					listItem.setTarget_category(goods.optString("target_category"));
					listItem.setTarget_range(goods.optInt("target_range"));
					listItem.setTarget_cate_id(goods.optInt("target_cate_id"));
					listItem.setTarget_s_cate_id(goods.optInt("target_s_cate_id"));
					listItem.setIs_replace(is_replace);
					listItem.setCollection_flag(collection_flag);
					listItem.setCollection_num(collection_num);
					listItem.setRecomm_flag(recomm_flag);
					listItem.setDistance(distance);
					listItem.setMessage_num(message_num);
					listItem.setSave_time(save_time);
					listItem.setProductId(product_id);
					listItem.setDelete_flag(delete_flag);
					if(!TextUtils.isEmpty(image_url_list)) {
						listItem.setImage_url_list(image_url_list.split(","));
					} else  {
						listItem.setImage_url_list(new String[]{});
					}
					
					items.add(listItem);
				}
				datas.put("page_num", page_num);
				datas.put("page_size", page_size);
				datas.put("page_count", page_count);
				datas.put("count", count);
				datas.put("items", items);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return datas;
	}

	/**
	 * user_id is required: without it the map is empty. Otherwise the map holds user_id as an
	 * Integer, plus icon and rong_cloud_token as strings that are "" when missing.
	 */
	public static HashMap<String, Object> parseLoginInfo(String jsonString){
		HashMap<String,Object> datas = new HashMap<String,Object>();
		try {
			JSONObject obj = new JSONObject(jsonString);
			int user_id =  obj.getInt("user_id");
			
			String icon =  obj.optString("icon");
			String rongCloudToken =  obj.optString("rong_cloud_token");
			datas.put("user_id", user_id);
			datas.put("icon", icon);
			datas.put("rong_cloud_token", rongCloudToken);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return datas;
	}
	
	/**
	 * Returns data_id, or 0 when it is absent or the JSON is invalid.
	 */
	public static int parseDataId(String idJson){
		int dataId = 0;
		try {
			JSONObject obj = new JSONObject(idJson);
			dataId = obj.optInt("data_id");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return dataId;
	}

	/**
	 * Builds a User in which every field is optional: strings default to "" and numbers to 0.
	 * Invalid JSON returns a blank User.
	 */
	public static User parseUser(String jsonString){
		User user = new User();
		try {
			JSONObject obj = new JSONObject(jsonString);
			int userId = obj.optInt("user_id");
			String userName = obj.optString("user_name");
			String home = obj.optString("home");
			String phone = obj.optString("phone");
			String weixinToken = obj.optString("weixin_token");
			int userType = obj.optInt("user_type");
			int sex = obj.optInt("sex");
			String city = obj.optString("city");
			String school = obj.optString("school");
			
			String department = obj.optString("department");
			String grade = obj.optString("grade");
			String industry = obj.optString("industry");
			String likeArea = obj.optString("like_area");
			
			String focusArea = obj.optString("focus_area");
			String birthday = obj.optString("birthday");
			String icon = obj.optString("icon");
			String rongCloudToken = obj.optString("rong_cloud_token");
			
			String signal = obj.optString("signal");
			int isFollowed = obj.optInt("isfollowed");
			int zanNum = obj.optInt("zan_num");
			int zhongNum = obj.optInt("zhong_num");
			
			int badNum = obj.optInt("bad_num");
			int buyNum = obj.optInt("buy_num");
			int sellNum = obj.optInt("sell_num");
			int followNum = obj.optInt("follow_num");
			
			int fansNum = obj.optInt("fans_num");
			
			int is_exist = obj.optInt("is_exist");
			
			user.setUser_id(userId);
			user.setUser_name(userName);
			user.setHome(home);
			user.setPhone(phone);
			user.setWeixin_token(weixinToken);
			user.setUser_type(userType);
			user.setSex(sex);
			user.setCity(city);
			user.setSchool(school);
			
			user.setDepartment(department);
			user.setGrade(grade);
			user.setIndustry(industry);
			user.setLike_area(likeArea);
			
			user.setFocus_area(focusArea);
			user.setBirthday(birthday);
			user.setIcon(icon);
			user.setRong_cloud_token(rongCloudToken);
			// optString turns a JSON null into the text "null", so that value is not stored as the
			// signal. An absent signal reads as "" and is stored.
			if(!signal.equals("null")) {
				user.setSignal(signal);
			}
			user.setIsfollowed(isFollowed);
			user.setZan_num(zanNum);
			user.setZhong_num(zhongNum);
			
			user.setBad_num(badNum);
			user.setBuy_num(buyNum);
			user.setSell_num(sellNum);
			user.setFollow_num(followNum);
			
			user.setFans_num(fansNum);
			
			user.setIs_exist(is_exist);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return user;
		
	}
	
	/**
	 * Uses the same page keys with User items carrying the list fields. Note that user_icon is
	 * stored through setIcon.
	 */
	public static HashMap<String,Object> parseUserPage(String jsonString) {
		HashMap<String,Object> datas = new HashMap<String,Object>();
		try {
			JSONObject obj = new JSONObject(jsonString);
			int page_num = obj.optInt("page_num");
			int page_size = obj.optInt("page_size");
			int page_count = obj.optInt("page_count");
			int count = obj.optInt("count");

			JSONArray data_list = obj.optJSONArray("data_list");
			User listItem;
			ArrayList<User> items = new ArrayList<User>();
			if (data_list != null) {
				for (int i = 0; i < data_list.length(); i++) {
					JSONObject item = data_list.optJSONObject(i);
					listItem = new User();
					
					int user_id = item.optInt("user_id");
					String user_name = item.optString("user_name");
					String user_icon = item.optString("user_icon");
					String city = item.optString("city");
					String school = item.optString("school");
					String grade = item.optString("grade");
					String industry = item.optString("industry");
					
					listItem.setUser_id(user_id);
					listItem.setUser_name(user_name);
					listItem.setIcon(user_icon);
					listItem.setCity(city);
					listItem.setSchool(school);
					listItem.setGrade(grade);
					listItem.setIndustry(industry);
					
					items.add(listItem);
				}
				datas.put("page_num", page_num);
				datas.put("page_size", page_size);
				datas.put("page_count", page_count);
				datas.put("count", count);
				datas.put("items", items);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return datas;
	}
	
	
	/**
	 * Tag used by logDeprecatedAttr.
	 */
	private static final String TAG = "PullToRefresh";

	/**
	 * Resolves the id by name in the app's own package at run time; getIdentifier returns 0 when
	 * no such id exists. The other ResId methods below work the same way.
	 */
	public static int getProgressBarResId(Context context) {
		return context.getResources().getIdentifier("umeng_common_progress_bar", "id", context.getPackageName());
	}

	public static int getIconViewResId(Context context) {
		return context.getResources().getIdentifier("umeng_common_icon_view", "id", context.getPackageName());
	}

	public static int getProgressTextResId(Context context) {
		return context.getResources().getIdentifier("umeng_common_progress_text", "id", context.getPackageName());
	}

	public static int getTitleResId(Context context) {
		return context.getResources().getIdentifier("umeng_common_title", "id", context.getPackageName());
	}
	
	public static int getRichNotificationCancelResId(Context context) {
	    return context.getResources().getIdentifier("umeng_common_rich_notification_cancel", "id", context.getPackageName());
    }

    public static int getRichNotificationContinueResId(Context context) {
	    return context.getResources().getIdentifier("umeng_common_rich_notification_continue", "id", context.getPackageName());
    }

	/**
	 * Tests bit bitNum of value, so testBit(0x09, 3) is true. The byte is sign-extended first, so
	 * for a negative byte, bitNum 8 to 31 also test true.
	 */
	public static boolean testBit(byte value, int bitNum) {
		int j = 1 << bitNum;
		return (j & value) != 0;
	}

	/**
	 * Inflates zlib-deflated bytes by reading up to 1 KB at a time. The result array grows by each
	 * chunk, so every step copies all bytes gathered so far. A read that returns 0 or -1 ends the
	 * loop. If inflating throws IOException, the input array itself is returned.
	 */
	public static byte[] inflateBytes(final byte[] bytes) {
		InflaterInputStream inflaterInputStream = new InflaterInputStream(new ByteArrayInputStream(bytes));
		byte[] inflatedBytes = new byte[0];
		byte[] tempBuffer = new byte[1024];
		int byteCount = 0;

		try {
			while (true) {
				byteCount = inflaterInputStream.read(tempBuffer);
				if (byteCount > 0) {
					final byte[] newInflatedBytes = new byte[inflatedBytes.length + byteCount];
					System.arraycopy(inflatedBytes, 0, newInflatedBytes, 0, inflatedBytes.length);
					System.arraycopy(tempBuffer, 0, newInflatedBytes, inflatedBytes.length, byteCount);
					inflatedBytes = newInflatedBytes;
				}
				if (byteCount <= 0) {
					break;
				}
			}
		} catch (IOException e) {
			try {
				inflaterInputStream.close();
			} catch (IOException e1) {
				return bytes;
			}
			return bytes;
		}
		try {
			inflaterInputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return inflatedBytes;
	}

	/**
	 * Creates the shared map with Accept-Encoding: gzip when it is null or empty. Every caller
	 * gets this same map, not a copy.
	 */
	public static Map<String, String> getHeaders() {
		if(headers == null || headers.size() <= 0) {
			headers = new HashMap<String, String>();

			headers.put("Accept-Encoding", "gzip");
		}

		return headers;
	}


	/**
	 * The operation's own database takes priority; otherwise the dao's is used, so dao must be set
	 * whenever database is null.
	 */
	final SQLiteDatabase getDatabase() {
		return database != null ? database : dao.getDatabase();
	}

	/**
	 * synchronized is needed because notifyAll requires this object's monitor. The call wakes
	 * every thread waiting on this instance.
	 */
	final synchronized void markCompleted() {
		completed = true;
		this.notifyAll();
	}

	/**
	 * Clears the timings, result, failure, sequence number and completion flag so the instance can
	 * run again. dao, key, operation and database are left as they are.
	 */
	final void reset() {
		startTime = 0;
		endTime = 0;
		completed = false;
		throwable = null;
		result = null;
		sequenceNumber = 0;
	}

	/**
	 * The bitmap is always set first. The fade only runs for sources whose flag is on, with
	 * durationMillis as its duration.
	 */
	@Override
	public final void display(Bitmap loadedBitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
		imageAware.setImageBitmap(loadedBitmap);
		if ((animateFromNetwork && loadedFrom == LoadedFrom.NETWORK)
				|| (animateFromDisk && loadedFrom == LoadedFrom.DISC_CACHE)
				|| (animateFromMemory && loadedFrom == LoadedFrom.MEMORY_CACHE)) {
			fadeIn(imageAware.getWrappedView(), durationMillis);
		}
	}
}
