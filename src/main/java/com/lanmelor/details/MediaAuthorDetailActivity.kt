/*
 * Shows one self-media author by the "author_id" extra. It requests the author, parses the reply's
 * data object into PublicNumber with Gson, and puts the name in the title and name view. After
 * that it calls getAuthorMenu. The pager and tab indicator are looked up first, so they exist
 * before the reply arrives, and start is how other screens open this one.
 */
package com.lanmelor.details

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.fenralia.app.model.activity.BaseBackActivity
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.fragment.nav2.BaseRecyclerListFragment
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.utils.RxUtils
import com.google.gson.Gson
import com.lanmelor.model.attentionlist.PublicNumber
import io.reactivex.disposables.Disposable
import net.lucode.hackware.magicindicator.MagicIndicator

/** A self-media author's page (extra "author_id"): the author, their menu tabs and bottom menu (AuthorMenuUtils). */
class MediaAuthorDetailActivity : BaseBackActivity() {
    var author_id: String = ""
    val frags: MutableList<BaseRecyclerListFragment> = ArrayList()
    var viewPager: ViewPager? = null
    var mTabLayout: MagicIndicator? = null
    var numberInfo: PublicNumber? = null
    val popMenuMap: MutableMap<View, PopupWindow> = HashMap()
    private var disposable: Disposable? = null

    override fun getLayoutResID() = R.layout.activity_media_author_detail

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra becomes an empty id, which is still requested.
        author_id = intent.getStringExtra("author_id") ?: ""
        viewPager = findViewById(R.id.authorPager)
        mTabLayout = findViewById(R.id.authorTabs)
        disposable = DataInvokeUtil.getLanmeLorApi().getAuthor(author_id)
            .compose(RxUtils.schedulersTransformer())
            .subscribe({ json ->
                numberInfo = Gson().fromJson(json.optJSONObject("data")?.toString(), PublicNumber::class.java)
                title = numberInfo?.userName
                findViewById<TextView>(R.id.authorName).text = numberInfo?.userName
                // This runs only after a successful reply, so numberInfo is already set. Failures
                // just print their stack trace.
                getAuthorMenu()
            }) { it.printStackTrace() }
    }

    override fun onDestroy() {
        disposable?.dispose()
        super.onDestroy()
    }

    companion object {
        @JvmStatic
        fun start(context: Context, userId: String?) {
            // A null userId is still put as the extra, and onCreate turns it into an empty id.
            context.startActivity(Intent(context, MediaAuthorDetailActivity::class.java).putExtra("author_id", userId))
        }
    }
}
