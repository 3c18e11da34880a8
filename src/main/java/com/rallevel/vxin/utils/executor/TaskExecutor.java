package com.rallevel.vxin.utils.executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.rallevel.vxin.message.utils.MessageProcessTask;
import com.rallevel.vxin.push.PushTask;
import com.zentarel.group.app.groups.task.GroupEntryLoadTask;

/**
 * One shared pool for the background work that screens, receivers and managers hand off; pushes
 * (PushTask, and for a group message its group lookup and its store) run one at a time in the
 * order they arrive.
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
		boolean push = task instanceof PushTask || task instanceof GroupEntryLoadTask || task instanceof MessageProcessTask;
		(push ? pushes : pool).execute(task);
	}

	public void executeTask(Runnable task) {
		execute(task);
	}
}
