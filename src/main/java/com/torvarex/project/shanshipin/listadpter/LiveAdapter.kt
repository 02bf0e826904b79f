/*
 * Binds each ArticleItem to a card that holds a MyJzvdStd player sized from the screen width, with
 * wider outer margins on the first and last card. The item's audio or video JSON is reduced
 * through VideoAddressGet to one play URL. That URL is set on the player with the JZMediaSystem2
 * engine and recorded by position in videoUrlList, next to the player in videoList, so code
 * holding the adapter can reach a row's player and URL by index. Tapping a player sends its URL in
 * an implicit intent limited to this app's package.
 */
package com.torvarex.project.shanshipin.listadpter

import android.content.Intent
import android.os.Build
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.torvarex.project.shanshipin.widget.JZMediaSystem2
import com.torvarex.project.shanshipin.widget.MyJzvdStd
import com.fenralia.app.assembly.util.GlideUtils
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.utils.VideoAddressGet
import com.utils.DisplayUtil
import org.json.JSONArray
import org.json.JSONObject

class LiveAdapter(layoutResId: Int) : BaseQuickAdapter<ArticleItem, BaseViewHolder>(layoutResId) {

    var navigateId = 0
    /**
     * Filled by position as rows are bound. Positions not bound yet hold padding copies placed by
     * putAt.
     */
    var videoList = ArrayList<MyJzvdStd>()
    var videoUrlList = ArrayList<String>()
    /**
     * A single poster URL shared by every row, not taken from the item.
     */
    var live_bitmap = ""
    var isFirst = true

    override fun convert(helper: BaseViewHolder, item: ArticleItem) {
        val videoLayout = helper.getView<FrameLayout>(com.fenralia.app.newsmodule.R.id.videoLayout)
        val proLayoutParams = helper.itemView.findViewById<ConstraintLayout>(com.fenralia.app.newsmodule.R.id.content_container).layoutParams as RecyclerView.LayoutParams
        // indexOf returns the first equal item, so equal items bind to that one index and share
        // its slots in both lists.
        val position = data.indexOf(item)

        val videoPlayer = helper.getView<MyJzvdStd>(com.fenralia.app.newsmodule.R.id.videoPlayer)
        // Players and URLs are kept by position, so a row bound again replaces its own entry.
        videoList.putAt(position, videoPlayer)

        // For example, on a 1080px screen with density 3 the card is 1080 − 60 = 1020px wide.
        proLayoutParams.width = mContext.resources.displayMetrics.widthPixels - DisplayUtil.dip2px(mContext, 20f)
        // A single-item list takes this first branch, giving it a 10dp start margin and a 2dp end
        // margin.
        if (position == 0) {
            proLayoutParams.marginEnd = DisplayUtil.dip2px(mContext, 2f)
            proLayoutParams.marginStart = DisplayUtil.dip2px(mContext, 10f)
        } else if (position == data.size - 1) {
            proLayoutParams.marginEnd = DisplayUtil.dip2px(mContext, 10f)
            proLayoutParams.marginStart = DisplayUtil.dip2px(mContext, 2f)
        } else {
            proLayoutParams.marginStart = DisplayUtil.dip2px(mContext, 2f)
            proLayoutParams.marginEnd = DisplayUtil.dip2px(mContext, 2f)
        }
        helper.itemView.findViewById<ConstraintLayout>(com.fenralia.app.newsmodule.R.id.content_container).layoutParams = proLayoutParams

        var json: String
        var videoUrl: String
        val media: JSONArray
        var mediaObj: JSONObject?
        if (item.type == 10) {
            videoPlayer.setMp3(true)
            json = if (item.audio != null) item.audio else "{}"
        } else {
            videoPlayer.setMp3(false)
            json = if (item.video != null) item.video else "{}"
        }
        try {
            // Any failure from parsing or reading the address jumps to the catch below.
            media = VideoAddressGet.getAddress(JSONObject(json))
            // With no address (or a first entry that is no object) the player is set up with an
            // empty URL rather than skipped, so recycled rows never keep a stale source.
            videoUrl = if (media.length() == 0) "" else {
                mediaObj = media.optJSONObject(0)
                mediaObj?.optString("url") ?: ""
            }

            videoPlayer.setUp(videoUrl, "", 0, JZMediaSystem2::class.java)
            videoUrlList.putAt(position, videoUrl)

            videoPlayer.posterImageView.scaleType = ImageView.ScaleType.CENTER_CROP

            // Context.getDrawable(int) exists from API 21 on, so older devices get no poster.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                GlideUtils.loadUrl(live_bitmap, videoPlayer.posterImageView, null, mContext.getDrawable(com.fenralia.app.newsmodule.R.drawable.black_drawable))
            }
            // This copy is the value the click listener captures.
            val finalVideoUrl = videoUrl


            videoPlayer.setmClickListener { v ->
                val intent = Intent()
                intent.setPackage(mContext.packageName)
                intent.action = "package.dlna.screen"
                intent.putExtra("playUrl", finalVideoUrl)
                mContext.startActivity(intent)
            }

        } catch (e: Exception) {
            // A payload that can't be read leaves the row with no source and no cast, not the
            // previous item's.
            videoUrlList.putAt(position, "")
            videoPlayer.setUp("", "", 0, JZMediaSystem2::class.java)
            videoPlayer.setmClickListener(null)
            e.printStackTrace()
        }
    }

    /**
     * Pads with the value itself until the index exists, then overwrites it. For example, with
     * size 2 and position 4, the value is added at indices 2, 3 and 4 and then set at 4.
     */
    private fun <T> ArrayList<T>.putAt(position: Int, value: T) {
        while (size <= position) add(value)
        set(position, value)
    }

    //测试播放地址
    fun getTestUrl(pos: Int): String {
        // Picks a fixed URL by position: 0, 1 and 2 each have their own, and every other value,
        // negatives included, gets the last one.
        val url = when (pos) {
            0 -> {
                "http://vfx.mtime.cn/Video/2019/02/04/mp4/190204084208765161.mp4"
            }
            1 -> {
                "https://videos.example/b92d429b70dab52b830d99124d908f73.mp4"
            }
            2 -> {
                "https://videos.example/3f4a65314ae666962dd1870d4d390d56.mp4"
            }
            else -> {
                "https://videos.example/f2cd4ce84bc6c8948198c93d74856ffb.mp4"
            }
        }
        return url
    }
}
