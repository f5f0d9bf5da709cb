/*
 * Mutable box for one int, set by the constructor or setValue; it defaults to zero.
 */
package com.peltaren.calendar.holder;

public class IntHolder {
    private int value;

    public IntHolder(int value) {
        this.value = value;
    }

    public IntHolder() {
    }

    public void setValue(int value) {
        this.value = value;
    }
}
