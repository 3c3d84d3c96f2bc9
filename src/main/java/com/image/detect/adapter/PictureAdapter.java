/*
 * Binds a list of Picture items to square thumbnail cells in a grid. Each cell is inflated once
 * from item_picture, given a fixed height from ConfigManager.getImageSize, and keeps a ViewHolder
 * in its tag so recycled cells skip the view lookups. Every bind either starts a Glide load of the
 * item's PictureUrl into the holder's ImageView or clears that view. The list is kept by
 * reference, not copied.
 */
package com.image.detect.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.image.detect.R;
import com.image.detect.config.ConfigManager;
import com.image.detect.model.base.Picture;
import com.image.detect.validation.Validation;

import java.util.List;

/**
 * 评论图片的缩略图（FillGridView 用），点击由调用方打开大图。
 */
public class PictureAdapter extends BaseAdapter {

    private final Activity activity;
    private final List<Picture> pictures;

    public PictureAdapter(Activity activity, List<Picture> pictures) {
        this.activity = activity;
        this.pictures = pictures;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, so the grid shows no cells instead of failing.
        return pictures != null ? pictures.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions return null instead of throwing, and getView then takes its
        // clearing branch.
        return (pictures != null && position >= 0 && position < pictures.size()) ? pictures.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position itself serves as the id, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only views tagged by this adapter are reused; any other view is replaced by a fresh
        // inflate.
        if (convertView != null && convertView.getTag() instanceof ViewHolder) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_picture, parent, false);
            // 缩略图为评论图片尺寸的方块
            convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ConfigManager.getImageSize(activity).getHeight()));
            holder = new ViewHolder();
            holder.picture = convertView.findViewById(R.id.item_picture);
            holder.picture.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // 缩略图不显示加载进度和刷新按钮
            View progress = convertView.findViewById(R.id.item_picture_progress);
            if (progress != null)
                progress.setVisibility(View.GONE);
            View refresh = convertView.findViewById(R.id.item_picture_refresh);
            if (refresh != null)
                refresh.setVisibility(View.GONE);
            convertView.setTag(holder);
        }

        Picture picture = (Picture) getItem(position);
        if (picture != null && !Validation.isBlank(picture.PictureUrl)) {
            Glide.with(activity)
                    .load(picture.PictureUrl)
                    .apply(new RequestOptions().dontAnimate().centerCrop())
                    .into(holder.picture);
        } else {
            // Clearing cancels any load still pending for a recycled cell, so an image requested
            // for an earlier position cannot land in this one.
            Glide.with(activity).clear(holder.picture);
            holder.picture.setImageDrawable(null);
        }
        return convertView;
    }

    static class ViewHolder {
        ImageView picture;
    }
}
