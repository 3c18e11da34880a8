/*
 * Looks up option items under a parent type id through ParamTypeLoader.findIntParam and its
 * members list.
 */
package com.rallevel.vxin.location.util;

import android.app.Activity;

import com.rallevel.vxin.location.util2.ParamTypeLoader;
import com.rallevel.vxin.location.model.LocationItem;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 位置查询工具类
 */

public class LocationLookup {

    /**
     * 查询类型项
     *
     * @param position 类型位置值
     * @param typeId   父类id
     * @param activity 上下文
     */
    public static LocationItem findItem(int position, int typeId, Activity activity) {
        // Each member is cast to LocationItem in the loop, so any other element type throws
        // ClassCastException.
        ArrayList items = ParamTypeLoader.findIntParam(typeId, activity).getMembers();
        Iterator iterator = items.iterator();
        LocationItem item;
        // This is a linear scan that returns the first item whose type equals position. For
        // example, with types 0, 1 and 2, position 1 gives the second item and position 5 gives
        // null.
        do {
            if (!iterator.hasNext())
                return null;
            item = (LocationItem) iterator.next();
        } while (position != item.getType());
        return item;
    }

    /**
     * 查询类型
     *
     * @param typeId   父类id
     * @param activity 上下文
     */
    public static ArrayList listItems(int typeId, Activity activity) {
        // The members list is returned as getMembers gives it.
        return ParamTypeLoader.findIntParam(typeId, activity).getMembers();
    }
}
