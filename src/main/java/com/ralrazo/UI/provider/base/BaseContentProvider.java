/*
 * Implements insert, bulk insert, update, delete and query for a subclass that supplies the
 * SQLiteOpenHelper, whether bulk inserts run in a transaction, and a QuerySpec for each Uri. The
 * QuerySpec names the table, the qualified id column and the selection. Reads and writes use the
 * spec's selection; a QUERY_ID parameter adds an id condition in front of it, and QUERY_DISTINCT
 * turns on DISTINCT. Each write that changes rows notifies observers of the Uri, and query
 * registers its cursor on the same Uri so it hears of those changes.
 */
package com.ralrazo.UI.provider.base;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * 单表 ContentProvider 的公共部分：子类给出数据库和 Uri 对应的表，这里做增删改查。
 * Uri 的查询参数 QUERY_DISTINCT / QUERY_ID 由 SelectionBuilder.getUri 加上，query 会照办。
 */
public abstract class BaseContentProvider extends ContentProvider {

    public static final String QUERY_DISTINCT = "QUERY_DISTINCT";
    public static final String QUERY_ID = "QUERY_ID";

    /**
     * Built by the subclass for each call; table and selection are used by every operation,
     * qualifiedId only when the Uri carries QUERY_ID.
     */
    public static class QuerySpec {
        public String table;
        public String idColumn;
        public String path;
        public String qualifiedId;
        public String selection;
    }

    protected abstract SQLiteOpenHelper getDbHelper();

    protected abstract boolean isTransactional();

    protected abstract QuerySpec buildQuerySpec(Uri uri, String selection, String[] selectionArgs);

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        QuerySpec spec = buildQuerySpec(uri, null, null);
        long rowId = getDbHelper().getWritableDatabase().insertOrThrow(spec.table, null, values);
        if (rowId == -1) {
            return null;
        }
        notifyChange(uri);
        // The new row's Uri drops all query parameters and appends the row id as a path segment: a
        // Uri ending in /notes?QUERY_ID=3 with row 12 becomes /notes/12.
        return withAppendedId(uri, rowId);
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        QuerySpec spec = buildQuerySpec(uri, null, null);
        SQLiteDatabase db = getDbHelper().getWritableDatabase();
        int res = 0;
        // Without a transaction each row commits on its own, so a failure midway leaves earlier
        // rows stored; with one, all rows commit together in endTransaction.
        if (isTransactional()) {
            db.beginTransaction();
        }
        try {
            for (ContentValues v : values) {
                // insert returns -1 for a failed row instead of throwing, so res counts only
                // stored rows and the loop goes on past failures.
                if (db.insert(spec.table, null, v) != -1) {
                    res++;
                }
            }
            if (isTransactional()) {
                db.setTransactionSuccessful();
            }
        } finally {
            if (isTransactional()) {
                db.endTransaction();
            }
        }
        // Observers are told only when at least one row was stored.
        if (res > 0) {
            notifyChange(uri);
        }
        return res;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        QuerySpec spec = buildQuerySpec(uri, selection, selectionArgs);
        // The where clause is the spec's selection, not the raw argument, with the id condition
        // added in front; the raw selectionArgs follow the id argument.
        int res = getDbHelper().getWritableDatabase().update(spec.table, values, withId(uri, spec), withIdArgs(uri, selectionArgs));
        if (res > 0) {
            notifyChange(uri);
        }
        return res;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        QuerySpec spec = buildQuerySpec(uri, selection, selectionArgs);
        int res = getDbHelper().getWritableDatabase().delete(spec.table, withId(uri, spec), withIdArgs(uri, selectionArgs));
        if (res > 0) {
            notifyChange(uri);
        }
        return res;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        QuerySpec spec = buildQuerySpec(uri, selection, selectionArgs);
        // Only the exact text "true" enables DISTINCT, so "false" or a missing parameter means
        // off.
        boolean distinct = "true".equals(uri.getQueryParameter(QUERY_DISTINCT));
        Cursor cursor = getDbHelper().getReadableDatabase().query(distinct, spec.table, projection,
                withId(uri, spec), withIdArgs(uri, selectionArgs), null, null, sortOrder, null);
        if (getContext() != null) {
            // Lets cursor observers reload when notifyChange fires for this Uri.
            cursor.setNotificationUri(getContext().getContentResolver(), uri);
        }
        return cursor;
    }

    /** QUERY_ID 参数给出的 id 作为第一个参数化条件加上，值见 withIdArgs */
    private static String withId(Uri uri, QuerySpec spec) {
        // For spec selection a=? and a QUERY_ID, the clause becomes qualifiedId=? and (a=?); with
        // no selection it is just qualifiedId=?. The parentheses keep an OR in the selection from
        // escaping the id condition.
        if (uri.getQueryParameter(QUERY_ID) == null) {
            return spec.selection;
        }
        String idSelection = spec.qualifiedId + "=?";
        return spec.selection == null ? idSelection : idSelection + " and (" + spec.selection + ")";
    }

    private static String[] withIdArgs(Uri uri, String[] selectionArgs) {
        String id = uri.getQueryParameter(QUERY_ID);
        if (id == null) {
            return selectionArgs;
        }
        int n = selectionArgs == null ? 0 : selectionArgs.length;
        String[] args = new String[n + 1];
        // The id goes first to match withId, and Long.parseLong throws NumberFormatException for a
        // non-numeric id instead of passing it to SQL. Args ["x"] with id 7 give ["7", "x"].
        args[0] = String.valueOf(Long.parseLong(id));
        if (n > 0) {
            System.arraycopy(selectionArgs, 0, args, 1, n);
        }
        return args;
    }

    private static Uri withAppendedId(Uri uri, long id) {
        return uri.buildUpon().clearQuery().appendPath(String.valueOf(id)).build();
    }

    private void notifyChange(Uri uri) {
        if (getContext() != null) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
    }

    /**
     * Writes QUERY_DISTINCT as "true" or "false"; query honours only "true".
     */
    public static Uri withDistinct(Uri uri, boolean distinct) {
        return uri.buildUpon().appendQueryParameter(QUERY_DISTINCT, String.valueOf(distinct)).build();
    }

    /**
     * withPath and withSubPath both append the text unencoded, so slashes in it create several
     * path segments.
     */
    public static Uri withPath(Uri uri, String path) {
        return uri.buildUpon().appendEncodedPath(path).build();
    }

    public static Uri withSubPath(Uri uri, String subPath) {
        return uri.buildUpon().appendEncodedPath(subPath).build();
    }

    /**
     * query, update and delete read this id back, and there it must parse as a long.
     */
    public static Uri withId(Uri uri, String id) {
        return uri.buildUpon().appendQueryParameter(QUERY_ID, id).build();
    }
}
