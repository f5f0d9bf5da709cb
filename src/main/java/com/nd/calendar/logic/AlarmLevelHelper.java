/*
 * Singleton that ranks a warning level string by the first color character it contains, checked
 * from blue to red, giving 1 to 4. Null or no match gives 0. For example, a text containing 红
 * gives 4.
 */
package com.nd.calendar.logic;

import android.content.Context;

/**
 * 预警级别的大小：蓝 < 黄 < 橙 < 红，未知为 0。
 */
public class AlarmLevelHelper {
    private static final String[] LEVELS = {"蓝", "黄", "橙", "红"};
    private static AlarmLevelHelper sInstance;

    public static synchronized AlarmLevelHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AlarmLevelHelper();
        }
        return sInstance;
    }

    public int getLevelValue(String level) {
        if (level != null) {
            for (int i = 0; i < LEVELS.length; i++) {
                if (level.contains(LEVELS[i])) {
                    return i + 1;
                }
            }
        }
        return 0;
    }
}
