package com.ralrazo.UI.provider.preferences;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import com.ralrazo.UI.provider.base.SelectionBuilder;

/**
  * Selection args for `preferences` table
 */
public class PreferencesQuery extends SelectionBuilder<PreferencesQuery> {

    @Override
    protected Uri getBaseUri() {
        return PreferencesColumns.CONTENT_URI;
    }

    /**
     * Execute query and returns a {@link PreferencesCursor} wrapping the result,
     * or {@code null} if the resolver returned no cursor.
     * <p>Be sure to close the cursor returned.</p>
     */
    public PreferencesCursor query(ContentResolver resolver, String[] projection) {
        Cursor cursor = resolver.query(getUri(),
                projection,
                getSelection(),
                getSelectionArgs(),
                getSortOrder());
        // ContentResolver.query can return null, so callers must check before use and close what
        // they get.
        if (cursor == null) {
            return null;
        }
        return new PreferencesCursor(cursor);
    }


    /**
     * Queries with a {@code null} projection. For more control, use {@link #query(ContentResolver, String[])}.
     */
    public PreferencesCursor queryAll(ContentResolver resolver) {
        // A null projection returns every column.
        return query(resolver, null);
    }

    public PreferencesQuery filterByModule(String... module) {
        // No separator is added; call and() between filters. filterByModule() with no arguments
        // passes an empty array and throws. A null array yields "module IS NULL".
        addCondition("module", (Object[]) module);
        return this;
    }

    public PreferencesQuery filterByKey(String... key) {
        addCondition("key", (Object[]) key);
        return this;
    }
}
