package com.rallevel.vxin.utils.executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One shared pool for the background work that screens, receivers and managers hand off.
 */
public class TaskExecutor {

	private static TaskExecutor instance;

	private final ExecutorService pool = Executors.newFixedThreadPool(5);

	private TaskExecutor() {
	}

	public static synchronized TaskExecutor getInstance() {
		if (instance == null) {
			instance = new TaskExecutor();
		}
		return instance;
	}

	public void execute(Runnable task) {
		pool.execute(task);
	}

	public void executeTask(Runnable task) {
		execute(task);
	}
}
