/*
 * Compares two objects for equality, where two nulls are equal and one null never matches a
 * non-null.
 */
package com.rallevel.vxin.utils;

public class ObjectUtils {
    public ObjectUtils() {
    }

    public static boolean equalsSafe(Object o1, Object o2) {
        return o1 == o2?true:(o1 == null?o2 == null:o1.equals(o2));
    }
}
