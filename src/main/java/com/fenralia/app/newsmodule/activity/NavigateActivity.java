/*
 * Opens a navigation screen for one catalog and fills it with that catalog's child navigation.
 * onCreate takes the catalog either from URI query parameters (id, title, navname, type,
 * isElderlyArea, showSecond) or from intent extras, sets the title, and asks NavigateDataInvoker
 * for the children with this activity as the callback. success reshapes the returned list into
 * catalogs, and both success and fault end in initNavigateChild, which puts a NestedNav fragment,
 * or a content fragment for a single catalog, into navigateContent and hides the loading view. The
 * fields catalog, navigate, showSecondTag, isElderlyArea and isUriArgs are written in onCreate and
 * read again in success and initNavigateChild.
 */
package com.fenralia.app.newsmodule.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.jaeger.library.StatusBarUtil;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.fbnavsk.SecondNav;
import com.fenralia.app.model.activity.BaseBackActivity;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.model.utils.AppModuleUtils;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.fragment.newslist.NestedNav;
import com.fenralia.app.newsmodule.model.NavigateListReciver;
import com.fenralia.app.newsmodule.utils.NavigateDataInvoker;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.enums.Navigate;

import java.util.ArrayList;

public class NavigateActivity extends BaseBackActivity implements DataInvokeCallBack<NavigateListReciver> {

    /**
     * The same key reads the catalog extra in onCreate and carries the catalog list in the
     * fragment arguments.
     */
    public static final String Catalogs = SecondNav.Catatlogs;

    protected Fragment navigateFragment;

    /**
     * Filled only in success, handed to the fragment, and emptied and set to null in finish.
     */
    protected ArrayList<CatalogItem> catalogs = new ArrayList<>();
    CatalogItem catalog;

    NavigateDataInvoker navigateDatainvoker;
    protected View mLoadingView;
    protected View mEmptyContent;
    /**
     * Set in initNavigateChild for certain single-catalog types; it turns on the second top skin
     * and the link news bar style.
     */
    boolean needLoadSecondBg = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLoadingView = Utility.findViewById(mRootView, com.fenralia.app.newsmodule.R.id.mLoadingView);
        mEmptyContent = Utility.findViewById(mRootView, R.id.mEmptyContent);

        Uri uri = getIntent().getData();
        String title = "";
        if (uri != null) {
            try {

                // getQueryParameter returns null for a missing key, so title may be null here and
                // is passed to setTitle as it is.
                title = getIntent().getData().getQueryParameter("title");
                setTitle(title);
                String cataid = getIntent().getData().getQueryParameter("id");
                String cataname = getIntent().getData().getQueryParameter("navname");
                //老人区域 isElderlyArea=1，普通区域 isElderlyArea=0
                isElderlyArea = "1".equals(getIntent().getData().getQueryParameter("isElderlyArea"));
                // Boolean.valueOf(String) is true only for "true" in any letter case, so a missing
                // showSecond gives false.
                showSecondTag = Boolean.valueOf(getIntent().getData().getQueryParameter("showSecond"));
                catalog = new CatalogItem();
                // String.valueOf on a missing type yields the text "null", not a null reference.
                catalog.setCatalog_type(String.valueOf(getIntent().getData().getQueryParameter("type")));
                catalog.setCatid(cataid);
                catalog.setCatname(TextUtils.isEmpty(cataname) ? title : cataname);
                navigate = new Navigate();
                navigate.isElderlyArea = isElderlyArea ? 1 : 0;
                navigate.setCategory(catalog.getCatalog_type());
                // The chained assignment gives sname and name the same value: navname, or the
                // title when navname is empty.
                navigate.sname = navigate.name = TextUtils.isEmpty(cataname) ? title : cataname;
                navigate.id = cataid;
                catalog.setNavigate(navigate);
                // Reached only if nothing above threw; it tells the invoker and success that the
                // catalog came from a URI and is to be replaced by the first returned item.
                isUriArgs = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            catalog = getIntent().getParcelableExtra(Catalogs);
            showSecondTag = getIntent().getBooleanExtra("showSecondTag", false);
            title = getIntent().getStringExtra("title");
            // If the navigate extra is absent, the catalog is given a null navigate.
            navigate = getIntent().getParcelableExtra("navigate");
            if (catalog != null) catalog.setNavigate(navigate);
        }
        // Without a catalog (no extra, or a URI that could not be read) nothing is requested.
        if (catalog != null && "43".equals(catalog.getCatalog_type())) {
            // A catalog of type "43" shows an empty title; otherwise the title text wins, then the
            // catalog name.
            setTitle("");
        } else {
            if (!TextUtils.isEmpty(title)) {
                setTitle(title);
            } else {
                if (catalog != null) {
                    setTitle(catalog.getCatname());
                }
            }
        }
        if (catalog != null) {
            navigateDatainvoker = new NavigateDataInvoker(this);
            // The result comes back through success or fault on this activity.
            navigateDatainvoker.invokeChildNavigate(catalog.getCatid(), this, isUriArgs);
        }
    }

    @Override
    protected void renderTitleBarIconColor() {
        super.renderTitleBarIconColor();
    }

    @Override
    public int getLayoutResID() {
        return R.layout.aappfactory_navigate_activity;
    }

    /**
     * NestedNav receives the full catalog list only when showSecondTag is set, otherwise an empty
     * list, plus the navigate, the elderly-area flag and a true value under the
     * Intent.ACTION_INSERT key.
     */
    protected void initNavigateChild() {
        navigateFragment = new NestedNav();
        Bundle bundle = new Bundle();
        //showSecondTag 标识着是否显示二平台
        if (showSecondTag) {
            bundle.putParcelableArrayList(Catalogs, catalogs);
        } else {
            ArrayList<CatalogItem> catalogItems = new ArrayList<>();
            bundle.putParcelableArrayList(Catalogs, catalogItems);
        }
        bundle.putSerializable("navigate", navigate);
        bundle.putBoolean("isElderlyArea", isElderlyArea);
        bundle.putBoolean(Intent.ACTION_INSERT, true);
        navigateFragment.setArguments(bundle);
        // With exactly one catalog, types "9", "18" and "10" turn on the second background skin,
        // and the fragment AppModuleUtils picks for the field catalog, not catalogs.get(0),
        // replaces NestedNav when it is not null.
        if (catalogs.size() == 1) {
            String catalogType = catalogs.get(0).getCatalog_type();
            if ("9".equals(catalogType) || "18".equals(catalogType) || "10".equals(catalogType)) {
                needLoadSecondBg = true;
                loadSecondSkinBg();
            }
            Fragment fragment = AppModuleUtils.getViewContentFragment(this, catalog);
            if (fragment != null)
                navigateFragment = fragment;
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.navigateContent, navigateFragment);
        ft.show(navigateFragment);
        // commitNowAllowingStateLoss runs the transaction at once and does not throw if state has
        // already been saved, as when a result arrives after onSaveInstanceState.
        ft.commitNowAllowingStateLoss();
        mLoadingView.setVisibility(View.GONE);
    }

    @Override
    protected boolean needLoadTopSecondBgSkin() {
        // Both this screen's flag and the base class's setting must be true.
        return needLoadSecondBg && super.subClassgetNeedTopSecondBgSkin();
    }

    @Override
    protected AppFactoryGlobalConfig.ServerAppConfigInfo.NavigateBarStyle getNewsDetailNavigateBarStyle() {
        if (needLoadSecondBg) {
            return AppFactoryGlobalConfig.getAppServerConfigInfo(this).getLinkNewsBar();
        }
        return null;
    }

    protected void setNewsTitle() {
        // Title precedence: nothing while the top second skin is in use, then the server config
        // title, then the catalog name when isNavigateTitle holds, then the "title" extra.
        if (needLoadTopSecondBgSkin()) {
            return;
        }
        if (!TextUtils.isEmpty(getServerConfigTitle())) {
            setTitle(getServerConfigTitle());
        } else {
            if (isNavigateTitle() && catalog != null) {
                setTitle(catalog.getCatname());
            } else {
                String title = getIntent().getStringExtra("title");
                if (!TextUtils.isEmpty(title)) {
                    setTitle(title);
                }
            }
        }
    }

    @Override
    public void finish() {
        // After the base finish, the invoker is released and nulled, so a second call skips
        // destory, and the catalog list is emptied and dropped.
        super.finish();
        if (navigateDatainvoker != null) {
            navigateDatainvoker.destory();
        }
        navigateDatainvoker = null;

        if (catalogs != null) {
            catalogs.clear();
        }
        catalogs = null;
    }

    boolean isUriArgs = false;
    Navigate navigate = null;
    boolean showSecondTag = false;
    boolean isElderlyArea = false;

    @Override
    public void success(NavigateListReciver data) {
        // Only the URI path with a non-empty result rewrites the list: the first returned item is
        // removed from data.catalogs and becomes catalog and navigate.
        if (isUriArgs && data.catalogs.size() > 0) {
            // The name the URI gave is kept before the catalog is replaced, and restored below.
            String cataname = catalog.getCatname();
            catalog = data.catalogs.remove(0);
            navigate = catalog.getNavigate();
            if (navigate != null) navigate.isElderlyArea = isElderlyArea ? 1 : 0;
            // For types "43" and "40" the second navigation is never shown and the list is cut to
            // this one catalog; the title depends on is_select_politics_spider and the politics
            // type, where types other than 4 and 5 use a formatted string with the politics
            // identification and 4 and 5 use fixed texts.
            if ("43".equals(catalog.getCatalog_type()) || "40".equals(catalog.getCatalog_type())) {
                showSecondTag = false;
                if (catalog.is_select_politics_spider == 1) {
                    // The category is rewritten on both catalog and navigate so that both carry
                    // the same value.
                    catalog.setCatalog_type("Politics_Choose_Object");
                    navigate.setCategory("Politics_Choose_Object");
                    if (catalog.getPolitics_type() != 4 && catalog.getPolitics_type() != 5) {
                        setTitle(getResources().getString(R.string.politics_objects, catalog.getPolitics_identification()));
                    } else if (catalog.getPolitics_type() == 4) {
                        setTitle("给书记写信");
                    } else {
                        setTitle("给专员写信");
                    }
                } else {
                    if (catalog.getPolitics_type() != 4 && catalog.getPolitics_type() != 5) {
                        setTitle(getResources().getString(R.string.iwant_ask_politic, catalog.getPolitics_identification()));
                    } else if (catalog.getPolitics_type() == 4) {
                        setTitle("给书记写信");
                    } else {
                        setTitle("给专员写信");
                    }
                    // In this branch the title bar name is also restyled: not bold, no font
                    // padding, and a text size taken from dimen20sp in pixels.
                    if (mTitlebar_name != null) {
                        mTitlebar_name.getPaint().setFakeBoldText(false);
                        mTitlebar_name.setIncludeFontPadding(false);
                        mTitlebar_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.dimen20sp));
                    }
                }
                data.catalogs.clear();
                catalogs.clear();
                data.catalogs.add(catalog);
            } else {
                // The name from the URI overrides the name the server returned, on both catalog
                // and navigate.
                if (!TextUtils.isEmpty(cataname)) {
                    catalog.setCatname(cataname);
                    navigate.setName(cataname);
                    navigate.setSname(cataname);
                    navigate.setSecond_navigate(catalog.getNavigate().getSecond_navigate());
                }
                //showSecondTag 标识着是否显示二平台中的平台，导航
                if (catalog.getIs_second_navigate() == 0 || !showSecondTag) {
                    data.catalogs.clear();
                    catalogs.clear();
                    data.catalogs.add(catalog);
                }
            }
        }
        // For catalog type "108" only the first remaining item is kept, so [B, C] gives [B].
        if ("108".equals(catalog.getCatalog_type()) && !data.catalogs.isEmpty()) {
            catalogs.add(data.catalogs.get(0));
        } else {
            catalogs.addAll(data.catalogs);
        }

        initNavigateChild();
    }

    public void refreshNavBarColor(int color) {
        // The title bar and the status bar take the same colour.
        mTitileBar.setBackgroundColor(color);
        StatusBarUtil.setColorNoTranslucent(this, color);
    }

    @Override
    public void fault(Object message) {
        // A failed request still builds the fragment from catalogs as it stands, so the loading
        // view is hidden either way.
        initNavigateChild();
    }

    @Override
    public int getStatusBarColor() {
        // A window with the full-screen flag gets a transparent status bar; otherwise the base
        // colour is used.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        if ((lp.flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN)
            return Color.TRANSPARENT;
        return super.getStatusBarColor();
    }
}
