/*
 * One-shot worker, started on each ListenNetStateService start command, that compares the current
 * address with the service's lastLocalIp. No address means warn and reset. A new address means
 * reset, wait if registered, point the P-CSCF at AppConfig.serverIp, restart the engine and start
 * the SIP services. An unchanged address does nothing.
 */
package com.rallevel.vxin.app.service;

import android.content.Intent;
import android.net.NetworkInfo;

import com.rallevel.vxin.sipcall.main.SipEngine;
import com.rallevel.vxin.sipcall.util.PulseHelper;
import com.rallevel.vxin.sipcall.service.SipIntentService;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.StringUtils3;
import com.rallevel.vxin.utils.logger.AppLogger;

import org.quasatro.ngn.NgnEngine;
import org.quasatro.ngn.services.INgnConfigurationService;
import org.quasatro.ngn.utils.NgnConfigurationEntry;

class NetworkCheckThread extends Thread {

	final ListenNetStateService service;

	NetworkCheckThread(ListenNetStateService service) {
		this.service = service;
	}

	@Override
	public void run() {
		super.run();
		String localIP = NgnEngine.getInstance().getNetworkService()
				.getLocalIP(false);
		NetworkInfo netInfo = ListenNetStateService.getActiveNetworkInfo(service);
		boolean isRegistered = NgnEngine.getInstance().getSipService()
				.isRegistered();

		// Only the address is tested here, so a missing active network alone does not count as
		// offline.
		if (StringUtils3.isEmpty(localIP)) {
			AppLogger.logDebugTagged(service.tag, "1");
			if (isRegistered || service.firstRun) {
				String msg = "SIP已断开，请检查网络";
				if (service.firstRun) {
					msg = "SIP登录失败，请检查网络";
					service.firstRun = false;
				}
				PulseHelper.showMessage(service, msg);
			}
			service.resetSipRegistration();

			service.lastLocalIp = null;
		} else if (!StringUtils3.isEmpty(localIP)
				&& !localIP.equals(service.lastLocalIp)) {
			AppLogger.logDebugTagged(service.tag, "2");
			service.lastLocalIp = localIP;
			service.resetSipRegistration();
			if (netInfo != null) {
				// A previously registered session gets 4000 ms after the reset before the engine
				// restarts; the sleep blocks only this worker.
				if (isRegistered) {
					try {
						Thread.sleep(4000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				AppLogger.logDebugTagged(service.tag, "3");

				SipEngine nSipEngine = SipEngine.getEngine();
				// Falls back to the base engine when no SipEngine is set, and uses it only if it
				// is a SipEngine.
				if (nSipEngine == null) {
					if (SipEngine.getBaseEngine() != null
							&& (SipEngine.getBaseEngine() instanceof SipEngine)) {
						nSipEngine = (SipEngine) SipEngine.getBaseEngine();
					}

				}
				if (nSipEngine != null) {
					INgnConfigurationService configurationService = nSipEngine
							.getConfigurationService();
					configurationService.putString(
							NgnConfigurationEntry.NETWORK_PCSCF_HOST,
							AppConfig.serverIp);
					configurationService.commit();

					nSipEngine.start();
					nSipEngine.getSipService();

					// This reruns onStartCommand and spawns another check thread; that run finds
					// the address equal to lastLocalIp and does nothing.
					service.startService(new Intent(service, ListenNetStateService.class));
					SipIntentService.start(service, null, null);
				}

			}
		}

	}
}
