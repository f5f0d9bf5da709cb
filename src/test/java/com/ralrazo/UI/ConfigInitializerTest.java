package com.ralrazo.UI;

import static org.junit.Assert.assertEquals;

import com.nd.calendar.common.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConfigInitializerTest {

    @Test
    public void defaultsFillOnlyAbsentKeysAndTheMigrationRunsOnce() {
        PreferenceHelper prefs = PreferenceHelper.getInstance(RuntimeEnvironment.getApplication());
        prefs.put("Begin", 3);
        prefs.put("weather_bk_type_ex", 12);
        ConfigInitializer.initDefaults(prefs);
        ConfigInitializer.upgradeSettings(prefs);
        assertEquals(3, prefs.get("Begin", -1));
        assertEquals(12, prefs.get("weather_bk_type", -1));

        prefs.put("weather_bk_type", 2);
        ConfigInitializer.initDefaults(prefs);
        ConfigInitializer.upgradeSettings(prefs);
        assertEquals(2, prefs.get("weather_bk_type", -1));
        assertEquals(0, prefs.get("current_information_type", -1));
    }
}
