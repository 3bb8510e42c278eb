/*
 * Saves and reads the app's settings, counters and timestamps as typed values in the default
 * SharedPreferences. Each public getter or setter ties one key constant to one private typed
 * helper. Every helper looks up the default preferences from the Context it is given on each call,
 * so this class keeps no instance or cached state of its own. Setters write with apply, which
 * updates the in-memory map at once, so a getter called right after a setter already sees the new
 * value. Counters are a getter read followed by a write of that value plus one.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.lorvaria.cleaner.AppContext;

public class AppPreferences {
    /**
     * Each key string is the name under which a value is saved on disk, so renaming one makes
     * values saved under the old name unreachable. A key must always be written and read with one
     * type, because a typed SharedPreferences getter throws ClassCastException when it meets a
     * value stored as another type.
     */
    public static final String isFirstEnterKey = "key_is_first_enter";

    public static final String lastCloseRarelyTimeKey = "key_last_close_rarely_time";

    public static final String batchUninstallKey = "key_batch_uninstall";

    public static final String accessibilityLostKey = "key_accessibility_lost";

    /**
     * The lucky wheel keys are package-visible and not final, unlike the keys above. Assigning one
     * of them at run time changes which preference name its getter and setter use.
     */
    static String luckyWheelCoinNum = "lucky_wheel_coin_num";

    static String luckyWheelProgress = "lucky_wheel_progress";

    static String luckyWheelCoinIsMuch = "lucky_wheel_coin_is_much";

    static String intoLuckyWheelTime = "into_lucky_wheel_time";

    public static final String showCleanFilesDialogKey = "key_is_show_clean_files_dialog";

    public static final String showCleanApkDialogKey = "key_is_show_clean_apk_dialog";

    public static final String selfMotionCleanApkKey = "IS_SELF_MOTION_CLEAN_APK";

    public static final String selfMotionCleanFilesKey = "IS_SELF_MOTION_CLEAN_FILES";

    public static final String hintDeletePackageKey = "IS_HINT_DELETE_PACKAGE";

    public static final String hintDeleteFilesKey = "IS_HINT_DELETE_FILES";

    public static final String functionCountKey = "key_function_count";

    public static final String openCountKey = "key_open_count";

    public static final String homeMoneyTabShowCountKey = "key_home_money_tab_show_count";

    public static final String boostPreCleanTimeKey = "key_boost_pre_clean_time";

    public static final String boostPreCpuTimeKey = "key_boost_pre_cpu_time";

    public static final String showTabKey = "key_is_show_tab";

    public static final String useBoostTimesKey = "key_use_boost_times";

    public static final String showTgDialogKey = "key_is_show_tg_dialog";

    public static final String homeAdShowTimeKey = "key_home_ad_show_time";

    public static final String imageLoaderTypeKey = "key_image_loader_type";

    public static final String lastOpenAppTimeKey = "last_open_app_time";

    public static final String todayOpenAppCountKey = "count_of_today_open_app";

    public static final String showWifiAdKey = "key_is_show_wifi_ad";

    public static final String registerWifiKey = "key_is_register_wifi";

    private static final String firstStartAppKey = "is_first_start_app";

    public static final String useNewHomeKey = "key_use_new_home";

    private static final String openNewUserDialogKey = "is_open_new_user_dialog";

    public static final String openFloatballDialogCountKey = "key_open_floatball_dialog_count";

    private static final String updateJunkDataTimeKey = "update_junk_data_time";

    public static final String openFloatballDialogTimeKey = "key_open_floatball_dialog_time";

    private static final String initJunkDataKey = "init_junk_data";

    public static final String xmIsFirstDayKey = "key_xm_is_first_day";

    private static final String floatBallKey = "float_ball";

    public static final String temperatureKey = "key_temperature";

    public static final String wechatRecommendCleanTimeKey = "key_wechat_recommend_clean_time";

    private static final String wechatRecommendCleanSizeKey = "key_wechat_recommend_clean_size";

    public static final String scanJunkKey = "key_scan_junk";

    public static final String chargeScreenKey = "key_charge_screen";

    public static final String experienceProgramKey = "key_experience_program";

    public static final String boostScreenLockKey = "key_boost_screen_lock";

    public static final String showResultBoostKey = "key_show_result_boost";

    public static final String memoryReminderKey = "key_memory_reminder";

    public static final String memoryRemindOverKey = "key_memory_remind_over";

    public static final String junkCleanReminderKey = "key_junk_clean_reminder";

    public static final String junkCleanFrequencyKey = "key_junk_clean_frequency";

    public static final String junkPreAutoCheckTimeKey = "key_junk_pre_auto_check_time";

    public static final String openFloatBallKey = "key_open_float_ball";

    public static final String floatOnlyHomeKey = "key_float_only_home";

    public static final String gameBoosterKey = "key_game_booster";

    public static final String gameBoosterFirstAddKey = "key_game_booster_first_add";

    public static final String newFeatureDialogKey = "key_new_feature_dialog";

    public static final String newFeatureRedKey = "key_new_feature_red";

    public static final String firstEnterKey = "key_first_enter";

    public static final String secondEnterKey = "key_secound_enter";

    public static final String enteredStartActivityKey = "key_entered_start_activity";

    public static final String userProtocolKey = "key_user_protocol";

    /**
     * Every typed getter follows this shape: fetch the default preferences for ctx and return the
     * stored value, or defaultValue when the key has never been written.
     */
    private static String getStringPref(Context ctx, String key, String defaultValue) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(ctx);
        return settings.getString(key, defaultValue);
    }

    private static float getFloatPref(Context ctx, String key, float defaultValue) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(ctx);
        return settings.getFloat(key, defaultValue);
    }

    private static long getLongPref(Context ctx, String key, long defaultValue) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(ctx);
        return settings.getLong(key, defaultValue);
    }

    private static boolean getBooleanPref(Context ctx, String key, boolean defaultValue) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(ctx);
        return settings.getBoolean(key, defaultValue);
    }

    /**
     * The int getter is shared by every counter. An absent key returns the caller's default rather
     * than throwing.
     */
    private static int getIntPref(Context ctx, String key, int defaultValue) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(ctx);
        return settings.getInt(key, defaultValue);
    }

    /**
     * Every typed setter opens a new editor and calls apply, which writes to disk in the
     * background and reports no failure to the caller. For strings, putString with a null value
     * removes the key, so the next read returns the getter's default.
     */
    private static void putStringPref(Context ctx, String key, String value) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(ctx);
        settings.edit().putString(key, value).apply();
    }

    private static void putFloatPref(Context ctx, String key, float value) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(ctx);
        settings.edit().putFloat(key, value).apply();
    }

    private static void putLongPref(Context ctx, String key, long value) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(ctx);
        settings.edit().putLong(key, value).apply();
    }

    private static void putBooleanPref(Context ctx, String key, boolean value) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(ctx);
        settings.edit().putBoolean(key, value).apply();
    }

    private static void putIntPref(Context ctx, String key, int value) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(ctx);
        settings.edit().putInt(key, value).apply();
    }

    /**
     * Uses contains, so it can tell a key that was never written from one that holds a value equal
     * to a getter's default.
     */
    private static boolean hasPreference(Context ctx, String key) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(ctx);
        return settings.contains(key);
    }

    /**
     * Clears every key in the given preferences file, not only the keys named in this class. It
     * uses commit, which writes synchronously on the calling thread, unlike the apply used by the
     * setters.
     */
    private static void clearPreferences(Context ctx, SharedPreferences settings) {
        SharedPreferences.Editor editor = settings.edit();
        editor.clear();
        editor.commit();
    }

    /**
     * Returns true for every id; neither argument is read.
     */
    public static boolean isAllowedFor(Context mContext,String id) {
        return true;
    }

    public static void setSelfMotionCleanApk(Context ctx, boolean isShow) {
        putBooleanPref(ctx, selfMotionCleanApkKey, isShow);
    }

    public static boolean isSelfMotionCleanApk(Context ctx) {
        // Both self-motion clean flags read false until a caller stores true.
        return getBooleanPref(ctx, selfMotionCleanApkKey, false);
    }


    public static void setSelfMotionCleanFiles(Context ctx, boolean isShow) {
        putBooleanPref(ctx, selfMotionCleanFilesKey, isShow);
    }

    public static boolean isSelfMotionCleanFiles(Context ctx) {
        return getBooleanPref(ctx, selfMotionCleanFilesKey, false);
    }

    public static void setHintDeletePackage(Context ctx, boolean isShow) {
        putBooleanPref(ctx, hintDeletePackageKey, isShow);
    }

    public static boolean isHintDeletePackage(Context ctx) {
        // The two hint-delete flags default to true, so they report true until a caller stores
        // false.
        return getBooleanPref(ctx, hintDeletePackageKey, true);
    }

    public static void setHintDeleteFiles(Context ctx, boolean isShow) {
        putBooleanPref(ctx, hintDeleteFilesKey, isShow);
    }

    public static boolean isHintDeleteFiles(Context ctx) {
        return getBooleanPref(ctx, hintDeleteFilesKey, true);
    }

    public static int getFunctionCount(Context ctx) {
        return getIntPref(ctx, functionCountKey, 0);
    }

    // Resets the function count to zero, or increments it by one
    public static void updateFunctionCount(Context ctx, boolean reset) {
        if (reset) {
            putIntPref(ctx, functionCountKey, 0);
        } else {
            // The read sees the value just applied, so two calls on an unset key store 1 and then
            // 2.
            putIntPref(ctx, functionCountKey, getFunctionCount(ctx) + 1);
        }
    }

    public static int getOpenCount(Context ctx) {
        return getIntPref(ctx, openCountKey, 0);
    }

    public static void increaseOpenCount(Context ctx) {
        // Same read-plus-one pattern with no upper limit; past Integer.MAX_VALUE the addition
        // wraps to a negative number.
        putIntPref(ctx, openCountKey, getOpenCount(ctx) + 1);
    }

    public static int getHomeMoneyTabShowCount(Context ctx) {
        return getIntPref(ctx, homeMoneyTabShowCountKey, 0);
    }

    public static void increaseHomeMoneyTabShowCount(Context ctx) {
        putIntPref(ctx, homeMoneyTabShowCountKey, getHomeMoneyTabShowCount(ctx) + 1);
    }

    public static long getBoostPreCleanTime() {
        // The boost, boost-count and open-time methods take their Context from
        // AppContext.getContext() instead of a parameter. They therefore depend on that call
        // returning a usable Context whenever they run.
        return getLongPref(AppContext.getContext(), boostPreCleanTimeKey, 0);
    }

    public static void setBoostPreCleanTime(long time) {
        putLongPref(AppContext.getContext(), boostPreCleanTimeKey, time);
    }

    public static long getBoostPreCpuTime() {
        return getLongPref(AppContext.getContext(), boostPreCpuTimeKey, 0);
    }

    public static void setBoostPreCpuTime(long time) {
        putLongPref(AppContext.getContext(), boostPreCpuTimeKey, time);
    }

    public static void increaseUseBoostTimes() {
        // Starts from 0 when the key is unset, so the first call stores 1.
        int times = getUseBoostTimes();
        putIntPref(AppContext.getContext(), useBoostTimesKey, times + 1);
    }

    public static int getUseBoostTimes() {
        return getIntPref(AppContext.getContext(), useBoostTimesKey, 0);
    }

    public static void setShowTab(Context ctx, boolean showTab) {
        putBooleanPref(ctx, showTabKey, showTab);
    }

    public static boolean isShowTab(Context ctx) {
        // Reads true until setShowTab stores false.
        return getBooleanPref(ctx, showTabKey, true);
    }

    public static void setShowTgDialog(Context ctx, boolean show) {
        putBooleanPref(ctx, showTgDialogKey, show);
    }

    public static boolean isShowTgDialog(Context ctx) {
        return getBooleanPref(ctx, showTgDialogKey, false);
    }

    public static void setHomeAdShowTime(Context ctx, long time) {
        putLongPref(ctx, homeAdShowTimeKey, time);
    }

    public static long getHomeAdShowTime(Context ctx) {
        // Reads 0 when no time has been stored.
        return getLongPref(ctx, homeAdShowTimeKey, 0);
    }

    public static void setImageLoaderType(Context ctx, String type) {
        putStringPref(ctx, imageLoaderTypeKey, type);
    }

    public static String getImageLoaderType(Context ctx, String defaultType) {
        // The fallback comes from each caller, so call sites can disagree on the type used before
        // anything is stored. Passing null to setImageLoaderType removes the key, and this getter
        // then returns the caller's default again.
        return getStringPref(ctx, imageLoaderTypeKey, defaultType);
    }

    public static void setLastOpenAppTimeNow() {
        // Stores System.currentTimeMillis; getTodayOpenAppCount compares it with
        // TimeUtils.getTodayStartTime() to decide whether the saved count still counts.
        putLongPref(AppContext.getContext(), lastOpenAppTimeKey, System.currentTimeMillis());
    }

    public static long getLastOpenAppTime() {
        // -1 means no open has been recorded. It is below any positive day start, so
        // getTodayOpenAppCount returns 0.
        return getLongPref(AppContext.getContext(), lastOpenAppTimeKey, -1L);
    }

    public static int getTodayOpenAppCount() {
        // A last open time before the day start means the saved count belongs to an earlier day,
        // so it is ignored and 0 is returned without clearing the key. Example: count 5 saved with
        // yesterday's time reads as 0 today.
        if (getLastOpenAppTime() < TimeUtils.getTodayStartTime()) {
            return 0;
        }
        return getIntPref(AppContext.getContext(), todayOpenAppCountKey, 0);
    }

    public static void increaseTodayOpenAppCount() {
        // This does not update the last open time, so call it before setLastOpenAppTimeNow. With
        // yesterday's count 5 stored, calling this first stores 1. Calling setLastOpenAppTimeNow
        // first makes the old 5 look current and stores 6.
        int count = getTodayOpenAppCount();
        putIntPref(AppContext.getContext(), todayOpenAppCountKey, count + 1);
    }

    public static void setShowWifiAd(Context ctx, boolean value) {
        putBooleanPref(ctx, showWifiAdKey, value);
    }

    public static boolean isShowWifiAd(Context ctx) {
        return getBooleanPref(ctx, showWifiAdKey, false);
    }

    public static void setRegisterWifi(Context ctx, boolean value) {
        putBooleanPref(ctx, registerWifiKey, value);
    }

    public static boolean isRegisterWifi(Context ctx) {
        return getBooleanPref(ctx, registerWifiKey, false);
    }

    public static void setFirstStartApp(Context ctx, boolean value) {
        putBooleanPref(ctx, firstStartAppKey, value);
    }

    public static boolean isFirstStartApp(Context ctx) {
        // Reads true until setFirstStartApp stores false.
        return getBooleanPref(ctx, firstStartAppKey, true);
    }

    public static boolean isUseNewHome(Context context) {
        return getBooleanPref(context, useNewHomeKey, true);
    }

    public static void setUseNewHome(Context context, boolean useNewHome) {
        putBooleanPref(context, useNewHomeKey, useNewHome);
    }

    public static void setOpenNewUserDialog(Context context, boolean open) {
        putBooleanPref(context, openNewUserDialogKey, open);
    }

    public static boolean isOpenNewUserDialog(Context context) {
        // Reads false until a caller stores true.
        return getBooleanPref(context, openNewUserDialogKey, false);
    }

    public static int getOpenFloatballDialogCount(Context context) {
        return getIntPref(context, openFloatballDialogCountKey, 0);
    }

    public static void setOpenFloatballDialogCount(Context context, int count) {
        // There is no increment helper for this count; callers read it, change it and store the
        // new value themselves.
        putIntPref(context, openFloatballDialogCountKey, count);
    }

    public static void setUpdateJunkDataTimeNow(Context context) {
        // Stores System.currentTimeMillis under a private key, so this setter is the only way to
        // write it.
        putLongPref(context, updateJunkDataTimeKey, System.currentTimeMillis());
    }

    public static long getUpdateJunkDataTime(Context context) {
        // The -1 fallback means never updated. Callers comparing this with the float ball dialog
        // time must note that one uses 0 and this one uses -1.
        return getLongPref(context, updateJunkDataTimeKey, -1);
    }

    public static long getOpenFloatballDialogTime(Context ctx) {
        return getLongPref(ctx, openFloatballDialogTimeKey, 0);
    }

    public static void setOpenFloatballDialogTime(Context ctx, long time) {
        putLongPref(ctx, openFloatballDialogTimeKey, time);
    }

    public static void setInitJunkData(Context ctx, boolean isFirst) {
        putBooleanPref(ctx, initJunkDataKey, isFirst);
    }

    public static boolean isInitJunkData(Context ctx) {
        // Reads false until setInitJunkData stores true.
        return getBooleanPref(ctx, initJunkDataKey, false);
    }

    public static void setXmFirstDay(Context ctx, boolean isFirst) {
        putBooleanPref(ctx, xmIsFirstDayKey, isFirst);
    }

    public static boolean isXmFirstDay(Context ctx) {
        // Reads true until setXmFirstDay stores false.
        return getBooleanPref(ctx, xmIsFirstDayKey, true);
    }

    public static boolean isTemperature(Context ctx) {
        // Reads true until setTemperature stores false.
        return getBooleanPref(ctx, temperatureKey, true);
    }

    public static void setTemperature(Context ctx, boolean temp) {
        putBooleanPref(ctx, temperatureKey, temp);
    }

    public static long getWechatRecommendCleanTime(Context ctx) {
        // Reads 0 until a time is stored.
        return getLongPref(ctx, wechatRecommendCleanTimeKey, 0L);
    }

    public static void setWechatRecommendCleanTime(Context ctx, long time) {
        putLongPref(ctx, wechatRecommendCleanTimeKey, time);
    }

    public static long getWechatRecommendCleanSize(Context ctx) {
        // The size key is private, so this getter and its setter are the only ways to reach it; it
        // reads 0 when unset.
        return getLongPref(ctx, wechatRecommendCleanSizeKey, 0L);
    }

    public static void setWechatRecommendCleanSize(Context ctx, long size) {
        putLongPref(ctx, wechatRecommendCleanSizeKey, size);
    }

    public static boolean isScanJunk(Context ctx) {
        // Reads true until setScanJunk stores false.
        return getBooleanPref(ctx, scanJunkKey, true);
    }

    public static void setScanJunk(Context ctx, boolean scanJunk) {
        putBooleanPref(ctx, scanJunkKey, scanJunk);
    }

    public static boolean isChargeScreen(Context ctx) {
        // Reads false until setChargeScreen stores true.
        return getBooleanPref(ctx, chargeScreenKey, false);
    }

    public static void setChargeScreen(Context ctx, boolean enable) {
        putBooleanPref(ctx, chargeScreenKey, enable);
    }

    public static boolean isBoostScreenLock(Context ctx) {
        // The boost screen lock and result boost flags both read true until set.
        return getBooleanPref(ctx, boostScreenLockKey, true);
    }

    public static void setBoostScreenLock(Context ctx, boolean enable) {
        putBooleanPref(ctx, boostScreenLockKey, enable);
    }

    public static boolean isShowResultBoost(Context ctx) {
        return getBooleanPref(ctx, showResultBoostKey, true);
    }

    public static void setShowResultBoost(Context ctx, boolean enable) {
        putBooleanPref(ctx, showResultBoostKey, enable);
    }

    public static boolean isMemoryReminder(Context ctx) {
        // Reads true until setMemoryReminder stores false.
        return getBooleanPref(ctx, memoryReminderKey, true);
    }

    public static void setMemoryReminder(Context ctx, boolean enable) {
        putBooleanPref(ctx, memoryReminderKey, enable);
    }

    public static float getMemoryRemindOver(Context ctx) {
        // Returns 0.8 until a value is stored. The key holds a float, so it must only be written
        // through setMemoryRemindOver.
        return getFloatPref(ctx, memoryRemindOverKey, 0.8f);
    }

    public static void setMemoryRemindOver(Context ctx, float overValue) {
        putFloatPref(ctx, memoryRemindOverKey, overValue);
    }

    public static boolean isJunkCleanReminder(Context ctx) {
        // Reads true until setJunkCleanReminder stores false.
        return getBooleanPref(ctx, junkCleanReminderKey, true);
    }

    public static void setJunkCleanReminder(Context ctx, boolean enable) {
        putBooleanPref(ctx, junkCleanReminderKey, enable);
    }

    public static int getJunkCleanFrequency(Context ctx) {
        // Returns 3 until a value is stored.
        return getIntPref(ctx, junkCleanFrequencyKey, 3);
    }

    public static void setJunkCleanFrequency(Context ctx, int frequency) {
        putIntPref(ctx, junkCleanFrequencyKey, frequency);
    }

    public static String getJunkPreAutoCheckTime(Context ctx) {
        // Unlike the other times in this class, this one is kept as a string. It is null until set
        // and again after null is stored, so callers must handle null.
        return getStringPref(ctx, junkPreAutoCheckTimeKey, null);
    }

    public static void setJunkPreAutoCheckTime(Context ctx, String time) {
        putStringPref(ctx, junkPreAutoCheckTimeKey, time);
    }

    public static boolean isOpenFloatBall(Context ctx) {
        // The two float ball flags read false until set.
        return getBooleanPref(ctx, openFloatBallKey, false);
    }

    public static void setOpenFloatBall(Context ctx, boolean enable) {
        putBooleanPref(ctx, openFloatBallKey, enable);
    }

    public static boolean isFloatOnlyHome(Context ctx) {
        return getBooleanPref(ctx, floatOnlyHomeKey, false);
    }

    public static void setFloatOnlyHome(Context ctx, boolean enable) {
        putBooleanPref(ctx, floatOnlyHomeKey, enable);
    }

    public static boolean isGameBoosterEnabled(Context ctx) {
        // isGameBoosterEnabled and isGameBoosterActive read the same key with the same default, so
        // they always return the same value.
        return getBooleanPref(ctx, gameBoosterKey, true);
    }

    public static boolean isGameBoosterActive(Context ctx) {
        return getBooleanPref(ctx, gameBoosterKey, true);
    }

    public static void setGameBooster(Context ctx, boolean enable) {
        putBooleanPref(ctx, gameBoosterKey, enable);
    }

    public static void disableGameBooster(Context ctx) {
        // Same effect as setGameBooster(ctx, false).
        putBooleanPref(ctx, gameBoosterKey, false);
    }

    public static boolean isGameBoosterFirstAdd(Context ctx) {
        // Reads true until setGameBoosterFirstAdd stores false.
        return getBooleanPref(ctx, gameBoosterFirstAddKey, true);
    }

    public static void setGameBoosterFirstAdd(Context ctx, boolean first) {
        putBooleanPref(ctx, gameBoosterFirstAddKey, first);
    }

    public static boolean isNewFeatureDialog(Context ctx) {
        // Reads true until setNewFeatureDialog stores false.
        return getBooleanPref(ctx, newFeatureDialogKey, true);
    }

    public static void setNewFeatureDialog(Context ctx, boolean show) {
        putBooleanPref(ctx, newFeatureDialogKey, show);
    }

    public static boolean isFirstEnter(Context ctx) {
        // Reads isFirstEnterKey, not firstEnterKey. The two names hold separate values, so keep
        // them apart when changing either.
        return getBooleanPref(ctx, isFirstEnterKey, true);
    }

    public static void setFirstEnter(Context ctx, boolean first) {
        putBooleanPref(ctx, isFirstEnterKey, first);
    }

    public static boolean isSecondEnter(Context ctx) {
        // Reads true until setSecondEnter stores false.
        return getBooleanPref(ctx, secondEnterKey, true);
    }

    public static void setSecondEnter(Context ctx, boolean first) {
        putBooleanPref(ctx, secondEnterKey, first);
    }

    public static boolean isEnteredStartActivity(Context ctx) {
        // Reads false until setEnteredStartActivity stores true.
        return getBooleanPref(ctx, enteredStartActivityKey, false);
    }

    public static void setEnteredStartActivity(Context ctx, boolean entered) {
        putBooleanPref(ctx, enteredStartActivityKey, entered);
    }

    public static void setUserProtocol(Context ctx, boolean open) {
        putBooleanPref(ctx, userProtocolKey, open);
    }

    public static boolean isUserProtocol(Context ctx) {
        // Reads true until setUserProtocol stores false.
        return getBooleanPref(ctx, userProtocolKey, true);
    }

    public static boolean isLuckyWheelCoinIsMuch(Context ctx) {
        // Reads false until a caller stores true.
        return getBooleanPref(ctx, luckyWheelCoinIsMuch, false);
    }

    public static void setLuckyWheelCoinIsMuch(Context ctx, boolean isMuch) {
        putBooleanPref(ctx, luckyWheelCoinIsMuch, isMuch);
    }

    public static int getLuckyWheelProgress(Context ctx) {
        // Reads 0 until a value is stored.
        return getIntPref(ctx, luckyWheelProgress, 0);
    }

    public static void setLuckyWheelProgress(Context ctx, int num) {
        putIntPref(ctx, luckyWheelProgress, num);
    }

    /** Marks whether the boost's accessibility service was lost. */
    public static void setAccessibilityLost(Context ctx, boolean lost) {
        // No getter for this key exists here. A reader must call getBoolean on the default
        // preferences with accessibilityLostKey.
        putBooleanPref(ctx, accessibilityLostKey, lost);
    }

    /** Marks whether a batch uninstall is waiting for its leftovers dialog. */
    public static void setBatchUninstallFlag(Context ctx, boolean flag) {
        // Like the accessibility flag, this key has only a setter in this class.
        putBooleanPref(ctx, batchUninstallKey, flag);
    }

    public static void setLastCloseRarelyTimeNow(Context ctx) {
        // Stores the current System.currentTimeMillis. setLastCloseRarelyTime stores a time the
        // caller chooses.
        putLongPref(ctx, lastCloseRarelyTimeKey, System.currentTimeMillis());
    }

    public static void setLastCloseRarelyTime(Context ctx, long closeRarelyTime) {
        putLongPref(ctx, lastCloseRarelyTimeKey, closeRarelyTime);
    }

    public static long getLastCloseRarelyTime(Context ctx) {
        // -1 means no close time has been recorded.
        return getLongPref(ctx, lastCloseRarelyTimeKey, -1L);
    }

    public static int getLuckyWheelCoinNum(Context ctx) {
        // Returns 200 until a value is stored, unlike the counters above, which start at 0.
        return getIntPref(ctx, luckyWheelCoinNum, 200);
    }

    public static void setLuckyWheelCoinNum(Context ctx, int num) {
        putIntPref(ctx, luckyWheelCoinNum, num);
    }
}
