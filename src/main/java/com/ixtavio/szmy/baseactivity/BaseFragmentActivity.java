package com.ixtavio.szmy.baseactivity;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's activities, which host support fragments.
 */
public abstract class BaseFragmentActivity extends AppCompatActivity {

    /**
     * Shows or hides a progress view; the base activity has none.
     */
    public void showProgress(boolean show) {
    }
}
