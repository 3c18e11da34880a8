package com.rallevel.vxin.base;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.clock.scf.xin.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A screen that asks for the token-change broadcast is told of it. */
@RunWith(RobolectricTestRunner.class)
public class TokenChangeTest {

    public static class Screen extends BaseActivity {
        boolean told;
        { tokenReceiverEnabled = true; }
        @Override public int getLayoutId() { return R.layout.edit_nick_name; }
        @Override public void onTokenChanged() { told = true; }
    }

    public static class MainScreen extends BaseMainActivity {
        boolean told;
        { tokenReceiverEnabled = true; }
        @Override public void initComponents() { }
        @Override public void unregisterReceivers() { }
        @Override public void attachToGlobalContext() { }
        @Override public void detachFromGlobalContext() { }
        @Override public void registerReceivers() { }
        @Override public void releaseComponents() { }
        @Override public void onClick(android.view.View v) { }
        @Override public void onTokenChanged() { told = true; }
    }

    @Test
    public void screensHearTokenChange() {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        MainScreen main = Robolectric.buildActivity(MainScreen.class).setup().get();
        screen.sendBroadcast(new Intent("com.rallevel.vxin.tokenchanage"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.told);
        assertTrue(main.told);
    }
}
