/*
 * Keeps one in-memory list of installed apps for the process, backed by a database helper, and
 * does most of its work on a single background HandlerThread. Results and progress go out as
 * numbered messages through the inherited messenger. Most public calls send a start code on the
 * caller's thread, then post a Runnable to the worker that reads or changes appInfos and sends a
 * completion code, usually with a copy of the list. A package broadcast receiver registered in the
 * constructor queues install, update and removal events on the same worker. Blocking helpers fill
 * sizes, cache and usage data into the shared AppInfo objects, and a map shared across threads
 * collects icons lazily; getInstance creates everything and destroyInstance tears the receiver,
 * thread and database down.
 */
package com.lorvaria.cleaner.appmanager;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.lorvaria.cleaner.bean.CacheSize;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import unnamed.AppInfo;
import unnamed.AppInfoDao;
import unnamed.PackageUtils;
import unnamed.BaseMessenger;
import unnamed.CacheSizeLoader;
import unnamed.DebugHelper;
import unnamed.Logger;
import unnamed.PackageSizeManager;
import unnamed.RootShell;
import unnamed.ShellCommand;
import unnamed.UsageRecord;

/**
 * 
 * 应用管理类
 *
 */
public class AppManager extends BaseMessenger {
	// 实例
	public static AppManager instance = null;
	// Application Context
	private Context context = null;
	// 工作线程
	private HandlerThread workThread = null;
	// Worker Handler
	private Handler workHandler = null;
	// 数据管理器
	private AppInfoDao dataManager = null;
	// 应用列表
	private ArrayList<AppInfo> appInfos = null;

	private final boolean enabledFlag = false;

	private final boolean supported = DebugHelper.isDebug();
	private final String tag = "AppManager";
	private final String timeTag = tag + "_time";

	// 图标缓存. Filled from the icon thread and the worker at once, so access is synchronized.
	public static Map<String, Drawable> iconCache = Collections.synchronizedMap(new HashMap<String, Drawable>());

	/**
	 * Registered in the constructor and unregistered and cleared in release, so the receiver lives
	 * exactly as long as the instance.
	 */
	private BroadcastReceiver packageReceiver = null;

	/**
	 * Set only when an uninstall has to go through the system dialog because root was not
	 * available; checkPendingUninstall clears it so the result is reported once per wait.
	 */
	private boolean waitingUninstall = false;

	/**
	 * The list last passed to uninstallApps, kept by reference; both uninstallPendingApps and
	 * checkPendingUninstall read it.
	 */
	private ArrayList<AppInfo> pendingUninstallList = null;

	/**
	 * Clean flag from the last uninstallApps call; decides whether package-size records are
	 * dropped and is sent as arg1 of 20601.
	 */
	private boolean cleanOnRemove = false;

	/**
	 * Holds the application context so the singleton does not keep an Activity alive. The thread
	 * is started before the Handler is built because the Handler needs the thread's Looper, which
	 * exists only once the thread runs.
	 */
	private AppManager(Context context) {
		this.context = context.getApplicationContext();
		workThread = new HandlerThread("com.lorvaria.cleaner.appmanager.AppManager.AppWorkThread");
		workThread.start();
		workHandler = new Handler(workThread.getLooper());
		dataManager = new AppInfoDao(this.context);
		registerPackageReceiver();
	}

	/**
	 * Gathers the package names in list order, two apps giving a two-element array, and has
	 * PackageSizeManager drop its records for them; a null or empty list does nothing.
	 */
	private void removeFromStore(ArrayList<AppInfo> apps) {
		if (apps == null || apps.isEmpty()) {
			return;
		}

		final int count = apps.size();
		String[] pkgs = new String[count];
		for (int i = 0; i < count; ++i) {
			AppInfo app = apps.get(i);
			pkgs[i] = app.getPackageName();
		}

		PackageSizeManager mgr = PackageSizeManager.getInstance(context);
		mgr.removeByPackages(pkgs);
	}

	/*
	 * Find app by id
	 */
	private AppInfo findById(long id) {
		// Scans a snapshot of the list rather than the live one and returns the first entry whose
		// id matches, or null when nothing matches or the list was never loaded.
		if (appInfos == null) {
			return null;
		}
		ArrayList<AppInfo> copy = new ArrayList<AppInfo>(appInfos);
		for (AppInfo info : copy) {
			if (info != null && id == info.getId()) {
				return info;
			}
		}
		return null;
	}

	/*
	 * Find by package name
	 */
	private AppInfo findByPackage(String packageName) {
		// Same snapshot scan as findById, matched with equals on the package name; a null name or
		// an unloaded list gives null.
		if (packageName == null || appInfos == null) {
			return null;
		}
		List<AppInfo> copy = new ArrayList<AppInfo>();
		if (appInfos != null)
			copy.addAll(appInfos);
		for (AppInfo info : copy) {
			if (info != null && packageName.equals(info.getPackageName())) {
				return info;
			}
		}
		return null;
	}

	/**
	 * Synchronized so that concurrent first calls create only one instance; once it exists, the
	 * context argument of later calls is ignored.
	 */
	public synchronized static AppManager getInstance(Context context) {
		if (instance == null) {
			instance = new AppManager(context);
		}
		return instance;
	}

	private void onUninstallFinished(ArrayList<AppInfo> uninstalledApps) {
		if (uninstalledApps != null) {
			// Walks backwards so removing an entry does not shift the next one out of the loop.
			// Apps that are still installed, because they were cancelled or failed, are dropped
			// from the caller's list in place. For example, with [A, B] where B remains installed,
			// the list becomes [A].
			for (int i = uninstalledApps.size() - 1; i >= 0; --i) {
				AppInfo info = uninstalledApps.get(i);
				if (PackageUtils.isAppInstalled(context, info.getPackageName())) {
					uninstalledApps.remove(info);
				}
			}

			if (appInfos != null) {
				// Also walks backwards, removing every in-memory entry whose package matches one
				// that really went away. Entries with an empty package name are skipped.
				for (int i = appInfos.size() - 1; i >= 0; --i) {
					AppInfo info = appInfos.get(i);
					String pkg = info.getPackageName();
					if (!TextUtils.isEmpty(pkg)) {
						for (AppInfo removed : uninstalledApps) {
							if (pkg.equals(removed.getPackageName())) {
								appInfos.remove(info);
								break;
							}
						}
					}
				}
			}

			if (cleanOnRemove) {
				removeFromStore(uninstalledApps);
			}
		}
		// The message is sent even when the input was null, in which case obj is null.
		Message msg = new Message();
		msg.what = 20601;
		msg.obj = uninstalledApps;
		msg.arg1 = cleanOnRemove ? 1 : 0;
		sendMessage(msg);
	}

	private void registerPackageReceiver() {
		// onReceive runs on the thread the context delivers broadcasts on; handlePackageEvent
		// queues the actual work on the worker.
		packageReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				handlePackageEvent(intent);
			}
		};

		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_PACKAGE_ADDED);
		filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
		filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		// Package broadcasts carry a package: data URI, and a filter without this scheme would not
		// match intents that have data.
		filter.addDataScheme("package");
		context.registerReceiver(packageReceiver, filter);
	}

	/*
	 * 加载缓存
	 */
	private void loadCacheSizes(Context context, ArrayList<AppInfo> appInfos) {
		// Blocks the caller until every app's size callback has arrived, with one latch count per
		// app. Icons still missing from iconCache are loaded inline on the way. The total is cache
		// plus code plus data; for example, 2 MB, 10 MB and 3 MB give 15 MB.
		if (context == null || appInfos == null || appInfos.isEmpty()) {
			return;
		}

		List<AppInfo> copy = new ArrayList<AppInfo>();
		copy.addAll(appInfos);
		final int totalCount = copy.size();
		final CountDownLatch signal = new CountDownLatch(totalCount);
		for (final AppInfo info : copy) {
			if (!iconCache.containsKey(info.getPackageName())) {
				iconCache.put(info.getPackageName(), PackageUtils.getAppIcon(context, info.getPackageName()));
			}
			CacheSizeLoader.load(context, info.getPackageName(), new CacheSizeLoader.Callback() {
				@Override
				public void onResult(CacheSize size, boolean succeeded) {
					info.setTotalSize(size.cacheSize + size.codeSize + size.dataSize);
					signal.countDown();
				}

				@Override
				public void onCancel() {

				}
			});
		}
		// An interrupt while waiting is printed and swallowed, so the method can return before
		// every size is set.
		try {
			signal.await();
		} catch (Exception e) {// ignore
			e.printStackTrace();
		}
	}

	/**
	 * 查询缓存大小
	 */
	private void loadAppData(Context context, ArrayList<AppInfo> appInfos) {
		// Queries the cache size one package at a time through PackageSizeManager, reusing a
		// one-element array, and stores the result on each AppInfo in the list passed in.
		if (context == null || appInfos == null || appInfos.isEmpty()) {
			return;
		}

		PackageSizeManager psmgr = PackageSizeManager.getInstance(context);

		String[] pkgs = new String[1];
		for (AppInfo info : appInfos) {
			pkgs[0] = info.getPackageName();
			info.setCacheSize(psmgr.queryCacheSize(pkgs));
		}
	}

	/*
	 * 加载缓存
	 */
	private void loadCacheSize(Context context, final AppInfo info) {
		// Single-app form of loadCacheSizes: a latch of one holds the caller until the size
		// callback has set the total.
		if (info == null) {
			return;
		}

		final CountDownLatch signal = new CountDownLatch(1);
		CacheSizeLoader.load(context, info.getPackageName(), new CacheSizeLoader.Callback() {
			@Override
			public void onResult(CacheSize size, boolean succeeded) {
				info.setTotalSize(size.cacheSize + size.codeSize + size.dataSize);
				signal.countDown();
			}

			@Override
			public void onCancel() {

			}
		});

		try {
			signal.await();
		} catch (Exception e) {// ignore
			e.printStackTrace();
		}
	}

	/*
	 * Load data for app
	 */
	private void loadAppDataFor(Context context, AppInfo info) {
		// Single-package form of loadAppData, used for apps that were just installed or updated.
		if (context == null || info == null) {
			return;
		}
		PackageSizeManager psmgr = PackageSizeManager.getInstance(context);
		info.setCacheSize(psmgr.queryCacheSize(new String[] { info.getPackageName() }));
	}

	/**
	 * 
	 * 释放实例
	 * 
	 */
	public synchronized static void destroyInstance() {
		// release runs before the field is cleared, so a later getInstance builds a fresh instance
		// with a new thread, receiver and database helper.
		if (instance != null) {
			instance.release();
			instance = null;
		}
	}

	private void postToWorker(Runnable runnable) {
		postToWorkerOrRun(runnable, false);
	}

	/**
	 * When called on the worker without forcePost, the task runs inline at once instead of being
	 * queued behind the current task. After release the handler is null, and tasks are then
	 * dropped without running.
	 */
	private void postToWorkerOrRun(Runnable runnable, boolean forcePost) {
		if (workHandler == null || runnable == null) {
			return;
		}
		if (Looper.myLooper() == workHandler.getLooper() && !forcePost) {
			runnable.run();
		} else {
			workHandler.post(runnable);
		}
	}

	private void postToWorkerDelayed(Runnable runnable, long delay) {
		if (workHandler == null || runnable == null) {
			return;
		}
		workHandler.postDelayed(runnable, delay);
	}

	/**
	 * 刷新缓存大小，发送 20110 / 20111
	 */
	public void refreshCacheSizes() {
		sendWhat(20110);
		postToWorker(new Runnable() {
			@Override
			public void run() {
				if (context == null || appInfos == null || appInfos.isEmpty()) {
					sendWhat(20111);
					return;
				}
				/*
				 * 获取缓存大小
				 */
				loadCacheSizes(context, appInfos);

				loadAppData(context, appInfos);

				final ArrayList<AppInfo> list = new ArrayList<AppInfo>();
				list.addAll(appInfos);

				Message msg = new Message();
				msg.what = 20111;
				msg.obj = list;
				sendMessage(msg);
			}
		});
	}

	/**
	 * 使用默认参数刷新应用
	 */
	public void refreshAll() {
		// By default the cached list is reused, no sizes or cache data are loaded, and only usage
		// stats are refreshed.
		refreshAppsWith(false, false, false, true);
	}

	/**
	 * 刷新APP列表，发送 20100 / 20101
	 * 
	 * @param forceReload 强制更新应用列表信息
	 */
	public void refreshApps(final boolean forceReload) {
		refreshAppsWith(forceReload, false, false, false);
	}

	/**
	 * 刷新APP列表，发送 20100 / 20101
	 * 
	 * @param forceReload   force reload app list
	 * @param loadCacheSize load cache size or not
	 */
	public void refreshAppsWith(final boolean forceReload, final boolean loadCacheSize, final boolean loadAppData,
			final boolean loadUsageStats) {
		// The list is reloaded only when it is null or forceReload is set. Otherwise the same
		// AppInfo objects, already updated by other calls, are reused and the optional loaders
		// just refresh their fields.
		sendWhat(20100);
		postToWorker(new Runnable() {
			@Override
			public void run() {
				if (context == null || dataManager == null) {
					sendWhat(20101);
					return;
				}

				/*
				 * 获取应用列表
				 */
				if (appInfos == null || forceReload) {
					appInfos = dataManager.loadInstalledApps();
					dataManager.insertIgnoreAll(appInfos);
					dataManager.mergeExisting(appInfos);
				}

				final ArrayList<AppInfo> list = new ArrayList<AppInfo>();
				if (appInfos != null && !appInfos.isEmpty()) {
					/*
					 * 获取缓存大小
					 */
					if (loadCacheSize) {
						loadCacheSizes(context, appInfos);
					}

					/*
					 * Load application cache data
					 */
					if (loadAppData) {
						loadAppData(context, appInfos);
					}

					/*
					 * 获取最近一段时间内的使用情况
					 */
					Log.i("xiaoming", "refreshUsage:" + loadUsageStats);
					if (loadUsageStats) {
						loadUsageStats();
						Log.i("xiaoming", "refreshUsage finish");
					}

					list.addAll(appInfos);
				}
				// Fills missing icons on a separate thread that is started before 20101 goes out,
				// so icons may still be arriving when listeners get the list. A failure on one
				// package is swallowed and the loop goes on with the rest.
				new Thread() {
					@Override
					public void run() {
						if (appInfos != null) {
							ArrayList<AppInfo> copy = new ArrayList<AppInfo>(appInfos);
							for (AppInfo appInfo : copy) {
								try {
									if (!iconCache.containsKey(appInfo.getPackageName())) {
										iconCache.put(appInfo.getPackageName(),
												PackageUtils.getAppIcon(context, appInfo.getPackageName()));
									}
								} catch (Exception e) {
								}
							}
						}
					}
				}.start();
				// list is empty when no apps are loaded, so listeners always get a non-null list
				// here.
				Message msg = new Message();
				msg.what = 20101;
				msg.obj = list;
				sendMessage(msg);
			}
		});
	}

	/**
	 * 刷新apps 同步接口 注意啊 注意
	 * 
	 * @param forceReload   force reload app list
	 * @param loadCacheSize load cache size or not
	 */
	public ArrayList<AppInfo> refreshAppsSync(final boolean forceReload, final boolean loadCacheSize,
			final boolean loadAppData, final boolean loadUsageStats) {
		// Runs the same steps as refreshAppsWith, but directly on the caller's thread and blocking
		// until done; it returns a copy of the list. After release it sends 20101 and returns
		// null.
		if (context == null || dataManager == null) {
			sendWhat(20101);
			return null;
		}

		/*
		 * 获取应用列表
		 */
		if (appInfos == null || forceReload) {
			appInfos = dataManager.loadInstalledApps();
			dataManager.insertIgnoreAll(appInfos);
			dataManager.mergeExisting(appInfos);
		}

		final ArrayList<AppInfo> list = new ArrayList<AppInfo>();
		if (appInfos != null && !appInfos.isEmpty()) {
			/*
			 * 获取缓存大小
			 */
			if (loadCacheSize) {
				loadCacheSizes(context, appInfos);
			}

			/*
			 * Load application cache data
			 */
			if (loadAppData) {
				loadAppData(context, appInfos);
			}

			/*
			 * 获取最近一段时间内的使用情况
			 */
			if (loadUsageStats) {
				loadUsageStats();
			}

			list.addAll(appInfos);
		}
		new Thread() {
			@Override
			public void run() {
				if (appInfos != null) {
					ArrayList<AppInfo> copy = new ArrayList<AppInfo>(appInfos);
					for (AppInfo appInfo : copy) {
						try {
							if (!iconCache.containsKey(appInfo.getPackageName())) {
								iconCache.put(appInfo.getPackageName(),
										PackageUtils.getAppIcon(context, appInfo.getPackageName()));
							}
						} catch (Exception e) {
						}
					}
				}
			}
		}.start();
		return list;
	}

	/**
	 * 唤起白名单
	 * 
	 * @param app
	 */
	public void unignoreApp(AppInfo app) {
		// A null app gives an empty list, which setIgnored reports with 20402.
		ArrayList<AppInfo> apps = new ArrayList<AppInfo>();
		if (app != null)
			apps.add(app);
		unignoreApps(apps);
	}

	/**
	 * 唤起白名单，
	 * 
	 * @param apps
	 */
	public void unignoreApps(ArrayList<AppInfo> apps) {
		setIgnored(apps, false);
	}

	/**
	 * 忽略指定的应用
	 * 
	 * @param app
	 */
	public void ignoreApp(AppInfo app) {
		ArrayList<AppInfo> apps = new ArrayList<AppInfo>();
		if (app != null)
			apps.add(app);
		ignoreApps(apps);
	}

	/**
	 * 忽略指定的应用，唤起白名单
	 * 
	 * @param apps
	 */
	public void ignoreApps(ArrayList<AppInfo> apps) {
		setIgnored(apps, true);
	}

	/**
	 * 忽略指定的应用
	 * 
	 * @param packageName
	 */
	public void ignorePackage(String packageName) {
		// An empty or null name gives an empty list, which ends in 20302.
		ArrayList<String> packages = new ArrayList<String>();
		if (!TextUtils.isEmpty(packageName))
			packages.add(packageName);
		ignorePackages(packages);
	}

	/**
	 * 忽略指定的应用
	 * 
	 * @param packages
	 */
	public void ignorePackages(final ArrayList<String> packages) {
		// Runs on the worker so that list lookups and database reads stay off the caller's thread.
		// Packages found neither in memory nor in the database are skipped.
		postToWorker(new Runnable() {
			@Override
			public void run() {
				ArrayList<AppInfo> list = new ArrayList<AppInfo>();
				if (packages != null) {
					for (String pkg : packages) {
						AppInfo info = findByPackage(pkg);
						if (info == null && dataManager != null) {
							// Not loaded in this process: take the stored row, adding it first.
							dataManager.insertIgnore(dataManager.loadPackageInfo(pkg));
							info = dataManager.queryByPackage(pkg);
						}
						if (info != null) {
							list.add(info);
						}
					}
				}
				setIgnored(list, true);
			}
		});
	}

	/**
	 * 删除指定的应用
	 * 
	 * @param apps
	 */
	public void removeApps(final ArrayList<AppInfo> apps) {
		// Drops only the package-size records; appInfos is left as it is, and 20701 carries the
		// caller's own list back.
		sendWhat(20700);

		postToWorker(new Runnable() {
			@Override
			public void run() {
				removeFromStore(apps);

				Message msg = new Message();
				msg.what = 20701;
				msg.obj = apps;
				sendMessage(msg);
			}
		});
	}

	/**
	 * APP被安装、删除或者更新
	 */
	public void handlePackageEvent(final Intent intent) {
		// forcePost is true, so even a call made on the worker is queued behind the task already
		// running instead of interleaving with it.
		postToWorkerOrRun(new Runnable() {
			@Override
			public void run() {
				if (intent == null || context == null || dataManager == null) {
					return;
				}
				String action = intent.getAction();
				if (action != null && !TextUtils.isEmpty(action)) {

					String pkgName = null;
					String data = intent.getDataString();
					if (data != null) {
						// The data string has the form "package:com.example.app", so splitting on
						// ':' puts the package name in the second element.
						String[] segs = data.split(":");
						if (segs.length >= 2) {
							pkgName = segs[1];
						}
					}
					if (pkgName == null || TextUtils.isEmpty(pkgName)) {
						return;
					}

					Message msg = null;
					// An update sends REMOVED and ADDED with EXTRA_REPLACING, then REPLACED: only
					// REPLACED handles it, so the entry and its white-list state stay.
					boolean replacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
					if (action.equals(Intent.ACTION_PACKAGE_ADDED) && !replacing) { // APP 安装
						if (!iconCache.containsKey(pkgName)) {
							iconCache.put(pkgName, PackageUtils.getAppIcon(context, pkgName));
						}
						// 获取当前包信息.
						AppInfo appInfo = dataManager.loadPackageInfo(pkgName);
						// After insertIgnore the stored row is read back so the new object carries
						// the database id that findById and setIgnored match on. It joins appInfos
						// only when the list is loaded; otherwise the next load picks it up. If
						// loadPackageInfo returns null, 20200 goes out with obj null.
						if (appInfo != null) {
							dataManager.insertIgnore(appInfo);
							AppInfo infoInDb = dataManager.queryByPackage(appInfo.getPackageName());
							if (infoInDb != null) {
								appInfo.setId(infoInDb.getId());
							}
							// 计算应用Size
							loadCacheSize(context, appInfo);

							loadAppDataFor(context, appInfo);

							// 添加记录.
							if (appInfos != null) {
								appInfos.add(appInfo);
							}
						}

						// 消息包括新的应用包信息
						msg = new Message();
						msg.what = 20200;
						msg.obj = appInfo;
						sendMessage(msg);

					} else if (action.equals(Intent.ACTION_PACKAGE_REMOVED) && !replacing) { // APP
																				// 删除
						AppInfo info = findByPackage(pkgName);

						// An entry already in memory is removed from the list; otherwise the
						// stored row is looked up so it can still be deleted. 20201 carries null
						// when the package was unknown in both places.
						if (info != null && appInfos != null) {
							appInfos.remove(info);
						} else {
							info = dataManager.queryByPackage(pkgName);
						}
						if (info != null) {
							dataManager.deleteById(info);
						}

						msg = new Message();
						msg.what = 20201;
						msg.obj = info;
						sendMessage(msg);
					} else if (action.equals(Intent.ACTION_PACKAGE_REPLACED)) { // APP
																				// 升级
						// 获取当前包信息.
						AppInfo newInfo = dataManager.loadPackageInfo(pkgName);
						if (newInfo != null) {
							// Merging into the in-memory object keeps its identity, so holders of
							// the old reference see the new data.
							AppInfo ourInfo = findByPackage(pkgName);
							if (ourInfo != null) {
								ourInfo.mergeFrom(newInfo);
								newInfo = ourInfo;
							}

							// 插入或者更新数据. replace resets the white-list columns, so they are
							// written again afterwards.
							AppInfo before = dataManager.queryByPackage(pkgName);
							dataManager.replace(newInfo);
							if (before != null && before.isIgnored()) {
								ArrayList<AppInfo> ignoredList = new ArrayList<AppInfo>();
								ignoredList.add(dataManager.queryByPackage(pkgName));
								dataManager.setWhiteList(ignoredList, true);
							}

							// The in-memory object then takes its id, ignored flag and ignore time
							// from the stored row.
							AppInfo infoInDb = dataManager.queryByPackage(pkgName);
							newInfo.setId(infoInDb.getId());
							newInfo.setIgnored(infoInDb.isIgnored());
							newInfo.setIgnoreTime(infoInDb.getIgnoreTime());
							// 计算应用Size
							loadCacheSize(context, newInfo);

							loadAppDataFor(context, newInfo);
						}

						// 消息包括新的应用包信息
						msg = new Message();
						msg.what = 20202;
						msg.obj = newInfo;
						sendMessage(msg);
					}
				}
			}
		}, true);
	}

	@Override
	public void release() {
		// The handler is cleared before the thread quits, so later posts are dropped instead of
		// reaching a dead looper. Context is cleared last, after the database helper is closed.
		super.release();
		if (context != null && packageReceiver != null) {
			context.unregisterReceiver(packageReceiver);
			packageReceiver = null;
		}

		workHandler = null;
		if (workThread != null) {
			workThread.quit();
			workThread = null;
		}

		if (appInfos != null) {
			appInfos.clear();
			appInfos = null;
		}

		if (dataManager != null) {
			dataManager.close();
			dataManager = null;
		}

		context = null;
	}

	/*
	 * 设置/解除 应用白名单
	 */
	public void setIgnored(final ArrayList<AppInfo> list, final boolean ignored) {
		// The start code goes out on the caller's thread. On the worker the database is written
		// first, then each in-memory entry with the same id gets the flag and the ignore time
		// taken from the passed object. Last comes 20301 or 20401, followed by 20303 with a copy
		// of the whole list. An empty or null list, or a released instance, gives 20302 or 20402
		// instead.
		if (ignored) {
			sendWhat(20300);
		} else {
			sendWhat(20400);
		}

		postToWorker(new Runnable() {
			@Override
			public void run() {
				if (list == null || list.isEmpty() || dataManager == null) {
					if (ignored) {
						sendWhat(20302);
					} else {
						sendWhat(20402);
					}
					return;
				}
				dataManager.setWhiteList(list, ignored);
				for (AppInfo info : list) {
					AppInfo cached = findById(info.getId());
					if (cached != null) {
						cached.setIgnored(ignored);
						cached.setIgnoreTime(info.getIgnoreTime());
					}
				}
				if (ignored) {
					sendWhat(20301);
				} else {
					sendWhat(20401);
				}

				Message msg = new Message();
				msg.what = 20303;
				ArrayList<AppInfo> copy = new ArrayList<AppInfo>();
				if (appInfos != null && !appInfos.isEmpty())
					copy.addAll(appInfos);
				msg.obj = copy;
				sendMessage(msg);
			}
		});
	}

	public void checkPendingUninstall() {
		// Waits 2000 ms on the worker, then reports only if a non-root uninstall is pending;
		// onUninstallFinished works on a copy and keeps just the packages that are really gone.
		postToWorkerDelayed(new Runnable() {
			@Override
			public void run() {
				if (waitingUninstall && context != null) {
					waitingUninstall = false;
					ArrayList<AppInfo> apps = new ArrayList<AppInfo>();
					if (pendingUninstallList != null && !pendingUninstallList.isEmpty()) {
						apps.addAll(pendingUninstallList);
					}
					onUninstallFinished(apps);
				}
			}
		}, 2000);
	}

	public boolean uninstallPendingApps() {
		// Calls PackageUtils.uninstallApp for each pending package on the caller's thread. It
		// returns false when nothing is pending.
		if (pendingUninstallList == null || pendingUninstallList.isEmpty()) {
			return false;
		}
		for (AppInfo pending : pendingUninstallList) {
			PackageUtils.uninstallApp(context, pending.getPackageName());
		}
		return true;
	}

	public void uninstallApps(final ArrayList<AppInfo> list, final boolean clean) {
		sendWhat(20600);
		postToWorker(new Runnable() {
			@Override
			public void run() {
				// The list and clean flag are stored before the checks, so even a call that
				// returns early replaces the pending state.
				pendingUninstallList = list;
				cleanOnRemove = clean;

				if (context == null || list == null || list.isEmpty()) {
					sendWhat(20601);
					return;
				}

				// recopy here
				ArrayList<AppInfo> apps = new ArrayList<AppInfo>(list);

				RootShell shell = RootShell.getInstance();
				boolean rooted = true;

				// Root is requested only when it is not already available, and the check is then
				// made again.
				if (!shell.isRootAvailable()) {
					shell.requestRoot();
					rooted = shell.isRootAvailable();
				}

				// With root, each package gets a pm uninstall command and the outcome is checked
				// right away. Without root, the proxy activity is started and
				// checkPendingUninstall reports the result later. FLAG_ACTIVITY_NEW_TASK is needed
				// because an application context starts the activity.
				if (rooted) {
					for (AppInfo app : apps) {
						shell.execute(new ShellCommand("pm uninstall " + app.getPackageName()), true);
					}
					onUninstallFinished(apps);
				} else {
					waitingUninstall = true;
					Intent intent = new Intent();
					intent.setClass(context, UninstallListenerProxyActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
			}
		});
	}

	/**
	 * 保存应用列表
	 */
	public void saveAppInfos() {
		// Does nothing after release. When the list was never loaded it is read from the database
		// before being prepared and marked.
		if (workHandler != null) {
			workHandler.post(new Runnable() {

				@Override
				public void run() {
					if (appInfos == null) {
						appInfos = dataManager.queryAll();
					}
					PackageUtils.prepareAppInfos(appInfos);

					Logger.log("appInfos size = " + appInfos.size());
					dataManager.markNeedListen(appInfos);
				}
			});
		}
	}

	/**
	 * 加载使用的情况
	 */
	@TargetApi(21)
	public void loadUsageStats() {
		// Runs on the calling thread and sends only 20800; refreshUsageStats sends the matching
		// 20801.
		sendWhat(20800);
		HashMap<String, UsageRecord> map = new HashMap<String, UsageRecord>();
		if (Build.VERSION.SDK_INT >= 21) {
			UsageStatsManager usageStatsManager = (UsageStatsManager) context.getApplicationContext()
					.getSystemService("usagestats");
			Calendar cal = Calendar.getInstance();
			// Covers the last two years in monthly buckets. A package that appears in several
			// buckets keeps its most recent use.
			cal.add(Calendar.YEAR, -2);
			List<UsageStats> infos = usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_MONTHLY,

					cal.getTimeInMillis(), Calendar.getInstance().getTimeInMillis());
			if (infos != null) {
				for (UsageStats stats : infos) {

					UsageRecord record = new UsageRecord(context, stats);

					// 最近2年内有使用过的应用，只保存一个就好了.
					UsageRecord known = map.get(stats.getPackageName());
					// For a package found in several monthly buckets, the record with the latest
					// usage time wins; for example, buckets with times 100 and 250 leave 250.
					if (known == null || known.getUsageTime() < record.getUsageTime()) {
						map.put(stats.getPackageName(), record);
					}
				}
			}
			List<AppInfo> copy = new ArrayList<AppInfo>();
			if (appInfos != null)
				copy.addAll(appInfos);
			for (AppInfo info : copy) {
				try {
					UsageRecord record = map.get(info.getPackageName());
					if (record != null) {
						info.setUsageTime(record.getUsageTime());
					}
				} catch (Exception e) {
				}
			}
		} else {

			// Below API 21 only the recent-task list is read: each app is flagged used or not, and
			// no usage time is set. A later task for the same package overwrites the earlier
			// record.
			ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RecentTaskInfo> infos = am.getRecentTasks(Integer.MAX_VALUE,
					ActivityManager.RECENT_WITH_EXCLUDED);
			if (infos != null) {
				for (ActivityManager.RecentTaskInfo task : infos) {
					UsageRecord record = new UsageRecord(context, task);
					map.put(task.baseIntent.getComponent().getPackageName(), record);
				}
			}

			ArrayList<AppInfo> copy = new ArrayList<AppInfo>();
			if (appInfos != null)
				copy.addAll(appInfos);
			for (AppInfo info : copy) {
				UsageRecord record = map.get(info.getPackageName());
				if (record != null) {
					info.setRecentlyUsed(true);
				} else {
					info.setRecentlyUsed(false);
				}
			}
		}
	}

	/**
	 * 刷新使用情况，完成后发送 20801
	 */
	public void refreshUsageStats(boolean async) {
		// With async set the work is posted to the worker. Otherwise it runs on the caller's
		// thread. Either way 20801 carries a snapshot of the list.
		if (async) {
			postToWorker(new Runnable() {

				@Override
				public void run() {
					loadUsageStats();

					ArrayList<AppInfo> list = new ArrayList<AppInfo>();
					if (appInfos != null)
						list.addAll(appInfos);

					Message msg = new Message();
					msg.what = 20801;
					msg.obj = list;
					sendMessage(msg);

				}
			});
		} else {
			loadUsageStats();

			ArrayList<AppInfo> list = new ArrayList<AppInfo>();
			if (appInfos != null)
				list.addAll(appInfos);
			Message msg = new Message();
			msg.what = 20801;
			msg.obj = list;
			sendMessage(msg);
		}

	}
}
