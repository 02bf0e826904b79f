/*
 * Builds a comment dialog in code and sends its text through CommentPublishInvoker. show checks
 * the sign-in first and opens the login instead of the dialog when nobody is signed in. Otherwise
 * it lays out an input and a send button in a dialog at the bottom of the screen. After a
 * successful send the dialog closes and both listeners hear of it. After a failure the message is
 * toasted and the dialog stays open.
 */
package com.fenralia.app.newsmodule.view;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.utils.CommentPublishInvoker;
import com.fenralia.app.newsmodule.utils.LoginUtils;
import com.fenralia.app.newsmodule.utils.ToastUtil;
import com.fenralia.app.user.model.UserInfo;

/** The comment box: the signed-in user writes a comment on articleItem (of the type) and sends it. */
public class CommentPopupWindow {
    private final Activity activity;
    private OnCommentListener onCommentListener;
    /** The comments' type: 1, an article's, unless the screen sets another. */
    public int type = 1;
    public SubmitCommentListener commentListener;
    /**
     * This must be set before send is tapped, because submit reads its id, title and url.
     */
    public ArticleItem articleItem;
    /**
     * The dialog is kept so the success callback can dismiss it; each show creates a new one in
     * its place.
     */
    private Dialog dialog;

    public CommentPopupWindow(Activity activity) {
        this.activity = activity;
    }

    public void setOnCommentListener(OnCommentListener listener) {
        onCommentListener = listener;
    }

    /** Opens the box over the screen (sign-in first when nobody is signed in). */
    public void show(View parent) {
        UserInfo user = UserInfo.getUserInfo(activity);
        if (!user.isLogin()) {
            LoginUtils.invokeLogin(activity);
            return;
        }
        LinearLayout box = new LinearLayout(activity);
        int padding = (int) (12 * activity.getResources().getDisplayMetrics().density);
        box.setPadding(padding, padding, padding, padding);
        EditText input = new EditText(activity);
        input.setId(R.id.comment_input);
        input.setHint(R.string.comment_hint);
        Button send = new Button(activity);
        send.setText(R.string.comment_send);
        // A width of 0 with weight 1 gives the input all the row space the button leaves.
        box.addView(input, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        box.addView(send);
        dialog = new Dialog(activity);
        dialog.setContentView(box);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        send.setOnClickListener(v -> {
            // Text of only spaces trims to empty and is not sent. Each tap with text starts a new
            // request, even while one is still pending.
            String text = input.getText().toString().trim();
            if (!TextUtils.isEmpty(text)) submit(user, text);
        });
        dialog.show();
    }

    /**
     * The user is the one read when the dialog opened, not read again at send time.
     */
    private void submit(UserInfo user, String text) {
        // The publish call takes the type, the user's id, the text, the article with its title and
        // url, 0 and the activity.
        new CommentPublishInvoker(new DataInvokeCallBack<BaseMessageReciver>() {
            @Override
            public void success(BaseMessageReciver data) {
                dialog.dismiss();
                // The id and type are passed on as strings, and the comment text goes in the third
                // argument.
                if (onCommentListener != null) onCommentListener.onComment(articleItem.getId() + "", type + "", text);
                if (commentListener != null) commentListener.success();
            }

            @Override
            public void fault(Object data) {
                // A null fault message shows as the text "null".
                ToastUtil.show(activity, data + "");
                if (commentListener != null) commentListener.failed();
            }
        }).publishComment(type, user.getUserid(), text, articleItem, articleItem.getTitle(), articleItem.getUrl(), 0, activity);
    }

    public interface OnCommentListener {
        void onComment(String id, String type, String title);
    }

    public interface SubmitCommentListener {
        void success();

        void failed();
    }
}
