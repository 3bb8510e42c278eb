/*
 * Runs the games-boost storage operations through GameBoostDbHelper as a process-wide singleton
 * and fans messages out to registered Handlers. Each async method starts a new thread that opens a
 * helper, performs one operation and closes it. Only loadGamesAsync reports back, by sending
 * MSG_LOAD_GAMES with the query result to the given handler. Screens add themselves with
 * registerHandler, receive copies of whatever notifyHandlers is given, and remove themselves from
 * the public handlers list when done.
 */
package com.lorvaria.cleaner.gamesboost;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.lorvaria.cleaner.gamesboost.data.GameBoostAppInfo;

import java.util.ArrayList;

import unnamed.BaseMessenger;
import unnamed.GameBoostDbHelper;

public class GamesBoostManager extends BaseMessenger {

    public static final int MSG_LOAD_GAMES = 1;
    public static final int MSG_GAME_REMOVED = 2;
    public ArrayList<Handler> handlers;

    /**
     * The holder class is initialised on the first getInstance call, and JVM class initialisation
     * makes that creation happen once across threads.
     */
    private static final class InstanceHolder{
        private static GamesBoostManager instance = new GamesBoostManager();
    }

    public static GamesBoostManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Nothing reports back when the insert finishes or fails.
     */
    public void addGameAsync(final Context context, final GameBoostAppInfo game) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                addGame(context, game);
            }
        }).start();
    }

    public void loadGamesAsync(final Context context, final Handler handler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                GameBoostDbHelper operator = new GameBoostDbHelper(context.getApplicationContext());
                // The message is obtained from the handler so that it targets that handler;
                // sendMessage from this worker thread delivers it on the handler's own looper
                // thread.
                Message message = handler.obtainMessage();
                message.obj = operator.queryGames();
                operator.close();
                message.what = MSG_LOAD_GAMES;
                handler.sendMessage(message);
            }
        }).start();
    }

    public void removeGameAsync(final Context context, final GameBoostAppInfo game) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                removeGame(context, game);
            }
        }).start();
    }

    public void updateGameAsync(final Context context, final GameBoostAppInfo game) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                updateGame(context, game);
            }
        }).start();
    }

    public void addGame(Context context, GameBoostAppInfo game) {
        GameBoostDbHelper operator = new GameBoostDbHelper(context);
        operator.insertGame(game);
        operator.close();
    }

    public void registerHandler(Handler handler) {
        // The list is created lazily, so handlers stays null until the first registration, and
        // notifyHandlers returns early before then.
        if(handlers == null) {
            handlers = new ArrayList<>();
        }
        handlers.add(handler);
    }

    public ArrayList<GameBoostAppInfo> loadGames(Context context) {
        GameBoostDbHelper operator = new GameBoostDbHelper(context.getApplicationContext());
        ArrayList<GameBoostAppInfo> games = operator.queryGames();
        operator.close();
        return games;
    }

    public void notifyHandlers(Message message) {
        if(handlers == null) return;
        for(Handler handler : handlers) {
            // Handler.obtainMessage never returns null, so each handler receives a fresh copy,
            // because a Message cannot be queued twice. Only what and obj are copied; arg1, arg2
            // and data are not carried over.
            if(handler.obtainMessage(message.what) != null) {
                Message newMsg = new Message();
                newMsg.what = message.what;
                newMsg.obj  = message.obj;
                message = newMsg;
            }
            handler.sendMessage(message);
        }
    }

    public void releaseAll() {
        release();
        if(handlers != null) handlers.clear();
    }

    public void removeGame(Context context, GameBoostAppInfo game) {
        GameBoostDbHelper operator = new GameBoostDbHelper(context);
        operator.deleteGame(game.getPackageName());
        operator.close();
    }

    public void updateGame(Context context, GameBoostAppInfo game) {
        GameBoostDbHelper operator = new GameBoostDbHelper(context);
        operator.updateGame(game);
        operator.close();
    }
}
