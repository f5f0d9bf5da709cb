/*
 * Looks up each character of a text in the shared emojiResources table and returns drawables for
 * the matches.
 */
package com.ralrazo.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class EmojiDrawableUtils {
    /**
     * Public and mutable with no entries added here; while empty, every lookup misses.
     */
    public static final HashMap<Character, Integer> emojiResources = new HashMap<>();

    public static Drawable[] getEmojiDrawables(Context context, String txt) {
        // Slot 0 gets the first match and slot 2 the second, so "xx" with x mapped fills both with
        // x's drawable; slots 1 and 3 always stay null.
        Drawable[] drawables = new Drawable[4];
        if (!TextUtils.isEmpty(txt)) {
            char[] chars = txt.toCharArray();
            ArrayList<Drawable> mDrawableList = new ArrayList<>();
            for (int i = 0; i < chars.length; i++) {
                char c = chars[i];
                if (emojiResources.containsKey(c)) {
                    int drawableId = emojiResources.get(c).intValue();
                    mDrawableList.add(context.getResources().getDrawable(drawableId));
                }
            }
            if (mDrawableList.size() > 0) {
                Drawable left = mDrawableList.get(0);
                drawables[0] = left;
            }
            if (mDrawableList.size() > 1) {
                Drawable right = mDrawableList.get(1);
                drawables[2] = right;
            }
        }
        return drawables;
    }
}
