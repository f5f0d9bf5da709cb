/*
 * Holds an item name, shown in the lucky-date grid, and a value that can only be set.
 */
package com.peltaren.calendar.UI.huangli.model;

public class LuckyItem {
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(Integer value) {
        this.value = value;
    }

    private String name;

    private Integer value;


}
