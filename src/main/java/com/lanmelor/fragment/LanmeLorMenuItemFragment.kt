/*
 * Shows an author menu item's articles in a vertical list, loaded from the LanmeLor API with the
 * author id and menu item that newInstance puts in the arguments. Loading starts through
 * isChecked. initView calls it when the fragment is the single tab or is already visible, and
 * setUserVisibleHint calls it when the fragment becomes visible after its view exists. The loaded
 * flag holds it to one request per instance. Every card shares the player listener, which releases
 * any playing video before it adds a new player to the tapped card's container. destory disposes
 * the pending request and releases all videos.
 */
package com.lanmelor.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.jzvd.Jzvd
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.model.fragment.BaseFragment
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.fragment.video.vod.PlayClickListener
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils
import com.fenralia.app.newsmodule.utils.VideoAddressGet
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.utils.RxUtils
import com.lanmelor.details.been.menu.AuthorMenuItem
import com.torvarex.project.shanshipin.listadpter.ShanShiPinVideoStyle
import com.torvarex.project.shanshipin.widget.MyJzvdStd
import io.reactivex.disposables.Disposable
import org.json.JSONObject

/** The articles of an author's menu item, as video cards (ShanShiPinVideoStyle); a tap opens one, a video plays in its card. It loads when it is first checked (or at once when it is the only tab). */
class LanmeLorMenuItemFragment : BaseFragment() {
    private var disposable: Disposable? = null
    /**
     * This is set before the request starts, so calls from both initView and setUserVisibleHint do
     * not load twice. It is never reset, so the list does not reload after the first load.
     */
    private var loaded = false

    override fun getLayoutResID() = R.layout.lanmelor_menu_item

    override fun initView() {
        if (requireArguments().getBoolean("single") || userVisibleHint) isChecked(true)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The view != null check is needed because the hint can arrive before onCreateView, when
        // there is no list to fill. initView covers that case later by reading userVisibleHint.
        if (isVisibleToUser && view != null) isChecked(true)
    }

    /** Checked (its tab chosen): it loads its articles once. */
    fun isChecked(checked: Boolean) {
        // When the view is missing it returns before setting loaded, so a later call can still
        // load.
        if (!checked || loaded || view == null) return
        loaded = true
        val item = requireArguments().getParcelable<AuthorMenuItem>("item")!!
        val list = findViewById<RecyclerView>(R.id.menuArticles)
        list.layoutManager = LinearLayoutManager(requireContext())
        disposable = DataInvokeUtil.getLanmeLorApi().getAuthorMenuContents(requireArguments().getString("author"), item.id,
            UserInfo.getUserInfo(requireContext()).cmsAccessToken)
            .compose(RxUtils.schedulersTransformer())
            .subscribe({ json ->
                val meta = json.optJSONObject("data")?.optJSONArray("meta")
                // A missing data or meta gives a length of 0 and an empty list rather than a
                // crash. meta!! is only reached when the length came from a non-null meta.
                val articles = (0 until (meta?.length() ?: 0)).map { ArticleItem.parse(meta!!.getJSONObject(it)) }
                list.adapter = object : RecyclerView.Adapter<ShanShiPinVideoStyle>() {
                    // Every holder gets the same player listener, and that listener releases all
                    // videos before it starts one.
                    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ShanShiPinVideoStyle(
                        LayoutInflater.from(parent.context).inflate(R.layout.shanshipin_video_style_item, parent, false), player)

                    override fun onBindViewHolder(holder: ShanShiPinVideoStyle, position: Int) {
                        holder.setBaseNewsItemData(articles[position], true, false)
                        holder.itemView.setOnClickListener {
                            NewsItemClickUtils.OpenItemNewsHandle(requireContext(), articles[position].type, articles[position], CatalogItem())
                        }
                    }

                    override fun getItemCount() = articles.size
                }
            }) { it.printStackTrace() }
    }

    /** A card's video plays in its place; one plays at a time. */
    private val player = PlayClickListener { _, container, item ->
        Jzvd.releaseAllVideos()
        // Takes the url of the first entry in the address array that VideoAddressGet builds from
        // the item's video JSON. With no video, no entries or an empty url, nothing is added,
        // although any playing video has already been released.
        val url = item?.video?.let { VideoAddressGet.getAddress(JSONObject(it))?.optJSONObject(0)?.optString("url") }
        if (!url.isNullOrEmpty()) {
            val video = MyJzvdStd(container.context)
            container.addView(video, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            video.setUp(url, item.title)
            video.startVideo()
        }
    }

    /**
     * Disposing keeps a reply that arrives after teardown from setting an adapter on the old list.
     */
    override fun destory() {
        disposable?.dispose()
        Jzvd.releaseAllVideos()
    }

    companion object {
        @JvmStatic
        fun newInstance(item: AuthorMenuItem, authorId: String, single: Boolean) = LanmeLorMenuItemFragment().apply {
            arguments = Bundle().apply {
                putParcelable("item", item)
                putString("author", authorId)
                putBoolean("single", single)
            }
        }
    }
}
