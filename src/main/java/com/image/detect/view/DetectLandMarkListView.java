/*
 * Builds a vertical list with one row per detected landmark, showing its name and a looked-up
 * description with an image. Each ViewHolder either renders the landmark's existing baike_info at
 * once or requests it through BaiDu.getBaiKe and renders in the callback. Both paths run
 * initBaiKe, which increments the shared baiKeCount, and when a callback brings that count to the
 * list size the change listener runs. Tapping a row opens the entry's link through AdInfoManager
 * with a summary that includes the score, which the row itself never displays.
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
import com.image.detect.model.detect.response.landmark.LandMark;
import com.image.detect.model.detect.source.BaiDu;
import com.image.detect.task.response.DataResponse;
import com.image.detect.validation.Validation;
import com.image.detect.view.extend.AdaptiveTextView;
import com.image.detect.view.extend.ToastDialog;

import java.text.DecimalFormat;
import java.util.List;

public class DetectLandMarkListView extends LinearLayout {

    /**
     * Used only for the click summary here: a score of 0.8123 appears as 81.23.
     */
    private final DecimalFormat df = new DecimalFormat("#0.00");

    private final FragmentActivity activity;
    private final AdInfoManager adInfoManager;
    private final List<LandMark> list;
    /**
     * Rows settled so far, whether in the constructor or in a lookup callback.
     */
    private int baiKeCount;
    /**
     * Consulted only in lookup callbacks; as baiKeCount never decreases it fires at most once, and
     * not at all when every row settles in the constructor.
     */
    private OnActionListener onBaiKeChangedListener;

    public DetectLandMarkListView(final FragmentActivity activity, List<LandMark> list) {
        super(activity);
        setOrientation(LinearLayout.VERTICAL);
        this.activity = activity;
        this.adInfoManager = new AdInfoManager(activity);
        this.list = list;

        for (int i = 0; i < list.size(); i++) {
            // The holder inserts its own row at index i, keeping list order.
            new ViewHolder(list.get(i), i);
        }
    }

    public void setOnBaiKeChangedListener(OnActionListener onBaiKeChangedListener) {
        this.onBaiKeChangedListener = onBaiKeChangedListener;
    }

    class ViewHolder {
        LandMark item;
        ImageView icon;
        AdaptiveTextView desc;
        ProgressBar progress;

        ViewHolder(final LandMark info, int index) {
            this.item = info;
            View contentView = LayoutInflater.from(activity).inflate(R.layout.item_detect_landmark, null);
            // The view was inflated with no parent, so its layout params are supplied here.
            addView(contentView, index, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

            TextView name = (TextView) contentView.findViewById(R.id.item_detect_name);
            icon = (ImageView) contentView.findViewById(R.id.item_detect_icon);
            desc = (AdaptiveTextView) contentView.findViewById(R.id.item_detect_desc);
            progress = (ProgressBar) contentView.findViewById(R.id.item_detect_pb);

            name.setText(info.landmark);

            // Skips the request for items flagged isUn or already settled, for a blank landmark
            // name, or when both a link and a description are already present.
            if (info.isUn || info.isBaiKe || Validation.isBlank(info.landmark) || (info.baike_info != null
                    && !Validation.isBlank(info.baike_info.baike_url) && !Validation.isBlank(info.baike_info.description))) {
                // Also sets isBaiKe, so the same object rebuilt into a new view is not requested
                // again.
                initBaiKe(true, true);
            } else {
                progress.setVisibility(View.VISIBLE);

                BaiDu.getBaiKe(info.landmark, info.baike_info, new OnCompleteListener<DataResponse<BaiKe>>() {
                    @Override
                    public void onComplete(DataResponse<BaiKe> result) {
                        // Replaced whatever the outcome, so a failed lookup can leave it null and
                        // the row then shows the empty text.
                        info.baike_info = result.result;
                        // When isRunning is false the row's widgets are not touched; only the
                        // count and flag are updated.
                        initBaiKe(ConfigManager.isRunning(activity), result.isSuccessful());

                        if (onBaiKeChangedListener != null && baiKeCount == list.size()) {
                            onBaiKeChangedListener.onAction();
                        }
                    }
                });
            }

            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BaiKe baiKe = info.baike_info;
                    // A missing link leaves nothing to open, so a short toast is shown instead.
                    if (baiKe == null || Validation.isBlank(baiKe.baike_url)) {
                        ToastDialog.show(R.string.detect_baike_empty, Toast.LENGTH_SHORT);
                    } else {
                        // Summary: name label and landmark name, type label and landmark, score
                        // label and e.g. 81.23%, then any description, joined by full-width
                        // commas; a blank name is omitted.
                        StringBuilder sb = new StringBuilder();
                        if (!Validation.isBlank(info.landmark)) {
                            sb.append(MainApplication.getResString(R.string.detect_name_lbl));
                            sb.append(info.landmark);
                            sb.append("，");
                        }
                        sb.append(MainApplication.getResString(R.string.detect_type_lbl));
                        sb.append(MainApplication.getResString(R.string.landmark));
                        sb.append("，");
                        sb.append(MainApplication.getResString(R.string.detect_score_lbl));
                        sb.append(df.format(info.score * 100));
                        sb.append("%");
                        if (!Validation.isBlank(baiKe.description)) {
                            sb.append("，");
                            sb.append(baiKe.description);
                        }
                        adInfoManager.openDetectBaiKe(baiKe.baike_url, DetectType.landmark.name(), info.landmark, sb.toString());
                    }
                }
            });
        }

        private void initBaiKe(boolean isRun, boolean isSucc) {
            // Incremented ahead of the isRun check so unrendered rows still count toward
            // completion.
            baiKeCount++;

            if (isSucc) {
                item.isBaiKe = true;
            }

            if (isRun) {
                progress.setVisibility(GONE);

                BaiKe baiKe = item.baike_info;
                if (baiKe == null) {
                    desc.setText(MainApplication.getResString(R.string.detect_baike_empty));
                } else {
                    // A blank image URL shows the bundled default; a real URL loads with the
                    // default as placeholder and error image and with memory and disk caching off.
                    if (Validation.isBlank(baiKe.image_url)) {
                        Glide.with(activity).load(R.drawable.default_image)
                                .apply(new RequestOptions().dontAnimate()
                                        .diskCacheStrategy(DiskCacheStrategy.NONE)).into(icon);
                    } else {
                        Glide.with(activity).load(baiKe.image_url)
                                .apply(new RequestOptions().dontAnimate().placeholder(R.drawable.default_image)
                                        .error(R.drawable.default_image).skipMemoryCache(true)
                                        .diskCacheStrategy(DiskCacheStrategy.NONE)).into(icon);
                    }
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
