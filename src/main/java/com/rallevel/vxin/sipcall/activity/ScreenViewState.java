/*
 * Lists the display states a call screen can be in.
 */
package com.rallevel.vxin.sipcall.activity;

enum ScreenViewState {
	ViewNone,
	ViewTrying,
	ViewInCall,
	ViewProxSensor,
	ViewTermwait,
	;
}
