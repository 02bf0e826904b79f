/*
 * Drives the ViewPager of NetImageBanner4Component from the items list. Callers add items, set
 * onLooperPagerHandle, then call updateLayout. updateLayout installs a new adapter whose pages the
 * handle creates and wires each page to the click listener. Every page selection, including the
 * first page after updateLayout, goes through selected. selected reports both the page position
 * and that item's own index.
 */
package com.fenralia.app.newsmodule.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.fenralia.app.assembly.banner.NetImageBanner4Component

/**
 * The component banner with items: the handle makes and fills each page and hears which is shown;
 * with autoSwitch the pages turn every switchInterval ms; a tap on a page goes to the listener.
 */
class LoopPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    NetImageBanner4Component(context, attrs) {

    /**
     * The index is the caller's own number and can differ from the item's position in items;
     * clicks and onLoopPageSelectedReallyReallyIndex report this index.
     */
    class ImageItem(val index: Int, val data: Any?)

    interface OnLooperPagerHandle {
        /** The item shown, by its own index. */
        fun onLoopPageSelectedReallyReallyIndex(index: Int)

        /** The page shown. */
        fun onLoopPageSelected(index: Int)

        fun displayImage(context: Context, data: ImageItem, view: View)

        fun createImageView(context: Context, position: ImageItem): View
    }

    val items = ArrayList<ImageItem>()
    var onLooperPagerHandle: OnLooperPagerHandle? = null
    /**
     * This is read only when autoSwitch is assigned, so a new interval takes effect only after
     * autoSwitch is set again or updateLayout runs.
     */
    var switchInterval = 3000
    var autoSwitch = false
        set(value) {
            field = value
            // The timer runs only with two or more items; for example, one item with autoSwitch
            // true leaves the handler stopped.
            if (value && items.size > 1) mViewHandler.start(switchInterval.toLong()) else mViewHandler.stop()
        }
    val viewPager: ViewPager get() = mViewPager
    private var itemClickListener: ((View, Int, Any?) -> Unit)? = null

    init {
        mViewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) = selected(position)
        })
    }

    fun setOnItemClickListener(listener: (View, Int, Any?) -> Unit) {
        itemClickListener = listener
    }

    fun cleanAll() {
        items.clear()
        // The adapter reads items directly, so after clearing it must be told of the change, or
        // the pager fails on the count mismatch.
        mViewPager.adapter?.notifyDataSetChanged()
    }

    fun addItem(index: Int, data: Any?) {
        items.add(ImageItem(index, data))
    }

    /** Shows the items added, from the first. */
    fun updateLayout() {
        mViewPager.adapter = object : PagerAdapter() {
            override fun getCount() = items.size

            override fun isViewFromObject(view: View, any: Any) = view === any

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val item = items[position]
                // The handle must be set before pages are made; the !! throws when it is null.
                val view = onLooperPagerHandle!!.createImageView(context, item)
                view.setOnClickListener { itemClickListener?.invoke(it, item.index, item.data) }
                container.addView(view)
                return view
            }

            // The page's key is its own view, which isViewFromObject compares by identity, so the
            // view returned by instantiateItem is the one removed here.
            override fun destroyItem(container: ViewGroup, position: Int, any: Any) = container.removeView(any as View)
        }
        updateLayoutParam()
        // This reports page 0 of the new adapter to the handle straight away.
        if (items.isNotEmpty()) selected(0)
        // Assigning the field to itself reruns the setter, so the timer starts or stops by the new
        // item count.
        autoSwitch = autoSwitch
    }

    private fun selected(position: Int) {
        onLooperPagerHandle?.onLoopPageSelected(position)
        onLooperPagerHandle?.onLoopPageSelectedReallyReallyIndex(items[position].index)
    }
}
