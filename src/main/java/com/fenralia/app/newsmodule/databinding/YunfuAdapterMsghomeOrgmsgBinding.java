/*
 * Holds the views of one inflated layout whose single looked-up view is the unread message count
 * text. inflate creates the tree, and the constructor finds that text by id once so adapters can
 * set it directly.
 */
package com.fenralia.app.newsmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenralia.app.newsmodule.R;

/** The views of layout yunfu_adapter_msghome_orgmsg (the form view binding gives). */
public final class YunfuAdapterMsghomeOrgmsgBinding {
    private final View root;
    public final TextView unReadMsgCount;

    private YunfuAdapterMsghomeOrgmsgBinding(View root) {
        this.root = root;
        // If the layout has no view with this id, findViewById returns null and the field stays
        // null.
        unReadMsgCount = root.findViewById(R.id.unReadMsgCount);
    }

    public View getRoot() {
        return root;
    }

    public static YunfuAdapterMsghomeOrgmsgBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        return new YunfuAdapterMsghomeOrgmsgBinding(inflater.inflate(R.layout.yunfu_adapter_msghome_orgmsg, parent, attach));
    }
}
