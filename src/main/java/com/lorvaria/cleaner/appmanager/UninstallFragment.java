/*
 * Lists installed user apps that can be sorted by size, date or usage and uninstalled singly or in
 * batches. initData registers a main-looper UninstallHandler with AppChangeMonitor and AppManager
 * and asks AppManager to refresh; results come back as messages whose what codes route to load,
 * size, usage, uninstall and residue handlers. Those handlers share one list, held by adapter,
 * re-sorted with sortComparator and mirrored into freqAdapter, which the RecyclerView shows
 * instead while usage sorting is active. Uninstalls go through a confirm dialog to AppManager, and
 * the completion message opens a batch dialog that can remove leftover files and posts
 * AppManageUsedEvent.
 */
package com.lorvaria.cleaner.appmanager;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.lorvaria.cleaner.R;
import com.lorvaria.cleaner.appmanager.dialog.BatchUninstallDialog;
import com.lorvaria.cleaner.appmanager.dialog.UninstallConfirmDialog;
import com.lorvaria.cleaner.appmanager.dialog.UsagePermissionDialog;
import com.lorvaria.cleaner.appmanager.view.UninstallAdapter;
import com.lorvaria.cleaner.appmanager.view.UninstallFreqAdapter;
import com.lorvaria.cleaner.appmanager.view.UninstallViewDelegate;
import com.lorvaria.cleaner.base.fragment.BaseFragment;
import com.lorvaria.cleaner.boost.consts.IBoostConsts;
import com.lorvaria.cleaner.main.CleanerMainService;
import com.lorvaria.cleaner.recommend.RecommendManager;
import com.lorvaria.cleaner.view.recycler.OnItemClickListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import jp.wasabeef.recyclerview.animators.ScaleInTopAnimator;

import org.greenrobot.eventbus.EventBus;

import unnamed.AppChangeMonitor;
import unnamed.AppInfo;
import unnamed.AppPreferences;
import unnamed.BoostNavigator;
import unnamed.CleanReporter;
import unnamed.DateComparator;
import unnamed.AppManageUsedEvent;
import unnamed.SizeComparator;
import unnamed.PackageUtils;
import unnamed.UsageComparator;

public class UninstallFragment extends BaseFragment {
	/**
	 * Created in onCreateView and nulled in onDestroy; the null checks against it drop work that
	 * arrives after teardown.
	 */
	private UninstallViewDelegate viewDelegate;
	/**
	 * Colour for the two unselected sort tabs; the selected tab uses #64caff.
	 */
	private int inactiveColor = Color.parseColor("#b3b3b3");
	/**
	 * Current order of the shared list, one of the three comparators below and sizeComparator at
	 * start; a UsageComparator here also makes applySort and handleUsageLoaded show freqAdapter.
	 */
	private Comparator sortComparator;
	private SizeComparator sizeComparator;
	private DateComparator dateComparator;
	private UsageComparator usageComparator;

	private UninstallAdapter adapter;
	private UninstallFreqAdapter freqAdapter;
	private long startTime;
	private TextView sizeTab;
	private TextView dateTab;
	private TextView usageTab;
	/**
	 * 卸载进行中时为True，此时应用列表加载完成后不隐藏加载框
	 */
	private boolean uninstalling = false;

	/**
	 * 标记应用列表首次加载完成后的刷新是否已经触发过
	 */
	private boolean sizesRefreshed = false;

	/**
	 * 当前排序方式的名称
	 */
	private String sortTypeName = "占用大小";

	/**
	 * Bound to the main looper in initData, so handleMessage runs on the UI thread whichever
	 * thread sends the message.
	 */
	private UninstallHandler uiHandler;

	private class UninstallHandler extends Handler {
		
		public UninstallHandler(Looper looper){
			super(looper);
		}
		
		@Override
		public void handleMessage (Message msg){
			
			// Drops every message once onDestroy has nulled viewDelegate.
			if(destroyed || viewDelegate == null) return;

			switch (msg.what) {
			
			// Load started: a list already on screen gets the progress dialog over it, an empty
			// one gets the empty-state tips.
			case 20100:
			{
				onAppListLoadStarted();
				break;
			}
			
			case 20101:{
				Log.i("jdoe", "WHAT_LOAD_INSTALLAPPS_FINISH");
				// While a batch uninstall is running (uninstalling set by 20600), the progress dialog
				// stays up here and 20601 hides it.
				if(!uninstalling){
					hideDialog();
				}
				handleInstalledAppsLoaded(msg);
				viewDelegate.hideLoading();
				viewDelegate.showContent();
				viewDelegate.refreshSortBar();
                if (hasApps()) {
					viewDelegate.showUninstallButton();
					// Cache sizes are refreshed only the first time a loaded list has apps.
					// sizesRefreshed keeps later loads from repeating it.
					if(!sizesRefreshed){
						sizesRefreshed = true;
						AppManager.getInstance(getContext().getApplicationContext()).refreshCacheSizes();
					}
				}else{
					viewDelegate.hideUninstallButton();
				}
				
				break;
			}
			
			// Size results replace the list like a load does, but without resetting the selection.
			case 20111:
			{
				Log.i("jdoe", "WHAT_LOAD_APPANDJUNK_SIZE_FINISH");
				handleAppSizeLoaded(msg);
				break;
			}
			
			case 20801:
			{
				Log.i("jdoe", "WHAT_APP_USAGE_FINISH");
				handleUsageLoaded(msg);
				break;
			}
			
			case 20600: {
				uninstalling = true;
				break;
			}
			
			case 20601:{
				uninstalling = false;
				// msg.obj carries the apps just uninstalled; they leave the list before the
				// residue dialog opens.
				ArrayList<AppInfo> uninstalled = msg.obj==null?null:(ArrayList<AppInfo>) msg.obj;
				removeUninstalledApps(uninstalled);

				// arg1 of 1 sets residueCleaned, and the batch dialog receives its negation as the
				// last argument.
				boolean residueCleaned = msg.arg1==1;
				confirmBatchRemoval(uninstalled, residueCleaned);
				
				hideDialog();
				break;
			}
			
			case 20700:
			{
				showDialog();
				break;
			}
			
			case 20701:{
				hideDialog();
				Toast.makeText(getContext().getApplicationContext(), R.string.app_manage_success_clean_residual_tips, Toast.LENGTH_SHORT).show();
				break;
			}
			
			// 20200 and 20202 both trigger the same rescan.
			case 20200:
			{
				restartScan(msg);
				break;
			}
			
			case 20201:
			{
				// Single-app removal; any other obj type ends handling without hiding the dialog.
				AppInfo appInfo = msg.obj instanceof AppInfo ? (AppInfo) msg.obj : null;
				if(appInfo == null) return;
				
				ArrayList<AppInfo> apps = new ArrayList<AppInfo>();
				apps.add(appInfo);
				
				removeUninstalledApps(apps);
				
				hideDialog();
				
				break;
			}
			
			case 20202:
			{
				restartScan(msg);
				break;
			}
			default:
				break;
			}
		}
	}
	
	/**
	 * Removes, in place, system apps and any app whose package is in IBoostConsts.packageNames;
	 * the walk runs backward so a removal does not shift indices still to be visited. Null input
	 * is ignored.
	 */
	private void removeExcludedApps(ArrayList<AppInfo> apps){
		if(apps != null){
			int size = apps.size();
			for (int i = size-1; i >= 0; i--) {
				AppInfo app = apps.get(i);
				if (app.isSystemApp()){
					apps.remove(app);
				}
				
				for (String pkg : IBoostConsts.packageNames) {
					if (app.getPackageName().equals(pkg)){
						apps.remove(app);
					}
				}
			}
		}
	}

	/**
	 * 重新开始扫描
	 * 
	 * @param msg
	 */
	private void restartScan(Message msg) {
		if (viewDelegate == null)
			return;

		// Closes the open detail dialog, then asks AppManager for the same refresh that initData
		// requests.
		viewDelegate.dismissDetailDialog();
		
		AppManager appMgr = AppManager.getInstance(getContext().getApplicationContext());
        appMgr.refreshAppsWith(false, false, false, true);
	}
	
	/**
	 * Usage sorting swaps in freqAdapter without sorting adapter's list; below Lollipop it always
	 * does so, while on Lollipop and later it first needs usage access, and without it clears the
	 * list and shows UsagePermissionDialog. Other comparators sort adapter's list in place and
	 * reinstall adapter, returning early on an empty list.
	 */
	private void applySort(){
		if(adapter == null) return;
		if(sortComparator == null) return;
		if(viewDelegate == null) return;
		viewDelegate.getLoadingView().setVisibility(View.GONE);
		if (sortComparator instanceof UsageComparator) {//按使用频率排序时使用频率列表的适配器
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
				viewDelegate.getRecyclerView().setAdapter(freqAdapter);
				viewDelegate.getRecyclerView().scrollToPosition(0);
			}else if (!PackageUtils.hasUsageAccess(getContext())) {
				viewDelegate.getRecyclerView().setAdapter(null);
				usagePermissionDialog = new UsagePermissionDialog(getContext());
				// Dismissing the dialog without a grant falls back to size sorting;
				// onUsageAccessGranted clears this listener before dismissing, so that fallback is
				// skipped once access exists.
				usagePermissionDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						sizeTab.setTextColor(Color.parseColor("#64caff"));
						usageTab.setTextColor(inactiveColor);
						dateTab.setTextColor(inactiveColor);
						sortComparator = sizeComparator;
						applySort();
					}
				});
				
				usagePermissionDialog.show();
				usagePermissionDialog.setOnGrantClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Opens system settings and starts the service watch;
						// AppManageActivity.onNewIntent routes the usage-access action to
						// onUsageAccessGranted.
						PackageUtils.openUsageAccessSettings(getContext());
						CleanerMainService.startUsageAccessWatch(getContext());
					}
				});
			}else {
				viewDelegate.getRecyclerView().setAdapter(freqAdapter);
				viewDelegate.getRecyclerView().scrollToPosition(0);
			}
		}else{
			ArrayList<AppInfo> appsToSort = adapter.getAppList();

			if(appsToSort == null || appsToSort.isEmpty()) return;
			Collections.sort(appsToSort, sortComparator);
			viewDelegate.getRecyclerView().setAdapter(adapter);
			adapter.setAppList(appsToSort);
			adapter.setViewMode(sortComparator instanceof UsageComparator ? 1 : 0);
			adapter.notifyDataSetChanged();
			viewDelegate.getRecyclerView().scrollToPosition(0);
		}
	}

	private void selectUsageSort() {
		usageTab.setTextColor(Color.parseColor("#64caff"));
		dateTab.setTextColor(inactiveColor);
		sizeTab.setTextColor(inactiveColor);
		sortComparator = usageComparator;
		applySort();
	}

	/**
	 * Drops each listed app whose package name matches an uninstalled one, then re-sorts, clears
	 * the selection and refreshes both adapters. Example: list [A, B, C] with uninstalled [B] is
	 * visited as C, B (removed), A, leaving [A, C].
	 */
	private void removeUninstalledApps(ArrayList<AppInfo> uninstalled) {
		if (uninstalled == null || uninstalled.isEmpty()) return;

		if(adapter == null) return;
		if(sortComparator == null) return;

		ArrayList<AppInfo> apps = adapter.getAppList();
		if(apps == null || apps.isEmpty()) return;
		AppInfo app;
		int index = apps.size()-1;
		for (int i = index; i >= 0;i--){
			app = apps.get(i);

			String uninstalledPkg = app.getPackageName();
			for (AppInfo uninstalledApp : uninstalled) {
				if (uninstalledPkg.equals(uninstalledApp.getPackageName())){
					apps.remove(app);
					break;
				}
			}
		}
		
		Collections.sort(apps, sortComparator);
		adapter.setAppList(apps);
		adapter.selectAll(false);
		adapter.notifyDataSetChanged();

		// freqAdapter receives the same list reference as adapter.
		freqAdapter.setData(apps);
		freqAdapter.notifyDataSetChanged();
	}

	/**
	 * 处理应用列表加载完毕
	 * 
	 * @param msg
	 */
	private void handleInstalledAppsLoaded(Message msg) {
		if (msg == null) return;
		
		ArrayList<AppInfo> apps = msg.obj == null?null:(ArrayList<AppInfo>) msg.obj;
		applyAppList(apps, true);
	}
	
	/**
	 * Shared by the load (20101) and size (20111) paths: filters, sorts and pushes the list to
	 * both adapters; only a load, and only with usage access, resets the selection.
	 */
	private void applyAppList(ArrayList<AppInfo> apps, boolean installedApps) {
		if(adapter == null) return;
		if(sortComparator == null) return;

		removeExcludedApps(apps);

		Collections.sort(apps, sortComparator);
		adapter.setAppList(apps);
		freqAdapter.setData(apps);
		freqAdapter.notifyDataSetChanged();
		
		if (installedApps && PackageUtils.hasUsageAccess(getContext())) {
			adapter.selectAll(false);
		}

		adapter.notifyDataSetChanged();
	}

	private void handleAppSizeLoaded(Message msg){
		if (msg == null) return;

		ArrayList<AppInfo> apps = msg.obj == null?null:(ArrayList<AppInfo>) msg.obj;
		applyAppList(apps, false);
	}
	
	/**
	 * 处理应用使用情况加载完毕
	 * @param msg
	 */
	private void handleUsageLoaded(Message msg){
		if (msg == null) return;

		ArrayList<AppInfo> apps = msg.obj == null?null:(ArrayList<AppInfo>) msg.obj;
		
		if(freqAdapter == null) return;
		if(sortComparator == null) return;
		
		removeExcludedApps(apps);
		
		Collections.sort(apps, sortComparator);
		adapter.setAppList(apps);
		adapter.selectAll(false);
		adapter.notifyDataSetChanged();
		
		viewDelegate.getLoadingView().setVisibility(View.GONE);
		viewDelegate.getRecyclerView().setVisibility(View.VISIBLE);
		
		if (sortComparator instanceof UsageComparator) {//按使用频率排序时使用频率列表的适配器
			viewDelegate.getRecyclerView().setAdapter(freqAdapter);
		}
		freqAdapter.setData(apps);
		freqAdapter.notifyDataSetChanged();
	}
	
	private boolean hasApps(){
		return adapter != null && adapter.hasApps();
	}
	
	/**
	 * Handles 20100: an app list load has started.
	 */
	private void onAppListLoadStarted() {
		// During a reload an existing list stays visible under the progress dialog.
		if (hasApps()){
			showDialog();
		}else{
			viewDelegate.refreshSortBar();
			viewDelegate.hideLoading();
			viewDelegate.showSelectTips();
		}
	}
	
	/**
	 * The detail dialog offers three actions: open the app, close, or close and start the
	 * uninstall confirmation for this one app.
	 */
	private void showItemActions(AppInfo appInfo){
		if (viewDelegate == null || appInfo == null) return;

		final Context context = getContext().getApplicationContext();
		viewDelegate.showDetailDialog(appInfo, getActivity(), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BoostNavigator.openApp(context, appInfo.getPackageName());
			}
		},new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				viewDelegate.dismissDetailDialog();
			}
		}, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				viewDelegate.dismissDetailDialog();
				uninstallSingleApp(appInfo);
			}
		});
	}

	private void uninstallSingleApp(AppInfo info){
			ArrayList<AppInfo> list = new ArrayList<>();
			list.add(info);
			uninstallApps(list);
	}
	
	/**
	 * On confirm, the apps are force-stopped on a background thread while AppManager.uninstallApps
	 * is called at once with the checkbox value, so the two run at the same time; cancel only
	 * closes the dialog.
	 */
	private void uninstallApps(final ArrayList<AppInfo> apps) {
		if (viewDelegate == null || apps == null || apps.isEmpty()) return;

		final Context context = getContext().getApplicationContext();
		viewDelegate.showUninstallDialog(apps, getActivity(), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				viewDelegate.dismissUninstallDialog();
			}
		},new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new Thread(){
					public void run(){
						
						for (int i = 0; i < apps.size(); i++) {
							apps.get(i).forceStop();
						}
					}
				}.start();
				
				final UninstallConfirmDialog confirmDialog = viewDelegate.getUninstallConfirmDialog();
				// With no confirm dialog from the delegate, nothing is uninstalled or reported.
				if(confirmDialog == null) return;

				final CheckBox cleanTogetherBox = confirmDialog.getCleanTogetherCheckBox();
				boolean cleanTogether = cleanTogetherBox.isChecked();

				AppManager.getInstance(context).uninstallApps(apps,cleanTogether);
				viewDelegate.dismissUninstallDialog();

				CleanReporter.report(context, 5);
			}
		});
	}

	// 批量卸载后，提示用户是否移除残留文件
	private void confirmBatchRemoval(final ArrayList<AppInfo> removedApps, boolean residueCleaned){
		if (viewDelegate == null || removedApps == null || removedApps.size() == 0) return;

		//reset flag
		AppPreferences.setBatchUninstallFlag(getContext(), false);
		
		ArrayList<AppInfo> apps = removedApps == null ? new ArrayList<AppInfo>() : removedApps;
		viewDelegate.showBatchUninstallDialog(apps, getActivity(), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final BatchUninstallDialog batchDialog = viewDelegate.getBatchUninstallDialog();
				if(batchDialog == null) return;
                if(batchDialog.getCleanResidualCheckBox().isChecked()){
                    AppManager.getInstance(getContext().getApplicationContext()).removeApps(removedApps);
                }

                RecommendManager.getInstance().recordDisplay(5, false);
                EventBus.getDefault().post(new AppManageUsedEvent());

				viewDelegate.dismissBatchUninstallDialog();
			}
		}, !residueCleaned);
	}

	/**
	 * Comparators are created before initView installs the tab listeners, and uiHandler is
	 * registered before refreshAppsWith, so the refresh's results can reach it.
	 */
	@Override
	public void initData() {
		uiHandler = new UninstallHandler(Looper.getMainLooper());
		sizeComparator = new SizeComparator();
		dateComparator = new DateComparator();
		usageComparator = new UsageComparator();
		sortComparator = sizeComparator;

		Context ctx = getContext().getApplicationContext();
		initView();
		AppChangeMonitor.getInstance().registerHandler(uiHandler);
		
		AppManager appMgr = AppManager.getInstance(ctx);
		appMgr.registerHandler(uiHandler);

		appMgr.refreshAppsWith(false, false, false, true);
		
		startTime = System.currentTimeMillis();
	}

	/**
	 * Needs the viewDelegate from onCreateView; wires both adapters, item clicks, the sort tabs
	 * and the uninstall button.
	 */
	private void initView() {
		
		Context ctx = getContext().getApplicationContext();
		adapter = new UninstallAdapter(ctx);
		freqAdapter = new UninstallFreqAdapter(ctx);
		
		// The adapter's "more" control switches to usage sorting like the usage tab, but leaves
		// sortTypeName unchanged.
		adapter.setMoreClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectUsageSort();
			}
		});
		viewDelegate.getRecyclerView().setAdapter(adapter);
		viewDelegate.getRecyclerView().setLayoutManager(new LinearLayoutManager(getContext()));
		viewDelegate.getRecyclerView().setItemAnimator(new ScaleInTopAnimator());
		
		adapter.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(View itemView, int position) {
				// Rows carry their AppInfo as the view tag; a row without one is ignored. Both
				// adapters open the same detail dialog.
				Object object = itemView.getTag();
				if (object != null && object instanceof AppInfo && viewDelegate != null){
					AppInfo appInfo = (AppInfo) object;
					showItemActions(appInfo);
				}
			}
		});
		
		freqAdapter.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(View itemView, int position) {
				Object object = itemView.getTag();
				if (object != null && object instanceof AppInfo && viewDelegate != null){
					AppInfo appInfo = (AppInfo) object;
					showItemActions(appInfo);
				}
			}
		});
		
		sizeTab = viewDelegate.getSizeSortView();
		sizeTab.setTextColor(Color.parseColor("#64caff"));
		dateTab = viewDelegate.getDateSortView();
		usageTab = viewDelegate.getUsageSortView();
		sizeTab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sizeTab.setTextColor(Color.parseColor("#64caff"));
				usageTab.setTextColor(inactiveColor);
				dateTab.setTextColor(inactiveColor);
				sortComparator = sizeComparator;
				applySort();
				sortTypeName = "占用大小";
			}
		});
		dateTab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dateTab.setTextColor(Color.parseColor("#64caff"));
				usageTab.setTextColor(inactiveColor);
				sizeTab.setTextColor(inactiveColor);
				sortComparator = dateComparator;
				applySort();
				sortTypeName = "日期";
			}
		});
		usageTab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectUsageSort();
				sortTypeName = "使用频率";
			}
		});
		viewDelegate.getUninstallButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Batch path: uninstalls the checked apps, or shows a toast when none are
				// selected.
				if (adapter != null) {
					ArrayList<AppInfo> apps = adapter.getSelectedApps();
					if (apps == null || apps.isEmpty()){
						Toast.makeText(ctx, R.string.app_manage_uninstall_no_select_item_tips, Toast.LENGTH_SHORT).show();
					}else{
						uninstallApps(apps);
					}
				}
			}
		});
	}

	private UsagePermissionDialog usagePermissionDialog;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		viewDelegate = new UninstallViewDelegate();
		View rootView = viewDelegate.inflate(inflater, R.layout.app_manage_fragment_uninstall);
		markViewCreated();
		return rootView;
	}
	
	/**
	 * Never consumes the back press, so AppManageActivity always goes on with its own handling.
	 */
	@Override
	public boolean onBackPressed(){

		return false;
	}
	
	@Override
	public void onDestroy(){
		super.onDestroy();

		// viewDelegate is nulled before the handler is unregistered, so messages already queued
		// are dropped by the check in handleMessage.
		if(viewDelegate != null){
            viewDelegate.destroy();
            viewDelegate = null;
        }

		if(adapter != null){
			adapter.cleanup();
			adapter = null;
		}
		
		sortComparator = null;
		sizeComparator = null;
		dateComparator = null;

		AppChangeMonitor.getInstance().unregisterHandler(uiHandler);
		AppManager.getInstance(getContext().getApplicationContext()).unregisterHandler(uiHandler);
		uiHandler = null;
	}

	/**
	 * Reloads usage stats and cache sizes; the dismiss listener is cleared first so that closing
	 * the dialog does not revert the sort to size.
	 */
	public void onUsageAccessGranted() {
		AppManager.getInstance(getContext()).refreshUsageStats(true);
		AppManager.getInstance(getContext()).refreshCacheSizes();
		if (usagePermissionDialog != null && usagePermissionDialog.isShowing()) {
			usagePermissionDialog.setOnDismissListener(null);
			usagePermissionDialog.dismiss();
		}
	}
}
