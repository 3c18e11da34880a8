/*
 * Main-thread handler that applies the list loader's replies, keyed by what: 0 and 1 replace the
 * task list and install a new adapter, and 2 appends a further page. Each case checks the
 * "firstData" reply for the success marker and loads it with loadTasks(text, 0); if the marker is
 * missing, it shows a fetch-failed toast. In cases 0 and 1 a successful "allLocations" reply is
 * then loaded with loadTasks(text, 1), whether or not the task page succeeded. The adapter is kept
 * in the static LocationTaskList.taskAdapter, which LocationListReceiver also uses.
 */
package com.rallevel.vxin.location.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.rallevel.vxin.location.adapter.TaskAdapter;
import android.view.View;

class LocationListHandler2 extends Handler {
    final LocationTaskList list;

    LocationListHandler2(LocationTaskList locationTaskList) {
        this.list = locationTaskList;
    }

    @Override
    public void handleMessage(Message msg) {
        switch(msg.what) {
            case 0: {
                Bundle data = msg.getData();
                if(data != null) {
                    String firstText = data.get("firstData").toString();
                    if(firstText.contains("成功")) {
                        this.list.taskList.clear();
                        // In case 0 the current task is placed first unless its post media is
                        // "-1", so it heads the rebuilt list ahead of the loaded page.
                        if(!this.list.currentTask.getPostMedia().equals("-1")) {
                            this.list.taskList.add(this.list.currentTask);
                        }

                        this.list.loadTasks(firstText, 0);
                        // An empty list hides the list view, and the view is shown again as soon
                        // as a load yields items.
                        if(this.list.taskList.size() == 0) {
                            this.list.taskListView.setVisibility(View.GONE);
                        }
                        else {
                            this.list.taskListView.setVisibility(View.VISIBLE);
                        }

                        // A new adapter is built on every full load. Case 2 builds one when
                        // there is none yet.
                        LocationTaskList.taskAdapter = new TaskAdapter(this.list.context, this.list.taskList, this.list.activity);
                        this.list.taskListView.setAdapter(LocationTaskList.taskAdapter);
                    }
                    else {
                        Toast.makeText(this.list.context, "获取失败。", Toast.LENGTH_SHORT).show();
                    }

                    String locationText = data.getString("allLocations").toString();
                    if(locationText.contains("成功")) {
                        this.list.loadTasks(locationText, 1);
                    }
                }

                break;
            }
            // Case 1 does the same reload without prepending the current task, and it clears
            // mapPoints before loading the location listing, which case 0 does not do.
            case 1: {
                Bundle data = msg.getData();
                if(data != null) {
                    String firstText = data.get("firstData").toString();
                    if(firstText.contains("成功")) {
                        this.list.taskList.clear();
                        this.list.loadTasks(firstText, 0);
                        if(this.list.taskList.size() == 0) {
                            this.list.taskListView.setVisibility(View.GONE);
                        }
                        else {
                            this.list.taskListView.setVisibility(View.VISIBLE);
                        }

                        LocationTaskList.taskAdapter = new TaskAdapter(this.list.context, this.list.taskList, this.list.activity);
                        this.list.taskListView.setAdapter(LocationTaskList.taskAdapter);
                    }
                    else {
                        Toast.makeText(this.list.context, "获取失败。", Toast.LENGTH_SHORT).show();
                    }

                    String allLocationText = data.getString("allLocations").toString();
                    if(allLocationText.contains("成功")) {
                        this.list.mapPoints.clear();
                        this.list.loadTasks(allLocationText, 1);
                    }
                }

                break;
            }
            case 2: {
                Bundle data = msg.getData();
                if(data == null) {
                    break;
                }

                String firstText = data.getString("firstData").toString();
                if(firstText.contains("成功")) {
                    this.list.loadTasks(firstText, 0);
                    if(LocationTaskList.taskAdapter == null) {
                        LocationTaskList.taskAdapter = new TaskAdapter(this.list.context, this.list.taskList, this.list.activity);
                        this.list.taskListView.setAdapter(LocationTaskList.taskAdapter);
                    }
                    else {
                        // loadedCount is the list size recorded before this page was loaded, so
                        // the sublist holds only the new items; for example, with 20 items before
                        // and 10 loaded, subList(20, 30) is added.
                        LocationTaskList.taskAdapter.addItems(this.list.taskList.subList(this.list.loadedCount, this.list.taskList.size()));
                    }
                    break;
                }

                Toast.makeText(this.list.context, "获取失败。", Toast.LENGTH_SHORT).show();
                break;
            }
        }
    }
}
