/*
 * Keeps a show counter for each function type, plus a table of type ids to names. Both are in
 * static maps shared across the process. getInstance creates the single instance lazily.
 * recordDisplay either increments a type's counter or resets it to zero. Because the counters are
 * static, every caller sees the same counts.
 */
package com.lorvaria.cleaner.recommend;

import android.content.Context;

import com.lorvaria.cleaner.AppContext;

import java.util.HashMap;
import java.util.Map;

/**
 * 推荐功能管理器
 */
public class RecommendManager {

    /**
     * The count at which incrementAndCheck reports true.
     */
    private static final int MAX_SHOW_COUNT = 2;
    private static final Map<Integer, Integer> showCounts = new HashMap<>();
    private static final Map<Integer, String> titles = new HashMap<>();
    private static RecommendManager sInstance;

    private static final String RECOMMEND_API_PATH = "tool-cleaner-service/api/getRecommend";

    // 功能编号 -> 功能名称
    static {
        titles.put(7, "垃圾清理");
        titles.put(4, "手机加速");
        titles.put(3, "CPU降温");
        titles.put(5, "应用管理");
        titles.put(1, "相册瘦身");
        titles.put(2, "通知栏管理");
        titles.put(6, "应用锁");
        titles.put(-1, "首页");
        titles.put(-2, "退出APP");
        titles.put(8, "手机悬浮窗");
        titles.put(9, "微信专清");
    }

    private RecommendManager(Context context) {
    }

    public static RecommendManager getInstance() {
        if (sInstance == null) {
            // The unlocked check skips the lock once the instance exists. The check under the lock
            // stops two concurrent first calls from each creating one.
            synchronized (RecommendManager.class) {
                if (sInstance == null) {
                    // The constructor keeps nothing from the context it is given.
                    sInstance = new RecommendManager(AppContext.getContext());
                }
            }
        }
        return sInstance;
    }


    /**
     * 判断是否要显示：计数加一，达到上限时返回 true
     *
     * @param type id
     */
    private static boolean incrementAndCheck(int type) {
        // A type with no entry is stored as 1 and returns false. A type at 1 moves to 2 and
        // returns true. A type at 2 moves to 3 and returns false, so true fires only on the step
        // that reaches exactly 2. After a reset to 0, the next two calls give 1 (false) and then 2
        // (true).
        int showCount = 0;

        if (showCounts.containsKey(type)) {
            showCount = showCounts.get(type);

            if (showCount + 1 == MAX_SHOW_COUNT) {
                showCounts.put(type, showCount + 1);
                return true;
            }
        }

        showCounts.put(type, showCount + 1);

        return false;
    }

    /**
     * 记录一次显示，或在 increment 为 false 时清零计数
     *
     * @param id id
     */
    public void recordDisplay(int id, boolean increment) {
        if (increment) {
            incrementAndCheck(id);
        } else {
            showCounts.put(id, 0);
        }
    }

}
