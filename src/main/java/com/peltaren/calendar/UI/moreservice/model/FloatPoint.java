/*
 * A mutable pair of float coordinates, a left and a top offset, set at construction and changeable
 * through setters; nothing is computed here.
 */
package com.peltaren.calendar.UI.moreservice.model;

public class FloatPoint {

    private float left;
    private float top;

    public FloatPoint(float left, float top) {
        this.left = left;
        this.top = top;
    }

    public float getLeft() {
        return left;
    }

    public void setLeft(float left) {
        this.left = left;
    }

    public float getTop() {
        return top;
    }

    public void setTop(float top) {
        this.top = top;
    }
}
