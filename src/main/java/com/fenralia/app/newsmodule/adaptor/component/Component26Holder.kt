/*
 * Shows a looping image banner with a title and an "n/total" counter, built from a component's
 * JSON "element" array. When the banner is the first component on its page, it also tints the
 * surrounding navigation with a colour taken from the shown image. bindViewHolder fills the
 * parallel title and image lists and the LoopPager, and the pager then calls back into
 * createImageView and displayImage to build pages and into onLoopPageSelected on each switch. The
 * first component walks up its ancestors once (findLayerWrapper) to find the refresh layout and
 * navigation fragments by view tags and registers on the second-level navigation's ViewPager.
 * rendColor then feeds a Palette swatch to setNavColor, while attach and detach events and the
 * refreshed and runFind flags decide when that listener is added or removed.
 */
package com.fenralia.app.newsmodule.adaptor.component

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView

import androidx.palette.graphics.Palette
import androidx.viewpager.widget.ViewPager

import com.fenralia.app.assembly.util.GlideUtils
import com.fenralia.app.fbnavsk.SecondNav
import com.fenralia.app.model.component.ComponentItem
import com.fenralia.app.model.news.payTips
import com.fenralia.app.model.utils.ViewUtils
import com.fenralia.app.nav2.fragment.HqyNavFragment
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.activity.NavigateActivity
import com.fenralia.app.newsmodule.adaptor.basenews.ViewHolderBase
import com.fenralia.app.newsmodule.fragment.navigate.HammerNavigateSub
import com.fenralia.app.newsmodule.utils.ComponentClickUtils
import com.fenralia.app.newsmodule.view.LoopPager
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.view.XSmartRefreshLayout

class Component26Holder(itemView: View) : ViewHolderBase(itemView),
    LoopPager.OnLooperPagerHandle,
    View.OnAttachStateChangeListener, ViewPager.OnPageChangeListener,
    GlideUtils.GlideLoadListener {
    /**
     * One banner entry handed to LoopPager.addItem, pairing the title built by payTips with the
     * image URL at the same index.
     */
    class Data {
        var title: CharSequence? = null
        var url: String? = null
    }

    /**
     * Config values from other_field; init sets title_line and is_discoloration to 1, so colour
     * change stays on until a bind reads 0.
     */
    private var title_line = 0
    private var is_discoloration = 0

    /**
     * Read in bindViewHolder; optInt gives 0 for a missing key, and is_auto and keep_time decide
     * the banner's auto switching.
     */
    private var is_loop = 0
    private var is_auto = 0
    private var keep_time = 0

    private var title_position = 0


    /**
     * Set once a colour has been decided for the current visibility; while the item is off screen
     * it lets the stored currentColor apply only once, and onPageSelected clears it when the page
     * holding this banner returns.
     */
    var whenOnInScreenSet = false
    var topLevelNav: HqyNavFragment? = null
    /**
     * True after a detach, false after an attach.
     */
    var removed = false
    /**
     * Keeps the ancestor walk in findLayerWrapper to a single run; reset only when a non-first
     * component handles a page switch.
     */
    var runFind = false
    /**
     * Last swatch from rendColor, reapplied when the banner is off screen; null when Palette finds
     * no vibrant or muted swatch.
     */
    var currentColor: Palette.Swatch? = null
    var secondNAvRootView: View? = null
    var thirdNavRootView: View? = null
    var secondNav: SecondNav? = null
    var thirdNav: HammerNavigateSub? = null
    var refreshLayout: XSmartRefreshLayout? = null

    var componentItem: ComponentItem? = null

    /**
     * Parallel lists: bannerTitles[i], bannerImages[i] and the banner's item i all describe
     * element i of the JSON array, so one pager index reads both.
     */
    internal var bannerTitles: MutableList<CharSequence> = ArrayList()
    internal var bannerImages: MutableList<String> = ArrayList()
    var contentLayout: View


    var banner: LoopPager

    // ViewHolder already declares a final getPosition()
    @get:JvmName("getPosition_2")
    var position: TextView

    var tv_banner_title: TextView


    init {
        contentLayout = itemView.findViewById(R.id.contentLayout)
        banner = itemView.findViewById(R.id.banner)
        position = itemView.findViewById(R.id.position)
        tv_banner_title = itemView.findViewById(R.id.tv_banner_title)
        title_line = 1
        is_discoloration = 1
        // The index follows the order in which bindViewHolder added the elements, so the JSON
        // object at that index is the one opened.
        banner.setOnItemClickListener { _, index: Int, _ ->
            if (componentItem != null) {
                val array = componentItem?.orginDataObject?.optJSONArray("element")
                val item = array!!.optJSONObject(index)
                ComponentClickUtils.OpenItemComponent(
                    itemView.context,
                    componentItem, item
                )
            }
        }

        // The holder builds and loads the pages and hears about page switches; 3000 ms auto
        // switching is the default until bindViewHolder sets it from config.
        banner.onLooperPagerHandle = this
        banner.autoSwitch = true
        banner.switchInterval = 3000

        // Attach and detach events keep removed and refreshed current and re-register the
        // navigation listener.
        itemView.addOnAttachStateChangeListener(this)
    }


    /**
     * Set by a detach and by the first colouring of the second-level navigation; onPageSelected
     * consumes it.
     */
    var refreshed: Boolean = false
    /**
     * Updates the title and counter for the selected item, so index 2 of 5 titles shows the third
     * title and "3/5"; the index must lie within bannerTitles.
     */
    override fun onLoopPageSelectedReallyReallyIndex(index: Int) {
        tv_banner_title.text = bannerTitles[index]
        position.text = "${index + 1}/${bannerTitles.size}"
    }

    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {

    }

    /**
     * Listens on the second-level navigation's ViewPager (registered in findLayerWrapper and on
     * attach), so position is a navigation page, not a banner page.
     */
    override fun onPageSelected(position: Int) {
        secondNav?.let {
            if (topLevelNav != null) {

                val index = it.contentFragmentAdapter?.list?.let { list ->
                    list.indexOf(topLevelNav)
                }

                // On returning to the page that holds topLevelNav, after 100 ms the visibility
                // flag is cleared, the current banner page is coloured again and the tab divider
                // is hidden.
                if (position == index) {
                    it.view?.postDelayed({
                        whenOnInScreenSet = false
                        // currentItem is a raw pager position; onLoopPageSelected reduces it
                        // modulo the image count.
                        onLoopPageSelected(banner.viewPager.currentItem)
                        it.setTableBottomDivideVisible(false)
                    }, 100)

                    return
                }
            }

            // Leaving that page runs clean-up only when refreshed is set, and only once per
            // setting.
            if(!refreshed){
                return
            }

            refreshed = false

            // A holder no longer in a parent unregisters itself after 500 ms, so the navigation's
            // ViewPager stops calling it.
            if (itemView.parent == null) {
                it.mRootView?.postDelayed({
                    removedHandle()
                }, 500)
            }

        }
    }

    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onViewDetachedFromWindow(v: View) {
        Log.w("APPTAG", "onViewDetachedFromWindow")
        removed = true
        refreshed = true
    }

    /**
     * Only the first component (componentIndex 0) ties into the navigation; removing before adding
     * keeps repeated attaches from piling up registrations from these lines.
     */
    override fun onViewAttachedToWindow(v: View) {
        Log.w("APPTAG", "onViewAttachedToWindow");
        removed = false
        componentItem?.let {
            if (it.componentIndex == 0) {
                findLayerWrapper();

                secondNav?.viewPager?.removeOnPageChangeListener(this)
                secondNav?.viewPager?.addOnPageChangeListener(this)
            }
        }
    }


    override fun success() {
    }

    /**
     * Loads the URL at the item's index into the page, with this holder as load listener so
     * success(drawable) receives the result.
     */
    override fun displayImage(context: Context, data: LoopPager.ImageItem, view: View) {
        val imgView: ImageView = view.findViewById(R.id.image_banner)
        val bannerImage: String = bannerImages[data.index]
        GlideUtils.loadUrl(
            bannerImage,
            imgView,
            this,
            AppFactoryGlobalConfig.getDefaultImageLoadDrawable(),
            false,
            false,
            null,
            true
        )
    }

    /**
     * Inflates a page and tags it with the item index, which onLoopPageSelected uses to find the
     * shown page.
     */
    override fun createImageView(context: Context, position: LoopPager.ImageItem): View {
        val view: View =
            LayoutInflater.from(context).inflate(R.layout.cpt26_banner_item, null, false)
        view.tag = position.index
        displayImage(context, position, view)
        return view
    }

    /**
     * Colour work happens only for the first component. getLocalVisibleRect fills rect with the
     * visible part and returns true when any of the item shows; in that case the shown page's
     * bitmap is sampled, and off screen the stored colour is applied once.
     */
    override fun onLoopPageSelected(index: Int) {
        if (componentItem == null) {
            return
        }

        componentItem?.let {
            if (it.componentIndex == 0) {
                findLayerWrapper()
                // A page not found by its tag, or an empty image list (modulo zero), throws here
                // and is only printed, so it never reaches the pager.
                try {
                    val rect = Rect(
                        0, 0, context.resources.displayMetrics.widthPixels,
                        context.resources.displayMetrics.heightPixels
                    )

                    if (itemView.isShown && itemView.getLocalVisibleRect(rect)) {
                        whenOnInScreenSet = true

                        // The pager keeps only a few pages as children, in no set order, so the
                        // shown one is found by its item's index (tagged in createImageView).
                        val imageView =
                            banner.viewPager.findViewWithTag<View>(index % bannerImages.size).findViewById<ImageView>(R.id.image_banner)
                        val drawable = imageView.drawable
                        if (drawable is BitmapDrawable) {
                            val bitmap = drawable.bitmap
                            rendColor(bitmap)
                        }
                    } else {
                        if (!whenOnInScreenSet) {
                            setNavColor(currentColor)
                            whenOnInScreenSet = true
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                // Any other component drops out of navigation colouring and lets the ancestor walk
                // run again.
                runFind = false

                secondNav?.viewPager?.removeOnPageChangeListener(this)
            }
        }
    }

    /**
     * Image-load callback: only a one-image banner takes its colour here, as soon as its bitmap
     * arrives, while multi-image banners sample in onLoopPageSelected. The visibility rule is the
     * same as there.
     */
    override fun success(drawable: Drawable?) {
        if (bannerImages.size == 1 && drawable is BitmapDrawable) {
            componentItem?.let {
                if (it.componentIndex == 0) {
                    findLayerWrapper()
                    try {
                        val rect = Rect(
                            0, 0, context.resources.displayMetrics.widthPixels,
                            context.resources.displayMetrics.heightPixels
                        )

                        if (itemView.isShown && itemView.getLocalVisibleRect(rect)) {
                            whenOnInScreenSet = true

                            val bitmap = drawable.bitmap
                            rendColor(bitmap)
                        } else {
                            if (!whenOnInScreenSet) {
                                setNavColor(currentColor)
                                whenOnInScreenSet = true
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {
                    runFind = false

                    secondNav?.viewPager?.removeOnPageChangeListener(this)
                }
            }
        }
    }

    private fun rendColor(bitmap: Bitmap) {
        // A component with colour change off (is_discoloration 0) leaves the navigation's colour.
        if (is_discoloration == 0) return
        // Palette runs asynchronously with up to 10 colours. The swatch fallback lets a grey-only
        // image still tint, and if no swatch exists currentColor becomes null and setNavColor does
        // nothing.
        Palette.from(bitmap)
            .maximumColorCount(10)
            .generate { palette: Palette? ->
                if (palette == null) {
                    return@generate;
                }
                val vibrantSwatch = palette.vibrantSwatch

                val mutedSwatch = palette.mutedSwatch
                val lightMutedSwatch = palette.lightMutedSwatch

                //一般情况下，先取有彩色，如果取不到再取灰色的Muted
                val swatch = vibrantSwatch ?: mutedSwatch ?: lightMutedSwatch
                currentColor = swatch
                setNavColor(swatch)
            }
    }

    /**
     * Climbs from the item's parent up to the activity's decor view. The nearest
     * XSmartRefreshLayout and the nearest topLevelNav are kept, while each ancestor tagged
     * secondNavTag or thirdNavTag replaces the earlier one, so the outermost wins. Each secondNav
     * found gets this holder as a page listener. With no parent yet, runFind stays false so a
     * later call retries.
     */
    fun findLayerWrapper() {
        if (!runFind && itemView.parent != null) {
            runFind = true


            val activity = ViewUtils.searchTintContextHostActivity(itemView.context)
            var parent = itemView.parent
            while (parent != null && parent != activity.window.decorView) {
                val view = parent as View
                if (refreshLayout == null) {
                    if (view is XSmartRefreshLayout) {
                        refreshLayout = view as XSmartRefreshLayout
                        refreshLayout?.setHeaderTextColor(Color.WHITE)
                        refreshLayout?.setFooterMaxDragRate(1f);
                    }
                }
                if (view.getTag(R.id.secondNavTag) != null) {
                    secondNav = view.getTag(R.id.secondNavTag) as SecondNav?
                    secondNAvRootView = secondNav?.view
                    secondNav?.viewPager?.addOnPageChangeListener(this)
                }

                if (view.getTag(R.id.thirdNavTag) != null) {
                    thirdNav = view.getTag(R.id.thirdNavTag) as HammerNavigateSub?
                    thirdNavRootView = thirdNav?.view
                }
                if (view.getTag(R.id.topLevelNav) != null && topLevelNav == null) {
                    topLevelNav = view.getTag(R.id.topLevelNav) as HqyNavFragment?
                }

                parent = view.parent
            }
        }
    }

    /**
     * A null swatch does nothing. The refresh layout and third-level navigation always take the
     * colour, and a second-level navigation with special_effect 1 stops there. With no
     * second-level navigation, the top-level background and NavigateActivity's bar are coloured.
     * Otherwise the colour is cached in lastColor and applied only while the second-level
     * navigation shows the page holding topLevelNav.
     */
    fun setNavColor(color: Palette.Swatch?) {
        color?.let {
            /*颜色处理*/

            refreshLayout?.let {
                it.setHeaderBackgroundColor(color.rgb)
                it.setBackgroundColor(color.rgb)
                it.setHeaderTextColor(Color.WHITE)
            }

            thirdNav?.let { third ->
                third.setNavigateBgColor(color.rgb)
            }

            //叠加渐变的导航，第二级不处理颜色
            if (secondNav?.navigate?.special_effect == 1) {
                return
            }

            if (secondNav == null) {
                // 第一级导航不需要 子项渐变
                if (topLevelNav != null) {
                    topLevelNav?.top_back_ground?.setBackgroundColor(color.rgb)//第一级导航是这个背景图
                    var activity =
                        ViewUtils.searchTintContextHostActivity(itemView.context)
                    if (activity is NavigateActivity) {
                        activity.refreshNavBarColor(color.rgb)
                    }

                    return
                }
            }
            secondNav?.let { second ->


                //刷新缓存的颜色
                second.lastColor = color.rgb

                topLevelNav?.let { one ->

                    val selectedIndex = second.viewPager?.currentItem
                    val selectedIndex2 =
                        second.contentFragmentAdapter?.let { adapter ->
                            adapter.list?.indexOf(one)
                        }

                    // Both sides are nullable, so two nulls also match; index then falls back to
                    // -1 and no map entry is made.
                    if(selectedIndex == selectedIndex2){
                        // The default style is reset only on the first colouring; refreshed then
                        // makes onPageSelected clean up when the navigation leaves this page.
                        if (!refreshed) {
                            refreshed = true
                            second.resetDefaultStyle()
                        }

                        val index = second.contentFragmentAdapter?.list?.indexOf(one) ?: -1

                        if (index >= 0) {
                            second.cpt26Map[index] = one
                        }

                        second.top_back_ground?.setBackgroundColor(color.rgb)//第一级导航是这个背景图
                        second.top_back_ground?.setImageDrawable(null)//第一级导航是这个背景图
                        if (second.navigate?.special_effect != 1) {

                            second.mRootView?.findViewById<View>(R.id.table_layout)
                                ?.setBackgroundColor(
                                    color.rgb
                                )//第二级导航TabItem 的背景图
                            var activity =
                                ViewUtils.searchTintContextHostActivity(second.context)
                            if (activity is NavigateActivity) {
                                activity.refreshNavBarColor(color.rgb)
                            }
                        }


                        second.setTableBottomDivideVisible(false)
                    }
                }
            }
        }
    }

    /**
     * Detaches from the second-level navigation's ViewPager; onPageSelected calls it once this
     * holder has left its parent.
     */
    fun removedHandle() {
        secondNav?.viewPager?.removeOnPageChangeListener(this)
    }

    override fun failed() {}

    fun bindViewHolder(componentItem: ComponentItem) {
        // Rebinding the same object is skipped; otherwise the banner and both lists are emptied
        // first so item i stays aligned in each, and auto switching is off while items are added.
        if (componentItem === this.componentItem
        ) {
            return
        }

        this.componentItem = componentItem
        banner.cleanAll()
        banner.autoSwitch = false

        bannerTitles.clear()
        bannerImages.clear()

        // For example, a width of 1080 px gives 1080 / 1.7857143 = 604.8, truncated to 604 px.
        val bannerHeight: Int = (context.resources.displayMetrics.widthPixels * 1.0f / 1.7857143f).toInt()
        // Without layout params yet, the height is set on the next pre-draw, once params exist;
        // the listener removes itself so it runs only once.
        if (contentLayout.getLayoutParams() == null) {
            contentLayout.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    contentLayout.viewTreeObserver.removeOnPreDrawListener(this)
                    val params = contentLayout.layoutParams
                    params.height = bannerHeight
                    contentLayout.layoutParams = params
                    return true
                }
            })
        } else {
            val params = contentLayout.layoutParams
            params.height = bannerHeight
            contentLayout.layoutParams = params
        }

        // A parse failure is printed and skips the rest, including the interval, auto switching
        // and updateLayout.
        try {
            val itemData = componentItem.orginDataObject
            //拿配置属性
            val other_field = itemData.optJSONObject("other_field")
            if (other_field != null) {
                //标题1行还是两行
                title_line = other_field.optInt("title_line", 1)
                //是否无限循环  1是  0否
                is_loop = other_field.optInt("is_loop")
                //是否自动播放 1是 0否
                is_auto = other_field.optInt("is_auto")
                //停留时间 毫秒单位
                keep_time = other_field.optInt("keep_time")
                //标题位置
                title_position = other_field.optInt("title_position")
                //是否颜色渐变  1 是 0否
                is_discoloration = other_field.optInt("is_discoloration",1)
            }


            val itemArray = itemData.optJSONArray("element")
            // A missing element array gives zero passes, so the !! below runs only when an array
            // exists.
            for (i in 0 until (itemArray?.length() ?: 0)) {
                val item = itemArray!!.optJSONObject(i)

                bannerTitles.add(
                    payTips(
                        item,
                        itemView.context,
                        itemView.context.resources.getString(R.string.pay_a_pei),
                        itemView.resources.getDimension(R.dimen.pay_label_size),
                        itemView.resources.getDimension(R.dimen.pay_label_bgradius).toInt()
                    )
                )
                bannerImages.add(item.optString("icon"))

                val data = Data()
                data.title = bannerTitles[i]
                data.url = bannerImages[i]
                banner.addItem(i, data)
            }
            // Auto switching is turned off while items are added and turned back on only when
            // there is more than one page and other_field, where there is one, has is_auto on; its
            // keep_time (ms) is the stay. With zero or one item the banner stays still.
            banner.switchInterval = if (other_field != null && keep_time > 0) keep_time else 3000
            banner.autoSwitch = banner.items.size > 1 && (other_field == null || is_auto == 1)
            banner.updateLayout()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
