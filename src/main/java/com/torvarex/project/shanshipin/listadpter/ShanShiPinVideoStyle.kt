/*
 * Binds one short-video feed row to a card showing the cover, title, play and live indicators, the
 * author with a follow button, and comment and like badges. The constructor wires the click
 * listeners once; setBaseNewsItemData must then run for each bound item and store it in item,
 * which every handler reads at tap time. Follow changes go through a detail controller and, on
 * success, are posted on a per-user LiveEventBus key that bound holders observe, so rows showing
 * that author update through onChanged. Likes run through a NewsLikePresenter that reports back
 * through the ILikesNumUpdate callbacks.
 */
package com.torvarex.project.shanshipin.listadpter

import android.content.Intent
import android.os.Parcelable
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import com.jeremyliao.liveeventbus.LiveEventBus
import com.fenralia.app.assembly.util.GlideUtils
import com.fenralia.app.assembly.util.Utility
import com.fenralia.app.assembly.views.BadgeView
import com.fenralia.app.assembly.views.GlideRoundTransform
import com.fenralia.app.assembly.views.LikeBadgeView
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.model.utils.DefaultBgUtil
import com.fenralia.app.model.utils.ViewUtils
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.adaptor.comment.x.XCommentActivity
import com.fenralia.app.newsmodule.adaptor.component.BaseViewHolder
import com.fenralia.app.newsmodule.addnewslike.LikeRefreshUtils
import com.fenralia.app.newsmodule.addnewslike.m.AddLikeDataInvoke
import com.fenralia.app.newsmodule.addnewslike.p.NewsLikePresenter
import com.fenralia.app.newsmodule.addnewslike.v.ILikesNumUpdate
import com.fenralia.app.newsmodule.fragment.video.vod.PlayClickListener
import com.fenralia.app.newsmodule.utils.LoginUtils
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils
import com.fenralia.app.newsmodule.utils.ShareGridPopUtils
import com.fenralia.app.newsmodule.utils.SpiderAttention
import com.fenralia.app.newsmodule.utils.ToastUtil
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.user.model.UserInfo
import com.yalantis.ucrop.util.SelectedStateListDrawable
import com.lanmelor.controler.LanmeLorDetailController
import com.lanmelor.details.MediaAuthorDetailActivity
import com.lanmelor.details.been.menufragmentlist.IMenuItemList
import com.lanmelor.interfaces.ILanmeLorAttention

import org.json.JSONObject

/**
 * Row holder that is also the like-count callback target for its presenter and the observer of
 * follow events for the author it shows.
 */
class ShanShiPinVideoStyle(view: View, playerListener: PlayClickListener? = null) : BaseViewHolder(view), ILikesNumUpdate,
    Observer<SpiderAttention> {
    /**
     * The item bound by setBaseNewsItemData; it stays null until the first bind, and the click
     * handlers read it when tapped, so they act on whatever row is showing then.
     */
    var item: IMenuItemList? = null
    /**
     * Recreated by showLikeBtn on every bind and after each successful like, each time with this
     * holder as its callback target.
     */
    internal var newsLikePresenter: NewsLikePresenter? = null
    var logo : ImageView = view.findViewById(R.id.logo);
    var title : TextView = view.findViewById(R.id.title)
    var liveStatus : TextView = view.findViewById(R.id.liveStatus)
    var viewCount : TextView = view.findViewById(R.id.viewCount)
    var timeLabel : TextView = view.findViewById(R.id.timeLabel)
    var videoPlayIcon : View = view.findViewById(R.id.videoPlayIcon)
    var more : View = view.findViewById(R.id.more)
    var comment : BadgeView = view.findViewById(R.id.comment)
    var likeBadgeView: LikeBadgeView = view.findViewById(R.id.like)
    var authorIcon: ImageView = view.findViewById(R.id.authorIcon)
    var authorName : TextView = view.findViewById(R.id.authorName)
    var attentionAction : TextView = view.findViewById(R.id.attentionAction)
    var trans = GlideRoundTransform(itemView.context, itemView.getResources().getDimension(R.dimen.dimen2))
    var videoContainer : ViewGroup = view.findViewById(R.id.videoContainer)
    /**
     * Filled from the constructor argument in init; when it is null, taps on the cover of
     * video-type items do nothing.
     */
    var playerListener : PlayClickListener? = null;

    init {
        this.playerListener  = playerListener;
        // Opens the comment screen with the bound item's article as the "data" extra; it does
        // nothing if no item is bound or the item has no article.
        comment.setOnClickListener{
            var item = this.item;
            if(item!=null){
                var articleItem = item!!.getGetArticleItem();
                if(articleItem!=null){
                    val intent = Intent();
                    intent.putExtra("data", articleItem);
                    intent.setClass(itemView.context, XCommentActivity::class.java);
                    itemView.context.startActivity(intent);
                }
            }
        };

        attentionAction?.setOnClickListener{
            // A logged-in user toggles on the stored isAttention flag: 1 unfollows and any other
            // value follows. Either call needs a non-null author id, or nothing is sent.
            // Logged-out users are sent to login with request code 119.
            if (UserInfo.getUserInfo(itemView.context).isLogin) {
                if (item != null && item!!.spider_user != null && item!!.spider_user.isAttention == 1) {
                    item?.let { it1 -> it1.spider_user?.userId?.let { it2 -> unAttention(UserInfo.getUserInfo(itemView.context).cmsAccessToken, it2) } }
                } else {
                    item?.let { it1 -> it1.spider_user?.userId?.let { it2 -> attention(UserInfo.getUserInfo(itemView.context).cmsAccessToken, it2) } }
                }
            } else {
                LoginUtils.invokeLogin(itemView.context, Intent(), 119)
            }
        }
        // Both the avatar and the name open the author detail screen with the author id, which is
        // null if nothing is bound or the item has no spider_user.
        authorIcon.setOnClickListener {
            val ii = Intent(itemView.context, MediaAuthorDetailActivity::class.java)
            ii.putExtra("author_id", item?.spider_user?.userId)
            itemView.context.startActivity(ii)
        }
        authorName.setOnClickListener {
            val ii = Intent(itemView.context, MediaAuthorDetailActivity::class.java)
            ii.putExtra("author_id", item?.spider_user?.userId)
            itemView.context.startActivity(ii)
        }

        more?.setOnClickListener{
            var tintActivity = ViewUtils.searchTintContextHostActivity(itemView.context);
            // Shows the share grid for the bound article, anchored to the decor view of the
            // activity that hosts this row's context.
            ShareGridPopUtils.show(itemView.context ,  item!!.getGetArticleItem(),  CatalogItem(), false, false, tintActivity.window.decorView);
        };
        logo.setOnClickListener{
            // For types 5 and 3 the cover starts inline playback in videoContainer, which requires
            // login only when the server's login_play flag is 1. Example: a logged-out user with
            // login_play 0 still plays, while login_play 1 sends them to login.
            if(item?.type==5 || item?.type==3){
                if(this.playerListener!=null){
                    if (UserInfo.isLogin(itemView.context) || AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.login_play != 1) {
                        this.playerListener?.onPlayIcoClick(view, videoContainer, item?.getGetArticleItem());
                    } else {
                        LoginUtils.invokeLogin(itemView.context);
                    }
                }
            } else{
                // When the holder is attached to a RecyclerView, let the item's own click handler open it
                var recyclerView = Utility.invokeFiled(this@ShanShiPinVideoStyle, "mOwnerRecyclerView") as RecyclerView?;
                // With no owner RecyclerView, the item is opened directly by its type, with an
                // empty catalog item as context.
                if(recyclerView==null){
                    NewsItemClickUtils.OpenItemNewsHandle(itemView.context, item!!.getType(), item as Parcelable?, CatalogItem());
                }else{
                    itemView.performClick();
                }
            }
        };
        // Wraps the like drawable with the app tint color, so the badge changes its look when its
        // selected state flips in updateLikesSuccess.
        var icon = ContextCompat.getDrawable(itemView.context , R.drawable.shanshipin_item_like);
        var iconList = SelectedStateListDrawable(icon, DefaultBgUtil.getTintColor(itemView.context));
        likeBadgeView.needNewIcon = false;
        likeBadgeView.getBadgeImageView().setImageDrawable(iconList);
    }

    private fun attention(access_token: String, attentionUserId: String) {
        // The item followed from: the holder may show another by the reply.
        val tapped = item
        // A new controller is made per request. Only the success callback changes state; both
        // error callbacks leave the item and views untouched.
        val detailController = LanmeLorDetailController()
        detailController.attention(
            access_token,
            attentionUserId,
            object : ILanmeLorAttention {
                override fun updateAttention(isScuess: Boolean) {
                    // Setting the flag on the tapped item keeps it correct if the row has been
                    // rebound. The post below reaches onChanged in every holder observing this
                    // author, this one included, which updates the follow label.
                    tapped?.spider_user?.isAttention = 1
                    if (tapped === item) authorIcon.setSelected(true)
                    LiveEventBus.get<Any>("SPIDER_USER_ATTENTION" + attentionUserId)
                        .post(SpiderAttention(attentionUserId, 1))
                }

                override fun updateAttentionError() {}
                override fun updateAttentionError(error: String) {}
            })
    }

    private fun unAttention(access_token: String, attentionUserId: String) {
        // Mirrors attention: on success the flag becomes 0 and event value 0 is posted, so each
        // row showing this author switches back to the unfollowed label.
        val tapped = item
        val detailController = LanmeLorDetailController()
        detailController.unAttention(
            access_token,
            attentionUserId,
            object : ILanmeLorAttention {
                override fun updateAttention(isScuess: Boolean) {
                    tapped?.spider_user?.isAttention = 0
                    if (tapped === item) authorIcon.setSelected(false)
                    LiveEventBus.get<Any>("SPIDER_USER_ATTENTION" + attentionUserId)
                        .post(SpiderAttention(attentionUserId, 0))
                }

                override fun updateAttentionError() {}
                override fun updateAttentionError(error: String) {}
            })
    }

    /**
     * Counts are updated in updateLikesSuccess instead, so nothing is done here.
     */
    override fun updateLikesNum(number: Int) {

    }

    /**
     * Must run on every bind. It stores the item, fills all views from it, subscribes to follow
     * events for its author, and sets up the like presenter; the other two parameters are not
     * read.
     */
    fun setBaseNewsItemData(
        articleItem: IMenuItemList, showComment: Boolean,
        isLeftImgMode: Boolean
    ) {
        this.item = articleItem;
        comment.setBadgeText("" + articleItem.commentCount)
        // Example: commentCount 3 shows a "3" badge; 0 hides the badge, though its text is still
        // set.
        if (articleItem.commentCount > 0) {
            comment.showBadgeText(true);
        } else {
            comment.showBadgeText(false);
        }

        likeBadgeView.setBadgeText(articleItem.supportCount.toString() + "")
        if (articleItem.supportCount > 0) {
            likeBadgeView.showBadgeText(true);
        } else {
            likeBadgeView.showBadgeText(false);
        }

        articleItem.setShanShiPinVideoStyle(true)
        GlideUtils.loadUrl(articleItem.getLogo() , logo , null , AppFactoryGlobalConfig.getDefaultImageLoadDrawable());
        title.setText(articleItem.getTitle());
        // A type 2 item is marked for the big-image style only when the server setting for list
        // images is "4".
        if (articleItem.getType() === 2) {
            if ("4" == AppFactoryGlobalConfig.getAppServerConfigInfo(
                    this@ShanShiPinVideoStyle.context
                ).getContent_list_images()
            ) {
                articleItem.getGetArticleItem()?.isBigImageStyle = true
            }
        }
        // Types 5, 3 and 15 show the play icon; only type 5 with a non-empty prop4 also shows the
        // time label. Example: a type 3 item shows the icon with no time label.
        if (articleItem.getType() === 5 || articleItem.getType() === 3 || articleItem.getType() === 15) {
            if (articleItem.getType() === 5 && !TextUtils.isEmpty(articleItem.getProp4())) {
                timeLabel.setVisibility(View.VISIBLE)
                timeLabel.setText(articleItem.getProp4())
            } else {
                timeLabel.setVisibility(View.GONE)
            }

            videoPlayIcon.setVisibility(View.VISIBLE)
        } else {
            timeLabel.setVisibility(View.GONE)
            videoPlayIcon.setVisibility(View.GONE)
        }
        // Type 15 is shown as live, with the hit count followed by the viewer text. The live
        // status is read from the "movie" object in the article's custom params JSON. Bad JSON or
        // a missing "movie" object throws and is swallowed, leaving the previous text in
        // liveStatus.
        if (articleItem.getType() === 15) {
            liveStatus.setVisibility(View.VISIBLE)
            viewCount.setVisibility(View.VISIBLE)
            viewCount.setText(articleItem.getHitCount().toString() + "人正在观看")
            try {
                val `object` = JSONObject(articleItem.getGetArticleItem()!!.getAppCustomParams())
                liveStatus.setText(`object`.optJSONObject("movie").optString("livetype")
                )
            } catch (e: java.lang.Exception) {
            }
        } else {
            liveStatus.setVisibility(View.GONE)
            viewCount.setVisibility(View.GONE)
        }

        if (articleItem.spider_user != null) {
            Log.e("ZZZZZZZ" , "GZA_" + articleItem.getId() + "   GZS_" + articleItem.spider_user.getUserId() + "    status > " + articleItem.spider_user.isAttention + "   setBaseNewsItemData")
            attentionAction.setSelected(articleItem.spider_user.isAttention == 1)
            authorIcon.setVisibility(View.VISIBLE)
            authorName.setVisibility(View.VISIBLE)
            attentionAction.setVisibility(View.VISIBLE)
            // Removing first keeps a holder rebound to the same author from being registered twice
            // on that key. The observation is tied to the host activity's lifecycle.
            LiveEventBus.get("SPIDER_USER_ATTENTION" + articleItem.spider_user.getUserId(), SpiderAttention::class.java).removeObserver(this)
            LiveEventBus.get("SPIDER_USER_ATTENTION" + articleItem.spider_user.getUserId(), SpiderAttention::class.java)
                    .observe(
                        ViewUtils.searchTintContextHostActivity(
                            itemView.context
                        ),
                        this
                    )
            GlideUtils.loadUrl(articleItem.spider_user.getUserImage() , authorIcon , null , AppFactoryGlobalConfig.getDefaultImageLoadDrawable() , true , true);
            authorName.text = articleItem.spider_user.getUserNickName()
            // The label follows the selected state just set from isAttention, so both agree after
            // each bind.
            if (attentionAction.isSelected) {
                attentionAction.setText("已关注")
            } else {
                attentionAction.setText("关注")
            }
        } else {
            authorIcon.setVisibility(View.GONE)
            authorName.setVisibility(View.GONE)
            attentionAction.setVisibility(View.GONE)
        }

        // The tag is read back in updateLikesSuccess as an ArticleItem.
        likeBadgeView.setTag(item)
        // showLikeBtn creates the presenter, so the null check below passes on every bind. The
        // like state is first filled from the article, then refreshed by id.
        if (showLikeBtn(articleItem.getGetArticleItem())) {
            likeBadgeView.setVisibility(View.VISIBLE)
            if (newsLikePresenter != null) {
                NewsLikePresenter.initLikes(
                    newsLikePresenter!!.addLikeDataInvoke,
                    likeBadgeView,
                    null,
                    articleItem.getGetArticleItem(),
                    itemView.context,
                    false,
                    1
                )
                LikeRefreshUtils.getLikeStatus(
                    itemView.context,
                    articleItem.getId(),
                    newsLikePresenter!!,
                    1,
                    null,
                    likeBadgeView
                )
            }
        }
    }

    /**
     * Whatever the tags flag or server support setting, this shows the like view, replaces the
     * presenter with a new one bound to this holder, and returns true.
     */
    fun showLikeBtn(item: ArticleItem): Boolean {
        if (item.getTagsflag() == 1) {
            val sc =
                AppFactoryGlobalConfig.getAppServerConfigInfo(itemView.context).getOtherFunction()
            if (sc != null && sc.getSupport() == 1) {
            }
        }
        likeBadgeView.setVisibility(View.VISIBLE)
        newsLikePresenter = NewsLikePresenter(itemView.context, this)
        return true
    }

    override fun updateLikesFault(data: Any?) {
        // Called by the presenter on failure and by updateLikesSuccess when the reply's state is
        // false.
        ToastUtil.show(itemView.context, "点赞失败")
    }

    /**
     * The badge's selected state, read before any change, tells whether this reply undoes a like
     * or adds one. A false state shows the failure toast and changes nothing. Any exception, such
     * as a tag that is not an ArticleItem, is printed and the remaining steps are skipped.
     */
    override fun updateLikesSuccess(data: AddLikeDataInvoke.AddLikeDataReciver) {
        try {
            val item = likeBadgeView.getTag() as ArticleItem
            val like_count = item.getSupportCount()
            val nowLikesNum: Long

            if (!likeBadgeView.isSelected()) {
                if (!data.state) {
                    updateLikesFault(null)
                    return
                }
                // Example: supportCount 7 becomes 8 and isSupport 1; the status refresh below then
                // updates the badge's selection.
                nowLikesNum = like_count + 1
                likeBadgeView.setBadgeText(nowLikesNum.toString() + "")
                ToastUtil.show(itemView.context, R.string.dianzan_true)
                item.setIsSupport(1)
                LikeRefreshUtils.getLikeStatus(
                    itemView.context,
                    item,
                    newsLikePresenter!!,
                    likeBadgeView
                )
            } else {
                if (!data.state) {
                    updateLikesFault(null)
                    return
                }
                // Example: supportCount 7 becomes 6. Here the selection is cleared directly and
                // isSupport set to 0.
                nowLikesNum = like_count - 1
                likeBadgeView.setBadgeText(nowLikesNum.toString() + "")
                ToastUtil.show(itemView.context, R.string.dianzan_fase)
                likeBadgeView.setSelected(!likeBadgeView.isSelected())
                item.setIsSupport(0)
            }
            // Example: unliking from 1 leaves 0, so the badge text is hidden; any positive count
            // shows it.
            if (nowLikesNum <= 0) {
                likeBadgeView.showBadgeText(false)
            } else {
                likeBadgeView.showBadgeText(true)
            }
            // The new count is written back to the item so later likes count from it.
            item.setSupportCount(nowLikesNum)
            if (newsLikePresenter != null) {
                newsLikePresenter!!.isSupport = item.getIsSupport()
            }
            showLikeBtn(item)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onChanged(t: SpiderAttention) {
        // Events are delivered per author key, but the user id is checked again so a holder
        // rebound to another author ignores events for the old one. The event's value is copied
        // into the item so later follow taps toggle correctly.
        if (item != null && item?.spider_user != null && item?.spider_user?.getUserId() == t.getId()) {
            item?.spider_user?.isAttention = t.getAttention()
            attentionAction.setSelected(t.getAttention() === 1)
            Log.e("ZZZZZZZ", "GZA_" + item?.getId() + "   GZS_" + t.getId() + "    status > " + t.getAttention() + "   onChanged")
            // The same label choice as in setBaseNewsItemData, driven by the event's value.
            if (attentionAction.isSelected()) {
                attentionAction.setText("已关注")
            } else {
                attentionAction.setText("关注")
            }
        }
    }

}
