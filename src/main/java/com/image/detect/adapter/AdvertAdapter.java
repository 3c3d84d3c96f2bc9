/*
 * Backs a GridView of product adverts, each shown as a picture and a caption, and tracks paging
 * with a PaginationRequest. The constructor starts the request at page 1 with 10 rows and the
 * current time, then attaches itself to the grid. A caller reads getPaginationRequest to fetch a
 * page and passes the result to addItems, which appends it and moves to the next page. reset
 * returns to page 1 with a fresh timestamp and empties the list. Pictures load asynchronously
 * through the shared ImageLoader, with default_banner_image as the placeholder.
 */
package com.image.detect.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.image.detect.R;
import com.image.detect.http.request.PaginationRequest;
import com.image.detect.model.product.ProductAdvert;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AdvertAdapter extends BaseAdapter {

    private PaginationRequest paginationRequest;

    private Activity activity;
    /**
     * Starts empty and is only changed in place, by addAll in addItems and clear in reset.
     */
    private List<ProductAdvert> productAdverts = new ArrayList<ProductAdvert>();

    public AdvertAdapter(Activity activity, GridView list) {
        productAdverts = new ArrayList<ProductAdvert>();
        this.activity = activity;
        this.paginationRequest = new PaginationRequest();
        this.paginationRequest.page = 1;
        this.paginationRequest.rows = 10;
        // The timestamp stays fixed across page loads and is renewed only by reset.
        this.paginationRequest.time = new Date();
        list.setAdapter(this);
    }

    public PaginationRequest getPaginationRequest() {
        return paginationRequest;
    }

    @Override
    public int getCount() {
        return productAdverts != null ? productAdverts.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return (productAdverts != null && position >= 0 && position < productAdverts.size()) ? productAdverts.get(position) : null;
    }

    public ProductAdvert getAdvert(int position) {
        return (productAdverts != null && position >= 0 && position < productAdverts.size()) ? productAdverts.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position, or -1 when out of range.
        return (productAdverts != null && position >= 0 && position < productAdverts.size()) ? position : -1;
    }

    public void addItems(List<ProductAdvert> items) {
        this.productAdverts.addAll(items);
        // The page advances once per call, whatever the number of items. After the first page of
        // 10 it becomes 2, and an empty result still advances it. items must not be null, because
        // addAll would throw.
        this.paginationRequest.page++;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A tagged convertView is recycled with its holder. Otherwise a new row is inflated and
        // its views are looked up once.
        if (convertView != null && convertView.getTag() != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_advert, null);
            holder = new ViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.item_advert_icon);
            holder.title = (TextView) convertView.findViewById(R.id.item_advert_title);
        }
        // Unlike getItem, this indexes the list directly, so the position must be in range.
        holder.init(productAdverts.get(position));
        convertView.setTag(holder);
        return convertView;
    }

    public class ViewHolder {
        public ImageView icon;
        public TextView title;

        /**
         * A null advert leaves the row's views as they were.
         */
        public void init(ProductAdvert value) {
            if (value != null) {

                if (!TextUtils.isEmpty(value.AdvertContent)) {
                    title.setText(value.AdvertContent);
                } else {
                    title.setText("");
                }

                if (!TextUtils.isEmpty(value.AdvertPicture)) {
                    try {
                        // The placeholder is set before the asynchronous load so a recycled row
                        // does not keep the previous advert's picture while the new one arrives.
                        icon.setImageResource(R.drawable.default_banner_image);
                        DisplayImageOptions options = new DisplayImageOptions.Builder()
                                // 加载开始默认的图片
                                .showImageOnLoading(R.drawable.default_banner_image)
                                // 加载图片的URI地址为空时的默认图片
                                .showImageForEmptyUri(R.drawable.default_banner_image)
                                // 加载失败时显示的图片
                                .showImageOnFail(R.drawable.default_banner_image)
                                // 下载的图片是否缓存在内存中
                                .cacheInMemory(true)
                                // 下载的图片是否缓存在SD卡中
                                .cacheOnDisk(true)
                                // 解码的类型
                                .bitmapConfig(Bitmap.Config.RGB_565)
                                .build();
                        ImageLoader.getInstance().displayImage(value.AdvertPicture, icon, options);
                    } catch (Throwable e) {
                        // If the loader throws, the row falls back to the placeholder instead of
                        // crashing the grid.
                        icon.setImageResource(R.drawable.default_banner_image);
                    }

                } else {
                    icon.setImageResource(R.drawable.default_banner_image);
                }
            }
        }
    }

    /**
     * Restarting at page 1 with a new time, and clearing before the refresh, makes the next fetch
     * rebuild the grid from scratch.
     */
    public void reset() {
        this.paginationRequest.time = new Date();
        this.paginationRequest.page = 1;
        this.productAdverts.clear();
        notifyDataSetChanged();
    }
}
