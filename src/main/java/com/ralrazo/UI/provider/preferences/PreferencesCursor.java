package com.ralrazo.UI.provider.preferences;

import android.database.Cursor;
import android.support.annotation.Nullable;

import com.ralrazo.UI.provider.base.RowCursor;

/**
 * Cursor wrapper for row of `preferences`.
 */
@SuppressWarnings("unused")
public class PreferencesCursor extends RowCursor {
    /**
     * Rows are read through the wrapped cursor.
     */
    public PreferencesCursor(Cursor cursor) {
        super(cursor);
    }

    /**
     * Pref Value
     *
     * @return Value, may be {@code null}.
     */
    @Nullable
    public String getValue() {
        // Looks the column up by the name "value", so a narrowed projection must include it.
        return getStringOrNull("value");
    }
}
