/*
 * Shows a list of PublicNumber accounts, each row holding a round avatar that opens the author's
 * detail screen and a follow toggle. A tap on the toggle first requires a login, then asks
 * LanmeLorDetailController to follow or unfollow using the user's CMS token. On success the item's
 * spiderStatus changes and a SpiderAttention event is posted on a LiveEventBus key built from
 * "SPIDER_USER_ATTENTION" plus the spiderId. Every view holder observing that key updates its
 * toggle from the one event, including the row that was tapped.
 */
package com.torvarex.project.shanshipin.listadpter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.jeremyliao.liveeventbus.LiveEventBus
import com.fenralia.app.model.adaptor.ILanmeLor2ListItemInfo
import com.fenralia.app.model.utils.ViewUtils
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.utils.LoginUtils
import com.fenralia.app.newsmodule.utils.SpiderAttention
import com.fenralia.app.user.model.UserInfo
import com.lanmelor.controler.LanmeLorDetailController
import com.lanmelor.details.MediaAuthorDetailActivity
import com.lanmelor.interfaces.ILanmeLorAttention
import com.lanmelor.model.attentionlist.PublicNumber

class FollowTypeAdapter(private var context: Context, private var data: List<PublicNumber>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return VH(LayoutInflater.from(parent.context).inflate(R.layout.item_follow, parent, false))
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The local shadows the list field. The item is also stored as a tag on the avatar, so
        // onChanged can tell which account a recycled holder is showing now.
        val data = data[position]
        if (holder is VH) {
            holder.iv.setTag(R.id.tagSaveId, data)
            holder.tvName.text = data.userNickName
            // The label is the same for both states; only isSelected, set below, tells followed
            // from not followed.
            holder.tvFollow.text = "关注"
            Glide.with(context).load(data.userImage).apply(RequestOptions.bitmapTransform(CircleCrop())).into(holder.iv)
            holder.iv.setOnClickListener {
                MediaAuthorDetailActivity.start(it.context, data.userId)
            }
            holder.tvFollow.isSelected = data.isAttention
            holder.tvFollow.setOnClickListener {
                // A logged-out user is sent to login and nothing is toggled, so the tap has to be
                // repeated after logging in.
                if (!UserInfo.getUserInfo(context).isLogin) {
                    LoginUtils.invokeLogin(context)
                    return@setOnClickListener
                }
                // The state changes only in the success callback, so a further tap before the
                // reply arrives sends the same request again.
                if (data.isAttention) {
                    unAttention(it as TextView, data)
                } else {
                    attention(it as TextView, data)
                }
            }
            // Subscribes on every bind, so the holder follows whichever account it currently
            // shows.
            holder.addObserver(data)
        }
    }

    /**
     * Follows the account. On success it stores status 1, selects the toggle and broadcasts the
     * change so other rows showing the same spiderId match it.
     */
    private fun attention(tv: TextView, data: ILanmeLor2ListItemInfo) {
        val detailController = LanmeLorDetailController()
        val token = UserInfo.getUserInfo(context).cmsAccessToken
        detailController.attention(token, data.spiderId, object : ILanmeLorAttention {
            override fun updateAttention(hasAttention: Boolean) {
                data.spiderStatus = 1
                tv.isSelected = true
                LiveEventBus
                        .get<Any>("SPIDER_USER_ATTENTION" + data.spiderId)
                        .post(SpiderAttention(data.spiderId, 1))
            }

            // Both error callbacks are empty, so a failed request leaves the item and the toggle
            // as they were.
            override fun updateAttentionError() {
            }

            override fun updateAttentionError(description: String) {

            }
        })
    }

    /**
     * Mirror of attention: on success it stores status 0, deselects the toggle and posts a
     * SpiderAttention with 0 on the same key.
     */
    private fun unAttention(tv: TextView, data: ILanmeLor2ListItemInfo) {
        val detailController = LanmeLorDetailController()
        val token = UserInfo.getUserInfo(context).cmsAccessToken
        detailController.unAttention(token, data.spiderId, object : ILanmeLorAttention {
            override fun updateAttention(hasAttention: Boolean) {
                data.spiderStatus = 0
                tv.isSelected = false
                LiveEventBus
                        .get<Any>("SPIDER_USER_ATTENTION" + data.spiderId)
                        .post(SpiderAttention(data.spiderId, 0))
            }

            override fun updateAttentionError() {
            }

            override fun updateAttentionError(description: String) {
            }
        })
    }

    /**
     * Holds the row views and is itself the Observer for follow events, so one holder gets events
     * from every key it has subscribed to.
     */
    class VH(itemView: View) : RecyclerView.ViewHolder(itemView), Observer<SpiderAttention> {
        val tvName: TextView = itemView.findViewById(R.id.tvName)
        val tvFollow: TextView = itemView.findViewById(R.id.tvFollow)
        val iv: ImageView = itemView.findViewById(R.id.iv)

        /**
         * Removing first keeps a holder from being registered twice when it is rebound to the same
         * account. Observation lasts as long as the host activity found from the item view's
         * context, which must be a LifecycleOwner for the cast to succeed.
         */
        fun addObserver(spiderInfo: ILanmeLor2ListItemInfo) {
            LiveEventBus
                    .get<SpiderAttention>("SPIDER_USER_ATTENTION" + spiderInfo.spiderId, SpiderAttention::class.java)
                    .removeObserver(this)

            LiveEventBus
                    .get<SpiderAttention>("SPIDER_USER_ATTENTION" + spiderInfo.spiderId, SpiderAttention::class.java)
                    .observe(ViewUtils.searchTintContextHostActivity(itemView.context) as LifecycleOwner, this)
        }

        /**
         * A recycled holder may still observe keys of accounts it showed earlier, so events are
         * dropped unless their id matches the item now in the avatar tag. A missing tag also fails
         * the comparison.
         */
        override fun onChanged(t: SpiderAttention) {
            val tag = iv.getTag(R.id.tagSaveId) as ILanmeLor2ListItemInfo?
            if (t.id != (tag?.spiderId)) {
                return
            }
            // For example, an event with attention 1 sets status 1 and selects the toggle, and 0
            // deselects it.
            tag.spiderStatus = t.attention
            tvFollow.isSelected = (t.attention == 1)
        }
    }
}
