package com.dorvonor.gz.http_wmmp.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 平台请求任务的线程池
 */
public class TaskManager_httpwmmp {
	private static TaskManager_httpwmmp instance;
	private final ExecutorService executor = Executors.newCachedThreadPool();

	public static synchronized TaskManager_httpwmmp getInstance() {
		if (instance == null) {
			instance = new TaskManager_httpwmmp();
		}
		return instance;
	}

	public void execute(Runnable task) {
		executor.execute(task);
	}
}
