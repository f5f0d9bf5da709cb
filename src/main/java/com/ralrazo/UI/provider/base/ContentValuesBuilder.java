/*
 * Collects column values for one row and sends them through a ContentResolver, either inserting at
 * the subclass's content Uri or updating the rows a SelectionBuilder selects.
 */
package com.ralrazo.UI.provider.base;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;

/**
 * 收集一行的列值，再插入或按条件更新。
 */
public abstract class ContentValuesBuilder {

    /**
     * values() returns this same object, so edits made through it change what insert and update
     * send.
     */
    protected final ContentValues contentValues = new ContentValues();

    public abstract Uri getContentUri();

    public ContentValues values() {
        return contentValues;
    }

    public Uri insert(ContentResolver resolver) {
        return resolver.insert(getContentUri(), contentValues);
    }

    public int update(ContentResolver resolver, SelectionBuilder<?> where) {
        // Uri, selection and args all come from where, so any id or distinct parameter on its Uri
        // reaches the provider.
        return resolver.update(where.getUri(), contentValues, where.getSelection(), where.getSelectionArgs());
    }
}
