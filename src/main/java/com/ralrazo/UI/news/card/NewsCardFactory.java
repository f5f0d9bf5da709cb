/*
 * Maps a card style to one of four layouts and builds a NewsItemCard for it.
 */
package com.ralrazo.UI.news.card;

import android.content.Context;

/**
 * 按卡片样式创建新闻条目, 不认识的样式显示为纯标题
 */
public class NewsCardFactory {

    /**
     * 样式对应的条目类型, 也是列表的view type
     */
    public static int typeOf(int style) {
        // Styles 1, 2 and 3 map to themselves; any other value, such as 0 or 7, becomes
        // STYLE_TEXT.
        switch (style) {
            case NewsItemCard.STYLE_RIGHT_IMAGE:
            case NewsItemCard.STYLE_THREE_IMAGES:
            case NewsItemCard.STYLE_BIG_IMAGE:
                return style;
            default:
                return NewsItemCard.STYLE_TEXT;
        }
    }

    /**
     * Equals the number of distinct values typeOf can return, 0 to 3; the two must change
     * together.
     */
    public static int typeCount() {
        return 4;
    }

    public static NewsItemCard create(Context context, int style) {
        return new NewsItemCard(context, typeOf(style));
    }
}
