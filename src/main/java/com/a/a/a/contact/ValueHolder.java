/*
 * Holds one path string, set through setPath.
 */
package com.a.a.a.contact;

public class ValueHolder {

    private String path;

    public void setPath(String path) {
        this.path = path;
    }
}
