/*
 * Binds LiveBean items into item_pic_text rows with a circular avatar, name, publish time and
 * content, plus a media area. The media area shows at most one of three views: a video player, an
 * image grid or a single image. A video path wins over any images. More than one image goes to a
 * PicGridViewAdapter grid, and a single image opens BigImagePagerActivity when tapped. Rows are
 * recycled, with a ViewHolder kept as each view's tag.
 */
package com.fenralia.appcloud.project.gxapp.view.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.fenralia.app.newsmodule.R;
import com.fenralia.appcloud.project.gxapp.model.beans.LiveResponse;
import com.fenralia.appcloud.project.gxapp.model.utils.GlideCircleTransform;
import com.fenralia.appcloud.project.gxapp.model.utils.SizeUtils;
import com.fenralia.appcloud.project.gxapp.view.activity.live.BigImagePagerActivity;
import com.fenralia.appcloud.project.gxapp.view.defindview.AllGridView;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.ArrayList;
import java.util.List;

public class PicTextAdapter extends MyBaseAdapter<LiveResponse.LiveBean> {

    private AdapterClickListener adapterClickListener;
    private SizeUtils sizeUtils ;

    public PicTextAdapter(Context context, List<LiveResponse.LiveBean> dataList) {
        super(context, dataList);
        sizeUtils = new SizeUtils(getActivity());
    }

    @Override
    public void setCount(int size) {
        super.setCount(size);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A view is inflated and its ViewHolder built only when there is no recycled view;
        // otherwise the cached holder is reused.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_pic_text, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // position must be a valid index into dataList, which comes from MyBaseAdapter.
        final LiveResponse.LiveBean bean = dataList.get(position);
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.default_logo)
                .error(R.mipmap.default_logo)
                .priority(Priority.HIGH)
                .transform(new GlideCircleTransform());
        // The avatar is cropped to a circle and shows default_logo while loading and on failure.
        Glide.with(getContext()).load(bean.getAvatar()).apply(options).into(viewHolder.ivHead);
        // The branches are checked in order: video path, more than one image, exactly one image,
        // nothing. Each branch sets all three media views' visibility because a recycled row may
        // still show an earlier item's media.
        if (!TextUtils.isEmpty(bean.getVideopath())) {
            // The player's height is fixed through SizeUtils before it is shown.
            SizeUtils.setLayoutSizeHeight(viewHolder.rePlayer, 400.0);
            viewHolder.gridView.setVisibility(View.GONE);
            viewHolder.reVideo.setVisibility(View.VISIBLE);
            viewHolder.ivImage.setVisibility(View.GONE);
            // A thumbnail is loaded only when setUp returns true and the bean has at least one
            // image; it uses the first image, center-cropped.
            if (viewHolder.rePlayer.setUp(bean.getVideopath(), 0, "")) {
                if (bean.getImage()!=null && bean.getImage().size()!=0) {
                    RequestOptions options2 = new RequestOptions()
                            .centerCrop()
                            .placeholder(R.mipmap.default_icon)
                            .error(R.mipmap.default_icon)
                            .priority(Priority.HIGH)
                            .diskCacheStrategy(DiskCacheStrategy.ALL);
                    Glide.with(getContext()).load(bean.getImage().get(0))
                            .apply(options2)
                            .into(viewHolder.rePlayer.thumbImageView);
                }
            }
            // backGone runs for every video row, whether or not setUp succeeded.
            viewHolder.rePlayer.backGone();
        } else if (bean.getImage() != null && bean.getImage().size() > 1) {
            viewHolder.gridView.setVisibility(View.VISIBLE);
            viewHolder.reVideo.setVisibility(View.GONE);
            viewHolder.ivImage.setVisibility(View.GONE);
            // A new grid adapter is built on every bind from this bean's image list.
            PicGridViewAdapter picGridViewAdapter = new PicGridViewAdapter(getContext(), bean.getImage());
            viewHolder.gridView.setAdapter(picGridViewAdapter);
        } else if (bean.getImage() != null && bean.getImage().size() == 1) {
            SizeUtils.setLayoutSizeHeight(viewHolder.ivImage, 400.0);
            viewHolder.gridView.setVisibility(View.GONE);
            viewHolder.reVideo.setVisibility(View.GONE);
            viewHolder.ivImage.setVisibility(View.VISIBLE);
            RequestOptions options1 = new RequestOptions()
                    .placeholder(R.mipmap.default_icon)
                    .error(R.mipmap.default_icon)
                    .priority(Priority.HIGH)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(getContext()).load(bean.getImage().get(0)).apply(options1).into(viewHolder.ivImage);
            // The listener is set again on each bind, and it captures this row's final bean, so a
            // recycled row opens its current image, not an earlier one.
            viewHolder.ivImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    ArrayList<String> picBeans = new ArrayList<>();
                    picBeans.add(bean.getImage().get(0));
                    // The viewer receives a one-item URL list under imgurls and starts at position
                    // 0.
                    bundle.putStringArrayList("imgurls", picBeans);
                    bundle.putInt("position", 0);
                    openActivity(BigImagePagerActivity.class, bundle);
                }
            });
        } else {
            viewHolder.gridView.setVisibility(View.GONE);
            viewHolder.reVideo.setVisibility(View.GONE);
            viewHolder.ivImage.setVisibility(View.GONE);
        }
        // Name, time and content are set in every branch, overwriting any values left in a
        // recycled row.
        viewHolder.tvName.setText(bean.getRealname());
        viewHolder.tvTime.setText(bean.getPublishdate());
        viewHolder.tvContent.setText(bean.getContent());
        return convertView;
    }

    /**
     * Holds each row's view lookups so findViewById runs once per inflated row.
     */
    class ViewHolder {
        ImageView ivHead;
        TextView tvName;
        TextView tvTime;
        TextView tvContent;
        AllGridView gridView;
        RelativeLayout reVideo;
        ImageView ivImage;
        JCVideoPlayerStandard rePlayer;

        public ViewHolder(View itemView) {
            ivHead = itemView.findViewById(R.id.iv_head);
            tvName = itemView.findViewById(R.id.tv_name);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvContent = itemView.findViewById(R.id.tv_content);
            gridView = itemView.findViewById(R.id.gridView);
            reVideo = itemView.findViewById(R.id.re_video);
            ivImage = itemView.findViewById(R.id.iv_image);
            rePlayer = itemView.findViewById(R.id.re_player);

        }
    }

    /**
     * Stores the callback whose delete method receives a row position.
     */
    public void setAdapterClickListener(AdapterClickListener adapterClickListener) {
        this.adapterClickListener = adapterClickListener;
    }

    public interface AdapterClickListener {
        public void delete(int postion);
    }

}
