/*
 * Builds a vertical list of dish recognition results, one inflated row per Dish, each showing the
 * name, calories and a probability badge. Rows without a complete encyclopedia entry start an
 * asynchronous BaiDu.getBaiKe lookup by dish name. Every row passes through initBaiKe, which
 * counts finished rows in a field shared by the whole view. When a lookup callback sees that count
 * reach the list size, the listener set through setOnBaiKeChangedListener is notified. Tapping a
 * row with an entry URL opens it through AdInfoManager with a summary string.
 */
package com.image.detect.view;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.image.detect.MainApplication;
import com.image.detect.R;
import com.image.detect.config.ConfigManager;
import com.image.detect.listener.OnActionListener;
import com.image.detect.listener.OnCompleteListener;
import com.image.detect.model.ad.info.AdInfoManager;
import com.image.detect.model.detect.DetectType;
import com.image.detect.model.detect.response.BaiKe;
import com.image.detect.model.detect.response.dish.Dish;
import com.image.detect.model.detect.source.BaiDu;
import com.image.detect.task.response.DataResponse;
import com.image.detect.validation.Validation;
import com.image.detect.view.extend.AdaptiveTextView;
import com.image.detect.view.extend.ToastDialog;

import java.text.DecimalFormat;
import java.util.List;

public class DetectDishListView extends LinearLayout {
    private final FragmentActivity activity;
    private final AdInfoManager adInfoManager;
    private final List<Dish> list;
    /**
     * Shared by all rows for calories and probability percentages, always printing two decimals.
     */
    private final DecimalFormat df = new DecimalFormat("#0.00");
    private OnActionListener onBaiKeChangedListener;
    private int baiKeCount;

    public DetectDishListView(FragmentActivity context, List<Dish> list) {
        super(context);
        setOrientation(VERTICAL);
        this.activity = context;
        this.adInfoManager = new AdInfoManager(context);
        this.list = list;
        // Each holder adds its row at index i, which keeps the rows in list order.
        for (int i = 0; i < list.size(); i++) {
            new ViewHolder(list.get(i), i);
        }
    }

    public void setOnBaiKeChangedListener(OnActionListener onBaiKeChangedListener) {
        this.onBaiKeChangedListener = onBaiKeChangedListener;
    }

    class ViewHolder {
        private Dish item;
        private ImageView icon;
        private AdaptiveTextView desc;
        private ProgressBar progress;

        ViewHolder(final Dish item, final int position) {
            this.item = item;
            View convertView = LayoutInflater.from(activity).inflate(R.layout.item_detect_dish, null);
            // Because the row is inflated with a null parent, these explicit params set its width
            // to fill the list and its height to wrap the content.
            addView(convertView, position, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

            TextView name = convertView.findViewById(R.id.item_detect_name);
            TextView calorie = convertView.findViewById(R.id.item_detect_calorie);
            TextView probability = convertView.findViewById(R.id.item_detect_probability);
            icon = convertView.findViewById(R.id.item_detect_icon);
            desc = convertView.findViewById(R.id.item_detect_desc);
            progress = convertView.findViewById(R.id.item_detect_pb);

            name.setText(item.name);
            // Calories are shown as plain numbers with two decimals, so 152.5 prints as 152.50.
            calorie.setText(df.format(item.calorie));
            probability.setText(df.format(item.probability * 100) + "%");
            // Probability 0.5 and above gets detect_score0, 0.2 up to 0.5 gets detect_score1, and
            // lower values get detect_score2. For example, 0.8 prints "80.00%" on detect_score0.
            if (item.probability >= 0.5)
                probability.setBackgroundResource(R.drawable.detect_score0);
            else if (item.probability >= 0.2)
                probability.setBackgroundResource(R.drawable.detect_score1);
            else probability.setBackgroundResource(R.drawable.detect_score2);

            // The lookup is skipped for rows flagged isUn, already resolved, unnamed, or already
            // holding an entry with both URL and description. These rows go straight to initBaiKe
            // as successful and running.
            if (item.isUn || item.isBaiKe || Validation.isBlank(item.name) || (item.baike_info != null && !Validation.isBlank(item.baike_info.baike_url) && !Validation.isBlank(item.baike_info.description))) {
                initBaiKe(true, true);
            } else {
                progress.setVisibility(View.VISIBLE);
                BaiDu.getBaiKe(item.name, item.baike_info, new OnCompleteListener<DataResponse<BaiKe>>() {
                    @Override
                    public void onComplete(DataResponse<BaiKe> response) {
                        item.baike_info = response.result;
                        // Screen updates depend on ConfigManager.isRunning at callback time, while
                        // counting and the isBaiKe flag do not.
                        initBaiKe(ConfigManager.isRunning(activity), response.isSuccessful());
                        // Called only once the shared counter equals the number of dishes. Rows
                        // finished immediately in the constructor raise the count but never
                        // trigger this call.
                        if (onBaiKeChangedListener != null && baiKeCount == list.size())
                            onBaiKeChangedListener.onAction();
                    }
                });
            }

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BaiKe baiKe = item.baike_info;
                    if (baiKe == null || Validation.isBlank(baiKe.baike_url)) {
                        ToastDialog.show(R.string.detect_baike_empty, Toast.LENGTH_SHORT);
                    } else {
                        // The text runs: name if present, type, calories, probability, then the
                        // entry description if not blank, all separated by full-width commas.
                        StringBuilder sb = new StringBuilder();
                        if (!Validation.isBlank(item.name)) {
                            sb.append(MainApplication.getResString(R.string.detect_name_lbl));
                            sb.append(item.name);
                            sb.append("，");
                        }
                        sb.append(MainApplication.getResString(R.string.detect_type_lbl));
                        sb.append(MainApplication.getResString(R.string.dish));
                        sb.append("，");

                        sb.append(MainApplication.getResString(R.string.detect_calorie_lbl));
                        sb.append(df.format(item.calorie));
                        sb.append("，");
                        sb.append(MainApplication.getResString(R.string.detect_score_lbl));
                        sb.append(df.format(item.probability * 100));
                        sb.append("%");

                        if (!Validation.isBlank(baiKe.description)) {
                            sb.append("，");
                            sb.append(baiKe.description);
                        }
                        // Opens the entry URL, tagged with the dish enum name and the dish name.
                        adInfoManager.openDetectBaiKe(baiKe.baike_url, DetectType.dish.name(), item.name, sb.toString());
                    }
                }
            });
        }

        /**
         * Sets isBaiKe on success so the same item is not searched again. When running, it swaps
         * the spinner for the entry's image and description, or for the empty-entry text.
         */
        private void initBaiKe(boolean running, boolean success) {
            baiKeCount++;
            if (success) item.isBaiKe = true;

            if (running) {
                progress.setVisibility(View.GONE);
                BaiKe baiKe = item.baike_info;
                if (baiKe == null) {
                    desc.setText(MainApplication.getResString(R.string.detect_baike_empty));
                } else {
                    // The default drawable is used when the image URL is blank. Remote images skip
                    // both caches and show the default drawable while loading or on failure.
                    if (Validation.isBlank(baiKe.image_url))
                        Glide.with(activity).load(R.drawable.default_image).apply(new RequestOptions().dontAnimate().diskCacheStrategy(DiskCacheStrategy.NONE)).into(icon);
                    else
                        Glide.with(activity).load(baiKe.image_url).apply(new RequestOptions().dontAnimate().placeholder(R.drawable.default_image).error(R.drawable.default_image).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)).into(icon);

                    if (Validation.isBlank(baiKe.description))
                        desc.setText(MainApplication.getResString(R.string.detect_baike_empty));
                    else
                        desc.setText(baiKe.description);
                }
            }
        }
    }
}
