/*
 * Lists recognition results. Each Detect row shows its keyword, its root, its score as a
 * two-decimal percentage on a background coloured by score band, and, when baike_info is present,
 * an encyclopedia picture and description. The adapter keeps the list it is given rather than a
 * copy, so reset empties the caller's list as well. Pictures load asynchronously through
 * ImageLoader, with default_image as the placeholder.
 */
package com.image.detect.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.image.detect.R;
import com.image.detect.model.detect.Detect;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class DetectAdapter extends BaseAdapter {

    private Activity context;
    private List<Detect> list = new ArrayList<Detect>();
    /**
     * The pattern keeps at least one integer digit and exactly two decimals. A score of 0.8532 is
     * shown as 85.32, and 0.05 as 5.00.
     */
    private DecimalFormat df = new DecimalFormat("#0.00");

    public DetectAdapter(Activity context, List<Detect> list) {
        // getCount tolerates a null list, but reset calls clear on it, so reset needs a non-null
        // list.
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return (list != null && position >= 0 && position < list.size()) ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return (list != null && position >= 0 && position < list.size()) ? position : -1;
    }

    public void reset() {
        list.clear();
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView != null && convertView.getTag() != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            // Rows are inflated without a parent and tagged after binding, so later calls reuse
            // the holder.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_detect, null);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.item_detect_name);
            holder.root = (TextView) convertView.findViewById(R.id.item_detect_root);
            holder.score = (TextView) convertView.findViewById(R.id.item_detect_score);
            holder.icon = (ImageView) convertView.findViewById(R.id.item_detect_icon);
            holder.desc = (TextView) convertView.findViewById(R.id.item_detect_desc);
        }
        holder.init(list.get(position));
        convertView.setTag(holder);
        return convertView;
    }

    public class ViewHolder {
        public ImageView icon;
        public TextView name;
        public TextView root;
        public TextView score;
        public TextView desc;

        public void init(Detect detect) {
            if (detect != null) {
                name.setText(detect.keyword);
                root.setText(detect.root);
                // The score is scaled by 100 before formatting and a percent sign is appended,
                // giving for example 85.32%.
                score.setText(df.format(detect.score * 100f) + "%");
                // Bands: 0.5 and above uses detect_score0, 0.2 up to 0.5 uses detect_score1, and
                // below 0.2 uses detect_score2. A score of exactly 0.5 falls in the first band,
                // and 0.35 in the second.
                if (detect.score >= 0.5) {
                    score.setBackgroundResource(R.drawable.detect_score0);
                } else if (detect.score >= 0.2) {
                    score.setBackgroundResource(R.drawable.detect_score1);
                } else {
                    score.setBackgroundResource(R.drawable.detect_score2);
                }

                if (detect.baike_info != null) {

                    try {
                        if (!TextUtils.isEmpty(detect.baike_info.image_url)) {
                            icon.setImageResource(R.drawable.default_image);
                            DisplayImageOptions options = new DisplayImageOptions.Builder()
                                    // 加载开始默认的图片
                                    .showImageOnLoading(R.drawable.default_image)
                                    // 加载图片的URI地址为空时的默认图片
                                    .showImageForEmptyUri(R.drawable.default_image)
                                    // 加载失败时显示的图片
                                    .showImageOnFail(R.drawable.default_image)
                                    // 下载的图片是否缓存在内存中
                                    .cacheInMemory(true)
                                    // 下载的图片是否缓存在SD卡中
                                    .cacheOnDisk(true)
                                    // 解码的类型
                                    .bitmapConfig(Bitmap.Config.RGB_565)
                                    .build();
                            ImageLoader.getInstance().displayImage(detect.baike_info.image_url, icon, options);
                        } else {
                            // Cancelling any pending load stops an image still arriving for this
                            // recycled ImageView's previous row from replacing the default
                            // picture.
                            ImageLoader.getInstance().cancelDisplayTask(icon);
                            icon.setImageResource(R.drawable.default_image);
                        }
                    } catch (Throwable e) {
                        // Any failure while displaying falls back to the default picture.
                        icon.setImageResource(R.drawable.default_image);
                    }
                    if (!TextUtils.isEmpty(detect.baike_info.description)) {
                        desc.setTextColor(context.getResources().getColor(R.color.text_link));
                        // Descriptions are indented with eight spaces and shown in the link
                        // colour. The empty-info message uses sixteen spaces and red.
                        desc.setText("        " + detect.baike_info.description);
                    } else {
                        desc.setTextColor(context.getResources().getColor(R.color.text_red));
                        desc.setText("                " + context.getString(R.string.detect_baike_empty));
                    }

                } else {
                    // Without encyclopedia info, the row shows the same default picture and red
                    // empty message as an empty description.
                    icon.setImageResource(R.drawable.default_image);
                    desc.setTextColor(context.getResources().getColor(R.color.text_red));
                    desc.setText("                " + context.getString(R.string.detect_baike_empty));
                }

            }
        }
    }
}
