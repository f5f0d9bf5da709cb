/*
 * Wraps one String that is fixed at construction and read back through getValue.
 */
package com.peltaren.calendar.holder;

public class StringHolder {
    private String value;

    public StringHolder(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
