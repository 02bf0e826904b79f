package com.fenralia.app.model.interfaces;

/** A page of an LBS catalog: whether its city chooser shows. */
public interface LBSNavigate {
    void setChooseLocationVisible(boolean visible);

    boolean getChooseLocationVisible();
}
