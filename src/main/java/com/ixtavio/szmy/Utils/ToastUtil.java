/*
 * Shows a toast placed by Gravity flags, with the offsets in pixels from that anchor; callers in
 * this code centre it with zero offsets.
 */
package com.ixtavio.szmy.Utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    public static void customToastGravity(Context context, String text, int duration, int gravity, int xOffset, int yOffset) {
        Toast toast = Toast.makeText(context, text, duration);
        toast.setGravity(gravity, xOffset, yOffset);
        toast.show();
    }
}
