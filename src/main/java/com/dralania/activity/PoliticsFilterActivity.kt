/*
 * Shows a filter screen of toggle buttons and returns the chosen filter condition and author id to
 * the caller as an activity result. onCreate reads the extras written by startActivityForResult
 * and builds the condition buttons from a string array. When the screen is opened from navigation,
 * it also requests an author list, and showResult turns the response into a second row of buttons.
 * Both rows keep single choice by unchecking siblings in their listeners, and each new choice
 * calls callResult at once. Cancel paths overwrite that result with RESULT_CANCELED, and the
 * request's disposable is released in finish and onDestroy.
 */
package com.dralania.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.fenralia.app.assembly.views.RadioButtonX
import com.fenralia.app.model.activity.BaseBackActivity4NoDetail
import com.fenralia.app.model.utils.ViewUtils
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.fragment.baoliao.TransUtils
import com.fenralia.app.newsmodule.view.WrapLinearLayout
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.reslib.interfaces.ICatalogNav
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.utils.RxUtils
import com.dralania.model.filter.AuthorListResult
import com.dralania.model.filter.PoliticsAuthorItem

import io.reactivex.disposables.Disposable

class PoliticsFilterActivity : BaseBackActivity4NoDetail() {
    /**
     * Entries in "label|value" form. onCreate picks the array by fromNav, and each entry must
     * contain a '|'.
     */
    lateinit var politics_filter: Array<String>
    /**
     * Tag of the checked condition button. "-1" is used when the caller passes none, which matches
     * the default the launcher writes.
     */
    var currentCondition: String? = "-1"

    // selected author id
    var currentId: String? = ""
    override fun getLayoutResID(): Int {
        return R.layout.activity_politics_filter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Throws unless the caller put a Parcelable that also implements ICatalogNav under
        // NavigateArg, as startActivityForResult does.
        val navigateArg = intent.getParcelableExtra<Parcelable>(NavigateArg)!! as ICatalogNav
        // INVISIBLE, unlike GONE, keeps the scroll view's space in the layout.
        if (navigateArg.politics_type == 4 || navigateArg.politics_type == 5) {
            findViewById<ScrollView>(R.id.bottomFilter).visibility = View.INVISIBLE
        } else {
            findViewById<ScrollView>(R.id.bottomFilter).visibility = View.VISIBLE
        }
        val pobjfilter = findViewById<TextView>(R.id.pobjfilter)
        pobjfilter?.text = resources.getString(R.string.politics_objects, navigateArg.politics_identification)
        // Must be set before createItem runs, because it picks the checked text colour. It also
        // picks the string array and decides whether the author list is fetched.
        fromNav = intent.getBooleanExtra(FROM_NAV, false)
        if (fromNav) {
            politics_filter = resources.getStringArray(R.array.politics_filter)
        } else {
            politics_filter = resources.getStringArray(R.array.politics_media_filter)
        }
        currentId = intent.getStringExtra("CURRENT_AUTHORID")
        currentCondition = intent.getStringExtra("POLITICS_FILTER_CONDITION")
        if (currentCondition == null) {
            currentCondition = "-1"
        }
        setTitle(R.string.politics_filter)
        // The wrap layout isn't a RadioGroup, so single choice is kept by hand. A newly checked
        // button becomes the condition, the result is stored right away, and every other child is
        // unchecked. Those uncheck calls re-enter this listener with isChecked false and are
        // ignored. Every child is cast to RadioButtonX, so only createItem buttons may be added to
        // the group.
        val listener = CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                val tag = buttonView.tag as String?
                if (tag != null) {
                    currentCondition = tag
                }
                callResult()
                val group = buttonView.parent as ViewGroup
                val childCount = group.childCount
                for (i in 0 until childCount) {
                    val button = group.getChildAt(i) as RadioButtonX
                    if (button !== buttonView) {
                        button.isChecked = false
                    }
                }
            }
        }
        for (i in politics_filter.indices) {
            val item = politics_filter[i]
            // Example: the entry "Label|3" gives the text "Label" and the tag "3", and that button
            // starts checked when currentCondition is "3".
            val text = item.split("\\|".toRegex()).toTypedArray()[0]
            val data = item.split("\\|".toRegex()).toTypedArray()[1]
            val button = createItem(text, data)
            // Checking the button before the listener is attached keeps the initial state from
            // calling callResult.
            if (currentCondition == data) {
                button.isChecked = true
            }
            button.setOnCheckedChangeListener(listener)
            val wrap = findViewById<WrapLinearLayout>(R.id.wrap_state)
            wrap.addView(button)
        }
        // The back button is hidden and the 'more' slot is reskinned with the cancel drawable.
        // moreClicked routes a tap there to cancelResult.
        mTop_backContainer?.visibility = View.GONE
        mTitlebar_MoreContainer.visibility = View.VISIBLE
        mTitlebar_More.scaleType = ImageView.ScaleType.CENTER
        mTitlebar_More?.normalImg = ContextCompat.getDrawable(this, R.drawable.politics_filter_cancel)
        mTitlebar_More?.pressImg = ContextCompat.getDrawable(this, R.drawable.politics_filter_cancel)
        mTitlebar_More?.updateEffDrawable()
        mMoreText.text = ""
        findViewById<View>(R.id.tv_cancel).setOnClickListener { cancelResult() }
        // Confirm only closes the screen, because callResult already stored RESULT_OK on each
        // selection. With no selection, the activity's default RESULT_CANCELED stays.
        findViewById<View>(R.id.tv_sure_commit).setOnClickListener { finish() }
        if (!fromNav) {
            findViewById<LinearLayout>(R.id.caonimei).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.caonimei).visibility = View.VISIBLE
            // The response is parsed into AuthorListResult and passed to showResult. Errors are
            // only logged, which leaves just the condition buttons.
            disposable = DataInvokeUtil.getLanmeLorApi().politicsAuthorList
                .compose(TransUtils.fastJSonTransform(AuthorListResult::class.java))
                .compose(RxUtils.schedulersTransformer())
                .subscribe({ result: AuthorListResult? ->
                    Log.w("APPTAG", result.toString())
                    showResult(result!!)
                }, { throwable: Throwable? -> Log.w("APPTAG", throwable.toString()) })
        }
    }

    var disposable: Disposable? = null
    /**
     * Stores both current values as the pending RESULT_OK without finishing, so later selections
     * overwrite it.
     */
    fun callResult() {
        val intent = Intent()
        intent.putExtra("POLITICS_FILTER_CONDITION", currentCondition)
        intent.putExtra("CURRENT_AUTHORID", currentId)
        setResult(RESULT_OK, intent)
    }

    fun cancelResult() {
        setResult(RESULT_CANCELED, Intent())
        finish()
    }

    /**
     * Builds the author row: a leading entry whose authorId is empty stands for no author,
     * followed by one button per meta item. If meta is null, only the leading entry is shown.
     */
    fun showResult(data: AuthorListResult) {
        val defauleAuthor = PoliticsAuthorItem()
        defauleAuthor.authorId = ""
        val symbolButton = createItem("全部", defauleAuthor)
        // The leading entry gets wider horizontal padding (dimen25) than the dime_18 that
        // createItem applies.
        val size = resources.getDimensionPixelOffset(R.dimen.dimen25)
        val size2 = resources.getDimensionPixelOffset(R.dimen.dimen10)
        symbolButton.setPaddingRelative(size, size2, size, size2)
        findViewById<WrapLinearLayout>(R.id.obj).addView(symbolButton)
        if (TextUtils.isEmpty(currentId)) {
            // no author selected: check the "all" entry
            symbolButton.isChecked = true
        }
        // Uses the same hand-kept single choice as the condition listener. Choosing the leading
        // entry sets currentId to its empty authorId, and a tag that isn't a PoliticsAuthorItem
        // also leaves it empty.
        val listener = CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                val item = buttonView.tag as? PoliticsAuthorItem
                currentId = ""
                if (item != null) {
                    currentId = item.authorId
                }
                callResult()
                val group = buttonView.parent as ViewGroup
                val childCount = group.childCount
                for (i in 0 until childCount) {
                    val button = group.getChildAt(i) as RadioButtonX
                    if (button !== buttonView) {
                        button.isChecked = false
                    }
                }
            }
        }
        symbolButton.setOnCheckedChangeListener(listener)
        data.data?.meta?.let { meta ->
            for (item in meta) {
                val name = item.userName
                val button = createItem(name, item)
                // An empty currentId never matches here, so only the leading entry starts checked
                // in that case.
                if (!TextUtils.isEmpty(currentId) && item.authorId == currentId) {
                    button.isChecked = true
                }
                button.setOnCheckedChangeListener(listener)
                findViewById<WrapLinearLayout>(R.id.obj).addView(button)
            }
        }
    }

    /**
     * All buttons share one drawable for both states, so checked and unchecked differ only by text
     * colour. The tag carries the value the listeners read back: a String for conditions or a
     * PoliticsAuthorItem for authors.
     */
    fun createItem(title: String, data: Any? = null): RadioButtonX {
        val button = RadioButtonX(this)
        val size = resources.getDimensionPixelOffset(R.dimen.dime_18)
        val size2 = resources.getDimensionPixelOffset(R.dimen.dimen10)
        button.setPaddingRelative(size, size2, size, size2)
        button.text = title
        val drawable = ContextCompat.getDrawable(this, R.drawable.politics_condition_bg)
        button.checkedBgDrawable = drawable
        button.uncheckedBgDrawable = drawable
        button.buttonDrawable = drawable
        button.gravity = Gravity.CENTER
        button.drawableType = 0
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.sp_14))
        button.maxLines = 1
        button.includeFontPadding = false
        if (fromNav) {
            button.checkedTextColor = -1425092
        } else {
            button.checkedTextColor = AppFactoryGlobalConfig.getAppServerConfigInfo(this).mainColor
        }
        button.uncheckedTextColor = -0x666667
        button.updateEffDrawable()
        button.tag = data
        return button
    }

    override fun moreClicked() {
        cancelResult()
    }

    /**
     * Disposing here stops the author request once the screen is closing, so its callbacks aren't
     * delivered afterwards.
     */
    override fun finish() {
        super.finish()
        if (disposable != null) {
            disposable!!.dispose()
        }
    }

    /** A screen the system destroys without finish (recreated, say) lets the request go too. */
    override fun onDestroy() {
        super.onDestroy()
        disposable?.dispose()
    }

    var fromNav = false

    companion object {
        const val NavigateArg: String = "NavigateArg"
        const val FROM_NAV: String = "FROM_NAV"


        /**
         * Opens the filter screen for a result.
         * The author list is loaded only when isFromNav is true;
         * politics_type 4 or 5 of the navigation hides the bottom filter.
         * */
        @JvmOverloads
        @JvmStatic
        fun startActivityForResult(
            context: Context, requestCode: Int, current_condition: String? = null, authorId: String? = null,
            isFromNav: Boolean = false, navigate: ICatalogNav
        ) {
            val intent = Intent(context, PoliticsFilterActivity::class.java)
            intent.putExtra(NavigateArg, navigate as Parcelable)
            // An empty or null condition is sent as "-1", the same default that onCreate applies.
            if (TextUtils.isEmpty(current_condition)) {
                intent.putExtra("POLITICS_FILTER_CONDITION", "-1")
            } else {
                intent.putExtra("POLITICS_FILTER_CONDITION", current_condition)
            }
            intent.putExtra(FROM_NAV, isFromNav)
            // A null author id reaches onCreate as null, which TextUtils.isEmpty treats like
            // empty, so the leading author entry starts checked.
            intent.putExtra("CURRENT_AUTHORID", authorId)
            ViewUtils.searchTintContextHostActivity(context).startActivityForResult(intent, requestCode)
        }
    }
}
