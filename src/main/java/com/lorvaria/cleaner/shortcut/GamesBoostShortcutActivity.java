/*
 * Shows the user's games in a four-column grid and lets a tap boost one. Each onResume asks
 * GamesBoostManager to load the games. The result comes back as a message to the main-looper
 * handler, which refills the games list given to the adapter and refreshes it. A tap on a game
 * passes that game to GameBoostAnimActivity and closes this screen. The add callback opens
 * AddGameListActivity, and a tap on the root view closes the screen.
 */
package com.lorvaria.cleaner.shortcut;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvaria.cleaner.R;
import com.lorvaria.cleaner.base.activity.BaseActivity;
import com.lorvaria.cleaner.gamesboost.AddGameListActivity;
import com.lorvaria.cleaner.gamesboost.GameBoostAnimActivity;
import com.lorvaria.cleaner.gamesboost.GamesBoostManager;
import com.lorvaria.cleaner.gamesboost.Adapter.GamesBoostShortcutAdapter;
import com.lorvaria.cleaner.gamesboost.data.GameBoostAppInfo;

import java.util.ArrayList;

/**
 * Opened by the game-boost home-screen shortcut: the user's games as a folder; a tap boosts and
 * opens a game, the last cell adds games.
 */
public class GamesBoostShortcutActivity extends BaseActivity {

    private final ArrayList<GameBoostAppInfo> games = new ArrayList<>();
    private GamesBoostShortcutAdapter adapter;

    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            // Drops a load result that arrives once destroyed is set, so a closed screen's adapter
            // is not touched.
            if (destroyed) {
                return;
            }
            if (msg.what == GamesBoostManager.MSG_LOAD_GAMES && msg.obj != null) {
                // Refills the same list object that was handed to the adapter in onCreate, instead
                // of assigning a new one.
                games.clear();
                games.addAll((ArrayList<GameBoostAppInfo>) msg.obj);
                adapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_games_boost_shortcut);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        adapter = new GamesBoostShortcutAdapter(games);
        adapter.setListener(new GamesBoostShortcutAdapter.ShortcutAdapterListener() {
            @Override
            public void onItemClick(int position) {
                // Ignores positions outside the current list, such as a click delivered after a
                // reload shrank it.
                if (position < 0 || position >= games.size()) {
                    return;
                }
                Intent intent = new Intent(getApplicationContext(), GameBoostAnimActivity.class);
                intent.putExtra("gameboost", games.get(position));
                startActivity(intent);
                // Finishing after the start means that going back from the boost screen does not
                // return to this folder.
                finish();
            }

            @Override
            public void onAddClick() {
                startActivity(new Intent(getApplicationContext(), AddGameListActivity.class));
            }
        });
        recyclerView.setAdapter(adapter);
        // A tap on the root view itself, outside the grid, closes the folder.
        findViewById(R.id.shortcut_root).setOnClickListener(v -> finish());
    }

    /** Reloads on each return, so games added meanwhile show. */
    @Override
    protected void onResume() {
        super.onResume();
        GamesBoostManager.getInstance().loadGamesAsync(getApplicationContext(), handler);
    }
}
