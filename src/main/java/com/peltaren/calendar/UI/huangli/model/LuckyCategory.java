/*
 * Names one group of LuckyItem entries; LuckyDateAdapter shows each group as a header with its
 * items in one grid.
 */
package com.peltaren.calendar.UI.huangli.model;

import java.util.List;

public class LuckyCategory {
    private String name;
    private List<LuckyItem> items;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<LuckyItem> getItems() {
        return items;
    }

    public void setItems(List<LuckyItem> items) {
        this.items = items;
    }
}
