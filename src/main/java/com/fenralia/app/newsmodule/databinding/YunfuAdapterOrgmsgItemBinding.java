/*
 * Holds the views of one inflated row layout that shows a user's name, icon and info, an apply
 * date and an agree date, each with its circle marker, connecting lines, a read icon and an agree
 * text. inflate creates the tree, and the private constructor looks up every field by id once, so
 * an adapter binding many rows sets fields rather than searching each time.
 */
package com.fenralia.app.newsmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenralia.app.newsmodule.R;

/** The views of layout yunfu_adapter_orgmsg_item (the form view binding gives). */
public final class YunfuAdapterOrgmsgItemBinding {
    private final View root;
    public final TextView agree;
    public final TextView userName;
    public final ImageView userIcon;
    public final View line;
    public final View verticalLine;
    public final TextView applyDate;
    public final TextView agreeDate;
    public final View agreeCircle;
    public final View applyCircle;
    public final View readMsgIcon;
    public final TextView userInfo;

    /**
     * Any id the layout lacks leaves its field null, since findViewById returns null for an absent
     * id, so callers should expect null for views that a layout variant leaves out.
     */
    private YunfuAdapterOrgmsgItemBinding(View root) {
        this.root = root;
        agree = root.findViewById(R.id.agree);
        userName = root.findViewById(R.id.userName);
        userIcon = root.findViewById(R.id.userIcon);
        line = root.findViewById(R.id.line);
        verticalLine = root.findViewById(R.id.verticalLine);
        applyDate = root.findViewById(R.id.applyDate);
        agreeDate = root.findViewById(R.id.agreeDate);
        agreeCircle = root.findViewById(R.id.agreeCircle);
        applyCircle = root.findViewById(R.id.applyCircle);
        readMsgIcon = root.findViewById(R.id.readMsgIcon);
        userInfo = root.findViewById(R.id.userInfo);
    }

    public View getRoot() {
        return root;
    }

    public static YunfuAdapterOrgmsgItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        return new YunfuAdapterOrgmsgItemBinding(inflater.inflate(R.layout.yunfu_adapter_orgmsg_item, parent, attach));
    }
}
