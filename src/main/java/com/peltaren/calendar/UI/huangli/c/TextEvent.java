/*
 * Holds a single string, set at construction and read back.
 */
package com.peltaren.calendar.UI.huangli.c;

public class TextEvent {
    private String text;

    public TextEvent(String text) {
        this.text = text;
    }

    public String getText() {
        return this.text;
    }
}
