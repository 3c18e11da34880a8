/*
 * Resets the outer DynamicFragment's page to 0 and loads that page, on the thread that
 * RefreshRunnable starts for it.
 */
package com.rallevel.vxin.location.card;

    class RefreshFromZeroRunnable implements Runnable {
        final RefreshRunnable host;

        RefreshFromZeroRunnable(RefreshRunnable host) {
            this.host = host;
        }

        public void run() {
            host.host.page = 0;
            host.host.loadPage(host.host.page);
        }
    }
