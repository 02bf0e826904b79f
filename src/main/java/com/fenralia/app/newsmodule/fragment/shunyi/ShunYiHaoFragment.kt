/*
 * A fragment that runs two requests when its view is set up. One is a component list for
 * catalogID, whose items are rendered one after another into componentContainer2. The other is a
 * child-navigation request for catalogItem; its success callback builds one tab title and one
 * content fragment per child catalog and connects them to a ConsecutiveViewPager and a
 * SlidingTabLayout. initArgs fills catalogID and catalogItem, so it has to run before initView.
 * onDestroyView drops both requests, and a new view asks again.
 */
package com.fenralia.app.newsmodule.fragment.shunyi

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.fragment.app.Fragment

import com.donkingliang.consecutivescroller.ConsecutiveViewPager
import com.flyco.tablayout.SlidingTabLayout
import com.fenralia.app.fbnavsk.navPaddingTopMatch
import com.fenralia.app.model.fragment.BaseFragment
import com.fenralia.app.model.interfaces.DataInvokeCallBack
import com.fenralia.app.model.news.ArticleListData
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.model.utils.AppModuleUtils
import com.fenralia.app.nav2.fragment.HqyNavFragment
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.adaptor.component.ComponentListItemStyleAdaptor
import com.fenralia.app.newsmodule.model.NavigateListReciver
import com.fenralia.app.newsmodule.utils.NavigateDataInvoker
import com.fenralia.app.newsmodule.utils.ToastUtil
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.utils.LogUtil
import com.fenralia.app.user.utils.RxUtils
import io.reactivex.disposables.Disposable

/**
 * 顺义号
 */
open class ShunYiHaoFragment : HqyNavFragment() ,DataInvokeCallBack<NavigateListReciver>{
    var catalogItem: CatalogItem? = null
    var catalogID: String? = null
    var catalog: CatalogItem? = null

    var componentAdapter: ComponentListItemStyleAdaptor? = null
    /**
     * First page and page size, passed to the single content-list request made in initView.
     */
    var page = 1
    var pageSize = 10
    var navigateDatainvoker: NavigateDataInvoker? = null

    var catalogs = ArrayList<CatalogItem>()
    val titles: MutableList<String> = ArrayList()
    val fragments: MutableList<Fragment> = ArrayList()
    var adapter: PagerAdapter? = null
    var disposable: Disposable? = null

    override fun getLayoutResID(): Int {
        return R.layout.fragment_shunyi
    }

    override fun initView() {
        // Built before the request starts, because the success handler fills this adapter and
        // takes views from it.
        componentAdapter = ComponentListItemStyleAdaptor(requireContext(), catalogItem)

        // If catalogID is null, the concatenation sends the text "null" as the id.
        getNavContentList("" + catalogID, page, pageSize)
        // Child navigation is requested only when a catalog was passed in the arguments.
        if (catalogItem != null) {
            navigateDatainvoker = NavigateDataInvoker(this)
            navigateDatainvoker!!.invokeChildNavigate(catalogItem?.catid, context, false)
        }
    }

    override fun initArgs() {
        super.initArgs()
        // Fresh fragment arguments win and are copied into saveInstanceArguments. Otherwise the
        // earlier saved arguments supply the same "id" and "catalog" keys.
        if (fragmentArguments != null) {
            saveInstanceArguments = fragmentArguments
            catalogID = saveInstanceArguments?.getString("id")
            catalogItem = saveInstanceArguments?.getParcelable("catalog")
        } else if (saveInstanceArguments != null) {
            catalogID = saveInstanceArguments?.getString("id")
            catalogItem = saveInstanceArguments?.getParcelable("catalog")
        }
    }
    fun getNavContentList(navId: String, pageNumber: Int, pageSize: Int) {
        disposable = DataInvokeUtil.getLanmeLorApi().getContentList(navId,pageNumber,pageSize,"android")
                .map { ArticleListData().apply { readFromJson(it) } }
                .compose(RxUtils.schedulersTransformer())
                .subscribe({ articleListData: ArticleListData? ->
                    LogUtil.logw("AppFac", articleListData.toString())
                    closeStateView()
                    if (articleListData!!.state) {
                        componentAdapter?.setListContentData(articleListData.componentItems)

                        // Positions given to getView follow the component order. Three components
                        // give positions 0, 1 and 2, appended top to bottom. The container is not
                        // cleared first, so every successful reply appends to what is already
                        // there.
                        var index = 0
                        articleListData.componentItems.forEach {
                            val view = componentAdapter?.getView(index++ , null , null)
                            requireView().findViewById<LinearLayout>(R.id.componentContainer2).addView(view , ViewGroup.LayoutParams.MATCH_PARENT ,ViewGroup.LayoutParams.WRAP_CONTENT)
                        }


                    } else {
                        ToastUtil.show(activity, "拉取数据失败")
                    }
                }, { throwable: Throwable? ->
                    LogUtil.logw("AppFac", throwable.toString())
                    // closeStateView runs on the success path and the error path alike, so the
                    // state view is closed whatever the outcome.
                    closeStateView()
                    ToastUtil.show(activity, "拉取数据失败")
                })

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        navPaddingTopMatch()
    }

    /** Requests still out when the view goes are dropped; a new view (initView) asks again. */
    override fun onDestroyView() {
        // Disposing the content request and destroying the invoker stop their callbacks from
        // touching a view that no longer exists.
        disposable?.dispose()
        navigateDatainvoker?.destory()
        super.onDestroyView()
    }

    override fun success(data: NavigateListReciver?) {
        // Throws if data or its catalogs is null. The tabs are those of this reply, so a view
        // built again shows them once.
        this.catalogs.clear()
        this.catalogs.addAll(data?.catalogs!!)
        initNavigateChild()
    }

    override fun fault(data: Any?) {

    }
    private fun initNavigateChild() {
        // Both lists are emptied first, so each reply replaces the tabs instead of adding to them.
        titles.clear()
        fragments.clear()
        for (cat in catalogs) {
               val title = cat.catname
                // A child catalog with a null catname throws here and stops the tab build.
                titles.add(title!!)
                val fragment = AppModuleUtils.getViewContentFragment(activity, cat)
                if (fragment is BaseFragment) {
                    // Child fragments skip the top-padding match, because this fragment already
                    // applies it itself in onViewCreated.
                    fragment.navPaddingTopMatch = false
                }
                fragments.add(fragment)

        }
            // Setting the limit to the page count keeps every child page alive. For example, 4
            // catalogs give a limit of 4.
            requireView().findViewById<ConsecutiveViewPager>(R.id.viewpager).offscreenPageLimit = fragments.size

        adapter = PagerAdapter(fragments, titles, childFragmentManager)
        requireView().findViewById<ConsecutiveViewPager>(R.id.viewpager).adapter = adapter
        // Called after the adapter is set, so the tab layout reads the pages the pager now holds.
        requireView().findViewById<SlidingTabLayout>(R.id.tabLayout).setViewPager(requireView().findViewById<ConsecutiveViewPager>(R.id.viewpager))
    }
}
