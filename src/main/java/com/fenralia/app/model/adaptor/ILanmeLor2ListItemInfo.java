package com.fenralia.app.model.adaptor;

/** A self-media account of a list: its id, and whether the user follows it (spiderStatus 1). */
public interface ILanmeLor2ListItemInfo {
    String getSpiderId();

    int getSpiderStatus();

    void setSpiderStatus(int spiderStatus);
}
