/*
 * Shows a screen of tabs, one per subscription account category, each tab holding a
 * ShanShiPinAttentionAccountList for that category's tag id. onCreate asks
 * LanmeLorDetailController for the categories using the user's token and id. The reply arrives in
 * the lazily created callback. On success, the callback fills the shared titles and fragments
 * lists, builds a TabViewPagerAdapter over them and binds it to the ViewPager and TabLayout. On
 * error it only shows a toast, so the pager keeps no adapter.
 */
package com.torvarex.project.shanshipin.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.torvarex.project.shanshipin.fragment.ShanShiPinAttentionAccountList
import com.google.android.material.tabs.TabLayout
import com.fenralia.app.model.activity.BaseBackActivity
import com.fenralia.app.model.utils.DefaultBgUtil
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.utils.ToastUtil
import com.fenralia.app.user.model.UserInfo
import com.lanmelor.controler.LanmeLorDetailController
import com.lanmelor.interfaces.IGetSubscribeNumberTypeCallback
import com.lanmelor.model.attentionlist.PublicNumberType

class ShanShiPinAttentionMoreActivity : BaseBackActivity() {

    companion object {
        /**
         * Opens this screen from any Context with no extras, since everything shown is loaded in
         * onCreate.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, ShanShiPinAttentionMoreActivity::class.java))
        }
    }

    override fun getLayoutResID() = R.layout.shanshipin_attention_more

    /**
     * Tab titles and fragments kept index-aligned, so titles[i] labels fragments[i]; the adapter
     * receives these same list objects.
     */
    private val titles = mutableListOf<String>()
    private val fragments = mutableListOf<Fragment>()

    /**
     * Assigned only inside the success callback, so reading it before a successful reply throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var tabViewPagerAdapter: TabViewPagerAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The result comes back through iGetSubscribeNumberTypeCallback, which is first created
        // when it is passed here.
        val controler = LanmeLorDetailController()
        controler.getPublicNumberType(
            UserInfo.getUserInfo(this).cmsAccessToken,
            UserInfo.getUserInfo(this).userid,
            iGetSubscribeNumberTypeCallback
        )

        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            finish()
        }
    }

    override fun getStatusBarColor(): Int = Color.WHITE

    /**
     * Serves the prebuilt fragments by position; getPageTitle supplies the TabLayout labels once
     * setupWithViewPager links the two.
     */
    class TabViewPagerAdapter(
        private val titles: List<String>,
        private val fragments: List<Fragment>,
        fm: FragmentManager
    ) : FragmentStatePagerAdapter(fm) {
        override fun getItem(position: Int) = fragments[position]
        override fun getCount() = fragments.size
        override fun getPageTitle(position: Int) = titles[position]

        // 不调用 super，页面不会被销毁
        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        }
    }

    private val iGetSubscribeNumberTypeCallback by lazy {
        object : IGetSubscribeNumberTypeCallback {
            override fun updateNumberType(numberTypeBase: PublicNumberType?) {
                // A null result throws here; a failed request leaves the pager empty and says so.
                val listType = numberTypeBase!!.data.meta
                // Each category adds one title and one fragment, for example three entries give
                // three tabs, with tab 1 showing the second entry's authorTagName and a list for
                // its authorTagId; entries are appended to the lists without clearing them first.
                for (i in listType.indices) {
                    titles.add(listType[i].authorTagName)
                    val fragment = ShanShiPinAttentionAccountList()
                    fragment.tagId = listType[i].authorTagId
                    fragments.add(fragment)
                }
                tabViewPagerAdapter =
                    TabViewPagerAdapter(
                        titles,
                        fragments,
                        supportFragmentManager
                    )
                findViewById<ViewPager>(R.id.viewPager).adapter = tabViewPagerAdapter
                findViewById<TabLayout>(R.id.tab).setupWithViewPager(findViewById<ViewPager>(R.id.viewPager))
                // Unselected tabs use light_black_color and the selected tab uses the app's tint
                // color.
                findViewById<TabLayout>(R.id.tab).setTabTextColors(
                    resources.getColor(R.color.light_black_color),
                    DefaultBgUtil.getTintColor(this@ShanShiPinAttentionMoreActivity)
                )
                tabViewPagerAdapter.notifyDataSetChanged()
            }

            override fun updateNumberTypeError() {
                ToastUtil.show(this@ShanShiPinAttentionMoreActivity, R.string.load_fail)
            }
        }
    }
}
