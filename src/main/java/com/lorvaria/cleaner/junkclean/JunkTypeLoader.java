package com.lorvaria.cleaner.junkclean;

import android.content.Context;

import com.lorvaria.cleaner.R;
import com.lorvaria.cleaner.junkclean.bean.JunkCleanInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the type rows of the junk list, in the order the screen shows and scans them.
 */
public class JunkTypeLoader {

    public static List<JunkCleanInfo> loadJunkTypes(Context context) {
        List<JunkCleanInfo> types = new ArrayList<JunkCleanInfo>();
        types.add(new JunkCleanInfo(IJunkType.CACHE, context.getString(R.string.junk_clean_type_cache)));
        types.add(new JunkCleanInfo(IJunkType.MEMORY, context.getString(R.string.junk_clean_type_memory)));
        types.add(new JunkCleanInfo(IJunkType.BIG_FILE, context.getString(R.string.junk_clean_type_big_file)));
        return types;
    }
}
