/*
 * Helpers shared by the picker views: a keyframed scale animation that pulses a view, plus
 * accessibility checks and spoken announcements that depend on the running Android version. Each
 * method is static and stands alone. The announce method relies on the Jelly Bean check before it
 * calls a view API that older releases lack.
 */
package com.rallevel.vxin.utils.datetimepicker;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.View;
import android.view.accessibility.AccessibilityManager;

import com.nineoldandroids.animation.Keyframe;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.PropertyValuesHolder;

/**
 * Various utilities shared amongst the DateTimePicker's views.
 */
public class PickerUtils {

    /**
     * Builds a scale pulse on both axes over 544 ms. It starts at 1, reaches topValue at 27.5%
     * (about 150 ms), dips to beginValue at 69% (about 375 ms) and settles back at 1. The caller
     * must start the returned animator.
     */
    public static ObjectAnimator createBounceAnimator(View target, float topValue, float beginValue) {
        Keyframe k0 = Keyframe.ofFloat(0f, 1f);
        Keyframe k1 = Keyframe.ofFloat(0.275f, topValue);
        Keyframe k2 = Keyframe.ofFloat(0.69f, beginValue);
        Keyframe k3 = Keyframe.ofFloat(1f, 1f);

        PropertyValuesHolder scaleX = PropertyValuesHolder.ofKeyframe("scaleX", k0, k1, k2, k3);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofKeyframe("scaleY", k0, k1, k2, k3);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(target, scaleX, scaleY);
        animator.setDuration(544L);
        return animator;
    }

    /**
     * @return true if we're communicating with the user via non-visual means (e.g. speaker, vibrator)
     */
    public static boolean isTouchExplorationOn(AccessibilityManager accessibilityManager) {
        // The short-circuit keeps isTouchExplorationEnabled from being called below Ice Cream
        // Sandwich, where the method reports false.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && accessibilityManager.isTouchExplorationEnabled();
    }

    public static boolean isJellyBeanOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    @SuppressLint("NewApi")
    public static void announce(View view, CharSequence description) {
        // Does nothing on older releases or with a null view or text, so callers need no checks of
        // their own.
        if (!isJellyBeanOrLater() || view == null || description == null) {
            return;
        }
        view.announceForAccessibility(description);
    }
}
