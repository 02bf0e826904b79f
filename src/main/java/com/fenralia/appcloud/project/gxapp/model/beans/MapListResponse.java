/*
 * Carries the list of articles for one map place as a parcelable value; the list is held exactly
 * as given.
 */
package com.fenralia.appcloud.project.gxapp.model.beans;


import com.fenralia.app.model.utils.GsonParcelable;
import com.google.gson.Gson;

import java.util.List;

/** The articles of one place of the map. */
public class MapListResponse extends GsonParcelable {
    private final List<MapResponse.ReturnDataBean.ArticleListBean> listBeans;

    public MapListResponse(List<MapResponse.ReturnDataBean.ArticleListBean> listBeans) {
        this.listBeans = listBeans;
    }

    public List<MapResponse.ReturnDataBean.ArticleListBean> getListBeans() {
        return listBeans;
    }

    /**
     * Android looks up the CREATOR field by name to rebuild this class, and the base class's
     * creator helper builds it for MapListResponse.
     */
    public static final Creator<MapListResponse> CREATOR = creator(MapListResponse.class);
}
