package com.chad.library.adapter.base.b;

import java.io.Serializable;

/**
 * Either a header built from flag and text, or an item holding data. The unused fields stay false
 * or null.
 */
public abstract class MultiItem<T> implements ItemEntity, Serializable {

    public boolean flag;
    public String text;
    public T data;

    public MultiItem(boolean flag, String text){
        this.flag = flag;
        this.text = text;
        this.data = null;
    }
    public MultiItem(T data){
        this.flag = false;
        this.text = null;
        this.data = data;
    }
}
