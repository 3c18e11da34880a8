/*
 * Puts a key/value pair into a map only when the map is non-null and StringUtils3.isBlank rejects
 * neither key nor value, and reports whether it stored.
 */
package com.rallevel.vxin.utils;

import java.util.Map;

public class MapUtils {
    public MapUtils() {
    }

    public static boolean putIfValid(Map map, String key, String value) {
        if(map != null && !StringUtils3.isBlank(key) && !StringUtils3.isBlank(value)) {
            map.put(key, value);
            return true;
        } else {
            return false;
        }
    }
}
