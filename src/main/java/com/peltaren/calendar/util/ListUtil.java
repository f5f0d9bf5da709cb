package com.peltaren.calendar.util;

import java.util.ArrayList;
import java.util.List;

public class ListUtil {

    /**
     * 不改变原List引用
     */
    public static <T>ArrayList<T> toArrayList(List<T> sourceList){
        // A null input gives null. An ArrayList input is returned as the same object, so changes
        // made through the result also change the caller's list; any other list is copied.
        if(sourceList == null){
            return null;
        }
        return sourceList instanceof ArrayList
                ? (ArrayList<T>)sourceList
                : new ArrayList<>(sourceList);
    }

}
