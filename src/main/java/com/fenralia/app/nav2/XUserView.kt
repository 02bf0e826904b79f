/*
 * Shows a square top-bar image whose size comes from a configured logo, then fills it with the
 * signed-in user's icon or the logo itself. Attaching to a window starts loadConfigLogo, whose
 * listener sizes the view through restWidth and then calls doUserIconShowHandle. When layout
 * params are still missing, it waits for the next pre-draw pass. doUserIconShowHandle chooses
 * loadUserIcon or showDefaultUserIcon by login state, so the size is set before any icon is
 * loaded.
 */
package com.fenralia.app.nav2

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.util.TypedValue
import android.view.ViewGroup
import android.view.ViewTreeObserver
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.fenralia.app.assembly.util.GlideUtils
import com.fenralia.app.model.utils.ViewUtils
import com.fenralia.app.reslib.R
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.reslib.model.TopBarItem
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.view.ToolBarBgImage

class XUserView(context: Context) : ToolBarBgImage(context) {
    /**
     * Supplies the logo URL; while it is null, neither loadConfigLogo nor showDefaultUserIcon
     * loads anything.
     */
    var topBarItem: TopBarItem? = null

    /**
     * When true, the logo and its fallback are circle-cropped and no placeholder is passed; when
     * false, the app default drawable is the placeholder.
     */
    var isCircle = true

    /**
     * Set by loadConfigLogo to the loaded logo, or to the app default drawable when loading fails.
     */
    var placeDrawable: Drawable? = null

    var transform: CenterCrop? = null

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        loadConfigLogo()
    }

    /**
     * Sizes with the logo height treated as dp (needApplyDimen true), unlike showDefaultUserIcon,
     * which uses raw pixels.
     */
    fun loadConfigLogo() {
        if (topBarItem != null) {
            GlideUtils.loadUrl(topBarItem!!.logo, context,
                null, true,
                object : GlideUtils.GlideLoadListener {
                    override fun success() {}
                    override fun success(drawable: Drawable?) {
                        placeDrawable = drawable
                        appfacResize(drawable)
                    }

                    override fun failed() {
                        placeDrawable = AppFactoryGlobalConfig.getDefaultImageLoadDrawable()
                        appfacResize(null)
                    }

                    fun appfacResize(drawable: Drawable?) {
                        this@XUserView.layoutParams?.let {
                            restWidth(it, drawable, true)
                            doUserIconShowHandle()
                        } ?: let {
                            // No layout params yet: resize once the view is about to be drawn
                            val drawListener = object : ViewTreeObserver.OnPreDrawListener {
                                override fun onPreDraw(): Boolean {
                                    // Removed first so the resize and icon load run once, not on
                                    // every frame.
                                    this@XUserView.viewTreeObserver.removeOnPreDrawListener(this)
                                    restWidth(this@XUserView.layoutParams, drawable, true)
                                    doUserIconShowHandle()
                                    return true
                                }
                            }
                            viewTreeObserver.addOnPreDrawListener(drawListener)
                        }
                    }
                })
        }
    }

    fun doUserIconShowHandle() {
        // Returns early when no host Activity is found or it is destroyed, so no icon load starts
        // for a finished screen.
        val act = ViewUtils.searchTintContextHostActivity(context) as Activity?
        if(act == null || act.isDestroyed)return
        val userInfo = UserInfo.getUserInfo(context)
        if(userInfo.isLogin){
            loadUserIcon(userInfo)
        }else{
            showDefaultUserIcon()
        }
    }

    fun showDefaultUserIcon(){
        topBarItem?.let {
            setTag(R.id.glide_itemview_id,"aaa")
            GlideUtils.loadUrl(
                it.logo, this, object : GlideUtils.GlideLoadListener {
                    override fun success() {
                        Log.d("XUserView","showDefaultUserIcon success")
                    }

                    override fun success(drawable: Drawable?) {
                        Log.d("XUserView","showDefaultUserIcon success ")
                        this@XUserView.layoutParams?.let { lp -> restWidth(lp, drawable) }
                    }

                    override fun failed() {

                        // The default image is loaded after a 10 ms delay on the main thread,
                        // cropped to a circle only when isCircle is set.
                        Handler(Looper.getMainLooper()).postDelayed({
                            val options = if(isCircle) RequestOptions.bitmapTransform(CircleCrop()) else RequestOptions()
                            Glide.with(this@XUserView)
                                .load(AppFactoryGlobalConfig.getDefaultImageLoadDrawable())
                                .apply(options).into(this@XUserView)
                        },10)
                    }

                }, if(!isCircle) AppFactoryGlobalConfig.getDefaultImageLoadDrawable() else null, false, isCircle)
        }
    }

    /**
     * Makes the params square with a side equal to the drawable's intrinsic height, capped at
     * top_action_bar_height in pixels; with no drawable, the side is the cap. Example: a cap of
     * 144 px and a height of 40 dp at density 3 give 120, so the view is 120x120; a height of 60
     * gives 180, which is capped to 144.
     */
    fun restWidth(lp: ViewGroup.LayoutParams?, drawable: Drawable?, needApplyDimen: Boolean = false){

        val finalWidth = context.resources.getDimensionPixelOffset(R.dimen.top_action_bar_height)
        drawable?.let {
            val value = if(needApplyDimen){
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, it.intrinsicHeight.toFloat(),context.resources.displayMetrics)
            }else {
                 it.intrinsicHeight.toFloat()
            }
            val size = value.toInt()
            if (lp != null) {
                if( size > finalWidth){
                    lp.width = finalWidth
                }else{
                    lp.width = size
                }
                lp.height = lp.width
            }

        }?:let {
            if (lp != null) {
                lp.width = finalWidth
                lp.height = lp.width
            }
        }
        // Reassigning the params and requesting layout applies the new size even when lp is the
        // view's own object changed in place.
        this.layoutParams = lp
        requestLayout()

    }
}
