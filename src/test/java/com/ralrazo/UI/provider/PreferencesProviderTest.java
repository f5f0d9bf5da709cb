/*
 * Drives PreferencesProvider through a ContentResolver. PreferencesBuilder inserts and updates
 * rows tagged with a module and a key. PreferencesQuery builds the selection used for query,
 * update and delete. PreferencesCursor wraps the result so values can be read. The same key under
 * two modules gives two separate rows, and changes made through one module's selection leave the
 * other's row alone.
 */
package com.ralrazo.UI.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.net.Uri;

import com.ralrazo.UI.provider.preferences.PreferencesBuilder;
import com.ralrazo.UI.provider.preferences.PreferencesCursor;
import com.ralrazo.UI.provider.preferences.PreferencesQuery;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreferencesProviderTest {

    private ContentResolver resolver;

    @Before
    public void setUp() {
        // The provider is registered under its authority before each test so that builder and
        // query calls resolve to it. The resolver is fetched only after that.
        Robolectric.setupContentProvider(PreferencesProvider.class, "com.felink.chinese_calendar.provider.chinese_calendar");
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
    }

    @Test
    public void insertQueryUpdateDelete() {
        // insert returns the new row's URI; rowUriSelectsOnlyThatRow queries such a URI directly.
        Uri row = new PreferencesBuilder().setModule("widget").setKey("alpha").setValue("40").insert(resolver);
        assertNotNull(row);
        new PreferencesBuilder().setModule("weather").setKey("alpha").setValue("10").insert(resolver);

        // One query object serves the read, the update, the re-reads and the delete, so all of
        // them act on the widget/alpha row alone.
        PreferencesQuery where = new PreferencesQuery().filterByModule("widget").and().filterByKey("alpha");
        PreferencesCursor cursor = where.queryAll(resolver);
        assertTrue(cursor.moveToFirst());
        assertEquals("40", cursor.getValue());
        // The count is one, not two, because the weather/alpha row matches the key but not the
        // module.
        assertEquals(1, cursor.getCount());
        cursor.close();

        // update returns the number of rows changed. This builder sets only a value, so the
        // selection alone picks the row.
        assertEquals(1, new PreferencesBuilder().setValue("80").update(resolver, where));
        cursor = where.queryAll(resolver);
        assertTrue(cursor.moveToFirst());
        assertEquals("80", cursor.getValue());
        cursor.close();

        assertEquals(1, where.delete(resolver));
        cursor = where.queryAll(resolver);
        assertFalse(cursor.moveToFirst());
        cursor.close();
        // 另一个 module 的同名键不受影响
        cursor = new PreferencesQuery().filterByModule("weather").queryAll(resolver);
        assertEquals(1, cursor.getCount());
        cursor.close();
    }

    @Test
    public void rowUriSelectsOnlyThatRow() {
        // No module is set here; the check relies only on the row URI narrowing the query.
        Uri first = new PreferencesBuilder().setKey("a").setValue("1").insert(resolver);
        new PreferencesBuilder().setKey("b").setValue("2").insert(resolver);
        // Querying the row URI with no selection must still return one row, so the provider takes
        // the row from the URI itself.
        PreferencesCursor cursor = new PreferencesCursor(resolver.query(first, null, null, null, null));
        assertEquals(1, cursor.getCount());
        assertTrue(cursor.moveToFirst());
        assertEquals("1", cursor.getValue());
        cursor.close();
    }
}
