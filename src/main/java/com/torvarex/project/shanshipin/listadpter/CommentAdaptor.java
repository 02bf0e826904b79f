/*
 * Backs an adapter-view list of NewsCommentItem rows from the public listContentData field, which
 * callers assign directly. Each row shows the comment's nickname and content.
 */
package com.torvarex.project.shanshipin.listadpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenralia.app.newsmodule.R;

import com.fenralia.app.newsmodule.model.NewsCommentItem;

import java.util.List;

/** An article's comments in the video screens' sheet: who wrote each, and what. */
public class CommentAdaptor extends BaseAdapter {
    private final Context context;
    public boolean isSpider;
    public int type;
    public int show_type;
    public int detailComponentType;
    public String mShareUrl;
    public List<NewsCommentItem> listContentData;

    public CommentAdaptor(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list can be shown before any data is set.
        return listContentData == null ? 0 : listContentData.size();
    }

    @Override
    public NewsCommentItem getItem(int position) {
        return listContentData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the ID, so IDs do not follow items when the data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when one is given; otherwise it inflates a new row without
        // attaching it to parent.
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.shanshipin_comment_item, parent, false);
        ((TextView) view.findViewById(R.id.commentName)).setText(getItem(position).nickname);
        ((TextView) view.findViewById(R.id.commentContent)).setText(getItem(position).content);
        return view;
    }
}
