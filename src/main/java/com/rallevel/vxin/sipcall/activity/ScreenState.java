package com.rallevel.vxin.sipcall.activity;

/**
 * Kinds of SIP screens: HOME_T lets the back key through, AV_T is the call screen (ScreenAV), whose
 * volume keys BaseScreen.handleKeyEvent hands to onVolumeChanged.
 */
public enum ScreenState {
	HOME_T,
	AV_T,
	;
}
