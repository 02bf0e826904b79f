package com.fenralia.app.assembly.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.widget.Toast;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.view.View;

import androidx.core.graphics.drawable.DrawableCompat;

public class Utility {

    @SuppressWarnings("unchecked")
    public static <T extends View> T findViewById(View root, int id) {
        // Unchecked: a wrong T throws ClassCastException where the caller assigns the result.
        return (T) root.findViewById(id);
    }

    public static boolean gpsIsOpen(Activity activity) {
        return isOPenGPS(activity);
    }

    public static boolean isOPenGPS(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider counts; network location being on does not. A missing manager
        // gives false.
        return manager != null && manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /** Opens the system's location settings; the activity hears back with the request code. */
    public static void openGPSSetting(Activity activity, int requestCode) {
        // The result arrives in onActivityResult with requestCode; check isOPenGPS there to learn
        // the new state.
        activity.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), requestCode);
    }

    /** A mainland mobile number: 11 digits starting with 1 and a second digit of 3 to 9. */
    public static boolean isMobileNO(String number) {
        // The whole string must match, so "+86", spaces or dashes fail; "12000000000" fails on its
        // second digit.
        return number != null && number.matches("1[3-9]\\d{9}");
    }

    public static void showToast(Context context, String message) {
        // A null context or message shows nothing.
        if (context != null && message != null) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    /** Whether the app runs on a large advertising screen (a TV-type device). */
    public static boolean isAdMachine(Context context) {
        // The mask keeps only the type bits, since uiMode also holds the night-mode bits.
        int mode = context.getResources().getConfiguration().uiMode & android.content.res.Configuration.UI_MODE_TYPE_MASK;
        return mode == android.content.res.Configuration.UI_MODE_TYPE_TELEVISION;
    }

    /** Pixels in dp. */
    public static int px2DP(Context context, int px) {
        // 300 px at density 3.0 gives 100 dp, rounded to the nearest.
        return Math.round(px / context.getResources().getDisplayMetrics().density);
    }

    /** The value of the target's field of that name, declared by its class or a superclass; null when there is none. */
    public static Object invokeFiled(Object target, String name) {
        for (Class<?> type = target.getClass(); type != null; type = type.getSuperclass()) {
            try {
                java.lang.reflect.Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                // Static fields are read too.
                return field.get(target);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                // Returns null here as well, the same as for a field that is missing or holds
                // null.
                return null;
            }
        }
        return null;
    }

    /** Calls the target's public method of that name and parameter types; null when it fails. */
    public static Object invokeMethod(Object target, String name, Object[] args, Class<?>[] types) {
        try {
            // getMethod finds only public methods, inherited ones included, and the types must
            // match exactly: int.class is not Integer.class. An exception thrown by the method
            // also ends in null.
            return target.getClass().getMethod(name, types).invoke(target, args);
        } catch (ReflectiveOperationException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** A copy of the drawable in the colour. */
    public static Drawable tintDrawable(int color, Drawable drawable) {
        if (drawable == null) return null;
        // mutate() keeps the tint from reaching other drawables that share this one's state.
        Drawable tinted = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTint(tinted, color);
        return tinted;
    }
}
