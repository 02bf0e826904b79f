package com.fenralia.app.fbnavsk

import android.graphics.Color
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import android.widget.ImageView
import androidx.viewpager.widget.ViewPager
import com.fenralia.app.nav2.fragment.HqyNavFragment
import com.fenralia.app.reslib.enums.Navigate
import com.fenralia.app.model.fragment.BaseFragment
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.model.utils.AppModuleUtils
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.fragment.shunyi.PagerAdapter
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

/**
 * Tabs of catalogs (argument [Catatlogs]), a page each from AppModuleUtils. The pages are shown
 * once the nav is chosen: at once when [isChoosed] is set, else when it first comes to the front.
 */
open class SecondNav : BaseFragment() {
    var isChoosed = false
    /**
     * Always true.
     */
    val secondTabIsNotOnToolBar = true
    var tableLayoutHeight = 0
    lateinit var viewPager: ViewPager
    private val titles = ArrayList<String>()
    private var pages = ArrayList<Fragment>()
    private var pageManager: FragmentManager? = null
    var contentFragmentAdapter: PagerAdapter? = null
    /** Whether one of its pages holds a live component that plays as its page comes and goes. */
    var isContainsShanshiping = false
    /** The navigation's own navigate (argument "navigate"). */
    val navigate: Navigate? get() = fragmentArguments?.getSerializable("navigate") as Navigate?
    /** The colour a banner last gave the navigation, and the pages so tinted, by index. */
    var lastColor = Color.WHITE
    /**
     * Keys are page indices, the same indices the tabs use.
     */
    val cpt26Map = mutableMapOf<Int, HqyNavFragment>()
    var top_back_ground: ImageView? = null

    override fun getLayoutResID() = R.layout.second_nav

    override fun initView() {
        viewPager = mRootView.findViewById(R.id.secondViewPager)
        top_back_ground = mRootView.findViewById(R.id.top_back_ground)
        // Lets views inside the root view find this nav through its tag.
        mRootView.setTag(R.id.secondNavTag, this)
        // The tab strip's height in pixels, used as the pages' top padding.
        tableLayoutHeight = resources.getDimensionPixelSize(R.dimen.second_nav_height)
        val list = ArrayList<Fragment>()
        // Catalogs without a page are skipped, so navigateIndex counts only the pages added.
        fragmentArguments?.getParcelableArrayList<CatalogItem>(Catatlogs)?.forEach { catalog ->
            AppModuleUtils.getViewContentFragment(activity, catalog)?.let {
                (it as? HqyNavFragment)?.navigateIndex = list.size
                // titles and list grow together, which keeps each tab index equal to its page
                // index.
                titles.add(catalog.catname ?: "")
                list.add(it)
            }
        }
        setCatalogItemContentList(childFragmentManager, list)
    }

    open fun setCatalogItemContentList(manager: FragmentManager, list: ArrayList<Fragment>) {
        pages = list
        pageManager = manager
        // Otherwise showPages waits for onResume, so a nav that is not chosen builds no pages.
        if (isChoosed) showPages()
    }

    override fun onResume() {
        super.onResume()
        // Runs once, because isChoosed stays true afterwards. It needs pageManager, which is set
        // only by setCatalogItemContentList.
        if (!isChoosed && pageManager != null) {
            isChoosed = true
            showPages()
        }
    }

    private fun showPages() {
        // pageManager is non-null here, because both callers run only after
        // setCatalogItemContentList.
        contentFragmentAdapter = PagerAdapter(pages, titles, pageManager!!)
        viewPager.adapter = contentFragmentAdapter
        val navigator = CommonNavigator(requireContext())
        navigator.setAdapter(object : CommonNavigatorAdapter() {
            override fun getCount() = titles.size

            override fun getTitleView(context: android.content.Context, index: Int): IPagerTitleView =
                ScaleTransitionPagerTitleView(context).apply {
                    text = titles[index]
                    setNormalColor(Color.DKGRAY)
                    setSelectedColor(ContextCompat.getColor(context, R.color.main_color))
                    setOriginTextSize(45f, 51f)
                    // A tab tap moves the pager, and ViewPagerHelper makes the indicator follow
                    // the pager.
                    setOnClickListener { viewPager.currentItem = index }
                }
        })
        val indicator = mRootView.findViewById<MagicIndicator>(R.id.magicIndicator)
        indicator.setNavigator(navigator)
        ViewPagerHelper.bind(indicator, viewPager)
        // Runs after the adapter is set, so the pages are padded once they exist.
        setRelayContentViewPadding()
    }

    /** Shows or hides the line under the tab strip. */
    fun setTableBottomDivideVisible(visible: Boolean) {
        mRootView.findViewById<View>(R.id.table_bottom_divide).visibility = if (visible) View.VISIBLE else View.GONE
    }

    /** The tab strip as it is without a banner's colour. */
    fun resetDefaultStyle() {
        // Forgets which pages a banner tinted, so none of them keeps its tint.
        cpt26Map.clear()
        top_back_ground?.setBackgroundColor(Color.TRANSPARENT)
        mRootView.findViewById<View>(R.id.table_layout).setBackgroundColor(Color.WHITE)
        setTableBottomDivideVisible(true)
    }

    /** Keeps the pages clear of the tab strip, which lies over them. */
    open fun setRelayContentViewPadding() {
        if (needSetRealContentMargin()) {
            // Sets only the top padding and replaces any padding the container had.
            mRootView.findViewById<View>(R.id.secondViewPagerContainer).setPadding(0, tableLayoutHeight, 0, 0)
        }
    }

    /**
     * An override returning false leaves the pages unpadded.
     */
    open fun needSetRealContentMargin(): Boolean = true

    companion object {
        const val Catatlogs = "catalogs"
    }
}
