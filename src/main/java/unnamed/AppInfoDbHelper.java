package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The "appinfo" table that AppInfoDao reads and writes. pkg_name is unique, so "insert or ignore"
 * and "insert or replace" act per package.
 */
public class AppInfoDbHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "appinfo.db";
    private static final int DB_VERSION = 1;

    public AppInfoDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table if not exists appinfo(id integer primary key autoincrement,"
                + " app_name text, pkg_name text unique, version_code integer, version_name text,"
                + " is_system_app integer default 0, first_install_time integer, last_update_time integer,"
                + " in_white_list integer default 0, in_white_list_updatetime integer default 0,"
                + " need_listen_notification integer default 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
