package com.fenralia.app.model.adaptor;

import android.widget.BaseAdapter;

/** Base of the app's list adaptors. */
public abstract class BaseAdaptor extends BaseAdapter {
}
