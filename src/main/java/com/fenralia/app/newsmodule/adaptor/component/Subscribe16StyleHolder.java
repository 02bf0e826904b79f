/*
 * One cell of the horizontal follow strip, showing an account's avatar, its nickname and a follow
 * button whose image and spoken label reflect the follow state. Tapping the button asks
 * SelfMediaAttentionController to follow or unfollow when the user is logged in, and opens login
 * otherwise. The controller's reply comes back through onSuccess, which updates the record and
 * redraws the cell if the cell still shows that record.
 */
package com.fenralia.app.newsmodule.adaptor.component;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.assembly.util.GlideUtils;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapter;
import com.fenralia.app.newsmodule.guanzhu.PageRecords;
import com.fenralia.app.newsmodule.utils.LoginUtils;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.user.model.UserInfo;
import com.lanmelor.utils.SelfMediaAttentionController;

public class Subscribe16StyleHolder extends RecyclerView.ViewHolder
        implements View.OnClickListener, SelfMediaAttentionController.AttentionStatusListener {

    ImageView itemIcon;
    TextView hamapititle;

    ImageButton fccck;
    SelfMediaAttentionController attentionController;
    /** The record the cell shows, and the one whose follow request is out. */
    PageRecords shown, pending;

    public Subscribe16StyleHolder(View itemView) {
        super(itemView);
        itemIcon = itemView.findViewById(R.id.itemIcon);
        hamapititle = itemView.findViewById(R.id.hamapititle);
        fccck = itemView.findViewById(R.id.fccck);
        fccck.setOnClickListener(this);
        attentionController = new SelfMediaAttentionController(itemView.getContext(), this);
    }

    public void setData(PageRecords records) {
        // The shown record is stored because onSuccess compares against it to decide whether to
        // redraw.
        shown = records;
        hamapititle.setText(records.getUserNickName());
        // A followed account gets the un_attention background and the followed label; any other
        // account gets the follow pair.
        if (records.getAttention()) {
            fccck.setBackgroundResource(R.drawable.un_attention);
        } else {
            fccck.setBackgroundResource(R.drawable.attention);
        }
        fccck.setContentDescription(itemView.getContext().getString(records.getAttention() ? R.string.followed : R.string.follow));

        GlideUtils.loadUrl(records.getUserImage(), itemIcon, null, AppFactoryGlobalConfig.getDefaultImageLoadDrawable(), false, true);
    }

    @Override
    public void onClick(View view) {
        // The record is read from the parent list's adapter by position rather than from shown,
        // using the same modulo folding as the strip's click handler for positions past the data
        // size.
        RecyclerView recyclerView = (RecyclerView) itemView.getParent();
        BaseRecyclerAdapter adapter = (BaseRecyclerAdapter) recyclerView.getAdapter();
        if (adapter.getData() == null || adapter.getData().size() == 0) {
            return;
        }
        int position = recyclerView.getChildAdapterPosition(itemView);
        position = position % adapter.getData().size();
        UserInfo userInfo = UserInfo.getUserInfo(view.getContext());

        PageRecords records = (PageRecords) adapter.getItem(position);
        if (userInfo.isLogin()) {
            pending = records;
            // The request reverses the current state: a followed account is unfollowed, and any
            // other account is followed.
            if (records.getAttention()) {
                attentionController.unAttention(records.getUserId());
            } else {
                attentionController.attention(records.getUserId());
            }
        } else {
            LoginUtils.invokeLogin(view.getContext());
        }

    }


    @Override
    public void onSuccess(boolean attention) {
        // The reply belongs to the record tapped, though the cell may have been rebound or have
        // left the list since. Writing the new state into the shared record keeps later bindings
        // of that record in step with the button.
        pending.setAttention(attention);
        if (shown == pending) {
            setData(pending);
        }
    }

    @Override
    public void onFail(String msg) {
    }
}
