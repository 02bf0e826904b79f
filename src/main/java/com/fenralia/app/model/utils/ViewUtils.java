package com.fenralia.app.model.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class ViewUtils {

    /** A list's layout manager, vertical or horizontal. */
    public static RecyclerView.LayoutManager generateRecyclerLinearLayoutManager(Context context, boolean vertical) {
        // false: not reversed, so rows run from the start edge.
        return new LinearLayoutManager(context, vertical ? RecyclerView.VERTICAL : RecyclerView.HORIZONTAL, false);
    }

    /** The activity behind a context, through any wrappers (such as a tint context); the app's are all FragmentActivities. */
    public static FragmentActivity searchTintContextHostActivity(Context context) {
        // Stops at the first Activity, or at a context that is no wrapper, such as a null one.
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        // A null context gives null; any other context must lead to a FragmentActivity, or this
        // cast throws.
        return (FragmentActivity) context;
    }

    /** The drawable resource in the colour. */
    public static Drawable tintDrawable(int color, int drawableRes, Context context) {
        // The drawable is loaded through the context's theme before it is tinted.
        return com.fenralia.app.assembly.util.Utility.tintDrawable(color, ContextCompat.getDrawable(context, drawableRes));
    }
}
