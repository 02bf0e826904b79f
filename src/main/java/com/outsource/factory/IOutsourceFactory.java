package com.outsource.factory;

import android.view.View;

/** A page that a hosting module may wrap: the view whose scrolling it watches. */
public interface IOutsourceFactory {
    View getInterceptView();
}
