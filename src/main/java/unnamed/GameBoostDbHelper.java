package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lorvaria.cleaner.gamesboost.data.GameBoostAppInfo;

import java.util.ArrayList;

/**
 * The user's game list for game boost, one row per package.
 */
public class GameBoostDbHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "game_boost.db";
    private static final String TABLE = "games";

    public GameBoostDbHelper(Context context) {
        super(context, DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " package_name TEXT NOT NULL UNIQUE, app_name TEXT, state INTEGER DEFAULT 0,"
                + " boost_time INTEGER DEFAULT 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** The games in the order they were added; empty when there are none. */
    public ArrayList<GameBoostAppInfo> queryGames() {
        ArrayList<GameBoostAppInfo> games = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"package_name", "app_name", "state"},
                null, null, null, null, "_id");
        try {
            while (cursor.moveToNext()) {
                GameBoostAppInfo game = new GameBoostAppInfo();
                game.setPackageName(cursor.getString(0));
                game.setAppName(cursor.getString(1));
                game.setState(cursor.getInt(2));
                games.add(game);
            }
        } finally {
            cursor.close();
        }
        return games;
    }

    /** Adds the game; a package already in the list is left as it is. */
    public void insertGame(GameBoostAppInfo game) {
        ContentValues values = new ContentValues();
        values.put("package_name", game.getPackageName());
        values.put("app_name", game.getAppName());
        values.put("state", game.getState());
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }

    public void deleteGame(String packageName) {
        getWritableDatabase().delete(TABLE, "package_name = ?", new String[]{packageName});
    }

    /** Stores the game's name and state, and the time it was last boosted (now). */
    public void updateGame(GameBoostAppInfo game) {
        ContentValues values = new ContentValues();
        values.put("app_name", game.getAppName());
        values.put("state", game.getState());
        values.put("boost_time", System.currentTimeMillis());
        getWritableDatabase().update(TABLE, values, "package_name = ?", new String[]{game.getPackageName()});
    }
}
