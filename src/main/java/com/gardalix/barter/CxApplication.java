/*
 * Process-wide setup and shared state. onCreate sets up the image loader with a 10 MB LRU memory
 * cache and an unbounded MD5-named disk cache under files/images. It then starts a category load
 * and initialises RongIM in the main process and io.rong.push, registering custom message types
 * only in the main process. The asset database is set up afterwards, and the push notification
 * callback is set only in the main process. Static fields carry the open order and conversation
 * target between activities.
 */
package com.gardalix.barter;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Process;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.gardalix.barter.bean.Order;
import com.gardalix.barter.bean.message.CustomizeMessage;
import com.gardalix.barter.bean.message.CustomizeMessageItemProvider;
import com.gardalix.barter.bean.message.JGMessage;
import com.gardalix.barter.bean.message.RongCloudEvent;
import com.gardalix.barter.database.AssetDatabaseManager;
import com.gardalix.barter.http.CxInterface;
import com.loopj.android.http.RequestParams;
import com.gardalix.barter.http.proxy.HttpProxy;
import com.gardalix.barter.util.BarterUtils;
import com.tencent.android.tpush.XGPushManager;
import com.umeng.analytics.MobclickAgent;

import io.rong.imkit.RongIM;

import java.io.File;
import java.util.Map;

public class CxApplication extends Application {

	/**
	 * Static and null until assigned. ConversationActivity.refreshOrderInfo reads it to draw the
	 * goods header.
	 */
	public static Order currentOrder;
	public static String currentTargetId = "";

	/**
	 * Looks for a running process with this pid whose name equals the package name. It returns
	 * false when no entry matches, for example in a process whose name carries a suffix.
	 */
	private boolean isMainProcess() {

		ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);

		String packageName = getPackageName();
		int myPid = Process.myPid();

		for (ActivityManager.RunningAppProcessInfo processInfo : manager.getRunningAppProcesses()) {

			if (processInfo.pid == myPid && packageName.equals(processInfo.processName)) {
				return true;
			}

		}

		return false;
	}

	/**
	 * Requests CATE_LIST with no parameters. CategoryResponseHandler receives the "xingchen"
	 * preferences and the callback.
	 */
	public final void loadCategories(Callback callback) {
		SharedPreferences sp = getSharedPreferences("xingchen", MODE_PRIVATE);

		HttpProxy proxy = new HttpProxy();
		RequestParams params = new RequestParams();

		proxy.request(this, CxInterface.CATE_LIST, params, new CategoryResponseHandler(sp, callback));
	}

	@Override
	public void onCreate() {
		super.onCreate();


		MobclickAgent.updateOnlineConfig(this);

		File imagesDir = new File(getFilesDir(), "images");
		if (!imagesDir.exists()) {
			imagesDir.mkdirs();
		}

		// 10 * 1024 * 1024 = 10,485,760 bytes of memory cache. The disk cache has no size limit.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
				.memoryCache(new LruMemoryCache(10 * 1024 * 1024))
				.diskCache(new UnlimitedDiskCache(imagesDir))
				.diskCacheFileNameGenerator(new Md5FileNameGenerator()).defaultDisplayImageOptions(DisplayImageOptions.createSimple())
				.build();
		ImageLoader.getInstance().init(config);

		// Runs in every process that creates this application, because it comes before the
		// process-name checks.
		loadCategories(new NoOpLoadCallback());

		String processName = BarterUtils.getProcessName(this);
		if(getPackageName().equals(processName) || "io.rong.push".equals(processName)) {

			RongIM.init(this);

			if (getPackageName().equals(processName)) {
				RongCloudEvent.init(this);

				// Registration failures are printed and ignored, so startup goes on.
				try {
					RongIM.registerMessageType(JGMessage.class);
					RongIM.registerMessageType(CustomizeMessage.class);
					RongIM.registerMessageTemplate(new CustomizeMessageItemProvider());
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		}

		// Like the category load, this runs in every process.
		AssetDatabaseManager.init(this);

		if (isMainProcess()) {
			XGPushManager.setNotifactionCallback(new PushNotificationHandler(this));
		}
	}

	public static Map<String, Long> lastRequestTimes;

	/**
	 * Passed to loadCategories. onCreate supplies a NoOpLoadCallback.
	 */
	public interface Callback {
		void onComplete();

		void onError();
	}

}
