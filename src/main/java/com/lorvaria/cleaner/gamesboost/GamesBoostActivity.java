/*
 * Lists the saved boosted games in a four-column grid and lets the user open, add and remove them.
 * initViews wires the views and a GamesBoostAdapter over the activity's own appList, then loads
 * games on a background thread. The result comes back to GamesBoostHandler on the main thread and
 * is appended to appList, which the adapter reads directly. The handler is also registered with
 * GamesBoostManager so it receives broadcasts, and onDestroy takes it out again. Removing a game
 * updates appList and the grid at once, deletes the game from storage on a worker thread and
 * broadcasts its position to every registered handler.
 */
package com.lorvaria.cleaner.gamesboost;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvaria.cleaner.R;
import com.lorvaria.cleaner.base.activity.BaseActivity;
import com.lorvaria.cleaner.gamesboost.Adapter.GamesBoostAdapter;
import com.lorvaria.cleaner.gamesboost.View.EmptyViewHelper;
import com.lorvaria.cleaner.gamesboost.data.GameBoostAppInfo;
import com.lorvaria.cleaner.setting.activity.AppListActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import unnamed.AppPreferences;
import unnamed.ShortcutHelper;

public class GamesBoostActivity extends BaseActivity implements View.OnClickListener{
    private RecyclerView    recyclerView;
    private ViewStub        emptyLayout;
    private ArrayList<GameBoostAppInfo> appList = new ArrayList<>();
    private GamesBoostAdapter adapter;
    private TextView        createFolderText;
    private ImageView       backView;
    private ImageView       ignoreView;
    private EmptyViewHelper viewHelper;

    public static final String DATA_CHANGE_ACTION = "game boost data change";
    public static final int REQUEST_CODE_ADD_GAME = 3;
    private GamesBoostHandler handler;
    private Integer requestedCount;

    /**
     * Used for messages whose what is 3. Besides appending, it calls persistGames, so games
     * arriving this way can create the games-boost shortcut, unlike the initial load through
     * appendApps.
     */
    private void addAppsAndRefresh(ArrayList<GameBoostAppInfo> appList) {
        this.appList.addAll(appList);
        adapter.notifyDataSetChanged();
        viewHelper.refresh();
        persistGames();
    }

    private void persistGames() {
        // create the shortcut once, the first time games are present
        if(AppPreferences.isGameBoosterFirstAdd(getApplicationContext()) && appList.size() > 0) {
            // The flag is cleared only after the shortcut call, and only when appList is
            // non-empty, so an empty first batch leaves the flag set for the next one.
            ShortcutHelper.createGamesBoostShortcut(getApplicationContext(), appList);
            AppPreferences.setGameBoosterFirstAdd(getApplicationContext(), false);
        }
    }

    private void initViews() {
        recyclerView = (RecyclerView)findViewById(R.id.recycler_view);
        emptyLayout  = (ViewStub)findViewById(R.id.empty_layout);
        backView = (ImageView) findViewById(R.id.iv_back);
        createFolderText = (TextView) findViewById(R.id.tv_create_folder);
        ignoreView = (ImageView) findViewById(R.id.iv_ignore);
        // The stub is inflated at once so that its add button can take this activity as its click
        // listener.
        emptyLayout.inflate().findViewById(R.id.iv_add).setOnClickListener(this);

        ignoreView.setOnClickListener(this);
        backView.setOnClickListener(this);
        createFolderText.setOnClickListener(this);
        recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 4));
        recyclerView.setHasFixedSize(true);

        // The adapter holds this same appList object, so addAll and remove here change what it
        // shows once it is notified.
        adapter = new GamesBoostAdapter(appList);
        // The listener is set before setAdapter, so the holders created for the grid capture it.
        adapter.setListener(new GamesBoostAdapter.GamesBoostAdapterListener() {
            @Override
            public void onItemClick(int position) {
                // Taps on games are ignored while delete icons are shown. Otherwise the chosen
                // game goes to GameBoostAnimActivity and this screen closes.
                if(!adapter.isSelectionMode()) {
                    Intent intent = new Intent(getApplicationContext(), GameBoostAnimActivity.class);
                    intent.putExtra("gameboost", appList.get(position));
                    startActivity(intent);
                    finish();
                }
            }

            @Override
            public void onAddClick() {
                Intent intent = new Intent(getApplicationContext(), AddGameListActivity.class);
                startActivityForResult(intent, REQUEST_CODE_ADD_GAME);
            }

            @Override
            public void onDeleteModeStart() {

            }

            @Override
            public void onItemRemove(int position) {
                removeGame(position);
            }
        });
        // The handler must exist before loadGames, which passes it to the worker thread to receive
        // the result.
        handler = new GamesBoostHandler(this);
        recyclerView.setAdapter(adapter);
        viewHelper = new EmptyViewHelper(emptyLayout, recyclerView, 2);
        viewHelper.refresh();
        loadGames();
        GamesBoostManager.getInstance().registerHandler(handler);
    }

    @SuppressWarnings("unchecked")
    private void appendApps(ArrayList<GameBoostAppInfo> appList) {
        this.appList.addAll(appList);
        adapter.notifyDataSetChanged();
        viewHelper.refresh();
    }

    private void loadGames() {
        GamesBoostManager.getInstance().loadGamesAsync(getApplicationContext(), handler);
    }

    /**
     * Holds the activity through a WeakReference, so pending messages do not keep a destroyed
     * activity alive; once the reference is cleared, messages are dropped.
     */
    static class GamesBoostHandler extends Handler {
        WeakReference<GamesBoostActivity> activityRef;

        public GamesBoostHandler(GamesBoostActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            GamesBoostActivity activity = activityRef.get();
            if(activity == null) {
                return;
            }

            // Messages with any other what value, including GamesBoostManager.MSG_GAME_REMOVED,
            // fall through and are ignored.
            switch (msg.what) {
                case GamesBoostManager.MSG_LOAD_GAMES:
                    ArrayList<GameBoostAppInfo> appList = (ArrayList<GameBoostAppInfo>) msg.obj;
                    if(appList != null) {
                        activity.appendApps(appList);
                    }
                    break;

                case 3:
                    ArrayList<GameBoostAppInfo> apps = (ArrayList<GameBoostAppInfo>) msg.obj;
                    if(apps != null) {
                        activity.addAppsAndRefresh(apps);
                    }
                    break;
            }
        }
    }

    private void removeGame(int position) {
        // The game is taken by position and removed by object, which drops the first equal
        // element. The list and the grid change before the background delete finishes.
        GameBoostAppInfo game = appList.get(position);
        appList.remove(game);
        GamesBoostManager.getInstance().removeGameAsync(getApplicationContext(), game);
        adapter.notifyDataSetChanged();
        viewHelper.refresh();

        // The position is sent boxed as an Integer in obj. This activity's own handler receives it
        // too but does not act on it.
        Message message = Message.obtain();
        message.obj = position;
        message.what = GamesBoostManager.MSG_GAME_REMOVED;
        GamesBoostManager.getInstance().notifyHandlers(message);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Back first leaves delete mode and rebinds to hide the delete icons; only a second press
        // closes the screen.
        if(adapter.isSelectionMode()) {
            adapter.setSelectionMode(false);
            adapter.notifyDataSetChanged();
        } else {
            finish();
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.tv_create_folder) {
            ShortcutHelper.createGamesBoostShortcut(getApplicationContext(), appList);
        } else if(id == R.id.iv_back) {
            finish();
        } else if(id == R.id.iv_ignore) {
            startActivity(new Intent(getApplicationContext(), AppListActivity.class));
        } else if(id == R.id.iv_add) {
            startActivityForResult(new Intent(getApplicationContext(), AddGameListActivity.class), REQUEST_CODE_ADD_GAME);
            // Delete mode is cleared without a rebind, so the grid changes at its next notify.
            adapter.setSelectionMode(false);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_games_boost);
        initViews();
    }

    @Override
    protected void onDestroy() {
        // release() leaves the handlers list intact; releaseAll would also clear it, so this
        // screen takes out only its own handler.
        GamesBoostManager.getInstance().release();
        // handlers is non-null here once initViews has run, because initViews registered this
        // screen's handler.
        GamesBoostManager.getInstance().handlers.remove(handler);
        super.onDestroy();
    }
}
