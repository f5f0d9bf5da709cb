/*
 * Fills the inherited contentValues with the module, key and value columns of a preferences row,
 * aimed at the preferences content URI. Each setter returns the builder so that calls can be
 * chained.
 */
package com.ralrazo.UI.provider.preferences;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.ralrazo.UI.provider.base.ContentValuesBuilder;

public class PreferencesBuilder extends ContentValuesBuilder {

    @Override
    public Uri getContentUri() {
        return PreferencesColumns.CONTENT_URI;
    }


    public PreferencesBuilder setModule(@Nullable String value) {
        contentValues.put("module", value);
        return this;
    }

    public PreferencesBuilder setKey(@NonNull String value) {
        // The @NonNull annotation is not enforced at runtime, so a null key is rejected explicitly
        // here.
        if (value == null) throw new IllegalArgumentException("key must not be null");
        contentValues.put("key", value);
        return this;
    }

    public PreferencesBuilder setValue(@Nullable String value) {
        contentValues.put("value", value);
        return this;
    }

}
