/*
 * An ArrayList of skin entries, each holding a name, a download url and a numeric version.
 */
package com.ralrazo.Widget.skin;

import java.util.ArrayList;

/**
 * 服务器上的小部件皮肤列表，由 SkinManager.fillSkinList 填充。
 */
public class SkinList extends ArrayList<SkinList.SkinItem> {

    public static class SkinItem {
        public String name;
        public String url;
        public long version;
    }
}
