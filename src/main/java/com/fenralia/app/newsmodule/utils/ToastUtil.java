/*
 * Shows short toasts in two ways. The two show methods take a string or a string resource and do
 * nothing when the context is null. showCustomView builds its own white text view on toast_bg and
 * centres it on the screen.
 */
package com.fenralia.app.newsmodule.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.fenralia.app.newsmodule.R;

public class ToastUtil {

    public static void show(Context context, String message) {
        if (context != null) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    public static void show(Context context, int message) {
        if (context != null) {
            // The resource id is turned into text through the context, then shown by the string
            // version.
            show(context, context.getString(message));
        }
    }

    /** A toast in the app's own style, in the middle of the screen. */
    public static void showCustomView(Context context, String message) {
        TextView view = new TextView(context);
        view.setText(message);
        view.setTextColor(0xFFFFFFFF);
        view.setBackgroundResource(R.drawable.toast_bg);
        // Twelve density-independent pixels become real pixels; at density 2.0 the padding is 24
        // px on each side.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        Toast toast = new Toast(context);
        toast.setView(view);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }
}
