/*
 * Holds one list entry that is either a section header, with a flag and text but no data, or a
 * content item carrying only data.
 */
package com.chad.library.adapter.base.entity;

import java.io.Serializable;

public abstract class SectionMultiEntity<T> implements MultiItemEntity, Serializable {

    public boolean flag;
    public String text;
    public T data;

    public SectionMultiEntity(boolean flag, String text){
        this.flag = flag;
        this.text = text;
        this.data = null;
    }
    public SectionMultiEntity(T data){
        this.flag = false;
        this.text = null;
        this.data = data;
    }
}
