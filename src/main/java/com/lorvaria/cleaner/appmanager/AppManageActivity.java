/*
 * Hosts the app-manager screen: onCreate builds an AppManageViewDelegate that inflates the layout
 * and holds the fragments, then sets up the action bar, the shared-element enter transition and an
 * EventBus subscription. A back press goes first to the delegate's current fragment, and only if
 * that fragment declines does the activity record a recommendation display and close. An
 * AppManageUsedEvent turns that recording off for the rest of the activity's life. A new intent
 * with the usage-access action is forwarded to the fragment at index 0 so it can reload usage
 * data.
 */
package com.lorvaria.cleaner.appmanager;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.transition.Transition;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.lorvaria.cleaner.R;
import com.lorvaria.cleaner.appmanager.view.AppManageViewDelegate;
import com.lorvaria.cleaner.base.fragment.BaseFragment;
import com.lorvaria.cleaner.recommend.RecommendManager;
import com.lorvaria.cleaner.view.CommonActionBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import unnamed.PackageUtils;
import unnamed.AppManageUsedEvent;
import unnamed.StatusBarHelper;
import unnamed.TransitionCompat;
import unnamed.TransitionHelper;

public class AppManageActivity extends FragmentActivity{
	
	private AppManageViewDelegate viewDelegate;
    private boolean destroyed = false;

	private Integer cachedId;

    /**
     * Starts true and is cleared only by onAppManageUsedEvent, after which onBackPressed stops
     * calling recordDisplay.
     */
    private boolean recommendEnabled = true;

	private void setupActionBar(){
		CommonActionBar actionbar = viewDelegate.getActionBar();
		actionbar.setTitle(getString(R.string.app_manage_main_actionbar_title));
		actionbar.setBackClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	/**
	 * Runs only on Lollipop and later; the listener added here does nothing but remove itself once
	 * the enter transition ends.
	 */
	private void setupSharedElementTransition(View rootView){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            TransitionHelper.setupSharedElementEnter(this, rootView);
            if(getWindow().getSharedElementEnterTransition() != null){
                getWindow().getSharedElementEnterTransition().addListener(new TransitionCompat.Listener() {
                    @Override
                    public void onTransitionEnd(Transition transition) {
                        getWindow().getSharedElementEnterTransition().removeListener(this);
                    }
                });
            }
        }
	}

    /**
     * Delivered only while registered, between onCreate and onDestroy; the event is posted from
     * UninstallFragment's batch-uninstall dialog.
     */
    @Subscribe
    public void onAppManageUsedEvent(AppManageUsedEvent event){
        recommendEnabled = false;
    }

	@Override
	public void onBackPressed(){
        // viewDelegate is null after onDestroy, and then the fragment check is skipped and the
        // press falls straight through.
        if(viewDelegate != null){
            BaseFragment currentFragment = viewDelegate.getCurrentFragment();
            // 当前fragment处理返回键
            if(currentFragment != null && currentFragment.onBackPressed()){
                return;
            }
        }
        if(recommendEnabled){
	        RecommendManager.getInstance().recordDisplay(5, true);
        }
        super.onBackPressed();
			
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		viewDelegate = new AppManageViewDelegate(getApplicationContext(), getSupportFragmentManager());
		View rootView = viewDelegate.inflate(LayoutInflater.from(this), R.layout.activity_appmanage);
		setContentView(rootView);
		StatusBarHelper.setStatusBarColor(this,  Color.WHITE);
		setupActionBar();
        // 处理共享元素转场动画
        setupSharedElementTransition(rootView);
        // Pairs with the unregister at the start of onDestroy; without it onAppManageUsedEvent
        // never fires.
        EventBus.getDefault().register(this);

		// The same check runs in onResume, so the toast shows again when the user comes back
		// without having granted access.
		if (!PackageUtils.hasUsageAccess(getApplicationContext())){
			Toast.makeText(getApplicationContext(), "授权使用数据访问以获取应用数据哦", Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	protected void onDestroy(){
		// Unregistered first so no event arrives while the delegate is being torn down.
		EventBus.getDefault().unregister(this);

		destroyed = true;
		super.onDestroy();
	    
	    if(viewDelegate != null){
	    	viewDelegate.destroy();
	    	viewDelegate = null;
	    }
		
	}
	
	@Override
	protected void onNewIntent(Intent intent){
		super.onNewIntent(intent);
		
		// The cast requires the delegate's fragment at index 0 to be an UninstallFragment.
		if (intent.getAction() != null && intent.getAction().equals("com.lorvaria.cleaner.main.CleanerMainService.ACTION_OPEN_USAGE")) {
			//收到通知
			UninstallFragment frg = (UninstallFragment) viewDelegate.getFragment(0);
			frg.onUsageAccessGranted();
		}
	}
    
    /**
     * Because super is not called, the saved state of the window's views is not reapplied.
     */
    @Override  
    protected void onRestoreInstanceState(Bundle savedInstanceState)  {      
        // 不恢复保存的状态
    }

	@Override
	protected void onResume(){
		super.onResume();

		if (!PackageUtils.hasUsageAccess(getApplicationContext())){
			Toast.makeText(getApplicationContext(), "授权使用数据访问以获取应用数据哦", Toast.LENGTH_SHORT).show();
		}
	}
}
