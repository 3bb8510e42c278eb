/*
 * Turns drawables into bitmaps and draws the game-boost folder icon. The folder is a 192x192 blue
 * rounded square. The icons of the first four games at most are looked up by package name and
 * drawn into a 2x2 grid, and a game whose icon is not found leaves its cell empty.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.lorvaria.cleaner.gamesboost.data.GameBoostAppInfo;

import java.util.ArrayList;

public class BitmapLoader {

    private static final int FOLDER_SIZE = 192;

    /** The drawable drawn into a bitmap of its own size; null for none. */
    public static Bitmap toBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        // Returns the drawable's own bitmap, not a copy, so drawing on the result changes the
        // drawable's image.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // A drawable with no intrinsic size reports -1, so each side is raised to at least 1.
        // createBitmap rejects zero or negative sizes.
        int width = Math.max(drawable.getIntrinsicWidth(), 1);
        int height = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // setBounds also changes the bounds of the drawable that was passed in.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * The game-boost shortcut icon: a rounded folder with the icons of up to four games in a 2x2
     * grid.
     */
    public static Bitmap buildGamesBoostIcon(Context context, ArrayList<GameBoostAppInfo> infos) {
        Bitmap folder = Bitmap.createBitmap(FOLDER_SIZE, FOLDER_SIZE, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(folder);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.parseColor("#3A7BD5"));
        canvas.drawRoundRect(new RectF(0, 0, FOLDER_SIZE, FOLDER_SIZE), 32, 32, paint);
        // 192 / 2 = 96, so each grid cell is 96 pixels square.
        int cell = FOLDER_SIZE / 2;
        int padding = 12;
        // With null infos only the empty folder is drawn, and games after the fourth are ignored.
        for (int i = 0; infos != null && i < infos.size() && i < 4; i++) {
            Drawable icon = PackageUtils.getAppIcon(context, infos.get(i).getPackageName());
            // A skipped game keeps its index, so its cell stays empty rather than the next game
            // moving into it.
            if (icon == null) {
                continue;
            }
            // Example: i = 3 gives left = 1*96 + 12 = 108 and top = 108, with right and bottom at
            // 108 + 96 - 24 = 180. Each icon is 72 pixels square with a 12-pixel margin inside its
            // cell.
            int left = (i % 2) * cell + padding;
            int top = (i / 2) * cell + padding;
            icon.setBounds(left, top, left + cell - 2 * padding, top + cell - 2 * padding);
            icon.draw(canvas);
        }
        return folder;
    }
}
