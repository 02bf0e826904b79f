/*
 * Base of list adaptors that keeps the rows in one raw list: the row count is the list's size and
 * each row's id is its position.
 */
package com.fenralia.app.model.adaptor;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/** Base of the app's list adaptors: the rows' data, in order. */
@SuppressWarnings({"rawtypes", "unchecked"})
public abstract class BaseAdaptor extends BaseAdapter {
    protected List listContentData = new ArrayList();

    public List getListContentData() {
        return listContentData;
    }

    // Stores the list itself, not a copy; a null list makes getCount() return 0.
    public void setListContentData(List data) {
        listContentData = data;
    }

    @Override
    public int getCount() {
        return listContentData == null ? 0 : listContentData.size();
    }

    @Override
    public Object getItem(int position) {
        return listContentData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
