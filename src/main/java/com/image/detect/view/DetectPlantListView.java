/*
 * Lays out Plant results as vertical rows showing name, a percentage score on a coloured band, and
 * an encyclopedia summary with an image. Each row's ViewHolder fills its summary immediately from
 * what the Plant already holds, or fetches it via BaiDu.getBaiKe and fills it in the callback,
 * saving the result on the caller's Plant object. A counter of completed rows, common to all
 * holders, lets the optional listener run when the final fetch returns. Tapping a row builds a
 * summary text, with the type fixed to the plant label, and sends it with the page URL to
 * AdInfoManager.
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
import com.image.detect.model.detect.response.plant.Plant;
import com.image.detect.model.detect.source.BaiDu;
import com.image.detect.task.response.DataResponse;
import com.image.detect.validation.Validation;
import com.image.detect.view.extend.AdaptiveTextView;
import com.image.detect.view.extend.ToastDialog;

import java.text.DecimalFormat;
import java.util.List;

public class DetectPlantListView extends LinearLayout {

    /**
     * Formats score times 100 with two decimals: 0.6 gives 60.00, 0.0123 gives 1.23.
     */
    private final DecimalFormat df = new DecimalFormat("#0.00");
    private final FragmentActivity activity;
    private final AdInfoManager adInfoManager;
    /**
     * Read only for its size when checking completion; each Plant is updated in place by its row.
     */
    private final List<Plant> list;
    /**
     * Raised once per row in initBaiKe, so it matches list.size() after every row has been filled.
     */
    private int baiKeCount;

    /**
     * Nullable. Tested only in fetch callbacks, so rows that skip fetching do not fire it by
     * themselves.
     */
    private OnActionListener onBaiKeChangedListener;

    public DetectPlantListView(FragmentActivity activity, List<Plant> list) {
        super(activity);
        setOrientation(LinearLayout.VERTICAL);
        this.activity = activity;
        this.adInfoManager = new AdInfoManager(activity);
        this.list = list;
        // Index i places each row at its list position; holders add themselves and are not stored.
        for (int i = 0; i < list.size(); i++) {
            new ViewHolder(list.get(i), i);
        }
    }

    public void setOnBaiKeChangedListener(OnActionListener listener) {
        this.onBaiKeChangedListener = listener;
    }

    /**
     * Binder for one row, keeping the item and the views initBaiKe fills.
     */
    class ViewHolder {

        Plant item;

        AdaptiveTextView desc;
        ImageView icon;
        ProgressBar progress;

        ViewHolder(final Plant item, int i) {

            this.item = item;

            // Inflating with no parent discards the XML root's layout params, hence the explicit
            // ones in addView.
            View view = LayoutInflater.from(activity).inflate(R.layout.item_detect_plant, null);
            addView(view, i, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

            TextView name = view.findViewById(R.id.item_detect_name);
            TextView score = view.findViewById(R.id.item_detect_score);
            icon = view.findViewById(R.id.item_detect_icon);
            desc = view.findViewById(R.id.item_detect_desc);
            progress = view.findViewById(R.id.item_detect_pb);

            name.setText(item.name);
            score.setText(df.format(item.score * 100) + "%");

            // Score 0.5 or more uses detect_score0, 0.2 up to below 0.5 detect_score1, lower
            // detect_score2; e.g. 0.35 shows 35.00% on detect_score1.
            if (item.score >= 0.5) {
                score.setBackgroundResource(R.drawable.detect_score0);
            } else if (item.score >= 0.2) {
                score.setBackgroundResource(R.drawable.detect_score1);
            } else {
                score.setBackgroundResource(R.drawable.detect_score2);
            }

            // No fetch when the Plant is flagged isUn or isBaiKe, has no name, or already holds
            // both a page URL and a description. initBaiKe(true, true) then shows what it holds
            // and sets isBaiKe, so later views over the same Plant skip the fetch as well.
            if (item.isUn || item.isBaiKe || Validation.isBlank(item.name) ||
                    (item.baike_info != null &&
                            !Validation.isBlank(item.baike_info.baike_url) &&
                            !Validation.isBlank(item.baike_info.description))) {
                initBaiKe(true, true);
            } else {
                // Cleared only by initBaiKe when the running check passes.
                progress.setVisibility(View.VISIBLE);
                BaiDu.getBaiKe(item.name, item.baike_info, new OnCompleteListener<DataResponse<BaiKe>>() {
                    @Override
                    public void onComplete(DataResponse<BaiKe> response) {
                        // The reply's result replaces baike_info regardless of success.
                        item.baike_info = response.result;
                        // If ConfigManager.isRunning returns false, the counter and flag still
                        // change but the row is left as it is.
                        initBaiKe(ConfigManager.isRunning(activity), response.isSuccessful());
                        // The count was raised just before, so the reply that brings it to
                        // list.size() is the one that notifies.
                        if (onBaiKeChangedListener != null && baiKeCount == list.size()) {
                            onBaiKeChangedListener.onAction();
                        }
                    }
                });
            }

            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    BaiKe baiKe = item.baike_info;
                    // No page URL means nothing to open; a short toast is shown instead.
                    if (baiKe == null || Validation.isBlank(baiKe.baike_url)) {
                        ToastDialog.show(R.string.detect_baike_empty, Toast.LENGTH_SHORT);
                        return;
                    }
                    // Example: name "fern", score 0.42 and a description give name label, "fern，",
                    // type label, the plant label, "，", score label, "42.00%", then "，" and the
                    // description. A blank name drops its part and comma.
                    StringBuilder content = new StringBuilder();
                    if (!Validation.isBlank(item.name)) {
                        content.append(MainApplication.getResString(R.string.detect_name_lbl));
                        content.append(item.name);
                        content.append("，");
                    }
                    content.append(MainApplication.getResString(R.string.detect_type_lbl));
                    content.append(MainApplication.getResString(R.string.plant));
                    content.append("，");
                    content.append(MainApplication.getResString(R.string.detect_score_lbl));
                    content.append(df.format(item.score * 100));
                    content.append("%");
                    if (!Validation.isBlank(baiKe.description)) {
                        content.append("，");
                        content.append(baiKe.description);
                    }
                    adInfoManager.openDetectBaiKe(baiKe.baike_url,
                            DetectType.plant.name(),
                            item.name,
                            content.toString());
                }
            });

        }

        final DetectPlantListView getOuter() {
            return DetectPlantListView.this;
        }

        /**
         * Only isRunning decides whether views change; isSuccess can set isBaiKe but never clears
         * it.
         */
        private void initBaiKe(boolean isRunning, boolean isSuccess) {
            baiKeCount++;
            if (isSuccess) {
                item.isBaiKe = true;
            }
            if (isRunning) {
                progress.setVisibility(View.GONE);
                BaiKe baiKe = item.baike_info;
                if (baiKe == null) {
                    desc.setText(MainApplication.getResString(R.string.detect_baike_empty));
                } else {
                    // A blank image URL shows the bundled default; a URL loads with the default as
                    // placeholder and error image, bypassing memory and disk caches.
                    if (Validation.isBlank(baiKe.image_url)) {
                        Glide.with(activity)
                                .load(R.drawable.default_image)
                                .apply(new RequestOptions().dontAnimate().diskCacheStrategy(DiskCacheStrategy.NONE))
                                .into(icon);
                    } else {
                        Glide.with(activity)
                                .load(baiKe.image_url)
                                .apply(new RequestOptions().dontAnimate()
                                        .placeholder(R.drawable.default_image)
                                        .error(R.drawable.default_image)
                                        .skipMemoryCache(true)
                                        .diskCacheStrategy(DiskCacheStrategy.NONE))
                                .into(icon);
                    }
                    // A missing description shows the same empty-summary text as a missing
                    // summary.
                    if (Validation.isBlank(baiKe.description)) {
                        desc.setText(MainApplication.getResString(R.string.detect_baike_empty));
                    } else {
                        desc.setText(baiKe.description);
                    }
                }
            }
        }

    }

}
