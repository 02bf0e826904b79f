package com.fenralia.app.newsmodule.adaptor.component;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Base of the component holders: the item view, what the page hands on (otherData: the page's tag) and the area. */
public class BaseViewHolder extends RecyclerView.ViewHolder {
    public final View rootView;
    public Object otherData;
    /**
     * ComponentListItemStyleAdaptor sets otherData and isElderlyArea before setViewHolderData, so
     * binding can read them.
     */
    public boolean isElderlyArea;

    public BaseViewHolder(View itemView) {
        super(itemView);
        rootView = itemView;
    }

    public Context getContext() {
        return itemView.getContext();
    }
}
