package com.ixtavio.szmy.Utils;

import android.app.Activity;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

import com.ixtavio.szmy.R;

public class ComUtil {

    /**
     * Colours the status bar with the app's dark primary colour. The app only uses type 0.
     */
    public static void setWindowStatusBarColor(Activity activity, int statusType) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return;
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(activity.getResources().getColor(R.color.colorPrimaryDark));
    }
}
