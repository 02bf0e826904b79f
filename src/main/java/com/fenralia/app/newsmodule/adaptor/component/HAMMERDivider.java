/*
 * Puts a fixed gap of the given pixels to the right of every cell in a horizontal list, the last
 * cell included, so 10 adds 10 px after each cell.
 */
package com.fenralia.app.newsmodule.adaptor.component;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/** A space after each cell of a horizontal strip. */
public class HAMMERDivider extends RecyclerView.ItemDecoration {
    private final int space;

    public HAMMERDivider(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.right = space;
    }
}
