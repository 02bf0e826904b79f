/*
 * The caller sets a listener and a list of items, then calls show. show builds a new four-column
 * GridView whose adapter reads the items field, and shows it in a Dialog pinned to the bottom.
 * setShareGridAdaptorData swaps the list, and once the adapter exists it also refreshes the open
 * grid. A cell tap may close the dialog first, and then goes to the listener.
 */
package com.fenralia.app.share.view;

import android.app.Dialog;
import android.content.Context;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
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

/**
 * The share sheet: a grid of share cells at the bottom of the screen (a cell's count in its colour,
 * a cell the user has done in that colour too); a tap goes to the listener. New data shows in the
 * open sheet.
 */
public class SharePopGridWindow {
    private final Context context;
    private AdapterView.OnItemClickListener listener;
    /**
     * Starts empty, so calling show before any data gives an empty grid rather than a crash.
     */
    private List<ShareGridItem> items = new ArrayList<>();
    protected Dialog dialog;
    private BaseAdapter adapter;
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
        // The adapter is null until show runs; before that the list is only stored, and show reads
        // it later.
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    public void show(View parent) {
        GridView grid = new GridView(context);
        grid.setNumColumns(4);
        grid.setAdapter(adapter = new BaseAdapter() {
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
                // Each cell is built fresh on every call.
                TextView cell = new TextView(context);
                cell.setGravity(Gravity.CENTER);
                cell.setPadding(0, 24, 0, 24);
                ShareGridItem item = getItem(position);
                // Example: title "点赞", badge "12" and not selected gives "点赞 12" with from = 2, so
                // only " 12" is coloured. If selected, from = 0 and the whole text is coloured.
                SpannableString text = new SpannableString(item.badge == null ? item.title : item.title + " " + item.badge);
                int from = item.selected ? 0 : item.title.length();
                // No span is set when badgeColor is 0, or when the cell has no badge and is not
                // selected, since then from equals the text length.
                if (item.badgeColor != 0 && from < text.length()) {
                    text.setSpan(new ForegroundColorSpan(item.badgeColor), from, text.length(), 0);
                }
                cell.setText(text);
                cell.setActivated(item.selected);
                cell.setCompoundDrawablesWithIntrinsicBounds(0, getItem(position).drawableRes, 0, 0);
                return cell;
            }
        });
        grid.setOnItemClickListener((parentView, view, position, id) -> {
            // The dialog is always set here, because taps can only happen after show has built it.
            if (clickDismiss) dialog.dismiss();
            if (listener != null) listener.onItemClick(parentView, view, position, id);
        });
        dialog = new Dialog(context);
        dialog.setContentView(grid);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();
    }

    public boolean isShowing() {
        // False before the first show, when no dialog exists yet.
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null) dialog.dismiss();
    }
}
