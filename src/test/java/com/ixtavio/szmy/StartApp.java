package com.ixtavio.szmy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixtavio.szmy.basemvp.RequestType;
import com.ixtavio.szmy.server.AppServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The start, not part of the test run: does the host's part under Robolectric and no more. It
 * starts the server stand-in on a free loopback port, launches the manifest's launcher activity,
 * runs past the splash and prints the activity then shown with the texts on its screen.
 * Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppServer server = new AppServer(0, "", "");
        RequestType.ADDRESS = server.start();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = TestSupport.launch(launch);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Activity shown = TestSupport.next(splash);
        System.out.println("Shown: " + shown.getClass().getName());
        print(shown.getWindow().getDecorView());
        server.stop();
    }

    private static void print(View view) {
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            System.out.println("  " + (text.getText().length() > 0 ? text.getText() : "[" + text.getHint() + "]"));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
