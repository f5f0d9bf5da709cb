/*
 * Exposes the preferences table of the database from DatabaseHelper through a content provider.
 * The URI matcher recognises two shapes under one authority: the whole table (code 0) and a single
 * row addressed by a numeric id (code 1). The insert, bulk insert, update, delete and query
 * overrides pass straight through to BaseContentProvider. buildQuerySpec supplies the table, id
 * column and combined selection for a matched URI, and rejects any other URI.
 */
package com.ralrazo.UI.provider;

import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.ralrazo.UI.provider.base.BaseContentProvider;

public class PreferencesProvider extends BaseContentProvider {

    private static final String TAG = PreferencesProvider.class.getSimpleName();

    private static final UriMatcher URI_MATCHER;

    static {
        URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

        // Code 0 is the bare "preferences" path, used for the whole table.
        URI_MATCHER.addURI("com.felink.chinese_calendar.provider.chinese_calendar", "preferences", 0);
        // "#" matches only a numeric segment, so a path such as preferences/abc gets no code and
        // is rejected by buildQuerySpec.
        URI_MATCHER.addURI("com.felink.chinese_calendar.provider.chinese_calendar", "preferences/#", 1);
    }

    @Override
    protected SQLiteOpenHelper getDbHelper() {
        return DatabaseHelper.getInstance(getContext());
    }

    @Override
    protected boolean isTransactional() {
        return false;
    }

    @Override
    public String getType(Uri uri) {
        final int match = URI_MATCHER.match(uri);
        String result = null;
        // There is no default branch, so an unmatched URI makes getType return null.
        switch (match) {
            case 0:
                result = "vnd.android.cursor.dir/preferences";
                break;
            case 1:
                result = "vnd.android.cursor.item/preferences";
                break;
        }
        return result;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return super.insert(uri, values);
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        return super.bulkInsert(uri, values);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return super.update(uri, values, selection, selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return super.delete(uri, selection, selectionArgs);
    }


    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        return super.query(uri, projection, selection, selectionArgs, sortOrder);
    }
    
    @Override
    protected BaseContentProvider.QuerySpec buildQuerySpec(android.net.Uri uri, java.lang.String selection, java.lang.String[] selectionArgs) {
        BaseContentProvider.QuerySpec res = new BaseContentProvider.QuerySpec();
        final int match = URI_MATCHER.match(uri);
        switch (match) {
            case 0:
            case 1: {
                res.table = "preferences";
                res.idColumn = "_id";
                res.path = "preferences";
                res.qualifiedId = "preferences._id";
                // Only code 1 carries a row id; for code 0, id stays null and the caller's
                // selection is used unchanged.
                String id = null;
                switch (match) {
                    case 1:
                        // For preferences/7 this yields "7". The matcher's "#" guarantees it is
                        // digits before it is concatenated into SQL.
                        id = uri.getLastPathSegment();
                }
                if (id != null) {
                    if (selection != null) {
                        // With id 7 and selection "key=?", the result is "preferences._id=7 and
                        // (key=?)". The parentheses keep an OR inside the caller's selection from
                        // loosening the id restriction.
                        res.selection = res.table + "." + res.idColumn + "=" + id + " and (" + selection + ")";
                    } else {
                        res.selection = res.table + "." + res.idColumn + "=" + id;
                    }
                } else {
                    res.selection = selection;
                }
                break;
            }
            default: {
                // A URI with no match (NO_MATCH, -1) lands here.
                throw new IllegalArgumentException("The uri '" + uri + "' is not supported by this ContentProvider");
            }
        }

        return res;
    }
}
