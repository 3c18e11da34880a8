package org.quasatro.ngn.quartz;

/**
 * Keep-alive on a thread of its own (ConnKeepQuartzRunnable): counts the OPTIONS sent and answered and
 * the passes without an answer. passPeriod is the pause after every pass, waitPeriod the extra wait with no
 * network, after an answer and after a re-register. The engine keeps alive through AlarmReceiver; nothing
 * in the app starts this thread.
 */
public class ConnKeepQuartz {
	static final String TAG = ConnKeepQuartz.class.getCanonicalName();

	private static ConnKeepQuartz instance;

	public int optionSend = 0;
	public int optionReceive = 0;
	int notReceiveCount = 0;
	long passPeriod = 30 * 1000;
	long waitPeriod = 30 * 1000;

	public static synchronized ConnKeepQuartz getInstance() {
		if (instance == null) {
			instance = new ConnKeepQuartz();
		}
		return instance;
	}

	private ConnKeepQuartz() {
	}
}
