/*
 * Keeps a SQLite table of installed-app records in step with what the package manager reports.
 * loadInstalledApps and loadPackageInfo build AppInfo objects from PackageManager data.
 * mergeExisting then copies each stored row's id, whitelist fields and listen flag onto the
 * matching scanned record and deletes rows for packages that were not scanned. Each write method
 * opens the database from the helper and closes it before returning. After close(), every method
 * returns early with nothing done or null.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class AppInfoDao
{
    /**
     * Set to null by close(); every database method checks it before opening a connection.
     */
    private AppInfoDbHelper dbHelper;
    /**
     * Application context, so holding it does not keep a shorter-lived context such as an Activity
     * alive.
     */
    private Context context;

    public AppInfoDao(Context context)
    {
        this.context = context.getApplicationContext();
        dbHelper = new AppInfoDbHelper(this.context);
    }

    /**
     * Wraps one record in a list and reuses the batch path; a null record is ignored.
     */
    public void insertIgnore(AppInfo info)
    {
        if (info == null)
        {
            return;
        }

        ArrayList<AppInfo> list = new ArrayList<>();
        list.add(info);
        insertIgnoreAll(list);
    }

    /**
     * Inserts all records in one transaction. A row that would break a table constraint is skipped
     * and the stored row stays as it was.
     */
    public void insertIgnoreAll(ArrayList<AppInfo> infos)
    {
        if (infos == null || infos.isEmpty() || dbHelper == null || context == null)
        {
            return;
        }

        // Iterates over a copy of the argument rather than the caller's list.
        List<AppInfo> list = new ArrayList<>();
        list.addAll(infos);

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        try
        {
            // Compiled once and rebound for each row, so all rows share one prepared statement.
            SQLiteStatement insertStatement = db.compileStatement("insert or ignore into appinfo(app_name,pkg_name,version_code,version_name,is_system_app,first_install_time,last_update_time) values(?,?,?,?,?,?,?)");
            for (AppInfo info : list)
            {
                // Bindings are cleared per row so that no value can carry over from the previous
                // row; a parameter left unbound is NULL (some packages have no version name or
                // label).
                insertStatement.clearBindings();
                if (info.getAppName() != null) insertStatement.bindString(1, info.getAppName());
                insertStatement.bindString(2, info.getPackageName());
                insertStatement.bindLong(3, info.getVersionCode());
                if (info.getVersionName() != null) insertStatement.bindString(4, info.getVersionName());
                // Booleans are stored as 1 or 0; version code and both install times are stored as
                // integers.
                insertStatement.bindLong(5, info.isSystemApp() ? 1 : 0);
                insertStatement.bindLong(6, info.getFirstInstallTime());
                insertStatement.bindLong(7, info.getLastUpdateTime());
                insertStatement.executeInsert();
            }
            db.setTransactionSuccessful();
        } finally
        {
            // Runs even if a bind or insert throws; without setTransactionSuccessful having run,
            // the whole batch is rolled back, then the connection is closed.
            db.endTransaction();
            db.close();
        }
    }

    public void replace(AppInfo info)
    {
        if (info == null)
        {
            return;
        }

        ArrayList<AppInfo> list = new ArrayList<>();
        list.add(info);
        replaceAll(list);
    }

    /**
     * Same binding as insertIgnoreAll, but a conflicting stored row is deleted and replaced by the
     * new values. The id column is not bound here.
     */
    public void replaceAll(ArrayList<AppInfo> infos)
    {
        if (infos == null || infos.isEmpty() || dbHelper == null || context == null)
        {
            return;
        }

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        try
        {
            SQLiteStatement insertStatement = db.compileStatement("insert or replace into appinfo(app_name,pkg_name,version_code,version_name,is_system_app,first_install_time,last_update_time) values(?,?,?,?,?,?,?)");
            for (AppInfo info : infos)
            {
                insertStatement.clearBindings();
                if (info.getAppName() != null) insertStatement.bindString(1, info.getAppName());
                insertStatement.bindString(2, info.getPackageName());
                insertStatement.bindLong(3, info.getVersionCode());
                if (info.getVersionName() != null) insertStatement.bindString(4, info.getVersionName());
                insertStatement.bindLong(5, info.isSystemApp() ? 1 : 0);
                insertStatement.bindLong(6, info.getFirstInstallTime());
                insertStatement.bindLong(7, info.getLastUpdateTime());
                insertStatement.executeInsert();
            }
            db.setTransactionSuccessful();
        } finally
        {
            db.endTransaction();
            db.close();
        }
    }


    /**
     * Deletes the single row whose id equals the record's id; if no row has that id, nothing
     * changes.
     */
    public void deleteById(AppInfo info)
    {
        if (info == null)
        {
            return;
        }

        if (dbHelper == null || context == null)
        {
            return;
        }

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.delete("appinfo", "id = " + info.getId(), null);
        db.close();
    }


    /**
     * Deletes each record by id inside one transaction, with the id passed as a bound parameter.
     */
    public void deleteAll(ArrayList<AppInfo> infos)
    {
        if (infos == null || infos.isEmpty() || dbHelper == null || context == null)
        {
            return;
        }

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        for (AppInfo info : infos)
        {
            db.delete("appinfo", "id=?", new String[]{String.valueOf(info.getId())});
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();
    }

    /**
     * Only drops the references; later calls see null and return at once.
     */
    public void close()
    {
        dbHelper = null;
        context = null;
    }

    /**
     * Reconciles a fresh scan with the stored rows. For example, with stored packages a, b and c
     * and scanned a, c and d: a and c receive their stored id and flags, d keeps its own values,
     * and b's row is deleted. If the scan is null or empty, every stored row is deleted.
     */
    public void mergeExisting(ArrayList<AppInfo> queried)
    {
        if (dbHelper == null || context == null)
        {
            return;
        }

        ArrayList<AppInfo> existing = queryAll();
        if (queried != null && !queried.isEmpty() && existing != null && !existing.isEmpty())
        {
            List<AppInfo> list = new ArrayList<>();
            list.addAll(queried);
            for (AppInfo appInfo : list)
            {
                // Walks backwards so the matched entry can be removed from existing without
                // disturbing the indices still to visit.
                for (int i = existing.size() - 1; i >= 0; i--)
                {
                    AppInfo storedInfo = existing.get(i);
                    if (appInfo.getPackageName().equals(storedInfo.getPackageName()))
                    {
                        appInfo.setId(storedInfo.getId());
                        appInfo.setInWhiteList(storedInfo.isInWhiteList());
                        appInfo.setInWhiteListUpdateTime(storedInfo.getInWhiteListUpdateTime());
                        appInfo.setNeedListenNotification(storedInfo.isNeedListenNotification());
                        // Removing a matched row means it cannot match a second scanned record,
                        // and whatever is left at the end is unmatched.
                        existing.remove(storedInfo);
                        break;
                    }
                }
            }
        }

        // rows left over belong to packages no longer present
        if (existing != null && !existing.isEmpty())
        {
            deleteAll(existing);
        }
    }


    /**
     * Returns null after close(), or when the lookup or the build throws, for example for a
     * package that is not installed.
     */
    public AppInfo loadPackageInfo(String packageName)
    {
        if (context == null)
        {
            return null;
        }

        AppInfo appInfo = null;
        try
        {
            PackageManager pm = context.getPackageManager();
            // Flags 0 request only the basic package fields.
            PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
            appInfo = ApkInfoUtils.buildAppInfo(pm, packageInfo);
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        return appInfo;
    }


    /**
     * Returns the first row stored for the package, or null when there is no row, when pkgName is
     * null or empty, or after close().
     */
    public AppInfo queryByPackage(String pkgName)
    {
        if (dbHelper == null || pkgName == null || TextUtils.isEmpty(pkgName))
        {
            return null;
        }

        AppInfo info = null;

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.query("appinfo", null, "pkg_name=?", new String[]{pkgName}, null, null, null);

        if (cursor.moveToFirst())
        {
            info = ApkInfoUtils.fromCursor(cursor);
        }
        cursor.close();

        return info;
    }


    /**
     * Returns an empty list for an empty table. If a query or conversion throws, the exception is
     * swallowed and the rows read so far are returned.
     */
    public ArrayList<AppInfo> queryAll()
    {
        if (dbHelper == null || context == null)
        {
            return null;
        }

        ArrayList<AppInfo> list = new ArrayList<>();

        try
        {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            Cursor cursor = db.query("appinfo", null, null, null, null, null, null);
            if (cursor.moveToFirst())
            {
                do
                {
                    // Rows that fromCursor cannot turn into a record are left out.
                    AppInfo info = ApkInfoUtils.fromCursor(cursor);
                    if (info != null)
                    {
                        list.add(info);
                    }
                }
                while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e)
        {
        }

        return list;
    }

    /**
     * Builds one record per installed package, skipping null entries and packages that
     * buildAppInfo returns null for.
     */
    public ArrayList<AppInfo> loadInstalledApps()
    {
        if (context == null)
        {
            return null;
        }

        ArrayList<AppInfo> list = new ArrayList<>();
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> packageInfos = pm.getInstalledPackages(0);
        if (packageInfos != null)
        {
            for (PackageInfo packageInfo : packageInfos)
            {
                if (packageInfo == null)
                {
                    continue;
                }

                AppInfo info = ApkInfoUtils.buildAppInfo(pm, packageInfo);
                if (info == null)
                {
                    continue;
                }
                list.add(info);
            }
        }

        return list;
    }


    /**
     * Inside one transaction, writes need_listen_notification = true to the row with each record's
     * id. Any exception is swallowed.
     */
    public void markNeedListen(ArrayList<AppInfo> allApps)
    {
        if (allApps == null || allApps.isEmpty() || dbHelper == null || context == null)
        {
            return;
        }

        try
        {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            db.beginTransaction();
            for (AppInfo appInfo : allApps)
            {
                String packageName = appInfo.getPackageName();
                if (packageName != null)
                {
                    appInfo.setNeedListenNotification(true);//设置需要监听
                }
                ContentValues cv = new ContentValues();
                cv.put("need_listen_notification", true);
                db.update("appinfo", cv, "id = " + appInfo.getId(), null);
            }

            db.setTransactionSuccessful();
            db.endTransaction();
            db.close();
        } catch (Exception e)
        {
        }
    }


    /**
     * Writes the whitelist flag as 1 or 0 to each record's row by id, then mirrors the flag and
     * time on the in-memory objects.
     */
    public void setWhiteList(ArrayList<AppInfo> apps, boolean inWhiteList)
    {
        if (apps == null || apps.isEmpty() || dbHelper == null || context == null)
        {
            return;
        }

        // Taken once, so every record in the batch gets the same update time.
        long updateTime = System.currentTimeMillis();

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("in_white_list", inWhiteList ? 1 : 0);
        cv.put("in_white_list_updatetime", updateTime);
        db.beginTransaction();
        for (AppInfo appInfo : apps)
        {
            db.update("appinfo", cv, "id = " + appInfo.getId(), null);
            appInfo.setInWhiteList(inWhiteList);
            appInfo.setInWhiteListUpdateTime(updateTime);
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();
    }


    /**
     * Matches rows by package name rather than by id; exceptions are swallowed.
     */
    public void setNeedListenByPackage(String packageName, boolean needListen)
    {
        if (dbHelper == null || packageName == null || TextUtils.isEmpty(packageName))
        {
            return;
        }

        try
        {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put("need_listen_notification", needListen ? 1 : 0);
            db.update("appinfo", cv, "pkg_name=?", new String[]{packageName});
        } catch (Exception e)
        {
        }
    }
}
