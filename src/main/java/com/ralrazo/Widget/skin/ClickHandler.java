/*
 * Maps a touch point to the id of the skin area that contains it, using the areas SkinLoader
 * registers through addArea.
 */
package com.ralrazo.Widget.skin;

import android.graphics.Rect;
import android.util.SparseArray;

/**
 * 皮肤上各区域的位置（像素），把点击的位置换成区域 id：1 城市、2 天气、3 时间、4 日期、5 宜忌。
 */
public class ClickHandler {

    private final SparseArray<Rect> areas = new SparseArray<Rect>();

    void addArea(int id, Rect rect) {
        areas.put(id, rect);
    }

    /** 不在任何区域里返回 0 */
    public int onClick(int x, int y) {
        // Areas are checked in ascending id order, so where two overlap the lower id wins.
        for (int i = 0; i < areas.size(); i++) {
            if (areas.valueAt(i).contains(x, y)) {
                return areas.keyAt(i);
            }
        }
        return 0;
    }
}
