package com.evranor.group.util;

public class EmptyUtil {
    /**
     * 断言字符串是否为空
     * @param str
     * @return true:null or length==0
     */
    public static boolean isEmpty(String str) {
        // Whitespace is not empty here, e.g. " " returns false.
        return (str == null || str.length() == 0);
    }
}
