package com.rallevel.vxin.utils.executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.rallevel.vxin.message.utils.MessageProcessTask;
import com.rallevel.vxin.push.PushTask;
import com.rallevel.vxin.push.SipMessageTask;
import com.zentarel.group.app.groups.task.GroupEntryLoadTask;
import com.zentarel.group.app.groups.task.GroupSyncTask;

/**
 * One shared pool for the background work that screens, receivers and managers hand off; pushes
 * (PushTask, a SIP chat message, for a group message its group lookup and its store, and the group
 * syncs a group change waits for) run one at a time in the order they arrive.
 */
public class TaskExecutor {

	private static TaskExecutor instance;

	private final ExecutorService pool = Executors.newFixedThreadPool(5);

	private final ExecutorService pushes = Executors.newSingleThreadExecutor();

	private TaskExecutor() {
	}

	public static synchronized TaskExecutor getInstance() {
		if (instance == null) {
			instance = new TaskExecutor();
		}
		return instance;
	}

	public void execute(Runnable task) {
		boolean push = task instanceof PushTask || task instanceof GroupEntryLoadTask || task instanceof MessageProcessTask
				|| task instanceof GroupSyncTask || task instanceof SipMessageTask;
		(push ? pushes : pool).execute(task);
	}

	public void executeTask(Runnable task) {
		execute(task);
	}
}
