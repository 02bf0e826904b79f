/*
 * Shows a horizontal row of self-media accounts the user can follow, under a title bar whose more
 * control opens the full list. Binding first decides whether the row is shown at all, then loads
 * page 1 of the follow list. A logged-in user with no stored access token first gets one through
 * SpiderAttentionInvoker, whose success or fault callback starts the fetch. A logged-out user, or
 * a failed token request, fetches without a token. The fetched records fill
 * CSubscribeStyleAdapter, and taps on its cells and on the title's more control both land in
 * onClick; while the view is attached, a login event rebinds the same item so the list is fetched
 * again.
 */
package com.fenralia.app.newsmodule.adaptor.component;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.assembly.util.ConfiguRation;
import com.fenralia.app.model.component.ComponentItem;
import com.fenralia.app.model.eventbus.event.LoginEvent;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.guanzhu.GuanZhuModel;
import com.fenralia.app.newsmodule.guanzhu.PageRecords;
import com.fenralia.app.newsmodule.newsdetail_component.comment.DetailCommentTitleHolder;
import com.fenralia.app.newsmodule.utils.SpiderAttentionInvoker;
import com.fenralia.app.newsmodule.utils.SpiderFactoryReceiver;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.user.model.UserInfo;
import com.lanmelor.activity.SubscribeMoreActivity;
import com.lanmelor.details.MediaAuthorDetailActivity;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;
import org.xutils.common.Callback;

/**
 * View holder for a horizontal strip of followable self-media accounts; it fetches the first page
 * of the follow list itself and listens on the EventBus for login changes while its view is in a
 * window.
 */
public class ComponentSubscribe16Style extends RecyclerView.ViewHolder
        implements View.OnClickListener, DataInvokeCallBack<SpiderFactoryReceiver>,
        Callback.CommonCallback<GuanZhuModel> {

    public RecyclerView attentionList;
    public CSubscribeStyleAdapter subscribeStyleAdapter;
    public CatalogItem catalogItem;
    SpiderAttentionInvoker spiderAttentionInvoker;

    ConfiguRation sharedPreferences;
    DetailCommentTitleHolder titleHolder;
    ComponentItem componentItem;
    View progressBar;
    Map<Integer, GuanZhuModel> dataBuffer = new HashMap<>();
    /**
     * Page size for the list fetch; it is 3 only until a full binding replaces it with the item's
     * page value.
     */
    int perPageSize = 3;
    /**
     * Handle of the latest list request, kept so teardown can cancel it.
     */
    Callback.Cancelable cancelable;

    public ComponentSubscribe16Style(View itemView) {
        super(itemView);
        sharedPreferences = new ConfiguRation(itemView.getContext());
        // Reuses the comment-title layout but hides its separator, marker and divider, draws the
        // name as plain dark grey text, and removes the name's click handler so tapping the name
        // does nothing.
        titleHolder = new DetailCommentTitleHolder(itemView) {
            @Override
            public void setStyles(ComponentItem componentItem) {
                super.setStyles(componentItem);
                qingdao_separate.setVisibility(View.GONE);
                titleRect.setVisibility(View.GONE);
                dividerLine.setVisibility(View.GONE);
                titleNameText.getPaint().setFakeBoldText(false);
                titleNameText.setTextColor(0xFF333333);
                titleNameText.setOnClickListener(null);
            }
        };

        progressBar = itemView.findViewById(R.id.progressBar);

        spiderAttentionInvoker = new SpiderAttentionInvoker(this);

        attentionList = itemView.findViewById(R.id.attentionList);
        attentionList.setLayoutManager(new LinearLayoutManager(itemView.getContext(), RecyclerView.HORIZONTAL, false));
        attentionList.addItemDecoration(new HAMMERDivider(itemView.getResources().getDimensionPixelSize(R.dimen.dimen13)));
        subscribeStyleAdapter = new CSubscribeStyleAdapter(itemView.getContext());
        subscribeStyleAdapter.onItemClickListener = this;
        attentionList.setAdapter(subscribeStyleAdapter);

        // Registered while the view is in a window, so a holder whose view is dropped or waits in
        // the pool is let go, and hears login events again once it is shown.
        itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (!EventBus.getDefault().isRegistered(ComponentSubscribe16Style.this)) {
                    EventBus.getDefault().register(ComponentSubscribe16Style.this);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                EventBus.getDefault().unregister(ComponentSubscribe16Style.this);
            }
        });
        // Sends the title's more click to onClick, where a view whose parent is not a RecyclerView
        // is treated as that click.
        titleHolder.moreListener = this;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginState(LoginEvent event) {

        if (itemView != null) {
            // A view with no parent has been taken out of its list, so instead of reloading, the
            // token request and any list request are stopped and the holder stops listening.
            if (itemView.getParent() == null) {
                //界面删除
                if (spiderAttentionInvoker != null) {
                    spiderAttentionInvoker.destory();
                }
                if (cancelable != null && !cancelable.isCancelled()) {
                    cancelable.cancel();
                }

                EventBus.getDefault().unregister(this);
            } else {
                // Clearing the stored item first gets past the identity check in
                // setViewHolderData, so the same item is bound again and the list is fetched with
                // the new login state.
                ComponentItem item = componentItem;
                componentItem = null;
                setViewHolderData(item);
            }
        } else {
            EventBus.getDefault().unregister(this);
        }
    }

    public void setViewHolderData(ComponentItem componentItem) {

        // Binding the item already shown does nothing, so scrolling back to the row does not fetch
        // the list again.
        if (componentItem == this.componentItem) return;

        this.componentItem = componentItem;

        try {

            // other_field.trigger defaults to 1; only the value 2 can hide the row, and only while
            // the config's isTodayFirst flag is false.
            int triggermode = 1;
            JSONObject extraobject = this.componentItem.orginDataObject.optJSONObject("other_field");

            if (extraobject != null) {
                triggermode = extraobject.optInt("trigger", 1);
            }

            if (triggermode == 2 && !AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.isTodayFirst) {

                // Collapses the row to 1 px rather than removing it, and returns before any fetch;
                // the item is already stored, so binding it again does nothing.
                if (itemView.getLayoutParams() != null) {
                    itemView.getLayoutParams().height = 1;
                    itemView.requestLayout();
                }

                return;
            }
        } catch (Exception ignored) {
            // A missing origin object lands here, and the row is then shown as usual.
            ignored.printStackTrace();
        }

        // Restores the normal height, because a recycled holder may still carry the 1 px collapse
        // from an earlier item.
        if (itemView.getLayoutParams() != null) {
            itemView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            itemView.requestLayout();
        }

        subscribeStyleAdapter.component = this.componentItem;
        titleHolder.setStyles(this.componentItem);

        UserInfo userInfo = UserInfo.getUserInfo(itemView.getContext());

        this.perPageSize = componentItem.getPage();

        // Each of the three routes ends in one fetch of page 1: with the cached token, after
        // requesting a token, or with no token.
        if (userInfo.isLogin()) {
            if (TextUtils.isEmpty(CptSubscribeSwitchStyle.getAccess_token())) {
                spiderAttentionInvoker.spiderAuth(userInfo.getToken(), userInfo.getUserid());
            } else {
                cancelable = DataInvokeUtil.guanzhuliebiao(1, perPageSize, CptSubscribeSwitchStyle.getAccess_token(), this);
            }
        } else {
            fault(null);
        }
    }

    /**
     * Fades the row out over one second with deceleration; on the frame whose value is 0, if the
     * view is still attached, it is removed from its parent and the token and list requests are
     * stopped.
     */
    private void removeSelf() {

        ValueAnimator animator = ValueAnimator.ofFloat(255f, 0);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                itemView.setAlpha(value);
                if (value == 0 && itemView.getParent() != null) {
                    ((ViewGroup) itemView.getParent()).removeView(itemView);
                    if (spiderAttentionInvoker != null) {
                        spiderAttentionInvoker.destory();
                    }
                    if (cancelable != null && !cancelable.isCancelled()) {
                        cancelable.cancel();
                    }
                }
            }
        });
        animator.setDuration(1000);
        animator.start();
    }

    @Override
    public void onClick(View view) {

        // Cells of the account list have the RecyclerView as parent; any other view reaching here
        // is the title's more control.
        if (view.getParent() instanceof RecyclerView) {
            if (subscribeStyleAdapter.getData() == null || subscribeStyleAdapter.getData().size() == 0) {
                return;
            }

            // The modulo folds positions past the data size back into range; for example, position
            // 7 with 3 records gives 1. NO_POSITION (-1) stays -1 because Java's remainder keeps
            // the sign of the dividend, so the check below still catches it.
            int postion = attentionList.getChildAdapterPosition(view) % subscribeStyleAdapter.getData().size();
            if (postion == -1) {
                //动画播放中
                return;
            }
            PageRecords records = subscribeStyleAdapter.getItem(postion);
            if (records != null) {
                Intent intent = new Intent(attentionList.getContext(), MediaAuthorDetailActivity.class);
                intent.putExtra("author_id", records.getUserId());
                attentionList.getContext().startActivity(intent);
            }

        } else {
            //更多
            Intent intent = new Intent();
            // The list screen receives the component title as its own title.
            intent.putExtra("title", componentItem.getTitle());
            intent.setClass(attentionList.getContext(), SubscribeMoreActivity.class);
            attentionList.getContext().startActivity(intent);
        }
    }

    @Override
    public void success(SpiderFactoryReceiver spiderFactoryReceiver) {
        // The token counts only if the reply reports success and carries a non-empty token. It is
        // then saved to preferences, to the user record and to the static holder that later
        // bindings read, before the list is fetched with it.
        if (spiderFactoryReceiver.state && !TextUtils.isEmpty(spiderFactoryReceiver.access_token)) {
            sharedPreferences.shardString("access_token", spiderFactoryReceiver.access_token);

            UserInfo userInfo = UserInfo.getUserInfo(itemView.getContext());
            userInfo.setCmsAccessToken(spiderFactoryReceiver.access_token);
            userInfo.saveUserInfo(itemView.getContext());

            CptSubscribeSwitchStyle.setAccess_token(spiderFactoryReceiver.access_token);

            cancelable = DataInvokeUtil.guanzhuliebiao(1, perPageSize, CptSubscribeSwitchStyle.getAccess_token(), this);
        } else {
            fault(null);
        }
    }

    @Override
    public void fault(Object o) {
        // Both a failed token request and a logged-out user fall back to fetching page 1 without a
        // token.
        cancelable = DataInvokeUtil.guanzhuliebiao(1, perPageSize, null, this);
    }

    @Override
    public void onSuccess(GuanZhuModel guanZhuModel) {

        try {
            // Replaces the records rather than appending to them. If the reply has no data, the
            // exception is swallowed before the progress bar is hidden, so the bar stays visible.
            subscribeStyleAdapter.getData().clear();
            subscribeStyleAdapter.setData(guanZhuModel.getData().getPageRecords());
            subscribeStyleAdapter.notifyDataSetChanged();
            progressBar.setVisibility(View.GONE);
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }

    }

    @Override
    public void onError(Throwable throwable, boolean b) {

    }

    @Override
    public void onCancelled(Callback.CancelledException e) {

    }

    @Override
    public void onFinished() {

    }

}
