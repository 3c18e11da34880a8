/*
 * Receives the raw, untyped list produced by a contact load.
 */
package com.rallevel.vxin.systemsms.service;

import java.util.ArrayList;

public interface SmsListCallback {

	public void onSmsResult(ArrayList sms);
}
