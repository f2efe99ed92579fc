/*
 * Process-wide application object that exposes itself through a static instance. It sets up the
 * mapping SDK and location client, then (in a process whose name resolves to an installed
 * application) sets up image loading, network flags, the cookie store and the crash handler.
 * Activities register in a shared vector, and exitApp finishes them newest first before ending the
 * process. Network state is kept in two public static flags that checkNetworkState refreshes.
 */
package com.brarivia.owner;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.SDKInitializer;
import com.brarivia.exception.CrashHandler;
import com.brarivia.util.NetworkUtil;
import com.brarivia.util.PageUtils;
import com.brarivia.util.PrefsUtil;
import com.brarivia.util.StringUtil;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.L;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.apache.http.client.CookieStore;

public class MainApplication extends Application {

	/**
	 * Public static flags written by checkNetworkState; they are not refreshed on their own.
	 */
	public static boolean isWifi = false;
	public static boolean isConnected = false;
	private static boolean isInit = false;
	
	private static MainApplication instance;
	private static PageUtils cookieStore;

	/** 百度定位客户端 */
	private LocationClient locationClient;
	
	/** 在这里添加所有启动的Acitity并在最后退出所有Acitity */
	private Vector<Activity> activities = new Vector<Activity>();
	
	/**
	 * Returns the name of the running process with this pid. A name that PackageManager cannot
	 * resolve as an application throws, is skipped by the empty catch, and the search goes on, so
	 * the result is null when no match resolves.
	 */
	private String getProcessName(int pid) {
		ActivityManager am = (ActivityManager) this
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		Iterator<RunningAppProcessInfo> iterator = processes.iterator();
		PackageManager pm = this.getPackageManager();
		while (iterator.hasNext()) {
			ActivityManager.RunningAppProcessInfo info = iterator.next();
			try {
				if (info.pid == pid) {
					// 进程名无法查到应用信息时跳过
					pm.getApplicationLabel(pm
							.getApplicationInfo(info.processName,
							PackageManager.GET_META_DATA));
					return info.processName;
				}
			} catch (Exception e) {
			}
		}
		
		return null;
	}

	/*
	 * 检查网络状态
	 */
	public static void checkNetworkState() {

		// An empty network type means disconnected, "wifi" sets both flags, and any other
		// non-empty type counts as connected but not wifi.
		String networkState = NetworkUtil.getNetworkType(instance);
		if (StringUtil.isEmpty(networkState)) {

			isWifi = false;
			isConnected = false;
			
		} else if ("wifi".equals(networkState)) { 

			isWifi = true;
			isConnected = true;
			
		} else {
			
			isWifi = false;
			isConnected = true;
		}
	}

	public static MainApplication getInstance() {
		return instance;
	}

	private void initImageLoader() {
		File cacheDir = StorageUtils.getOwnCacheDirectory(getApplicationContext(), "caches/image");//获取到缓存的目录地址
		// Up to 3 loader threads at below-normal priority, with LIFO queueing so the newest
		// requests load first; memory caching is capped at 4 MB and images are decoded to at most
		// 800 by 1200.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext())
				.memoryCacheExtraOptions(800, 1200)
				.threadPoolSize(3)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCache(new UsingFreqLimitedMemoryCache(4 * 1024 * 1024)) // 4 Mb
				.memoryCacheSize(4 * 1024 * 1024)
				.diskCacheSize(100 * 1024 * 1024) // 100 Mb
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.diskCache(new UnlimitedDiskCache(cacheDir))
				.defaultDisplayImageOptions(DisplayImageOptions.createSimple())
				.imageDownloader(new BaseImageDownloader(getApplicationContext()))
				.build();
		ImageLoader.getInstance().init(config);

	}
	
	private void initCookieStore() {

		// A single static store shared by every caller of getCookieStore.
		cookieStore = new PageUtils(getApplicationContext());
	}

	public void addActivity(Activity activity) {

		activities.add(activity);
	}

	public void removeActivity(Activity activity) {

		activities.remove(activity);
	}

	public CookieStore getCookieStore()  {

		return cookieStore;
	}

	/**
	 * 退出所有Activity
	 */
	public void exitApp() {

		// Takes from the end of the vector, so the most recently added activity finishes first;
		// exceptions from finish are ignored and the next one is tried.
		if (activities != null && !activities.isEmpty()) {
			
			while (activities.size() > 0) {
				
				Activity activity = activities.get(activities.size() - 1);
				activities.remove(activity);
				if (activity != null) {
					try {
						if (!activity.isFinishing()) {
							activity.finish();
						}
					} catch (Exception e) {
					}
				}
			}
		} 
		
		// Clears the list and ends the process, so nothing registered survives this call.
		activities = null;
		System.exit(0);
	}

	public LocationClient getLocationClient() {
		return locationClient;
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// The host (Robolectric) creates the manifest's receivers before onCreate, and
		// MyPushMessageReceiver's constructor already reaches the app through getInstance().
		instance = this;
	}

	@Override
	public void onCreate() {

		super.onCreate();
		instance = this;

		// 初始化百度地图SDK
		SDKInitializer.initialize(this);
		// Created in every process, before the process-name check, so getLocationClient is
		// non-null after onCreate.
		locationClient = new LocationClient(getApplicationContext());
		
		String processName = getProcessName(android.os.Process.myPid());
		// The rest of setup runs only when getProcessName resolved a name.
		if (processName != null && !processName.equals("")) {
			SharedPreferences initPrefs = PrefsUtil.getSharedPreferences("IS_INIT");
			isInit = initPrefs.getBoolean("IS_INIT", false);

			initImageLoader(); // 初始化图片加载引擎
			checkNetworkState(); // 初始化网络连接状态
			initCookieStore(); // 初始化网络Cookie

			L.writeDebugLogs(false); // 关闭调试日志
			L.writeLogs(false); // 关闭日志
			CrashHandler.getInstance().init(getApplicationContext()); // 设置未捕捉异常处理类
		}
	}
}
