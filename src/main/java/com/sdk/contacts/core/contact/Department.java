package com.sdk.contacts.core.contact;

import java.io.Serializable;

/**
 * One node of a company or client organisation tree (a row of company_tree / client_tree):
 * server id, parent id, name and depth. The depth doubles as the node's place in a breadcrumb.
 */
public class Department implements Serializable {

    private static final long serialVersionUID = 1L;

    private int id;

    private int pid;

    private String name;

    private int level;

    private boolean hasParent;

    private boolean hasChild;

    public Department() {
    }

    public Department(int id, int pid, String name, int level, boolean hasParent, boolean hasChild) {
        this.id = id;
        this.pid = pid;
        this.name = name;
        this.level = level;
        this.hasParent = hasParent;
        this.hasChild = hasChild;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPid() {
        return pid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public boolean hasParent() {
        return hasParent;
    }

    public boolean hasChild() {
        return hasChild;
    }
}
