package com.fenralia.app.share.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.fenralia.app.share.model.ShareGridItem;

import java.util.ArrayList;
import java.util.List;

/** The share sheet: a grid of share cells at the bottom of the screen; a tap goes to the listener. */
public class SharePopGridWindow {
    private final Context context;
    private AdapterView.OnItemClickListener listener;
    private List<ShareGridItem> items = new ArrayList<>();
    protected Dialog dialog;
    /** Whether a tap on a cell closes the panel. */
    public boolean clickDismiss = true;

    public SharePopGridWindow(Context context) {
        this.context = context;
    }

    public void setShareGirdListener(AdapterView.OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setShareGridAdaptorData(List<ShareGridItem> items) {
        this.items = items;
    }

    public void show(View parent) {
        GridView grid = new GridView(context);
        grid.setNumColumns(4);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public ShareGridItem getItem(int position) {
                return items.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView cell = new TextView(context);
                cell.setGravity(Gravity.CENTER);
                cell.setPadding(0, 24, 0, 24);
                cell.setText(getItem(position).title);
                cell.setCompoundDrawablesWithIntrinsicBounds(0, getItem(position).drawableRes, 0, 0);
                return cell;
            }
        });
        grid.setOnItemClickListener((parentView, view, position, id) -> {
            if (clickDismiss) dialog.dismiss();
            if (listener != null) listener.onItemClick(parentView, view, position, id);
        });
        dialog = new Dialog(context);
        dialog.setContentView(grid);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null) dialog.dismiss();
    }
}
