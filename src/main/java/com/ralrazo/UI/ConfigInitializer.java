/*
 * Three static steps over a PreferenceHelper. initDefaults writes defaults only for keys still at
 * the sentinel -1. upgradeSettings moves a value from weather_bk_type_ex to weather_bk_type and
 * resets the old key. applySettings commits and then reloads.
 */
package com.ralrazo.UI;

import com.nd.calendar.common.PreferenceHelper;

/**
 * 每次启动主界面时整理配置：补上缺的默认值、迁移改过名的键、再应用。重复调用不改变任何值。
 */
public class ConfigInitializer {

    /**
     * Sentinel for a missing key; a key that was deliberately stored as -1 is also treated as
     * missing and gets overwritten.
     */
    static final int ABSENT = -1;

    /** 只写还没有的键；默认值与读取处的默认值相同 */
    public static void initDefaults(PreferenceHelper helper) {
        putIfAbsent(helper, "Begin", 1);
        putIfAbsent(helper, "weather_bk_type", 1);
        putIfAbsent(helper, "current_information_type", 0);
        helper.commit();
    }

    /** SettingsMigration 把背景类型写在 weather_bk_type_ex，读取处用的是 weather_bk_type：搬过去一次 */
    public static void upgradeSettings(PreferenceHelper helper) {
        int bkType = helper.get("weather_bk_type_ex", ABSENT);
        // Resetting the old key to ABSENT makes later calls skip the move. For example, ex=3
        // becomes weather_bk_type=3 with ex=-1, and a second call changes nothing.
        if (bkType != ABSENT) {
            helper.put("weather_bk_type", bkType);
            helper.put("weather_bk_type_ex", ABSENT);
            helper.commit();
        }
    }

    /** 让其他读取者看到刚写入的值 */
    public static void applySettings(PreferenceHelper helper) {
        helper.commit();
        helper.reload();
    }

    private static void putIfAbsent(PreferenceHelper helper, String key, int value) {
        if (helper.get(key, ABSENT) == ABSENT) {
            helper.put(key, value);
        }
    }
}
