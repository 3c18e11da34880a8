/*
 * Lazily supplies one shared single-thread executor, so submitted tasks run one after another; a
 * shut-down instance is replaced on the next call.
 */
package com.rallevel.vxin.persondynamic.posting;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ExecutorHolder {

	public static ExecutorService instance = null;
	public static ExecutorService getExecutor(){
		if (instance == null || instance.isShutdown()){
			instance = Executors.newSingleThreadExecutor();
		}
		return instance;
	}
}
