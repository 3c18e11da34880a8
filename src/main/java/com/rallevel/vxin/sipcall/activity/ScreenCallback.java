/*
 * What a call screen exposes so BaseScreen.handleKeyEvent can query its state, menu and Back
 * handling.
 */
package com.rallevel.vxin.sipcall.activity;

import android.view.Menu;

public interface ScreenCallback {
    ScreenState getScreenState();

    String getScreenTitle();

    boolean createMenu(Menu menu);

    boolean isMenuBlocked();

    boolean isBackHandled();

    boolean isServiceActive();
}
