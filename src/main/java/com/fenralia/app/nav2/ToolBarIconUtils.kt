/*
 * Builds the child views of a top bar from TopBarItem records. generateView matches each item's
 * type against TopBarControlType and hands it to one builder, which returns a text, date, image,
 * search box, user icon, weather or points view. Image builders show a placeholder first and size
 * themselves when the drawable loads, waiting for a pre-draw pass if the view is not measured yet.
 * Search boxes fill a VerticalTextview from SearchDataInvoker results. Every user icon goes into
 * the shared circleImageViews list, so that refreshLoginUI and noLoginUI can update all icons on
 * the main thread after a login change.
 */
package com.fenralia.app.nav2

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.example.circleandburst.utils.LoginUtils
import com.fenralia.app.assembly.interfaces.LoadNetworkBack
import com.fenralia.app.assembly.util.GlideUtils
import com.fenralia.app.assembly.util.Utility
import com.fenralia.app.model.interfaces.DataInvokeCallBack
import com.fenralia.app.model.news.BaseMessageReciver
import com.fenralia.app.model.utils.DefaultBgUtil
import com.fenralia.app.model.utils.ViewUtils
import com.fenralia.app.nav2.utils.DateUtils
import com.fenralia.app.reslib.R
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.reslib.enums.TopBarControlType
import com.fenralia.app.reslib.model.TopBarItem
import com.fenralia.app.reslib.util.setTextViewFont
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.reslib.view.plugin.WeatherView
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.view.VerticalTextview

import java.text.SimpleDateFormat
import java.util.Date

/**
 * Only generateUserIcon adds to this list, and only refreshLoginUI and noLoginUI read it. Icons of
 * destroyed screens are removed only when a new icon is added, so until then the list can still
 * hold them.
 */
var circleImageViews: MutableList<XUserView> = ArrayList()

/**
 * Shows content in the bar's title size and font. font_color is parsed as a color string; any
 * exception from parsing (null, empty or malformed value) falls back to the default title color.
 */
fun TopBarItem.generateTextView(context: Context): View? {
    val textView = TextView(context)
    textView.setTextViewFont()
    // The generated id is unique in the process, which RelativeLayout rules need in order to refer
    // to this view as a sibling.
    textView.id = View.generateViewId()
    textView.gravity = Gravity.CENTER
    textView.setTextSize(
        TypedValue.COMPLEX_UNIT_PX,
        context.resources.getDimension(R.dimen.home_title_bar_textsize)
    )
    textView.text = content
    try {
        textView.setTextColor(Color.parseColor(font_color))
    } catch (e: java.lang.Exception) {
        textView.setTextColor(DefaultBgUtil.getappfacTitleColor(context))
    }
    return textView
}

/**
 * The result depends on style. Style 2 gives a single TextView such as "03/05" for March 5. Style
 * 3 gives a vertical LinearLayout with that date over a lunar month-and-day line. Any other style
 * returns null, so the caller gets a null view.
 */
fun TopBarItem.generateDateView(context: Context): View? {
    val date: TextView = TextView(context)
    date.setTextViewFont()
    val datetime = Date()
    var retView: View? = null
    // SimpleDateFormat is built without a Locale, so the default locale formats the digits.
    date.text = SimpleDateFormat("MM/dd").format(datetime)
    if (2 == style) {
        date.id = View.generateViewId()
        date.gravity = Gravity.CENTER_VERTICAL
        date.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            context.resources.getDimension(R.dimen.dimen14)
        )
        retView = date
    } else if (3 == style) {
        date.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            context.resources.getDimension(R.dimen.dimen13)
        )
        // In style 3 the wrapper gets the id and the inner date TextView gets none.
        val ll_chris = LinearLayout(context)
        ll_chris.orientation = LinearLayout.VERTICAL
        ll_chris.gravity = Gravity.CENTER_VERTICAL
        ll_chris.addView(date)
        ll_chris.id = View.generateViewId()
        retView = ll_chris
        val chinese = TextView(context)
        chinese.setTextViewFont()
        chinese.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            context.resources.getDimension(R.dimen.dimen10)
        )
        chinese.text = DateUtils.getLunarMonth() + DateUtils.getLunarDay()
        ll_chris.addView(chinese)
        try {
            chinese.setTextColor(Color.parseColor(font_color))
        } catch (e: java.lang.Exception) {
            chinese.setTextColor(DefaultBgUtil.getappfacTitleColor(context))
        }
    }

    // The date color is set after both branches so that it covers style 2 and style 3. For other
    // styles the TextView is still built and colored but never returned.
    try {
        date.setTextColor(Color.parseColor(font_color))
    } catch (e: java.lang.Exception) {
        date.setTextColor(DefaultBgUtil.getappfacTitleColor(context))
    }

    return retView
}

/**
 * Width wraps the content and height fills the parent. alignParent only decides whether
 * CENTER_VERTICAL is added; no ALIGN_PARENT rule is set.
 */
fun generateLp(alignParent: Boolean = true): RelativeLayout.LayoutParams {
    val layoutParams = RelativeLayout.LayoutParams(
        RelativeLayout.LayoutParams.WRAP_CONTENT,
        RelativeLayout.LayoutParams.MATCH_PARENT
    )
    if (alignParent) {
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL)
    }
    return layoutParams
}

fun generateLp(
    context: Context,
    alignParent: Boolean = true
): RelativeLayout.LayoutParams {
    // Height is fixed to the top_action_bar_height dimension, truncated to whole pixels by
    // toInt().
    val layoutParams = RelativeLayout.LayoutParams(
        RelativeLayout.LayoutParams.WRAP_CONTENT,
        context.resources.getDimension(R.dimen.top_action_bar_height).toInt()
    )
    if (alignParent) {
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL)
    }
    return layoutParams
}

/**
 * Shows the default load placeholder, then loads logo. On success the width is set to the measured
 * height times the drawable's aspect ratio. Example: a 200x50 drawable gives a ratio of 4.0, so a
 * 40px-tall view gets 160px of width.
 */
fun TopBarItem.generateImg(context: Context): View? {

    val img = ImageView(context)
    img.id = View.generateViewId()
    img.adjustViewBounds = true
    img.scaleType = ImageView.ScaleType.FIT_XY
    img.setImageDrawable(AppFactoryGlobalConfig.getDefaultImageLoadDrawable())

    GlideUtils.loadUrl(logo, context, object : GlideUtils.GlideLoadListener {
        override fun success() {

        }

        override fun failed() {
            Log.w("APPTAG", "load failed")
        }

        override fun success(it: Drawable?) {
            if (it != null) {
                val w = it.intrinsicWidth
                val h = it.intrinsicHeight
                // A drawable with no intrinsic size reports -1, so a height of zero or less falls
                // back to a square ratio of 1.0.
                val percent = if (h > 0) {
                    w.toFloat() / h * 1.0f
                } else 1.0f

                Log.w("APPTAG", "w:$w  h:$h")

                val lps = img.layoutParams
                // Before layout, measuredHeight is 0 and the computed width would be 0. In that
                // case sizing waits for the first pre-draw pass, when measuring is done.
                if (lps != null && img.measuredHeight != 0) {
                    restWidth(lps, it, percent)
                } else {
                    // Wait until the view is measured before sizing it
                    img.viewTreeObserver?.addOnPreDrawListener(object :
                        ViewTreeObserver.OnPreDrawListener {
                        override fun onPreDraw(): Boolean {
                            // The listener removes itself, so the resize runs only once.
                            img.viewTreeObserver?.removeOnPreDrawListener(this)
                            val lps = img.layoutParams
                            restWidth(lps, it, percent)
                            return true
                        }
                    })
                }
            }
        }

        private fun restWidth(
            lps: android.view.ViewGroup.LayoutParams?,
            it: Drawable?,
            percent: Float
        ) {
            // layoutParams can still be null here. Then only the drawable is set; otherwise
            // minimumWidth is also raised so the computed width is not shrunk.
            lps?.width = (img.measuredHeight * percent).toInt()
            lps?.let {
                img.minimumWidth = it.width
                img.layoutParams = it
            }
            it?.let {
                img.setImageDrawable(it)
            }
        }

    })

    return img
}

/**
 * Inflates the bottom search layout and tints the search icon grey. It requests hot words with
 * type 1 and scrolls them in the VerticalTextview; a click on any line opens the search screen by
 * class name.
 */
fun TopBarItem.generateBottomSearchBox(context: Context): View? {

    val view =
        LayoutInflater.from(context).inflate(R.layout.toolbar_bottom_serachtxtbox, null)

    val searchIcon =
        ViewUtils.tintDrawable(0xffbcbcbc.toInt(), R.drawable.toolbar_search_icon, context)

    val image = view.findViewById<ImageView>(R.id.toolbar_bottom_search_image)

    image.setImageDrawable(searchIcon)

    val verticalTextview = view.findViewById<VerticalTextview>(
        R.id.toolbar_bottom_search_VerticalTextview
    )

    val invokeCallBack: DataInvokeCallBack<BaseMessageReciver> =
        object : DataInvokeCallBack<BaseMessageReciver> {
            override fun success(data: BaseMessageReciver?) {
                data?.toString()
                val textList: ArrayList<String> = ArrayList()
                try {
                    // Only a reply whose state is true is read. Any exception while parsing is
                    // swallowed, and the lines added before it are kept.
                    if (data?.state == true) {
                        val data = data.orginData?.optJSONObject("data")
                        val hotWord = data?.optJSONArray("hotWord")
                        textList.clear()
                        if (hotWord != null) {
                            val count = hotWord.length()
                            var lineTwo = ""
                            // Two hot words per line, joined by "|"
                            for (i in 0 until count) {
                                val jsonObject = hotWord.optJSONObject(i)
                                // Words are paired by index. For hotNames A, B, C the lines are
                                // "A|B" and then "C". An odd last word is added alone because i
                                // equals the last index.
                                if (i % 2 == 0) {
                                    lineTwo = jsonObject.optString("hotName")
                                    if (i == hotWord.length() - 1) {
                                        textList.add(lineTwo)
                                    }
                                } else if (i % 2 == 1) {
                                    lineTwo += "|" + jsonObject.optString("hotName")
                                    textList.add(lineTwo)
                                }
                            }
                        }
                    }
                } catch (e: java.lang.Exception) {
                }
                // An empty list is replaced by one empty line, so the view always has a line
                // before auto scroll starts.
                if (textList.isEmpty()) {
                    textList.add("")
                }
                verticalTextview.setTextList(textList)
                verticalTextview.startAutoScroll()
            }

            // On failure a single empty line is set and auto scroll is not started.
            override fun fault(data: Any?) {
                val arrays = ArrayList<String>()
                arrays.addAll(arrayOf("").toList())
                verticalTextview.setTextList(arrays)
            }

        }
    // The request is sent before the text style and timing setters below run. The callback fills
    // the list whenever the reply arrives.
    val dataInvoker = SearchDataInvoker(invokeCallBack)
    dataInvoker.getSearchHot(1)
    verticalTextview.setText(14F, 5, Color.parseColor("#FF999999"))
    verticalTextview.setTextStillTime(5000)
    verticalTextview.setAnimTime(500)
    verticalTextview.setOnItemClickListener(object : VerticalTextview.OnItemClickListener {
        override fun onItemClick(position: Int) {
            context.startActivity("com.fenralia.app.appfactory.activity.search.SearchActivity")
        }
    })
    view.id = View.generateViewId()
    return view
}

/**
 * Inflates the top search box. search_content 1 hides the static search text and shows the
 * scrolling hot list; any other value does the reverse. style 1 shows the voice entry, which opens
 * the voice search activity by class name. searchVoice is nullable because the layout may not
 * contain that view.
 */
fun TopBarItem.generateSearchBox(context: Context): View? {
    val view = LayoutInflater.from(context).inflate(R.layout.toolbar_serachtxtbox, null)
    view.id = View.generateViewId()
    val searchVoice: View? = view.findViewById(R.id.searchVoice)
    val oldSearch: TextView = view.findViewById(R.id.text_old_search)
    val verticalTextview: VerticalTextview =
        view.findViewById(R.id.toolbar_bottom_search_VerticalTextview)
    if (search_content == 1) {//1，热搜
        oldSearch.visibility = View.GONE
        verticalTextview.visibility = View.VISIBLE
        setVerticalView(verticalTextview, context, true)
    } else {
        oldSearch.visibility = View.VISIBLE
        verticalTextview.visibility = View.GONE
    }
    if (style == 1) {//语音助手入口
        searchVoice?.visibility = View.VISIBLE
        searchVoice?.setOnClickListener {
            var intent = Intent()
            intent.setClassName(context, "com.fenralia.app.asr.VoiceRecognSearch")
            context.startActivity(intent)
        }
    } else {
        searchVoice?.visibility = View.GONE
    }

    return view
}

/**
 * Requests hot articles with type 2. Each hotName is wrapped in a white font tag and shown as
 * HTML, and the view re-runs itself every five minutes. Only the first call (isFirst) sets the
 * text style and timing, so reloads keep what the first call set.
 */
fun setVerticalView(
    verticalTextview: VerticalTextview,
    context: Context,
    isFirst: Boolean
) {
    val invokeCallBack: DataInvokeCallBack<BaseMessageReciver> =
        object : DataInvokeCallBack<BaseMessageReciver> {
            override fun success(data: BaseMessageReciver?) {
                data?.toString()
                val textList: ArrayList<String> = ArrayList()
                try {
                    if (data?.state == true) {
                        val data = data.orginData?.optJSONObject("data")
                        // This reads the "hotArticle" array, unlike the bottom search box, which
                        // reads "hotWord".
                        val hotWord = data?.optJSONArray("hotArticle")
                        textList.clear()
                        if (hotWord != null) {
                            val count = hotWord.length()
                            var lineTwo = ""
                            for (i in 0 until count) {
                                val jsonObject = hotWord.optJSONObject(i)
                                lineTwo = jsonObject.optString("hotName")
                                lineTwo = "<font color=\"#ffffffff\" font-size=\"14px\"></font>" +
                                        "<font color=\"#ffffffff\" font-size=\"14px\">$lineTwo</font>"
                                // The loop still walks every item, but at most the first five are
                                // kept.
                                if (textList.size < 5)
                                    textList.add(lineTwo)
                            }
                        }
                    }
                } catch (e: java.lang.Exception) {
                }
                // With no usable items, one fixed placeholder line is shown instead.
                if (textList.isEmpty()) {
                    textList.add("搜索关键字")
                }
                verticalTextview.isSetHtml = true
                verticalTextview.setTextList(textList)
                verticalTextview.startAutoScroll()
            }

            // On failure the placeholder is set without enabling HTML or starting auto scroll.
            override fun fault(data: Any?) {
                val arrays = ArrayList<String>()
                arrays.addAll(arrayOf("搜索关键字").toList())
                verticalTextview.setTextList(arrays)
            }

        }
    val dataInvoker = SearchDataInvoker(invokeCallBack)
    dataInvoker.getSearchHot(2)
    if (isFirst) {
        verticalTextview.setText(
            14F,
            11,
            Color.parseColor("#ffffffff")
        )
        verticalTextview.setTextStillTime(5000)
        verticalTextview.setAnimTime(500)
    }

    // Each reload replaces the click listener with an equal one that opens the search screen.
    verticalTextview.setOnItemClickListener(object : VerticalTextview.OnItemClickListener {
        override fun onItemClick(position: Int) {
            context.startActivity("com.fenralia.app.appfactory.activity.search.SearchActivity")
        }
    })

    // Reload the hot list every five minutes
    verticalTextview.postDelayed(Runnable {
        setVerticalView(verticalTextview, context, false)
    }, 5 * 60 * 1000L)
}

/**
 * Builds a round user icon that keeps its item in topBarItem and is tracked in circleImageViews
 * for later login updates.
 */
fun TopBarItem.generateUserIcon(context: Context): View? {
    val userView = XUserView(context)
    userView.setCircle(true)
    userView.topBarItem = this
    userView.id = View.generateViewId()
    userView.scaleType = ImageView.ScaleType.FIT_XY
    // Icons of screens already destroyed are let go, so the list holds the live screens' icons.
    circleImageViews.removeAll { ViewUtils.searchTintContextHostActivity(it.context).isDestroyed }
    circleImageViews.add(userView)
    return userView
}

/**
 * Does nothing if the host activity is finishing or destroyed. Otherwise it loads the avatar and
 * shows it cropped to an oval. A drawable that is not a BitmapDrawable passes a null bitmap to
 * getOvalBitmap.
 */
fun XUserView.loadUserIcon(userInfo: UserInfo) {
    val activity = ViewUtils.searchTintContextHostActivity(this.context)
    if (activity.isFinishing || activity.isDestroyed) {
        return
    }
    GlideUtils.loadUrl(userInfo.avatar, this.context, true, object :
        GlideUtils.SimpleGlidelistener() {
        override fun success(it: Drawable?) {
            super.success(it)
            setImageBitmap(GlideUtils.getOvalBitmap(((it) as? BitmapDrawable?)?.bitmap))
        }

        override fun failed() {

            super.failed()
            // On load failure the view's placeDrawable is cropped the same way.
            setImageBitmap(GlideUtils.getOvalBitmap(((placeDrawable) as? BitmapDrawable?)?.bitmap))
        }
    })
}

/**
 * Loads this user's avatar into every tracked icon, including any still listed for screens
 * destroyed since the last prune; loadUserIcon skips those.
 */
fun UserInfo.refreshLoginUI() {
    for (one in circleImageViews) { //UI控件需要在主线程刷
        one.loadUserIcon(this)
    }
}

/**
 * Makes every tracked icon round again and shows the default user icon.
 */
fun noLoginUI() { //UI控件需要在主线程刷
    for (one in circleImageViews) {
        one.setCircle(true)
        one.showDefaultUserIcon()
    }
}

/**
 * The returned pair keeps each view next to the item it came from. The view itself can be null,
 * for example a date item whose style is neither 2 nor 3.
 */
fun TopBarItem.generateView(
    context: Context,
    isMiddle: Boolean = false
): Pair<View?, TopBarItem>? {
    // An item with no type or a type name not in the enum is skipped. The else branch below only
    // covers enum constants that are not listed.
    val typeEnum = TopBarControlType.values().firstOrNull { it.name == type } ?: return null
    return when (typeEnum) {
        TopBarControlType.text -> {
            Pair(generateTextView(context), this)
        }
        TopBarControlType.date -> {
            Pair(generateDateView(context), this)

        }
        // These four types share one builder: an image loaded from logo and sized to the bar
        // height.
        TopBarControlType.voiceHelper, TopBarControlType.logo,
        TopBarControlType.qrCode, TopBarControlType.searchBtn -> {
            Pair(generateImg(context), this)
        }
        TopBarControlType.searchBox -> {
            Pair(generateSearchBox(context), this)

        }
        // A navigate item in the middle slot becomes the hidden tab container; in any other slot
        // it is a plain image.
        TopBarControlType.navigate -> {
            if (isMiddle) {
                Pair(generateMiddleTabLayout(context), this)
            } else {
                Pair(generateImg(context), this)
            }
        }
        TopBarControlType.member -> {
            Pair(generateUserIcon(context), this)
        }
        TopBarControlType.weather -> {
            Pair(generateWeatherView(context), this)
        }
        TopBarControlType.integral -> {
            Pair(generateIntegralView(context), this)
        }
    }
}

/**
 * Inflates the middle tab layout and loads logo into its expand button. On success the tab
 * container's width becomes the bar height times the logo's aspect ratio; for example, a 300x100
 * logo and a 48px bar give 144px. On failure the button becomes a dimen14 square. The root is
 * returned hidden.
 */
fun TopBarItem.generateMiddleTabLayout(context: Context): View? {
    val root = LayoutInflater.from(context).inflate(R.layout._navtoolbarsecondtableyaout, null)
    val expandContainerTaps = root?.findViewById<RelativeLayout>(R.id.expand_container_taps)
    val expandBtn = root?.findViewById<ImageView>(R.id.expand_Btn).apply {
        this?.adjustViewBounds = true
    }

    GlideUtils.loadUrl(logo, context, object : GlideUtils.SimpleGlidelistener() {
        override fun failed() {
            super.failed()
            // With no layout params yet, the default size is applied at the first pre-draw pass
            // instead.
            val lps = expandBtn?.layoutParams as RelativeLayout.LayoutParams?
            lps?.let {
                setDefault(it)
            } ?: kotlin.run {
                expandBtn?.viewTreeObserver?.run {
                    addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                        override fun onPreDraw(): Boolean {
                            setDefault(expandBtn.layoutParams as RelativeLayout.LayoutParams)
                            expandBtn.viewTreeObserver.removeOnPreDrawListener(this)
                            return true
                        }
                    })
                }
            }
        }

        private fun setDefault(it: RelativeLayout.LayoutParams) {
            it.width = context.resources.getDimensionPixelSize(R.dimen.dimen14)
            it.height = context.resources.getDimensionPixelSize(R.dimen.dimen14)
            expandBtn?.layoutParams = it
        }

        override fun success(it: Drawable?) {
            super.success(it)
            // resize calls itself from a one-time pre-draw listener when the container's params
            // are still null. Within that call, requestLayout runs once after the width is set.
            fun resize(it: Drawable? = null) {
                val lps = expandContainerTaps?.layoutParams as RelativeLayout.LayoutParams?
                if (lps != null) {  //requestLayout 一次就够了
                    it?.let { drawable ->
                        val height =
                            context.resources.getDimensionPixelOffset(R.dimen.top_action_bar_height)
                        val w = drawable.intrinsicWidth
                        val h = drawable.intrinsicHeight
                        // A height of zero or less gives a ratio of 1.0, so the width equals the
                        // bar height.
                        val percent = if (h > 0) {
                            w.toFloat() / h * 1.0f
                        } else 1.0f
                        lps.width = (height * percent).toInt()
                        expandContainerTaps?.requestLayout()
                        expandBtn?.setImageDrawable(it)
                    }
                } else {
                    expandContainerTaps?.viewTreeObserver?.run {
                        addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                            override fun onPreDraw(): Boolean {
                                this@run.removeOnPreDrawListener(this)
                                resize(it)
                                return true
                            }
                        })
                    }
                }
            }
            resize(it)
        }

    })
    root?.visibility = View.GONE
    return root
}

/**
 * Unlike generateView, valueOf throws IllegalArgumentException for a null type (looked up as "")
 * or an unknown one. Only logo, qrCode and searchBtn count as image icons, though generateView
 * also builds images for voiceHelper and navigate.
 */
fun TopBarItem.isImageIcon(): Boolean {
    val typeEnum = TopBarControlType.valueOf(type ?: "")
    return when (typeEnum) {
        TopBarControlType.logo, TopBarControlType.qrCode, TopBarControlType.searchBtn -> {
            return true
        }
        else -> {
            return false
        }
    }
}

/**
 * valueOf throws for a null or unknown type, the same as in isImageIcon.
 */
fun TopBarItem.isWeather(): Boolean {
    val typeEnum = TopBarControlType.valueOf(type ?: "")
    return when (typeEnum) {
        TopBarControlType.weather -> {
            return true
        }
        else -> {
            return false
        }
    }
}

/**
 * valueOf throws for a null or unknown type, the same as in isImageIcon.
 */
fun TopBarItem.isSearchBox(): Boolean {
    val typeEnum = TopBarControlType.valueOf(type ?: "")
    return when (typeEnum) {
        TopBarControlType.searchBox -> {
            return true
        }
        else -> {
            return false
        }
    }
}

/**
 * The class name is resolved inside this context's own package, since setClassName(Context,
 * String) takes the package from the context.
 */
fun Context.startActivity(activity: String) {
    val intent = Intent()
    intent.setClassName(this, activity)
    startActivity(intent)
}

fun Context.startActivity(clasz: Class<out Activity>) {
    val intent = Intent()
    intent.setClass(this, clasz)
    startActivity(intent)
}

/**
 * Same as the class-name version, with an added boolean extra under the key "isPolitics".
 */
fun Context.startActivity(activity: String, isPolitics: Boolean) {
    var intent = Intent()
    intent.setClassName(this, activity)
    intent.putExtra("isPolitics", isPolitics)
    startActivity(intent)
}

/**
 * On an ad machine the screen density is tripled, so a density of 2.0 is reported as 6.0.
 */
fun Context.getDensity(): Float {
    return if (!Utility.isAdMachine(this)) {
        this.resources.displayMetrics.density
    } else {//广告机
        this.resources.displayMetrics.density * 3f
    }
}

/**
 * WeatherView is set up from this item before it gets its id.
 */
fun TopBarItem.generateWeatherView(context: Context): View? {
    val weatherView = WeatherView(context)
    weatherView.initWeather(this)
    weatherView.id = View.generateViewId()
    return weatherView
}

/**
 * Styled like a text item. A logged-in user's points are fetched, and a logged-out user sees a
 * fixed dash label. A click with "normal_integral" or "study_integral" opens the matching screen
 * when logged in and starts login otherwise. Any other click value does nothing.
 */
fun TopBarItem.generateIntegralView(context: Context): View? {
    val view = TextView(context)
    view.setTextViewFont()
    view.id = View.generateViewId()
    view.gravity = Gravity.CENTER
    view.setTextSize(
        TypedValue.COMPLEX_UNIT_PX,
        context.resources.getDimension(R.dimen.home_title_bar_textsize)
    )
    try {
        view.setTextColor(Color.parseColor(font_color))
    } catch (e: java.lang.Exception) {
        view.setTextColor(DefaultBgUtil.getappfacTitleColor(context))
    }


    if (UserInfo.isLogin(context)) {
        getPoint(UserInfo.getUserInfo(context), view)
    } else {
        view.text = "积分:—"
    }

    view.setOnClickListener {
        if (click == "normal_integral") {
            if (UserInfo.isLogin(context)) {
                val intent = Intent()
                // The screen is chosen by intent action, not by class name, so it opens only if
                // some activity declares that action.
                intent.action = "com.fenralia.app.appfactory.activity.integral.MyIntegralActivty"
                context.startActivity(intent)
            } else {
                LoginUtils.invokeLogin(context)
            }
        } else if (click == "study_integral") {
            if (UserInfo.isLogin(context)) {
                val intent = Intent()
                intent.action = "com.nortanix.StudyScoreActivity"
                context.startActivity(intent)
            } else {
                LoginUtils.invokeLogin(context)
            }
        }
    }
    return view
}

//type 1普通积分  2学习
fun TopBarItem.getPoint(userInfo: UserInfo, textView: TextView) {
    // The request type is 1 for normal points, 2 for study points and 3 for any other click value.
    val type = if (click == "normal_integral") {
        1
    } else if (click == "study_integral") {
        2
    } else {
        3
    }
    // The request uses the user's token and userid, and receives a fresh BaseMessageReciver.
    DataInvokeUtil.member_integral(userInfo.token,
        userInfo.userid, type,
        object : LoadNetworkBack<BaseMessageReciver> {
            override fun Failure(cause: Any?) {
                textView.text = "积分:—"
            }

            // Non-JSON replies are ignored and the label keeps its current text.
            override fun otherData(result: String) {

            }

            // When state is true the label shows data.integral, e.g. {"data":{"integral":120}}
            // shows 120. optInt gives 0 if the field is missing. When state is not true the dash
            // label is shown.
            override fun Suceess(result: BaseMessageReciver?) {
                if (result?.state == true) {
                    result.orginData.let {
                        val integral = it.optJSONObject("data").optInt("integral")
                        textView.text = "积分:$integral"
                    }

                } else {
                    textView.text = "积分:—"
                }
            }
        }, BaseMessageReciver())
}
