/*
 * Hands an interest request's reply straight to AttationMyLocation.onLoadResult, the same handler
 * that the refresh callback and message what 0 use.
 */
package com.rallevel.vxin.wrokingcircle.activity;

import com.rallevel.vxin.wrokingcircle.util.InterestCallback;

/**
 * 感兴趣短期自己的回掉
 */
class AttationMyLocationResultCallback implements InterestCallback {
	
	final AttationMyLocation attationMyLocation;
	
	AttationMyLocationResultCallback(AttationMyLocation attationMyLocation) {
		this.attationMyLocation = attationMyLocation;
	}
	
	@Override
	public void onResult(String response) {
		attationMyLocation.onLoadResult(response);
	}
}
