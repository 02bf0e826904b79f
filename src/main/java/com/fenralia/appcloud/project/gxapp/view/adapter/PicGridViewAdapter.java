/*
 * Fills a grid with image URLs through Glide, each cropped to its cell and showing a placeholder
 * while loading. A tap hands the whole URL list and the tapped index to BigImagePagerActivity.
 * That screen then opens on the tapped picture.
 */
package com.fenralia.appcloud.project.gxapp.view.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.fenralia.app.newsmodule.R;
import com.fenralia.appcloud.project.gxapp.view.activity.live.BigImagePagerActivity;

import java.util.ArrayList;
import java.util.List;

/** A post's pictures in a grid; a tap opens them large, from the one tapped. */
public class PicGridViewAdapter extends MyBaseAdapter<String> {

    public PicGridViewAdapter(Context context, List<String> images) {
        super(context, images);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView image = (ImageView) (convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.item_pic_grid, parent, false));
        Glide.with(getContext()).load(getItem(position)).placeholder(R.mipmap.default_icon).centerCrop().into(image);
        image.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            // This is copied into an ArrayList because putStringArrayList takes that type. It
            // sends every URL in dataList, not only the counted rows.
            bundle.putStringArrayList("imgurls", new ArrayList<>(dataList));
            bundle.putInt("position", position);
            openActivity(BigImagePagerActivity.class, bundle);
        });
        return image;
    }
}
