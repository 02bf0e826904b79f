/*
 * Binds one followable account row in a search list: avatar, name, fan count text and a follow
 * toggle icon. A tap on the icon, when the user is logged in, disables the icon and asks
 * SelfMediaAttentionController to follow or unfollow. The controller then calls back onSuccess or
 * onFail on this holder, and both re-enable the icon. onSuccess also updates the stored flag, the
 * icon and the count. A tap on the row opens the author's detail screen with the account id as
 * "author_id".
 */
package com.lanmelor.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenralia.app.assembly.util.GlideUtils;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.user.model.UserInfo;
import com.lanmelor.details.MediaAuthorDetailActivity;
import com.lanmelor.model.attentionlist.PublicNumber;
import com.lanmelor.utils.SelfMediaAttentionController;

public class SubscribeMoreSearchViewHolder extends BaseSubscribeViewHolder<PublicNumber> implements SelfMediaAttentionController.AttentionStatusListener {
    private static final String TAG = SubscribeMoreSearchViewHolder.class.getSimpleName();
    PublicNumber mPublicNumber;
    ImageView iconImage;
    TextView titleTv;
    TextView attentionNumTv;
    ImageView addAttentionImage;
    private SelfMediaAttentionController selfMediaAttentionController;
    /**
     * Follow state the click handler reads to choose between follow and unfollow. It is taken from
     * the account on each bind and replaced after each successful request.
     */
    private boolean attention;
    /** The account whose follow request is out. */
    private PublicNumber requested;
    public SubscribeMoreSearchViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void onBindViewHolder(PublicNumber mPublicNumber) {
        this.mPublicNumber=mPublicNumber;
        iconImage=itemView.findViewById(R.id.image_my_subscribe_content_icon);
        titleTv=itemView.findViewById(R.id.tv_my_subscribe_content_title);
        attentionNumTv=itemView.findViewById(R.id.tv_my_subscribe_content_time);
        GlideUtils.loadUrl(mPublicNumber.getUserImage(),iconImage);
        titleTv.setText(mPublicNumber.getUserName());
        attentionNumTv.setText(mPublicNumber.getFansNumber()+itemView.getContext().getResources().getString(R.string.guanzhu));
        addAttentionImage=itemView.findViewById(R.id.image_is_attention);
        attention=mPublicNumber.isAttention();
        updateAttentionView(attention);

        // A tap while logged out does nothing. Otherwise the icon stays unclickable until
        // onSuccess or onFail, so a second tap cannot send another request meanwhile. requested
        // records which bound account the answer belongs to.
        addAttentionImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!UserInfo.getUserInfo(itemView.getContext()).isLogin()){
                    return;
                }
                addAttentionImage.setClickable(false);
                requested=mPublicNumber;
                if (attention){
                    selfMediaAttentionController.unAttention(mPublicNumber.getUserId());
                }
                else{
                    selfMediaAttentionController.attention(mPublicNumber.getUserId());
                }

            }
        });

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(itemView.getContext(),MediaAuthorDetailActivity.class);
                intent.putExtra("author_id",mPublicNumber.getUserId());
                itemView.getContext().startActivity(intent);
            }
        });

        // A new controller, with this holder as its listener, is made on every bind. The click
        // handler reads the field at tap time, so it uses the controller from the latest bind.
        selfMediaAttentionController=new SelfMediaAttentionController(itemView.getContext(),this);

    }

    /**
     * true (already followed) shows the un_attention drawable, so the next tap unfollows. false
     * shows the attention drawable.
     */
    private void updateAttentionView(boolean attentionRes){
        if (attentionRes){
            addAttentionImage.setImageResource(R.drawable.un_attention);
        }
        else{
            addAttentionImage.setImageResource(R.drawable.attention);
        }
    }

    @Override
    public void onSuccess(boolean attention) {
        // The row may show another account by now: only the one tapped changes.
        if (requested!=mPublicNumber){
            // Only the earlier account's model is updated, by one fan up or down. The views now
            // show the current account, so they are left alone apart from re-enabling the icon.
            requested.setAttention(attention);
            requested.setFansNumber(requested.getFansNumber()+(attention?1:-1));
            addAttentionImage.setClickable(true);
            return;
        }
        this.attention=attention;
        addAttentionImage.setClickable(true);
        updateAttentionView(attention);
        mPublicNumber.setAttention(attention);
        // Example: 12 fans and a successful follow give 13, shown as "13" followed by the guanzhu
        // string. A successful unfollow would give 11.
        try {
            int num=mPublicNumber.getFansNumber();
            if (this.attention){
                num++;
            }
            else{
                num--;
            }
            mPublicNumber.setFansNumber(num);
            attentionNumTv.setText(mPublicNumber.getFansNumber()+attentionNumTv.getResources().getString(R.string.guanzhu));
        }
        catch (NumberFormatException e){
            e.printStackTrace();
        }
    }

    @Override
    public void onFail(String msg) {
        addAttentionImage.setClickable(true);
    }


}
