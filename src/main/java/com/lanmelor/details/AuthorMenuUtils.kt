/*
 * Fetches an author's menu configuration and builds two pieces of UI on MediaAuthorDetailActivity
 * from it: a top tab strip over a ViewPager of list fragments, and a bottom bar of evenly weighted
 * buttons. getAuthorMenu requests and parses the menu, passes the result to showTabLayoutMenu,
 * then fills the bottom bar; each bottom button sends taps to showAuthorMenuPop. That function
 * either acts on a leaf item at once through menuItemClickCall or shows a popup listing the item's
 * children. The functions share activity state: frags and viewPager for the pages, mTabLayout for
 * the indicator, and popMenuMap, which keeps one popup per tapped view. sliceChar shortens labels
 * for both bars, and reflexTabLayoutItemPadding is a standalone helper that adjusts XTabLayout
 * tabs through reflection.
 */
package com.lanmelor.details

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.ViewTreeObserver.OnPreDrawListener
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.ArrayAdapter
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.PopupWindow
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.widget.PopupWindowCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.androidkun.xtablayout.XTabLayout
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.fragment.baoliao.TransUtils
import com.fenralia.app.newsmodule.fragment.nav2.BaseRecyclerListFragment
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.reslib.util.setTextViewFont
import com.fenralia.app.user.utils.RxUtils
import com.dralania.activity.PoliticsListActivity
import com.dralania.controller.PoliticsListController
import com.dralania.fragment.PoliticsListFragment
import com.lanmelor.activity.ZiMenTiMenuItemActivity
import com.lanmelor.details.been.menu.AuthorMenuItem
import com.lanmelor.details.been.menu.AuthorMenuResult
import com.lanmelor.fragment.LanmeLorMenuItemFragment

import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

@SuppressLint("CheckResult")
fun MediaAuthorDetailActivity.getAuthorMenu() {

    // The raw response is parsed into AuthorMenuResult by the first transformer before the
    // subscriber sees it; errors from the chain are only printed.
    DataInvokeUtil.getLanmeLorApi().getAuthorMenu(author_id)
        .compose(TransUtils.fastJSonTransform(AuthorMenuResult::class.java))
        .compose(RxUtils.schedulersTransformer())
        .subscribe({
            // A finishing activity or a response with state false builds neither the tabs nor the
            // bottom bar.
            if (isFinish || !it.state) {
                return@subscribe
            }

            val layout = findViewById<View>(R.id.bottomMenu)
            // Tabs are built before the bottom-menu check, so a response that has top_menu but no
            // bottom_menu still gets its tabs, and bottomMenu keeps its initial visibility.
            showTabLayoutMenu(it)

            if (it.data?.meta?.bottom_menu.isNullOrEmpty()) {
                return@subscribe
            }
            val linearLayout = layout as LinearLayout
            linearLayout.visibility = View.VISIBLE

            it.data?.meta?.bottom_menu?.forEach { item ->
                val view = TextView(this)
                setTextViewFont(view)
                // Each label is wrapped in its own LinearLayout so the whole weighted cell is the
                // tap target, not just the text.
                val frm = LinearLayout(this)

                // The wrapper frm is passed as the anchor, so popMenuMap is keyed by this wrapper
                // and each button gets its own cached popup.
                frm.setOnClickListener { v ->
                    showAuthorMenuPop(v, item)
                }

                view.setTextColor(-0xcccccd)
                view.gravity = Gravity.CENTER
                // Labels longer than four characters are cut, for example "Columns" becomes
                // "Colu...".
                view.text = sliceChar(item.name)
                var drw =
                    ContextCompat.getDrawable(this, R.drawable.author_menu_dr)
                view.compoundDrawablePadding =
                    resources.getDimensionPixelSize(R.dimen.dimen6)
                // Compound drawables set through setCompoundDrawablesRelative are drawn at their
                // own bounds, so without these bounds the arrow icon would have zero size.
                drw?.setBounds(
                    0, 0,
                    resources.getDimensionPixelSize(R.dimen.dimen10),
                    resources.getDimensionPixelSize(R.dimen.dimen9)
                )
                view.setCompoundDrawablesRelative(null, null, drw, null)
                view.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    resources.getDimensionPixelOffset(R.dimen.dimen16).toFloat()
                )
                // Width 0 with weight 1 splits the bar evenly, for example three menu items each
                // get one third of the width.
                val fp = LinearLayout.LayoutParams(
                    0,
                    LinearLayout.LayoutParams.MATCH_PARENT
                )
                fp.apply {
                    topMargin = 1
                    weight = 1f
                }
                frm.addView(view)
                frm.gravity = Gravity.CENTER
                linearLayout.addView(
                    frm,
                    fp
                )
            }


        }, { e ->
            e.printStackTrace()
        })

}

/**
 * Does nothing when top_menu is null; frags is appended to and never cleared here, so each call
 * adds its pages after any already present.
 */
fun MediaAuthorDetailActivity.showTabLayoutMenu(result: AuthorMenuResult) {
    result.data?.meta?.top_menu?.let {
        val titleList: MutableList<String> = ArrayList()
        // The adapter reads frags and titleList when the pager asks, so filling them after this
        // object is created still works as long as that happens before the adapter is set.
        val adapter: FragmentPagerAdapter =
            object : FragmentPagerAdapter(supportFragmentManager) {
                override fun getItem(position: Int): Fragment {
                    return frags[position]
                }

                override fun getCount(): Int {
                    return frags.size
                }

                override fun getPageTitle(position: Int): CharSequence {
                    return titleList[position]
                }

                // Both destroyItem overloads are empty, so pages scrolled past the offscreen limit
                // are never removed from the fragment manager and keep their state.
                override fun destroyItem(container: View, position: Int, obj: Any) {}
                override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {}
            }


        for (item in it) {
            // Type 2 gets a PoliticsListFragment and every other type gets a
            // LanmeLorMenuItemFragment; its last argument is true only when there is exactly one
            // tab.
            val frag: BaseRecyclerListFragment = if (!(item.type == 2)) {
                LanmeLorMenuItemFragment.newInstance(
                    item,
                    author_id,
                    it.size == 1
                )
            } else {
                PoliticsListFragment.newInstance(
                    author_id,
                    numberInfo?.userName,
                    false,
                    PoliticsListController(),
                    CatalogItem()
                )
            }
            frags.add(frag)
            titleList.add(item.name)
        }

        viewPager?.let {
            viewPager!!.adapter = adapter
        }
        // Keeps two pages on each side of the current one alive.
        viewPager?.let { viewPager!!.offscreenPageLimit = 2 }

        val commonNavigator = CommonNavigator(this)
        commonNavigator.isSkimOver = true
        commonNavigator.adapter = object : CommonNavigatorAdapter() {

            override fun getCount(): Int {
                return titleList.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val view = ColorTransitionPagerTitleView(context)
                setTextViewFont(view)
                view.setPadding(
                    context.resources
                        .getDimensionPixelOffset(R.dimen.dimen3), 0,
                    resources.getDimensionPixelOffset(R.dimen.dimen3), 0
                )
                val nrmColor: Int =
                    context.resources.getColor(R.color.zimeit2_tab_title_color)
                // A mainColor of -1 means no main colour is configured, so the title falls back to
                // parsing content_show_top_color; Color.parseColor throws IllegalArgumentException
                // for a string it cannot parse.
                var clrInt = AppFactoryGlobalConfig.getAppServerConfigInfo(context).mainColor
                if (clrInt == -1) {
                    clrInt = Color.parseColor(
                        AppFactoryGlobalConfig.getAppServerConfigInfo(context)
                            .content_show_top_color
                    )
                }
                view.normalColor = nrmColor
                view.selectedColor = clrInt
                view.text = titleList[index]
                view.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    context.resources.getDimension(R.dimen.dimen16)
                )
                // Tapping a title moves the pager to that page with a smooth scroll.
                view.setOnClickListener {
                    if (viewPager != null) {
                        viewPager!!.setCurrentItem(index, true)
                    }
                }
                return view
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.mode = LinePagerIndicator.MODE_MATCH_EDGE
                indicator.lineHeight = context.resources
                    .getDimensionPixelOffset(R.dimen.dimen1).toFloat()
                indicator.lineWidth = context.resources
                    .getDimensionPixelOffset(R.dimen.dimen44).toFloat()
                indicator.startInterpolator = AccelerateInterpolator()
                indicator.endInterpolator =
                    DecelerateInterpolator(2.0f)
                // Uses the same colour rule as the titles, so the indicator line and the selected
                // title always match.
                var clrInt = AppFactoryGlobalConfig.getAppServerConfigInfo(context).mainColor
                if (clrInt == -1) {
                    clrInt = Color.parseColor(
                        AppFactoryGlobalConfig.getAppServerConfigInfo(context)
                            .content_show_top_color
                    )
                }
                indicator.setColors(clrInt)
                return indicator
            }
        }
        // The title container read next is created when the navigator is attached, so this
        // assignment has to come first.
        if (mTabLayout != null) mTabLayout!!.navigator = commonNavigator
        val titleContainer = commonNavigator.titleContainer
        // A transparent ALPHA_8 bitmap, dimen20 wide and 1 px tall, is used as a divider, giving
        // equal spacing between titles but none before the first or after the last.
        titleContainer.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
        val pixelOffset = resources.getDimensionPixelOffset(R.dimen.dimen20)
        titleContainer.dividerDrawable = BitmapDrawable(
            resources,
            Bitmap.createBitmap(pixelOffset, 1, Bitmap.Config.ALPHA_8)
        )
        // The titles start out centred horizontally; the pre-draw check below can switch them to
        // start alignment.
        val parent = titleContainer.parent as FrameLayout
        val layoutParams = parent.layoutParams as FrameLayout.LayoutParams
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL
        // Once laid out, align the titles to the start if they overflow the screen width
        titleContainer.getViewTreeObserver()
            .addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    // Reads the navigator's private list of title positions through reflection; a
                    // NoSuchFieldException from a changed field name is not caught here.
                    val field = CommonNavigator::class.java.getDeclaredField("mPositionDataList")
                    field.isAccessible = true
                    val list =
                        field[commonNavigator] as List<PositionData>
                    val screenWidth = commonNavigator.context.resources.displayMetrics.widthPixels
                    // For example, on a 1080 px screen a last title ending at 1300 px switches the
                    // strip to start gravity, so the first titles are not pushed off screen by
                    // centring.
                    if (list.isNotEmpty() && list[list.size - 1].mRight > screenWidth) {
                        val parent = titleContainer.parent as FrameLayout
                        val layoutParams = parent.layoutParams as FrameLayout.LayoutParams
                        layoutParams.gravity = Gravity.START
                        parent.requestLayout()
                    }
                    // The listener removes itself, so the overflow check runs only for the first
                    // draw.
                    titleContainer.getViewTreeObserver().removeOnPreDrawListener(this)
                    return true
                }
            })
        ViewPagerHelper.bind(mTabLayout, viewPager)

        viewPager!!.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // The listener is added after the bind, and only LanmeLorMenuItemFragment pages are
            // told whether they are the selected page.
            override fun onPageSelected(position: Int) {
                // Only LanmeLorMenuItemFragment pages are told whether they are the selected page;
                // the politics pages are skipped.
                frags.forEachIndexed { index, fragment ->
                    if (fragment is LanmeLorMenuItemFragment) {
                        fragment.isChecked(index == position)
                    }
                }

            }

            override fun onPageScrollStateChanged(state: Int) {}
        })


        // With a single page the tab strip is hidden, and the page fills the pager on its own.
        if (it.size == 1) {
            mTabLayout!!.visibility = View.GONE
        }
    }

}


/**
 * @param start start padding of each tab item
 * @param end end padding of each tab item
 */
fun reflexTabLayoutItemPadding(
    tabLayout: XTabLayout, start: Int, end: Int
) {
    // The listener removes itself first, so the adjustment runs once, just before the first draw
    // after registration, when the tab views already exist.
    tabLayout.viewTreeObserver.addOnPreDrawListener(object : OnPreDrawListener {
        override fun onPreDraw(): Boolean {
            tabLayout.viewTreeObserver.removeOnPreDrawListener(this)
            try {
                val tabLayoutIndex = 0
                val tabsCount: Int
                // Assumes the first child of the tab layout is the LinearLayout that holds the tab
                // views; any other type throws ClassCastException, which is not caught.
                val tabLayoutContainer = tabLayout.getChildAt(tabLayoutIndex) as LinearLayout
                tabsCount = tabLayoutContainer.childCount

                for (position in 0 until tabsCount) {
                    val tabView =
                        tabLayoutContainer.getChildAt(position)
                    // read the private text view of the tab via reflection
                    val filedTextView = tabView.javaClass.getDeclaredField("mTextView")
                    filedTextView.isAccessible = true
                    // Each tab's private text view is limited to one line, and the tab gets the
                    // given start and end padding with zero top and bottom padding.
                    val mTextView = filedTextView[tabView] as TextView
                    mTextView.maxLines = 1
                    tabView.setPaddingRelative(start, 0, end, 0)
                }
            } catch (e: NoSuchFieldException) {
                e.printStackTrace()
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
            }
            return true
        }
    })
}


fun MediaAuthorDetailActivity.showAuthorMenuPop(
    relativeView: View,
    menuItem: AuthorMenuItem
) {
    // An item with null or empty children is a leaf: it acts at once and closes any popup that is
    // open.
    val infront = menuItem.children == null || menuItem.children!!.isEmpty()
    if (infront) {
        menuItemClickCall(menuItem)

        popMenuMap.forEach { (t, u) ->
            if (u.isShowing) {
                u.dismiss()
            }
        }
        return
    }
    // A popup is built once per anchor view and reused from popMenuMap on later taps.
    var pop = popMenuMap[relativeView]
    if (popMenuMap[relativeView] != null) {
        pop = popMenuMap[relativeView]
    } else {
        val adapter: ArrayAdapter<*>

        val lst = ListView(this)
        lst.setBackgroundResource(R.drawable.appfac_media_popbg)
        lst.setPaddingRelative(
            resources.getDimensionPixelSize(R.dimen.dimen10),
            0,
            resources.getDimensionPixelSize(R.dimen.dimen10),
            0
        )
        // Rows are the children's shortened names in list order, so a row position is also the
        // index into menuItem.children.
        adapter = ArrayAdapter(
            this,
            R.layout.media_fk_popmenu_item,
            android.R.id.text1,
            menuItem.children!!.map {
                sliceChar(it.name)
            })
        lst.adapter = adapter
        lst.dividerHeight = 1
        val draw =
            ContextCompat.getDrawable(this, R.drawable.appfac_media_menu_itemdivider)
        lst.divider = draw
        // Height is one dimen34 row per child plus the dividers between rows, for example three
        // children at 34 px give 3 * 34 + 2 * 1 = 104 px.
        val popupHeight = (resources
            .getDimensionPixelOffset(R.dimen.dimen34) * adapter.count
                + (adapter.count - 1) * lst.dividerHeight)
        lst.minimumHeight = popupHeight
        pop = PopupWindow(
            lst,
            resources.getDimensionPixelOffset(
                R.dimen.dimen110
            ), popupHeight
        )
        // Whichever way the popup closes, the dim background is hidden again.
        pop!!.setOnDismissListener {
            Log.w("APPTAG", "dismiss")
            findViewById<View>(R.id.menuPopBg).visibility = View.GONE
        }
        // A fully transparent background drawable, so only the ListView's own background shows.
        pop!!.setBackgroundDrawable(ColorDrawable(0))
        pop!!.isOutsideTouchable = false
        pop!!.isTouchable = true
        popMenuMap[relativeView] = pop!!
        val popback = findViewById<View>(R.id.menuPopBg)
        // A tap on the dim background closes the popup that is open, since isOutsideTouchable is
        // false; every entry's popup shares this background.
        popback.setOnClickListener { popMenuMap.values.forEach { if (it.isShowing) it.dismiss() } }
        // The popup is closed before the chosen child is handled, so opening another screen does
        // not leave the popup on top.
        lst.setOnItemClickListener { _, _, p, _ ->
            pop!!.dismiss()
            val selectedItem = menuItem.children!![p]
            menuItemClickCall(selectedItem)
        }
    }

    // Tapping a closed popup's button shows it and the dim background; tapping while it is open
    // closes every popup that is showing, so the button toggles its menu.
    if (pop == null || !pop.isShowing) {
        findViewById<View>(R.id.menuPopBg).visibility = View.VISIBLE
        // The x offset centres the popup under the anchor, for example a 360 px button and a 330
        // px popup give (360 - 330) / 2 = 15 px.
        PopupWindowCompat.showAsDropDown(
            pop!!, relativeView,
            (relativeView.measuredWidth - pop.width) / 2, 0,
            Gravity.TOP or Gravity.CENTER_HORIZONTAL
        )
    } else {
        popMenuMap.forEach { (t, u) ->
            if (u.isShowing) {
                u.dismiss()
            }
        }
    }
}

/**
 * Type 1 opens the item's own list screen, type 2 the politics list, type 3 the item's link as an
 * article, and any other type does nothing.
 */
fun MediaAuthorDetailActivity.menuItemClickCall(
    menuItem: AuthorMenuItem
) {

    when (menuItem.type) {
        1 -> startActivity(
            Intent(this, ZiMenTiMenuItemActivity::class.java).apply {
                putExtra(
                    "data",
                    menuItem
                )
                // The item is passed whole under "data", with the author id as "user_id".
                putExtra("user_id", author_id)
            })
        2 -> {
            Log.w("APPTAG", "no action")
            // The title and name fall back to the menu item's name when numberInfo or its userName
            // is null.
            PoliticsListActivity.startActivity(
                this,
                numberInfo?.userName ?: menuItem.name,
                author_id,
                numberInfo?.userName ?: menuItem.name,
                false,
                PoliticsListController(),
                CatalogItem()
            )
        }
        3 -> {
            // The link is wrapped in an ArticleItem of type 4, the same type that is passed to the
            // click handler below.
            val articleItem = ArticleItem().apply {
                type = 4
                url = menuItem.link
                title = menuItem.name
            }
            NewsItemClickUtils.OpenItemNewsHandle(
                this, 4, articleItem, CatalogItem()
            )

        }
    }
}

/**
 * Cuts by UTF-16 length: strings of four units or fewer come back unchanged, for example "News",
 * and longer ones keep the first four units plus "...".
 */
fun sliceChar(charSequence: String): CharSequence {
    return if (charSequence.length > 4) {
        charSequence.subSequence(0, 4).toString() + "..."
    } else {
        charSequence
    }
}
