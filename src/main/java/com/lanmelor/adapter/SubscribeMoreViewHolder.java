/*
 * Binds a followable account row like the search variant, but hides the fan count and also reacts
 * to follow changes announced elsewhere. Each bind subscribes this holder to a LiveEventBus
 * channel named "SPIDER_USER_ATTENTION" plus the account id, tied to the host activity's
 * lifecycle. onChanged brings the flag and icon in line when an event for the bound account
 * arrives. Icon taps go through SelfMediaAttentionController, sending logged-out users to login
 * first. onSuccess and onFail re-enable the icon, and onSuccess also applies the result.
 */
package com.lanmelor.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.fenralia.app.assembly.util.GlideUtils;
import com.fenralia.app.model.utils.ViewUtils;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.utils.LoginUtils;
import com.fenralia.app.newsmodule.utils.SpiderAttention;
import com.fenralia.app.user.model.UserInfo;
import com.lanmelor.details.MediaAuthorDetailActivity;
import com.lanmelor.model.attentionlist.PublicNumber;
import com.lanmelor.utils.SelfMediaAttentionController;

public class SubscribeMoreViewHolder extends BaseSubscribeViewHolder<PublicNumber> implements SelfMediaAttentionController.AttentionStatusListener, Observer<SpiderAttention> {
    private final String TAG = SubscribeMoreViewHolder.class.getSimpleName();
    PublicNumber mPublicNumber;
    ImageView iconImage;
    TextView titleTv;
    TextView infoTv;
    ImageView addAttentionImage;
    private SelfMediaAttentionController selfMediaAttentionController;
    /**
     * Follow state the click handler reads to pick follow or unfollow. It is set on bind, by
     * onChanged and by a successful request.
     */
    private boolean attention;
    /** The account whose follow request is out. */
    private PublicNumber requested;
    /**
     * Host activity, found once from the item view's context and reused as the lifecycle owner for
     * every subscription this holder makes.
     */
    FragmentActivity activity;

    @Override
    public void onChanged(SpiderAttention spiderAttention) {
        // Only an event whose id matches the bound account is applied. An attention value of 1
        // means followed and any other value means not followed. The fan count is left as it is.
        if (mPublicNumber.getUserId().equals(spiderAttention.getId())) {
            mPublicNumber.setAttention(spiderAttention.getAttention() == 1);
            attention = mPublicNumber.isAttention();
            updateAttentionView(mPublicNumber.isAttention());
        }
    }

    public SubscribeMoreViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void onBindViewHolder(PublicNumber mPublicNumber) {
        if (activity == null) {
            activity = ViewUtils.searchTintContextHostActivity(itemView.getContext());
        }
        // Removing and then observing leaves this holder registered once on this id's channel,
        // even when the same account is bound again. Because the activity is the owner,
        // observation ends when the activity is destroyed.
        LiveEventBus.get("SPIDER_USER_ATTENTION" + mPublicNumber.getUserId(), SpiderAttention.class).removeObserver(this);
        LiveEventBus.get("SPIDER_USER_ATTENTION" + mPublicNumber.getUserId(), SpiderAttention.class).observe(activity, this);
        this.mPublicNumber = mPublicNumber;
        iconImage = itemView.findViewById(R.id.image_my_subscribe_content_icon);
        titleTv = itemView.findViewById(R.id.tv_my_subscribe_content_title);
        infoTv = itemView.findViewById(R.id.tv_my_subscribe_content_time);
        GlideUtils.loadUrl(mPublicNumber.getUserImage(), iconImage);
        titleTv.setText(this.mPublicNumber.getUserName());
        infoTv.setText(mPublicNumber.getFansNumber() + infoTv.getResources().getString(R.string.guanzhu));
        // The count text is still written here and in onSuccess, but the view stays hidden.
        infoTv.setVisibility(View.GONE);
        addAttentionImage = itemView.findViewById(R.id.image_is_attention);
        attention = mPublicNumber.isAttention();
        updateAttentionView(attention);
        // The controller is created before the click listener, and the listener reads the field
        // when tapped, so it uses the one from the latest bind.
        selfMediaAttentionController = new SelfMediaAttentionController(itemView.getContext(), this);
        addAttentionImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A logged-out tap opens the login flow and sends no request.
                if (!UserInfo.getUserInfo(itemView.getContext()).isLogin()) {
                    LoginUtils.invokeLogin(v.getContext());
                    return;
                }
                addAttentionImage.setClickable(false);
                requested = mPublicNumber;
                if (attention) {
                    selfMediaAttentionController.unAttention(mPublicNumber.getUserId());
                } else {
                    selfMediaAttentionController.attention(mPublicNumber.getUserId());
                }
            }
        });
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(itemView.getContext(), MediaAuthorDetailActivity.class);
                intent.putExtra("author_id", mPublicNumber.getUserId());
                itemView.getContext().startActivity(intent);
            }
        });
    }

    private void updateAttentionView(boolean attentionRes) {
        if (attentionRes) {
            addAttentionImage.setImageResource(R.drawable.un_attention);
        } else {
            addAttentionImage.setImageResource(R.drawable.attention);
        }
    }

    @Override
    public void onSuccess(boolean attention) {
        // The row may show another account by now: only the one tapped changes.
        if (requested != mPublicNumber) {
            requested.setAttention(attention);
            requested.setFansNumber(requested.getFansNumber() + (attention ? 1 : -1));
            addAttentionImage.setClickable(true);
            return;
        }
        this.attention = attention;
        addAttentionImage.setClickable(true);
        updateAttentionView(attention);
        mPublicNumber.setAttention(attention);
        // Example: 12 fans and a successful follow give 13. An unfollow gives 11. Either way the
        // hidden text becomes the new number followed by the guanzhu string.
        try {
            int num = mPublicNumber.getFansNumber();
            if (this.attention) {
                num++;
            } else {
                num--;
            }
            mPublicNumber.setFansNumber(num);
            infoTv.setText(mPublicNumber.getFansNumber() + infoTv.getResources().getString(R.string.guanzhu));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFail(String msg) {
        addAttentionImage.setClickable(true);
    }


}
