package com.fenralia.app.share.utils;

import android.content.Context;

import com.fenralia.app.share.model.ShareGridItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** The cells of a share grid: all of them (BaseShareGridData), and the social platforms allowed. */
public abstract class ShareGridDataUtil {
    public static final String WeiXinCircle = "朋友圈";
    public static final String WeiXinFriend = "微信好友";
    public static final String QQ = "QQ";
    public static final String QQZone = "QQ空间";
    public static final String SinaWeiBo = "微博";
    public static final String Collection = "收藏";
    public static final String Comment = "评论";
    public static final String CopyLink = "复制链接";
    public static final String Likes = "点赞";
    public static final String CancelCollection = "取消收藏";

    /**
     * Every cell the grid may show. Lookup, removal and the like cell work on this list only.
     */
    public final List<ShareGridItem> BaseShareGridData = new ArrayList<>();
    public final List<ShareGridItem> allowedShareGridData = new ArrayList<>();

    public abstract void initAllowedGridData(Context context);

    public abstract void initBaseShareGridData(Context context);

    /** A hook before the lists are filled; the base holds nothing more to set. */
    protected void initFields(Context context) {
    }

    /** Drops the cell of the id from the grid. */
    public void removeGridItem(String id) {
        for (Iterator<ShareGridItem> it = BaseShareGridData.iterator(); it.hasNext(); ) {
            // Every cell with the id goes, not only the first; ids must not be null.
            if (it.next().id.equals(id)) it.remove();
        }
    }

    /** The like cell (added when missing) shows the count, and whether the user liked it. */
    public void initLike(String label, int isSupport, long supportCount) {
        // The label may be a title or an id, so passing Likes finds the cell after a relabel.
        ShareGridItem like = find(label);
        if (like == null) {
            like = new ShareGridItem(label, com.fenralia.app.newsmodule.R.drawable.grid_write_comment, Likes);
            // A new like cell goes first, and its id stays Likes whatever its title.
            BaseShareGridData.add(0, like);
        }
        // A count of 0 or less shows no count; 12 shows "12".
        like.badge = supportCount > 0 ? String.valueOf(supportCount) : null;
        // Only 1 marks it liked; any other value shows it as not liked.
        like.selected = isSupport == 1;
    }

    /** The cell labelled label is relabelled. */
    public void setGridItemLable(String label, String newLabel) {
        ShareGridItem item = find(label);
        // Falls back to newLabel, so a second call after the relabel still finds the cell.
        if (item == null) item = find(newLabel);
        if (item != null) item.title = newLabel;
    }

    public void setGridItemBadgeViewColor(String label, int color) {
        ShareGridItem item = find(label);
        if (item != null) item.badgeColor = color;
    }

    private ShareGridItem find(String label) {
        for (ShareGridItem item : BaseShareGridData) {
            // The first match in list order wins; titles must not be null.
            if (item.title.equals(label) || item.id.equals(label)) return item;
        }
        return null;
    }
}
