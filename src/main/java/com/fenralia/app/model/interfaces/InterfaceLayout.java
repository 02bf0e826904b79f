package com.fenralia.app.model.interfaces;

/** A page built from a layout, then set up in initView. */
public interface InterfaceLayout {
    int getLayoutResID();

    void initView();
}
