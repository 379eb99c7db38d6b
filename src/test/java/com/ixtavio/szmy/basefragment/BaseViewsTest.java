/*
 * Robolectric tests that set up real activities and check two shared behaviours: the intent
 * TelFragment builds for a content screen, and the loading dialog that LoginActivity and
 * TelFragment show and close. ShadowDialog's list of shown dialogs keeps growing within a test, so
 * later counts include dialogs from earlier steps.
 */
package com.ixtavio.szmy.basefragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import com.ixtavio.szmy.Activity.ContentActivity;
import com.ixtavio.szmy.Activity.LoginActivity;
import com.ixtavio.szmy.MainActivity;
import com.ixtavio.szmy.R;
import com.ixtavio.szmy.TestSupport;
import com.ixtavio.szmy.fragment.TelFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The fragment host and the loading dialog of the base activity and fragment.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseViewsTest {

    /**
     * Builds a new MainActivity on each call, so each call returns a TelFragment on a different
     * screen.
     */
    private static TelFragment telFragment() {
        return telFragment(Robolectric.buildActivity(MainActivity.class).setup().get());
    }

    /**
     * MainActivity must have added a TelFragment during setup(); if none is there, get() throws
     * NoSuchElementException and the test fails at this point.
     */
    private static TelFragment telFragment(MainActivity main) {
        return (TelFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(fragment -> fragment instanceof TelFragment).findFirst().get();
    }

    @Test
    public void fragmentIntentOpensContentActivityThatLogsTheKeyInHex() throws Exception {
        Intent intent = telFragment().getFragmentIntent(42);
        ContentActivity content = TestSupport.launch(intent);
        // 42 is 0x2a, so the log shows the key in lowercase hex, with a message saying no fragment
        // was found for it.
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains("Not found fragment:2a")));
        assertEquals(content.getResources().getColor(R.color.colorPrimaryDark), content.getWindow().getStatusBarColor());
    }

    @Test
    public void loadingDialogShowsOnceUntilBackOrClose() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.showDialog("加载中", "", login);
        // While the first dialog is still showing, a second call must not open another one, so the
        // text stays the first message.
        login.showDialog("again", "", login);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertEquals("加载中", ((TextView) dialog.findViewById(R.id.tipTextView)).getText().toString());
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(dialog.isShowing());

        TelFragment tel = telFragment();
        tel.showDialog("拨号", "");
        tel.showDialog("again", "");
        // The two are the login screen's dialog from above and one from the fragment, whose second
        // showDialog call also opened nothing new.
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        tel.closeDialog();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void loadingDialogClosesWithItsScreen() {
        ActivityController<LoginActivity> left = Robolectric.buildActivity(LoginActivity.class).setup();
        left.get().showDialog("加载中", "", left.get());
        // Destroying the screen must close its dialog; a new screen can then show its own, so the
        // old dialog is not left counted as open.
        left.pause().stop().destroy();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.showDialog("again", "", login);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        login.closeDialog();

        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        telFragment(main.get()).showDialog("拨号", "");
        // The same check for a fragment: tearing down its MainActivity closes the fragment's
        // dialog.
        main.pause().stop().destroy();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        TelFragment tel = telFragment();
        tel.showDialog("again", "");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        tel.closeDialog();
    }
}
