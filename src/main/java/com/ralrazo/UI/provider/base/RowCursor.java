/*
 * Wraps a cursor to read string columns by name.
 */
package com.ralrazo.UI.provider.base;

import android.database.Cursor;
import android.database.CursorWrapper;

/**
 * 按列名取值的游标：列的值为 NULL 时返回 null。
 */
public class RowCursor extends CursorWrapper {

    public RowCursor(Cursor cursor) {
        super(cursor);
    }

    public String getStringOrNull(String column) {
        // Throws IllegalArgumentException when the column is missing, and returns null for an SQL
        // NULL.
        int index = getColumnIndexOrThrow(column);
        return isNull(index) ? null : getString(index);
    }
}
