package com.ralrazo.UI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BuildTest {
    @Test
    public void launcherIsTheWelcomeScreen() {
        Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        assertFalse(found.isEmpty());
        assertEquals("com.ralrazo.UI.UIWelcome", found.get(0).activityInfo.name);
    }

    /** The hand-written R of the dialog library keeps its numbers: each names the same resource in the app. */
    @Test
    public void dialogLibraryIdsNameTheAppsResources() throws Exception {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        int checked = 0;
        for (Class<?> type : com.jalveDex.commonDialog.R.class.getDeclaredClasses()) {
            for (Field f : type.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) && f.getType() == int.class) {
                    assertEquals(type.getSimpleName() + "." + f.getName(),
                            type.getSimpleName() + "/" + f.getName(),
                            res.getResourceTypeName(f.getInt(null)) + "/" + res.getResourceEntryName(f.getInt(null)));
                    checked++;
                }
            }
        }
        assertEquals(44, checked);
    }
}
