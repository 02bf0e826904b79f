/*
 * Shows the follow page's list of recommended accounts: avatar, nickname and a follow toggle for
 * each PageRecords item. It also keeps follow state in step through LiveEventBus channels named
 * "SPIDER_USER_ATTENTION" plus the spiderId. A tap on the toggle first requires login, then asks
 * LanmeLorDetailController to follow or unfollow. On success the item's spiderStatus and the
 * button are updated, and a SpiderAttention is posted on that item's channel. Each VH listens on
 * its bound item's channel, and after a login event the adapter itself listens on every item's
 * channel. The adapter's EventBus registration ends on the host activity's ON_DESTROY, or when a
 * login event arrives after the host is gone.
 */
package com.torvarex.project.shanshipin.listadpter

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.jeremyliao.liveeventbus.LiveEventBus
import com.fenralia.app.model.adaptor.ILanmeLor2ListItemInfo
import com.fenralia.app.model.eventbus.event.LoginEvent
import com.fenralia.app.model.utils.ViewUtils
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapterX
import com.fenralia.app.newsmodule.guanzhu.PageRecords
import com.fenralia.app.newsmodule.utils.LoginUtils
import com.fenralia.app.newsmodule.utils.SpiderAttention
import com.fenralia.app.newsmodule.utils.SpiderAttentionUtils
import com.fenralia.app.user.model.UserInfo
import com.lanmelor.controler.LanmeLorDetailController
import com.lanmelor.details.MediaAuthorDetailActivity
import com.lanmelor.interfaces.ILanmeLorAttention
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 关注页面推荐列表
 */
class ShanShiPinRecommendAdapter(context: Context, data: List<PageRecords>) : BaseRecyclerAdapterX<PageRecords>(
    context
),
    Observer<SpiderAttention> {
    /**
     * The guard stops a second registration, which EventBus would reject for the same subscriber.
     * The registration ends with the host activity.
     */
    init {
        setData(data)
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        (ViewUtils.searchTintContextHostActivity(context) as? LifecycleOwner)?.lifecycle?.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) EventBus.getDefault().unregister(this)
        })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return VH(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_follow, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return data.size
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val item = data[position] as PageRecords
        if (holder is VH) {
            holder.tvName.text = item.userNickName
            // The label never changes; followed versus not followed shows only through isSelected
            // below, so the difference comes from the view's selected-state styling.
            holder.tvFollow.text = "关注"
            Glide.with(context)
                .load(item.userImage).apply(RequestOptions.bitmapTransform(CircleCrop()))
                .into(holder.iv)

            // Stores the record on the avatar view. The holder's click listener and onChanged read
            // it at event time, so they see whatever record this recycled view currently shows.
            holder.iv.setTag(R.id.tagSaveId, data[position])
            // Replaced on each bind and captures this position's item. When the user is logged out
            // it only opens login and sends no request.
            holder.tvFollow.setOnClickListener { v ->
                if (!UserInfo.getUserInfo(context).isLogin) {
                    LoginUtils.invokeLogin(context)
                    return@setOnClickListener
                }
                // The item's current state picks the request: a followed item is unfollowed, any
                // other is followed.
                if (item.isAttention) {
                    unAttention(
                        v as TextView,
                        item as ILanmeLor2ListItemInfo
                    )
                } else {
                    attention(
                        v as TextView,
                        item as ILanmeLor2ListItemInfo
                    )
                }
            }
            holder.tvFollow.isSelected = data[position].isAttention
            // Points this holder at the channel of the record just bound.
            holder.addObserver(data[position] as ILanmeLor2ListItemInfo)
        }
    }

    class VH constructor(view: View) : RecyclerView.ViewHolder(view), Observer<SpiderAttention> {
        val tvName: TextView = view.findViewById(R.id.tvName)
        val tvFollow: TextView = view.findViewById(R.id.tvFollow)
        val iv: ImageView = view.findViewById(R.id.iv)

        /**
         * First removes this holder from the channel of the given spiderId, so binding the same
         * item again does not add a second subscription. It then observes with the host activity
         * as the lifecycle owner. The removal targets the new item's channel, so a recycled holder
         * can still hear earlier items' channels, and onChanged filters those by id.
         */
        fun addObserver(spiderInfo: ILanmeLor2ListItemInfo) {
            LiveEventBus.get("SPIDER_USER_ATTENTION" + spiderInfo.spiderId, SpiderAttention::class.java)
                .removeObserver(this)
            LiveEventBus.get(
                "SPIDER_USER_ATTENTION" + spiderInfo.spiderId,
                SpiderAttention::class.java
            ).observe(
                ViewUtils.searchTintContextHostActivity(
                    itemView.context
                ) as LifecycleOwner,
                this
            )
        }

        /**
         * Example: a holder bound to spiderId "7" ignores an event for "9" from an earlier
         * binding. An event for "7" with attention 1 sets spiderStatus to 1 and selects the follow
         * button.
         */
        override fun onChanged(t: SpiderAttention) {
            val item = iv.getTag(R.id.tagSaveId) as PageRecords?
            if (t.id != item?.spiderId) {
                return
            }
            item.spiderStatus = t.attention
            tvFollow.isSelected = t.attention == 1
        }

        init {
            // Reads the record from the tag at click time, not at holder creation, so the author
            // page opened matches the current row.
            iv.setOnClickListener { v ->
                val item = iv.getTag(R.id.tagSaveId) as PageRecords?
                MediaAuthorDetailActivity.start(v.context, item?.userId.toString())
            }
        }
    }


    /**
     * Success sets spiderStatus to 1 whatever hasAttention says. It also selects the tapped view
     * and posts on the item's channel, so every row holder and the adapter watching that spiderId
     * update too. Both error callbacks are empty, so on failure the item and button keep their old
     * state.
     */
    private fun attention(tv: TextView, data: ILanmeLor2ListItemInfo) {
        var detailController = LanmeLorDetailController()
        detailController.attention(
            UserInfo.getUserInfo(context).cmsAccessToken,
            data.spiderId,
            object : ILanmeLorAttention {
                override fun updateAttention(hasAttention: Boolean) {
                    data.spiderStatus = 1
                    tv.isSelected = true
                    LiveEventBus.get<Any>("SPIDER_USER_ATTENTION" + data.spiderId)
                        .post(
                            SpiderAttention(
                                data.spiderId,
                                1
                            )
                        )
                }

                override fun updateAttentionError() {}
                override fun updateAttentionError(description: String?) {}
            })
    }

    /**
     * Mirrors attention with status 0: it clears the button's selection and broadcasts 0 on the
     * same channel.
     */
    private fun unAttention(tv: TextView, data: ILanmeLor2ListItemInfo) {
        var detailController = LanmeLorDetailController()
        detailController.unAttention(
            UserInfo.getUserInfo(context).cmsAccessToken,
            data.spiderId,
            object : ILanmeLorAttention {
                override fun updateAttention(hasAttention: Boolean) {
                    data.spiderStatus = 0
                    tv.isSelected = false
                    LiveEventBus.get<Any>("SPIDER_USER_ATTENTION" + data.spiderId)
                        .post(
                            SpiderAttention(
                                data.spiderId,
                                0
                            )
                        )
                }

                override fun updateAttentionError() {}
                override fun updateAttentionError(description: String?) {}
            })
    }

    /**
     * Handles each LoginEvent on the main thread. A destroyed or missing host ends the EventBus
     * registration. Otherwise, on login the adapter subscribes to every item's channel and the
     * user and list are handed to SpiderAttentionUtils.handleAttentionList; on logout the adapter
     * unsubscribes from those channels.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun loginState(loginEvent: LoginEvent) {
        val host = ViewUtils.searchTintContextHostActivity(context)
        val data = data
        if (context == null || host == null || host.isDestroyed) {
            EventBus.getDefault().unregister(this)
        } else {
            val user = UserInfo.getUserInfo(context)
            if (user.isLogin) {
                for (spiderInfo in data) {
                    // Items with an empty spiderId are skipped, since their channel name would be
                    // only the bare prefix.
                    if (!TextUtils.isEmpty(spiderInfo.spiderId)) {
                        LiveEventBus.get(
                            "SPIDER_USER_ATTENTION" + spiderInfo.spiderId,
                            SpiderAttention::class.java
                        ).observe(host, this)
                    }
                }
                SpiderAttentionUtils.handleAttentionList(user, data)
            } else {
                for (spiderInfo in data) {
                    if (!TextUtils.isEmpty(spiderInfo.spiderId)) {
                        LiveEventBus.get(
                            "SPIDER_USER_ATTENTION" + spiderInfo.spiderId,
                            SpiderAttention::class.java
                        ).removeObserver(this)
                    }
                }
            }
        }
    }

    /**
     * Updates every record whose spiderId matches, duplicates included. It only changes the data,
     * with no adapter notify, so on-screen buttons change through their own VH observers.
     */
    override fun onChanged(spiderAttention: SpiderAttention) {
        val data = data
        for (spiderInfo in data) {
            if (!TextUtils.isEmpty(spiderInfo.spiderId) && spiderInfo.spiderId == spiderAttention.id) {
                spiderInfo.setSpiderStatus(spiderAttention.attention)
            }
        }
    }
}
