/*
 * Base for list adapters in this package: it keeps the context and the data list. Its row count
 * starts at the list size but can be set apart from it. It also gives subclasses a helper that
 * starts a screen with extras.
 */
package com.fenralia.appcloud.project.gxapp.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.BaseAdapter;

import com.fenralia.app.model.utils.ViewUtils;

import java.util.List;

/** A list's rows over its items; setCount says how many of them show. */
public abstract class MyBaseAdapter<T> extends BaseAdapter {
    private final Context context;
    protected List<T> dataList;
    private int count;

    public MyBaseAdapter(Context context, List<T> dataList) {
        this.context = context;
        this.dataList = dataList;
        // A null list gives zero rows, so the list never asks getItem, which reads dataList
        // directly.
        this.count = dataList == null ? 0 : dataList.size();
    }

    public void setCount(int size) {
        count = size;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public T getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public Context getContext() {
        return context;
    }

    public Activity getActivity() {
        return ViewUtils.searchTintContextHostActivity(context);
    }

    /** Opens the screen with the extras. */
    public void openActivity(Class<?> screen, Bundle extras) {
        context.startActivity(new Intent(context, screen).putExtras(extras));
    }
}
