/*
 * Sets the fragment's page to 1 and loads it, on a thread started by ReloadRunnable.
 */
package com.rallevel.vxin.location.card;

	class ReloadFromOneRunnable implements Runnable {
		final ReloadRunnable host;

		ReloadFromOneRunnable(ReloadRunnable host) {
			this.host = host;
		}

		public void run() {
			host.host.page = 1;
			host.host.loadPage(host.host.page);
		}
	}
