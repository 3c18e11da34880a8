/*
 * Runnable that loads a page of recent call-log contacts on whatever thread runs it. It posts the
 * list to the handler as the obj of a message with the caller's what code. Action 1 is the only
 * action handled; any other value makes run do nothing and send no message. A non-empty keyword
 * filters the page by number or name before it is sent.
 */
package com.rallevel.vxin.contacts.task;

import android.content.Context;
import android.os.Handler;

import com.rallevel.vxin.contacts.bean.CallRecord;
import com.rallevel.vxin.contacts.store.CallLogDao;
import com.rallevel.vxin.utils.StringUtils3;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * 子线程加载数据
 */
public class ContactLoader implements Runnable {

    private Handler handler;
    private Context context;

    private int messageWhat;
    private int action;

    private int page;
    private int pageSize;

    private String keyword;

    public ContactLoader(Handler handler, Context context, int messageWhat, int page, int pageSize, int action) {
        this.handler = handler;
        this.context = context;
        this.messageWhat = messageWhat;
        this.action = action;
        this.page = page;
        this.pageSize = pageSize;
    }

    /**
     * Same as the other constructor plus a keyword; the six-argument form leaves keyword null.
     */
    public ContactLoader(Handler handler, Context context, int messageWhat, int page, int pageSize, int action, String keyword) {
        this.handler = handler;
        this.context = context;
        this.messageWhat = messageWhat;
        this.action = action;
        this.page = page;
        this.pageSize = pageSize;
        this.keyword = keyword;
    }


    private void sendCallLogs() {
        CallLogDao callLogDao = new CallLogDao(context);
        LinkedList<CallRecord> localCallLogs = new LinkedList<>();
        LinkedList<CallRecord> recentCallLogs = callLogDao.queryRecentContactsPage("", page, pageSize);

        // Filtering runs after paging, so a page can hold fewer than pageSize records, for example
        // 5 matches out of 20.
        if (!(StringUtils3.isEmpty(keyword))) {
            localCallLogs = filterByKeyword(localCallLogs);
            recentCallLogs = filterByKeyword(recentCallLogs);
        }
        recentCallLogs.addAll(0, localCallLogs);
        handler.obtainMessage(messageWhat, recentCallLogs).sendToTarget();
    }


    public LinkedList filterByKeyword(List data) {
        //过滤一遍
        LinkedList newData = new LinkedList();
        for (Iterator iterator = data.iterator(); iterator.hasNext(); ) {
            CallRecord record = (CallRecord) iterator.next();
            // && binds tighter than ||, so a record passes when its non-empty tel or its non-empty
            // name contains keyword. Matching is a case-sensitive substring test: keyword "138"
            // keeps tel "13800000000".
            if (!(StringUtils3.isEmpty(record.getTel())) && record.getTel().indexOf(keyword) > -1 || !(StringUtils3.isEmpty(record.getName())) && record.getName().indexOf(keyword) > -1)
                newData.add(record);
        }
        return newData;
    }

    @Override
    public void run() {

        switch (action) {
            case 1:
                sendCallLogs();
                break;
            default:
                break;
        }
    }

}
