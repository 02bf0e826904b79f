package com.fenralia.app.newsmodule.utils;

import android.content.Intent;
import android.os.Bundle;

import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.model.news.CatalogItem;

/** A city was chosen for an LBS page: the page takes the city's catalog and loads it. */
public class LBSChooseListener {
    /**
     * One instance for the app, so hadHandle is seen by every page.
     */
    private static final LBSChooseListener instance = new LBSChooseListener();
    /** Whether the last choice was handed to its page. */
    public boolean hadHandle;

    public static LBSChooseListener getInstance() {
        return instance;
    }

    /** The intent holds the city's "catalog"; the page (a fragment) is driven as LBSRefreshLocation drives it. */
    public void onActivityResult(Intent data, Object page) {
        CatalogItem catalog = data.getParcelableExtra("catalog");
        // Reflection: the page must have a no-argument getFragmentArguments that returns a Bundle.
        Bundle arguments = (Bundle) Utility.invokeMethod(page, "getFragmentArguments", new Object[]{}, new Class[]{});
        // Without a catalog or arguments nothing changes, and hadHandle keeps its value.
        if (catalog == null || arguments == null) return;
        arguments.putParcelable("catalog", catalog);
        hadHandle = true;
        // Called after the catalog is stored, so the reload reads the new city's catalog.
        Utility.invokeMethod(page, "doRefresh", new Object[]{}, new Class[]{});
    }
}
