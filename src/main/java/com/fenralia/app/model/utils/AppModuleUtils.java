package com.fenralia.app.model.utils;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.reslib.util.ModuleReferenceConfig;

public class AppModuleUtils {

    /**
     * The fragment that shows a catalog, by its catalog type (ModuleReferenceConfig.moduleRefence),
     * with the catalog, its id and whether it is in the elderly area as arguments; null for a type that no fragment shows.
     */
    public static Fragment getViewContentFragment(Context context, CatalogItem catalog) {
        // A catalog type with no class name in the table gives null rather than a fragment.
        String className = ModuleReferenceConfig.moduleRefence.get(catalog.getCatalog_type());
        if (className == null) {
            return null;
        }
        try {
            // The class must be a Fragment with a public no-argument constructor; a class the
            // build lacks ends in null below.
            Fragment fragment = (Fragment) Class.forName(className).newInstance();
            Bundle bundle = new Bundle();
            bundle.putParcelable("catalog", catalog);
            bundle.putString("id", catalog.getCatid());
            // A catalog without a navigate counts as outside the elderly area.
            bundle.putBoolean("isElderlyArea", catalog.getNavigate() != null && catalog.getNavigate().isElderlyArea == 1);
            fragment.setArguments(bundle);
            return fragment;
        } catch (ReflectiveOperationException e) {
            e.printStackTrace();
            return null;
        }
    }
}
