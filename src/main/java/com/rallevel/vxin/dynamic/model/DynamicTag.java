/*
 * Plain holder for a tag's name, type and count, with no validation. count starts at 0, and name
 * and type start as null until they are set.
 */
package com.rallevel.vxin.dynamic.model;

public class DynamicTag {
    private String name;
    private int count;
    private String type;

    public String getName() {
        return name;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCount() {
        return count;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
