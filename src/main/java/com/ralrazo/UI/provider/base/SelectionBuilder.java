/*
 * Accumulates a WHERE clause with "?" placeholders, together with its argument list, for
 * ContentResolver calls. Subclasses provide the base URI and typed filter methods that call
 * addCondition. addCondition adds no connector, so callers must chain and() between filters.
 * getUri decorates the base URI with the optional distinct, path, subPath and id options through
 * BaseContentProvider helpers. The self-type T lets and() return the subclass for fluent chaining.
 */
package com.ralrazo.UI.provider.base;

import android.content.ContentResolver;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * provider 查询条件构造类
 * <p>根据逻辑拼接查询条件</p>
 */
@SuppressWarnings("unused")
public abstract class SelectionBuilder<T extends SelectionBuilder<?>> {
    private final StringBuilder selection = new StringBuilder();
    /**
     * Holds one string per "?" in selection, in the same order, so that positional binding lines
     * up.
     */
    private final List<String> selectionArgs = new ArrayList<String>(5);

    /**
     * Nothing in this class appends to orderBy, so getSortOrder yields null unless something else
     * writes to it.
     */
    private final StringBuilder orderBy = new StringBuilder();

    /**
     * These optional URI options stay null until they are set; getUri skips any that are null.
     */
    String path;
    String subPath;
    Integer id;

    Boolean distinct;


    protected abstract Uri getBaseUri();

    /**
     * Picks the operator from the values. A null array gives "IS NULL". Two or more values give
     * "IN (?,?,...)", so ["a","b"] for module becomes "module IN (?,?)" with args a, b. A single
     * null gives "IS NULL", and a single value gives "=?".
     */
    protected void addCondition(String column, Object[] values) {
        /**条件参数*/
        selection.append(column);
        if (values == null) {
            selection.append(" IS NULL");
        } else if (values.length > 1) {
            selection.append(" IN (");
            for (int i = 0; i < values.length; i++) {
                selection.append("?");
                if (i < values.length - 1) {
                    selection.append(",");
                }
                selectionArgs.add(toSqlValue(values[i]));
            }
            selection.append(")");
        } else if (values[0] == null) {
            selection.append(" IS NULL");
        } else {
            selection.append("=?");
            selectionArgs.add(toSqlValue(values[0]));
        }
    }

    /**
     * Converts a value to the string form stored in the table. A Date becomes epoch milliseconds,
     * a Boolean becomes "1" or "0", and an Enum becomes its ordinal. Anything else goes through
     * String.valueOf.
     */
    private String toSqlValue(Object obj) {
        String res = null;
        if (obj instanceof Date) {
            res = String.valueOf(((Date) obj).getTime());
        } else if (obj instanceof Boolean) {
            res = ((boolean) obj) ? "1" : "0";
        } else if (obj instanceof Enum) {
            res = String.valueOf(((Enum) obj).ordinal());
        } else {
            res = String.valueOf(obj);
        }
        return res;
    }

    /**
     * Appends " AND " between two conditions.
     */
    @SuppressWarnings("unchecked")
    public T and() {
        selection.append(" AND ");
        return (T) this;
    }

    /**
     * 获取拼接后的查询条件
     */
    public String getSelection() {
        return selection.toString();
    }

    /**
     * 获取查询参数
     */
    public String[] getSelectionArgs() {
        int size = selectionArgs.size();
        // Returns null rather than an empty array when no condition added arguments.
        return size == 0 ? null : selectionArgs.toArray(new String[size]);
    }

    public String getSortOrder() {
        return orderBy.length() > 0 ? orderBy.toString() : null;
    }

    /**
     * Builds the uri from the base uri and the set options.
     */
    public Uri getUri() {

        // The options are applied in a fixed order: distinct, then path, then subPath, then id.
        Uri res = getBaseUri();

        // distinct
        if (distinct != null)
            res = BaseContentProvider.withDistinct(res, distinct.booleanValue());

        // path / subPath
        if (path != null) res = BaseContentProvider.withPath(res, path);
        if (subPath != null) res = BaseContentProvider.withSubPath(res, subPath);

        // id
        if (id != null) res = BaseContentProvider.withId(res, String.valueOf(id));

        return res;
    }

    /**
     * 删除数据
     */
    public int delete(ContentResolver resolver) {
        // Deletes the rows matched by the same URI, selection and arguments that a query would
        // use.
        return resolver.delete(getUri(), getSelection(), getSelectionArgs());
    }
}
