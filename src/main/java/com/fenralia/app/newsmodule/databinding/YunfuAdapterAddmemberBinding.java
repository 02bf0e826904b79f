/*
 * Holds the views of one inflated list-row layout. inflate builds the view tree, and the private
 * constructor looks up the nickname text and user icon in it by id once, so callers read the
 * fields instead of searching again.
 */
package com.fenralia.app.newsmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenralia.app.newsmodule.R;

/** The views of layout yunfu_adapter_addmember (the form view binding gives). */
public final class YunfuAdapterAddmemberBinding {
    private final View root;
    public final TextView nickName;
    public final ImageView userIcon;

    private YunfuAdapterAddmemberBinding(View root) {
        this.root = root;
        nickName = root.findViewById(R.id.nickName);
        userIcon = root.findViewById(R.id.userIcon);
    }

    public View getRoot() {
        return root;
    }

    /**
     * When attach is true, LayoutInflater adds the new view to parent and returns parent, so root
     * would then be the parent and not the row.
     */
    public static YunfuAdapterAddmemberBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        return new YunfuAdapterAddmemberBinding(inflater.inflate(R.layout.yunfu_adapter_addmember, parent, attach));
    }
}
