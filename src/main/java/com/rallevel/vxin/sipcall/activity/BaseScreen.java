/*
 * Base for call screens. Each subclass fixes its ScreenState and title when it is constructed and
 * keeps the engine's RegistrationService. The static handleKeyEvent decides how keys are handled
 * for whichever screen that service reports as the current call screen, using the ScreenCallback
 * answers that subclasses may override.
 */
package com.rallevel.vxin.sipcall.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;

import com.rallevel.vxin.sipcall.main.SipEngine;
import com.rallevel.vxin.sipcall.service.RegistrationService;

public abstract class BaseScreen extends Activity implements ScreenCallback {
    private final static String TAG = BaseScreen.class.getCanonicalName();
    protected final ScreenState screenState;
    protected final RegistrationService callManager;

    protected String title;
    protected Handler handler;

    protected BaseScreen(final ScreenState screenState, final String title) {
        this.screenState = screenState;
        this.title = title;
        // Resolved once at construction, so SipEngine.getEngine() must already return an engine
        // when any screen is instantiated.
        callManager = SipEngine.getEngine().getCallService();
    }

    /**
     * Returns true when the key should be consumed, and false whenever the service reports no call
     * screen. A first Back press outside HOME_T is consumed unless the screen handles Back itself
     * while its service is inactive. Volume keys are consumed only on an AV_T screen whose
     * onVolumeChanged returns true. A first Menu press is consumed if the screen is not an
     * Activity or its menu is not blocked.
     */
    public static boolean handleKeyEvent(final int keyCode, final KeyEvent event) {
        boolean handled = false;

        final RegistrationService callService = SipEngine.getEngine().getCallService();
        final ScreenCallback callScreen = callService.getCallScreen();

        if (callScreen != null) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && callScreen.getScreenState()
                    != ScreenState.HOME_T) {
                if (callScreen.isBackHandled()) {
                    if (!callScreen.isServiceActive()) {
                        return handled;
                    }
                } else {
                    callService.isReady();
                }
                handled = true;
            } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                if (callScreen.getScreenState() == ScreenState.AV_T) {
                    Log.d(TAG, "intercepting volume changed event");
                    // Relies on every AV_T screen being a ScreenAV; any other class reporting AV_T
                    // would throw ClassCastException here.
                    handled = ((ScreenAV) callScreen).onVolumeChanged(keyCode == KeyEvent.KEYCODE_VOLUME_DOWN);
                }
            } else if (keyCode == KeyEvent.KEYCODE_MENU && event.getRepeatCount() == 0) {
                handled = !(callScreen instanceof Activity) || !callScreen.isMenuBlocked();
            }
        }

        return handled;
    }

    protected SipEngine getSipEngine() {
        return SipEngine.getEngine();
    }

    @Override
    public boolean createMenu(final Menu menu) {
        return false;
    }

    @Override
    public String getScreenTitle() {
        return title;
    }

    @Override
    public ScreenState getScreenState() {
        return screenState;
    }

    @Override
    public boolean isMenuBlocked() {
        return false;
    }

    @Override
    public boolean isBackHandled() {
        return false;
    }

    @Override
    public boolean isServiceActive() {
        // handleKeyEvent reads this, so the call service's readiness decides whether Back is
        // consumed on screens that handle Back.
        return callManager.isReady();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler field stays null until onCreate runs, so subclasses must not use it from
        // their constructors.
        this.handler = new Handler();
    }
}
