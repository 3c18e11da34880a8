package com.rallevel.vxin.pic;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.rallevel.vxin.StartPath;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A task run on a thread of its own hands its result on, and its thread then ends. */
@RunWith(RobolectricTestRunner.class)
public class ProgressExecutorTest {

	@Test
	public void theWorkerThreadEndsAfterTheTask() throws Exception {
		final Thread[] worker = new Thread[1];
		final Object[] got = new Object[1];
		ProgressExecutor task = new ProgressExecutor(RuntimeEnvironment.getApplication()) {
			@Override
			public Object execute() {
				worker[0] = Thread.currentThread();
				return "done";
			}

			@Override
			public void doResult(Object result) {
				got[0] = result;
			}
		};
		task.setShowProgressDialog(false);
		task.start();
		assertTrue(StartPath.await(() -> "done".equals(got[0]), 5000));
		worker[0].join(2000);
		assertFalse(worker[0].isAlive());
	}
}
