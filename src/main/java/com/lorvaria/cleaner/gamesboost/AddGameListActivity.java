/*
 * Lists installed apps with a launcher entry that are not yet in the game boost list, lets the
 * user tick some, and adds the ticked ones. initViews registers a main-looper handler with
 * AppManager and asks it to refresh. When message 20101 arrives, handleLoadResult splits the
 * loaded apps into those already in boostApps and launchable candidates, gives each candidate a
 * section letter, sorts them, and feeds the adapter and side bar. The add button runs
 * addSelectedGames, which passes ticked candidates to GamesBoostManager, broadcasts them, and
 * keeps the rest as the new candidate list.
 */
package com.lorvaria.cleaner.gamesboost;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvaria.cleaner.R;
import com.lorvaria.cleaner.appmanager.AppManager;
import com.lorvaria.cleaner.base.activity.BaseActivity;
import com.lorvaria.cleaner.gamesboost.Adapter.GameListAdapter;
import com.lorvaria.cleaner.gamesboost.data.GameBoostAppInfo;
import com.lorvaria.cleaner.setting.AppSectionIndexer;
import com.lorvaria.cleaner.setting.sort.AppSortComparator;
import com.lorvaria.cleaner.setting.sort.PinyinHelper;
import com.lorvaria.cleaner.setting.sort.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.AppInfo;
import unnamed.DebugHelper;

public class AddGameListActivity extends BaseActivity implements View.OnClickListener {
    private static final  String TAG = "AddGameActivity";
    /**
     * Cleared and refilled from each load message by updateAppList; every split in
     * handleLoadResult starts from it.
     */
    private final ArrayList<AppInfo> allApps = new ArrayList<>();
    private GameListAdapter listAdapter;
    private ListView appListView;
    private ArrayList<AppInfo> alreadyAdded = new ArrayList<>();
    private ArrayList<AppInfo> candidates = new ArrayList<>();  // app list
    private View loadingView;
    private View emptyView;
    private TextView addButton;
    private AppManager appManager;
    /**
     * Bound to the main looper, so the list and view updates in handleLoadResult run on the UI
     * thread.
     */
    private Handler handler = new Handler( Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            switch ( msg.what) {
                // all installed apps loaded
                case 20101:
                    // The loading view is hidden even if the message carries no list;
                    // addSelectedGames uses its visibility to tell whether loading has finished.
                    loadingView.setVisibility(View.GONE);
                    handleLoadResult(msg);
                    break;
            }
        }
    };

    /**
     * Copies msg.obj into allApps after clearing it; handleLoadResult has already checked that obj
     * is not null.
     */
    private void updateAppList(Message msg){
        if (allApps != null) {
            allApps.clear();
        }
        ArrayList<AppInfo> list = (ArrayList<AppInfo>) msg.obj;
            for (AppInfo info: list) {
                allApps.add(info);
            }
    }
    private ArrayList<GameBoostAppInfo> boostApps;
    private ArrayList<GameBoostAppInfo> toAddList;
    private SideBar sideBar;

    private PinyinHelper pinyinHelper;
    private AppSortComparator pinyinComparator;

    private void showSelectFirstToast(){
        Toast.makeText(this, getResources().getString(R.string.add_White_List_Toast), Toast.LENGTH_SHORT).show();
    }

    /**
     * A candidate is added only if it is ticked and not already in boostApps. Every other
     * candidate, including a ticked one already listed, stays in the new candidate list. For
     * example, five candidates with two new ticks give a toast naming 2 games and leave three
     * rows.
     */
    private void addSelectedGames(){
        listAdapter.resetSelection();
        ArrayList<AppInfo> newAdded = new ArrayList<AppInfo>();
        ArrayList<AppInfo> newAppList = new ArrayList<AppInfo>();

        for(int i=0;i<candidates.size();i++){
            AppInfo appInfo=candidates.get(i);
            if(isInBoostList(appInfo.getPackageName(), appInfo.getAppName())==false&&appInfo.isAdded()==true){
                newAdded.add(appInfo);
            } else {
                newAppList.add(appInfo);
            }
        }

        // The empty view appears only once loading is over and no candidates remain.
        if(loadingView.getVisibility()!=View.VISIBLE && newAppList.isEmpty()){
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }

        // With no new game ticked, the user is asked to select first, but the add step below still
        // runs with an empty list.
        if(loadingView.getVisibility()!=View.VISIBLE && newAdded.isEmpty()){
            showSelectFirstToast();
        }
        if(DebugHelper.isDebug()) {
            Log.i("AddGameActivity", "new \u6dfb\u52a0\u7684 \u767d\u540d\u5355\u6570\u76ee:" + newAdded.size());
            Log.i("AddGameActivity", "new \u51cf\u5c11\u7684 \u975e\u767d\u540d\u5355\u6570\u76ee:" + newAppList.size());
        }


        if (newAdded.size() == 1) {
            Toast.makeText(this, newAdded.get(0).getAppName() + getResources().getString(R.string.games_boost_add_single_game), Toast.LENGTH_SHORT).show();
        } else if (newAdded.size() > 1) {
            Toast.makeText(this, newAdded.size() + getResources().getString(R.string.games_boost_add_games), Toast.LENGTH_SHORT).show();
        }

        // Called even when newAdded is empty, so message 3 is still sent, carrying an empty list.
        addGamesToBoostList(newAdded);
        candidates = newAppList;


        listAdapter.setGames(candidates);
        // A null selection restores the default button label and clears the adapter's selected
        // games.
        updateAddButton(null);
        updateSideBar();
    }




    /**
     * Takes the first character of the name's pinyin, upper-cased. A letter A–Z becomes the sort
     * letter and anything else becomes "#"; a pinyin of "weixin" gives "W" and one starting "3d"
     * gives "#".
     */
    private void assignSectionLetters(ArrayList<AppInfo> games) {
        for (int i = 0; i < games.size(); i++) {
            AppInfo app = games.get(i);
            String letter = pinyinHelper.toPinyin(games.get(i).getAppName()).substring(0, 1).toUpperCase();

            if (letter.matches("[A-Z]")) {
                app.setSortLetters(letter.toUpperCase());
            } else {
                app.setSortLetters("#");
            }
        }
    }

    private void handleLoadResult(Message msg){
        // listAdapter is created in initData after initViews, so a result that arrives before
        // then, or one without a list, is dropped.
        if(msg == null || listAdapter == null || msg.obj==null) return;
        updateAppList(msg);
        alreadyAdded = new ArrayList<AppInfo>();
        candidates = new ArrayList<AppInfo>();
        // Apps already in the boost list go to alreadyAdded whatever their launcher status; the
        // rest become candidates only if they have a launcher activity.
        for (int i = 0; i < allApps.size(); ++i) {
            AppInfo appInfo = allApps.get(i);
            if(isInBoostList(appInfo.getPackageName(),appInfo.getAppName())){
                alreadyAdded.add(appInfo);
            } else {
                if(isLauncherApp(appInfo.getPackageName())){
                    candidates.add(appInfo);
                }
            }
        }
        if(DebugHelper.isDebug()) {
            Log.i("AddGameActivity", "GamesBoost\u6570\u76ee" + boostApps.size());
            Log.i("AddGameActivity", "\u975eGamesBoost\u6570\u76ee" + candidates.size());
        }
        // Letters are set before sorting and before updateSideBar, which reads getSortLetters for
        // each section.
        assignSectionLetters(candidates);
        Collections.sort(candidates, pinyinComparator);
        listAdapter.setGames(candidates);
        if(candidates.isEmpty()) emptyView.setVisibility(View.VISIBLE);
        else emptyView.setVisibility(View.GONE);

        updateSideBar();

    }


    private void initViews() {

		/*
         * Action bar
		 */
        ImageView backView = (ImageView) findViewById(R.id.back);
        TextView titleView = (TextView) findViewById(R.id.tv_title);
        addButton = (TextView) findViewById(R.id.add_to_task_ignore_list);

        appListView = (ListView) findViewById(R.id.app_list);
        sideBar = (SideBar) findViewById(R.id.sidebar);
		/*
		 * common view
		 */
        loadingView = (View) findViewById(R.id.task_ignore_list_commom_loading);
        emptyView = (View) findViewById(R.id.none_task_list);

        backView.setOnClickListener(this);
        addButton.setOnClickListener(this);
        titleView.setText(getResources().getText(R.string.games_boost_add_game));


        // jump to the first app of the touched letter
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener()
        {
            @Override
            public void onTouchingLetterChanged(String s)
            {
                // getPositionForSection gives -1 when no app starts with that letter, and the list
                // is then left where it is.
                int position = listAdapter.getPositionForSection(s.charAt(0));
                if (position != -1)
                {
                    appListView.setSelection(position);
                }
            }
        });

        // The handler is registered before refreshAll, so the load result is delivered to it.
        appManager = AppManager.getInstance(this);
        appManager.addHandler( handler);
        appManager.refreshAll();

        boostApps = GamesBoostManager.getInstance().loadGames(this);
        toAddList=new ArrayList<GameBoostAppInfo>();
    }

    /**
     * A match needs both the package name and the app name to be equal. The loop stops at the
     * first match, and an empty boostApps gives false.
     */
    private boolean isInBoostList(String packageName, String appName){
        boolean result = false;
        for(GameBoostAppInfo info:boostApps){
            result  = info.getPackageName().equals(packageName) && info.getAppName().equals(appName);
            if(result){
                break;
            }
        }
        return result;
    }

    /**
     * Returns false when the package is not installed; otherwise returns true only if at least one
     * activity in that package answers ACTION_MAIN with CATEGORY_LAUNCHER.
     */
    private boolean isLauncherApp(String packageName){
        PackageInfo packageInfo = null;
        try {
            packageInfo = this.getPackageManager().getPackageInfo(packageName,0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if(packageInfo==null){
            return false;
        }

        Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
        resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        resolveIntent.setPackage(packageInfo.packageName);

        List<ResolveInfo> resolveInfoList = this.getPackageManager().queryIntentActivities(resolveIntent, 0);
        ResolveInfo resolveInfo = resolveInfoList.iterator().hasNext()? resolveInfoList.iterator().next():null;

        if(resolveInfo!=null){
            return true;
        }else {
            return false;
        }
    }


    /**
     * Sends message 3 carrying toAddList itself; addGamesToBoostList clears that same list at the
     * start of its next call.
     */
    private void notifyGamesAdded(){
        Message msg=Message.obtain();
        msg.what=3;
        msg.obj=toAddList;
        GamesBoostManager.getInstance().notifyHandlers(msg);
    }








    /**
     * A section's letter is added only at the first index of that section, so each section appears
     * once, in list order. For example, the letters A, A, B, # give [A, B, #].
     */
    private void updateSideBar(){
        AppSectionIndexer indexer = new AppSectionIndexer(candidates);
        List<String> titleList = new ArrayList<String>();
        for (int i = 0; i < candidates.size(); i++) {
            AppInfo app = candidates.get(i);
            if (i == indexer.getPositionForSection(indexer.getSectionForPosition(i))) {
                titleList.add(app.getSortLetters());
            }
        }
        String[] title = new String[titleList.size()];
        titleList.toArray(title);
        sideBar.setLetters(title);
    }


    /**
     * Each app is stored with state 0 through an asynchronous add using the application context,
     * and is collected into toAddList for the broadcast.
     */
    private void addGamesToBoostList(ArrayList<AppInfo> addList){
        toAddList.clear();
        GamesBoostManager manager = GamesBoostManager.getInstance();
        for (AppInfo appInfo : addList) {
            GameBoostAppInfo boostAppInfo = new GameBoostAppInfo();
            boostAppInfo.setAppName(appInfo.getAppName());
            boostAppInfo.setPackageName(appInfo.getPackageName());
            boostAppInfo.setState(0);
            manager.addGameAsync(getApplicationContext(), boostAppInfo);
            toAddList.add(boostAppInfo);
        }

        notifyGamesAdded();
    }

    /**
     * A null or empty list restores the default label and colour and clears the adapter's
     * selection; otherwise the button shows the count, e.g. "OK(3)". The adapter is redrawn in
     * both cases.
     */
    public void updateAddButton(List<AppInfo> games){
        if (games == null || games.isEmpty()){
            addButton.setText(getResources().getString(R.string.add_to_task_ignore_list_button));
            addButton.setTextColor(getResources().getColor(R.color.blank_task_ignore_list_actionbar_nodata_text_color));
            listAdapter.clearSelectedGames();
        } else {
            addButton.setText("OK(" + games.size() + ")");
            addButton.setTextColor(getResources().getColor(R.color.blank_task_ignore_list_actionbar_select_text_color));
        }
        listAdapter.notifyDataSetChanged();
    }

    /**
     * Must run after initViews, because it sets the adapter on appListView, which initViews looks
     * up.
     */
    public void initData() {
        listAdapter = new GameListAdapter(this);
        appListView.setAdapter(listAdapter);
        pinyinHelper = PinyinHelper.getInstance();
        pinyinComparator = new AppSortComparator();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_game_list);

        initViews();
        initData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;

            case R.id.add_to_task_ignore_list:

                addSelectedGames();
                break;

            default:
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        listAdapter.deselectAll();
        // Pending messages are removed and the handler unregistered before it is nulled, so a late
        // load result cannot reach the destroyed screen.
        handler.removeCallbacksAndMessages(null);
        appManager.removeHandler( handler);
        AppManager.destroyInstance();
        handler = null;
    }
}
