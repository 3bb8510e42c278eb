package util;

import android.content.Context;
import android.content.Intent;

import com.lorvaria.cleaner.AppContext;
import com.quavafen.batterymaster.module.realpage.EleCleanResultActivity;

import unnamed.SizeFormatter;

/**
 * Opens the clean result page after a junk clean, with the cleaned size. The three entries differ
 * in the entry type that the result page reports: the excellent-charge flow, the all-charge flow
 * or the junk clean itself.
 */
public class JunkCleanRouter {

    public static void openExcellentChargeResult(long cleanSize) {
        open(cleanSize, "优秀充电");
    }

    public static void openAllChargeResult(long cleanSize) {
        open(cleanSize, "全部充电");
    }

    /**
     * @param resultType 0, the plain result, is the only type the callers ask for
     */
    public static void openJunkCleanResult(int resultType, long cleanSize) {
        open(cleanSize, "垃圾清理");
    }

    private static void open(long cleanSize, String enterType) {
        Context context = AppContext.getContext();
        String[] size = SizeFormatter.formatSize(cleanSize, 1);
        Intent intent = new Intent(context, EleCleanResultActivity.class);
        intent.putExtra("dataString", size[0] + size[1]);
        intent.putExtra("enter_type", enterType);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
