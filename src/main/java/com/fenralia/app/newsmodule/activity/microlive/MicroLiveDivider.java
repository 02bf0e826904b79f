/*
 * Leaves a fixed gap of the given pixels under every row of a vertical list, the last row
 * included; for example, 20 gives 20 px below each row.
 */
package com.fenralia.app.newsmodule.activity.microlive;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/** A space (in px) below each row of a list. */
public class MicroLiveDivider extends RecyclerView.ItemDecoration {
    private final int space;

    public MicroLiveDivider(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.bottom = space;
    }
}
