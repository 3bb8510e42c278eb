package util;

import android.graphics.Paint;

public class PaintFactory {

    /** An anti-aliased paint. */
    public static Paint newPaint() {
        return new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    /** An anti-aliased stroke paint with round caps. */
    public static Paint newStrokePaint() {
        Paint paint = newPaint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        return paint;
    }
}
