package unnamed;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Parcelable;
import android.widget.Toast;

import com.lorvaria.cleaner.R;
import com.lorvaria.cleaner.gamesboost.data.GameBoostAppInfo;
import com.lorvaria.cleaner.shortcut.GamesBoostShortcutActivity;
import com.lorvaria.cleaner.shortcut.PhoneBoostShortcutActivity;
import com.lorvaria.cleaner.shortcut.PowerBoostShortcutActivity;

import java.util.ArrayList;

public class ShortcutHelper
{
    /**
     * Launcher broadcast used below API 26 (O). From O on, the shortcuts are pinned through
     * ShortcutManager.
     */
    private static final String ACTION_INSTALL_SHORTCUT = "com.android.launcher.action.INSTALL_SHORTCUT";
    private static final String EXTRA_DUPLICATE = "duplicate";
    private static final String SHORTCUT_ACTION = "com.lorvaria.cleaner.shortcut";
    /**
     * 创建游戏加速快捷方式
     */
    public static void createGamesBoostShortcut(Context context, ArrayList<GameBoostAppInfo> infos) {

        // Builds one shortcut that opens GamesBoostShortcutActivity.
        Bitmap icon = BitmapLoader.buildGamesBoostIcon(context, infos);
        String title = context.getString(R.string.games_boost_title_text);
        Intent intent = new Intent(SHORTCUT_ACTION);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setClass(context, GamesBoostShortcutActivity.class);
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            Intent addShortCutIntent = new Intent(ACTION_INSTALL_SHORTCUT);
            // 快捷方式名称
            addShortCutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, title);
            // Asks the launcher not to add a second copy of this shortcut.
            addShortCutIntent.putExtra(EXTRA_DUPLICATE, false);
            addShortCutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
            addShortCutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON, icon);
            context.sendBroadcast(addShortCutIntent);
        } else {
            ShortcutManager shortcutManager = (ShortcutManager) context.getSystemService(Context.SHORTCUT_SERVICE);
            if (shortcutManager != null) {
                // Only the pinned-shortcut path replaces the custom action with ACTION_VIEW.
                intent.setAction(Intent.ACTION_VIEW);
                // The title doubles as the shortcut id, so requests with the same title refer to
                // the same shortcut.
                ShortcutInfo shortcutInfo = new ShortcutInfo.Builder(context, title)
                        .setShortLabel(title)
                        .setIcon((Icon.createWithBitmap(icon)))
                        .setIntent(intent)
                        .setLongLabel(title)
                        .build();
                // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across calls.
                // It opens the activity once pinning succeeds.
                PendingIntent successCallback = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                shortcutManager.requestPinShortcut(shortcutInfo, successCallback.getIntentSender());
            }
        }
    }

    /**
     * 创建手机加速快捷方式
     */
    public static void createPhoneBoostShortcut(Context context)
    {
        // Uses the broadcast below O, which launchers ignore from O on, and a pinned shortcut from
        // O on. Duplicate is true, so repeated broadcasts may add extra copies. The toast is shown
        // as soon as the broadcast is sent or the launcher takes the pin request, not when the
        // shortcut is confirmed; when the launcher cannot pin, nothing is created and no toast is
        // shown.
        Intent addShortCutIntent = new Intent(ACTION_INSTALL_SHORTCUT);

        // 快捷方式名称
        addShortCutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, context.getString(R.string.shortcut_phone_boost));
        addShortCutIntent.putExtra(EXTRA_DUPLICATE, true);

        Intent shortcutIntent = new Intent(SHORTCUT_ACTION);
        shortcutIntent.addCategory(Intent.CATEGORY_DEFAULT);
        shortcutIntent.setClass(context, PhoneBoostShortcutActivity.class);
        addShortCutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);

        Parcelable iconResource = Intent.ShortcutIconResource.fromContext(context, R.drawable.phone_boost_icon);
        addShortCutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconResource);
        if (!requestShortcut(context, addShortCutIntent, shortcutIntent, R.string.shortcut_phone_boost, R.drawable.phone_boost_icon)) {
            return;
        }

        Toast.makeText(context, R.string.shortcut_phone_boost_created, Toast.LENGTH_SHORT).show();
    }

    /**
     * 创建电池加速快捷方式
     */
    public static void createPowerBoostShortcut(Context context)
    {
        // Same flow as the phone boost shortcut: broadcast below O, pinned from O on, and the
        // toast is shown right after the request.
        Intent addShortCutIntent = new Intent(ACTION_INSTALL_SHORTCUT);
        // 快捷方式名称
        addShortCutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, context.getString(R.string.shortcut_power_boost));
        addShortCutIntent.putExtra(EXTRA_DUPLICATE, true);

        Intent shortcutIntent = new Intent(SHORTCUT_ACTION);
        shortcutIntent.addCategory(Intent.CATEGORY_DEFAULT);
        shortcutIntent.setClass(context, PowerBoostShortcutActivity.class);
        addShortCutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);

        Parcelable iconResource = Intent.ShortcutIconResource.fromContext(context, R.drawable.power_boost_icon);
        addShortCutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconResource);
        if (!requestShortcut(context, addShortCutIntent, shortcutIntent, R.string.shortcut_power_boost, R.drawable.power_boost_icon)) {
            return;
        }

        Toast.makeText(context, R.string.shortcut_power_boost_created, Toast.LENGTH_SHORT).show();
    }

    /**
     * Sends the launcher broadcast below O; from O on, asks ShortcutManager to pin the shortcut.
     * False when the launcher cannot pin it.
     */
    private static boolean requestShortcut(Context context, Intent addShortCutIntent, Intent shortcutIntent, int labelRes, int iconRes)
    {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            context.sendBroadcast(addShortCutIntent);
            return true;
        }
        ShortcutManager shortcutManager = (ShortcutManager) context.getSystemService(Context.SHORTCUT_SERVICE);
        ShortcutInfo shortcutInfo = new ShortcutInfo.Builder(context, context.getString(labelRes))
                .setShortLabel(context.getString(labelRes))
                .setIcon(Icon.createWithResource(context, iconRes))
                .setIntent(shortcutIntent)
                .build();
        return shortcutManager != null && shortcutManager.requestPinShortcut(shortcutInfo, null);
    }
}
