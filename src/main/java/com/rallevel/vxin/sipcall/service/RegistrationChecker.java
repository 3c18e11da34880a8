/*
 * Runs SipIntentService's registration check, then reposts itself on the service's handler every
 * 30 minutes (30 × 60 × 1000 = 1,800,000 ms).
 */
package com.rallevel.vxin.sipcall.service;

class RegistrationChecker implements Runnable {
    final SipIntentService service;

    RegistrationChecker(SipIntentService service) {
        this.service = service;
    }

    @Override
    public void run() {
    	
        service.checkRegistration();
        service.handler.postDelayed(this, 30 * 60 * 1000);// 半小时检测操作
    }
}
