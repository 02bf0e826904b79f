/*
 * Binds a section title row's views once. setStyles sets the text, and a tap on the more view goes
 * to whatever listener is set at that moment.
 */
package com.fenralia.app.newsmodule.newsdetail_component.comment;

import android.view.View;
import android.widget.TextView;

import com.fenralia.app.model.component.ComponentItem;
import com.fenralia.app.newsmodule.R;

/** A section's title row: a separator, a marker, the title, a line under it, and "more" (moreListener). */
public class DetailCommentTitleHolder {
    public View qingdao_separate;
    public View titleRect;
    public View dividerLine;
    public TextView titleNameText;
    public View.OnClickListener moreListener;

    public DetailCommentTitleHolder(View itemView) {
        qingdao_separate = itemView.findViewById(R.id.qingdao_separate);
        titleRect = itemView.findViewById(R.id.titleRect);
        dividerLine = itemView.findViewById(R.id.dividerLine);
        titleNameText = itemView.findViewById(R.id.titleNameText);
        // moreListener is read on each tap, so it can be set or replaced after construction; while
        // it is null a tap does nothing.
        itemView.findViewById(R.id.titleMore).setOnClickListener(v -> {
            if (moreListener != null) moreListener.onClick(v);
        });
    }

    /** Shows the component's title. */
    public void setStyles(ComponentItem componentItem) {
        // Takes the title from the component.
        titleNameText.setText(componentItem.getTitle());
    }
}
