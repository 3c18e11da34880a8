package com.zentarel.group.contact;

import android.content.Context;
import android.os.Handler;

import com.a.a.a.contact.ContactManager;

import java.util.ArrayList;

/**
 * Loads one department of a tree: a first row holding the list of its sub-departments (when it
 * has any), then the people in it. Sends the list to the handler under what.
 */
public class ContactDataTask implements Runnable {

    private final Context context;

    private final Handler handler;

    private final int treeId;

    private final String treeTable;

    private final String personTable;

    private final int what;

    private final boolean onlyInstalled;

    public ContactDataTask(Context context, Handler handler, int treeId, String treeTable,
                           String personTable, int what, boolean onlyInstalled) {
        this.context = context;
        this.handler = handler;
        this.treeId = treeId;
        this.treeTable = treeTable;
        this.personTable = personTable;
        this.what = what;
        this.onlyInstalled = onlyInstalled;
    }

    @Override
    public void run() {
        ArrayList rows = new ArrayList();
        ContactManager cm = ContactManager.getInstance();
        ArrayList children = cm.getChildren(treeTable, treeId);
        if (!children.isEmpty()) {
            rows.add(children);
        }
        rows.addAll(cm.getPersons(personTable, treeId, onlyInstalled));
        handler.obtainMessage(what, rows).sendToTarget();
    }
}
