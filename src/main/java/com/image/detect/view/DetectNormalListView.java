/*
 * Builds a vertical stack of rows, one per Normal result, each showing keyword, root, a percentage
 * score on a coloured band, and an encyclopedia summary with an image. Each row's ViewHolder
 * either fills its summary at once from data already on the item, or asks BaiDu.getBaiKe for it
 * and fills it in the callback. That callback writes the result back onto the caller's Normal
 * object. A counter of finished rows, shared by all holders, lets the optional listener fire once
 * the last fetch completes. Tapping a row assembles a text summary and hands it, with the page
 * URL, to AdInfoManager.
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
import com.image.detect.model.detect.response.normal.Normal;
import com.image.detect.model.detect.source.BaiDu;
import com.image.detect.task.response.DataResponse;
import com.image.detect.validation.Validation;
import com.image.detect.view.extend.AdaptiveTextView;
import com.image.detect.view.extend.ToastDialog;

import java.text.DecimalFormat;
import java.util.List;

public class DetectNormalListView extends LinearLayout {

    /**
     * At least one integer digit and exactly two decimals, so a score of 0.05 shows as 5.00 and
     * 0.3456 as 34.56 once multiplied by 100.
     */
    private final DecimalFormat df = new DecimalFormat("#0.00");
    /**
     * Serves as inflater context, Glide request scope and the argument to ConfigManager.isRunning.
     */
    private final FragmentActivity activity;
    private final AdInfoManager adInfoManager;
    /**
     * Only its size is read here, to tell when every row has finished; the items themselves are
     * written to by the rows.
     */
    private final List<Normal> list;
    /**
     * Raised once per row in initBaiKe, whether the row was filled directly or after a fetch, so
     * it reaches list.size() when all rows are done.
     */
    private int baiKeCount;

    /**
     * May stay null. It is checked only inside fetch callbacks, so rows completed directly in the
     * constructor never trigger it on their own.
     */
    private OnActionListener onBaiKeChangedListener;

    public DetectNormalListView(FragmentActivity activity, List<Normal> list) {
        super(activity);
        setOrientation(LinearLayout.VERTICAL);
        this.activity = activity;
        this.adInfoManager = new AdInfoManager(activity);
        this.list = list;
        // Passing i inserts each row at its list position; the holder attaches itself to this
        // layout, so no reference to it is kept here.
        for (int i = 0; i < list.size(); i++) {
            new ViewHolder(list.get(i), i);
        }
    }

    public void setOnBaiKeChangedListener(OnActionListener listener) {
        this.onBaiKeChangedListener = listener;
    }

    /**
     * One row: ties an item to its inflated layout and keeps the views that initBaiKe updates
     * later.
     */
    class ViewHolder {

        Normal item;

        AdaptiveTextView desc;
        ImageView icon;
        ProgressBar progress;

        ViewHolder(final Normal item, int i) {

            this.item = item;

            // Inflated without a parent, so the XML root's layout params are dropped; the explicit
            // full-width, wrap-height params on the next line replace them.
            View view = LayoutInflater.from(activity).inflate(R.layout.item_detect_normal, null);
            addView(view, i, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

            TextView name = view.findViewById(R.id.item_detect_name);
            TextView root = view.findViewById(R.id.item_detect_root);
            TextView score = view.findViewById(R.id.item_detect_score);
            icon = view.findViewById(R.id.item_detect_icon);
            desc = view.findViewById(R.id.item_detect_desc);
            progress = view.findViewById(R.id.item_detect_pb);

            name.setText(item.keyword);
            root.setText(item.root);
            score.setText(df.format(item.score * 100) + "%");

            // Bands: 0.5 and up uses detect_score0, 0.2 up to below 0.5 uses detect_score1,
            // anything lower detect_score2; a score of exactly 0.5 takes the first band.
            if (item.score >= 0.5) {
                score.setBackgroundResource(R.drawable.detect_score0);
            } else if (item.score >= 0.2) {
                score.setBackgroundResource(R.drawable.detect_score1);
            } else {
                score.setBackgroundResource(R.drawable.detect_score2);
            }

            // No fetch when the item is flagged isUn, was already fetched (isBaiKe), has no
            // keyword to search with, or already carries a summary with both URL and description.
            // Passing true, true then shows what the item holds and flags it isBaiKe, so a later
            // view over the same item skips the fetch too.
            if (item.isUn || item.isBaiKe || Validation.isBlank(item.keyword) ||
                    (item.baike_info != null &&
                            !Validation.isBlank(item.baike_info.baike_url) &&
                            !Validation.isBlank(item.baike_info.description))) {
                initBaiKe(true, true);
            } else {
                // The spinner is hidden only by initBaiKe, and only when the running flag it
                // receives is true.
                progress.setVisibility(View.VISIBLE);
                BaiDu.getBaiKe(item.keyword, item.baike_info, new OnCompleteListener<DataResponse<BaiKe>>() {
                    @Override
                    public void onComplete(DataResponse<BaiKe> response) {
                        // Whatever the response carries replaces the earlier baike_info, whether
                        // or not the call succeeded.
                        item.baike_info = response.result;
                        // When ConfigManager.isRunning returns false, the count and isBaiKe flag
                        // are still updated but no view is touched.
                        initBaiKe(ConfigManager.isRunning(activity), response.isSuccessful());
                        // Checked after initBaiKe has raised the count, so the completion that
                        // brings it to list.size() is the one that notifies.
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
                    // Without a page URL there is nothing to open, so a short toast is shown
                    // instead.
                    if (baiKe == null || Validation.isBlank(baiKe.baike_url)) {
                        ToastDialog.show(R.string.detect_baike_empty, Toast.LENGTH_SHORT);
                        return;
                    }
                    // Example: keyword "rose", root "flower", score 0.8 and a description give
                    // name label, "rose，", type label, "flower，", score label, "80.00%", then "，"
                    // and the description. A blank keyword or root drops that part along with its
                    // full-width comma.
                    StringBuilder content = new StringBuilder();
                    if (!Validation.isBlank(item.keyword)) {
                        content.append(MainApplication.getResString(R.string.detect_name_lbl));
                        content.append(item.keyword);
                        content.append("，");
                    }
                    if (!Validation.isBlank(item.root)) {
                        content.append(MainApplication.getResString(R.string.detect_type_lbl));
                        content.append(item.root);
                        content.append("，");
                    }
                    content.append(MainApplication.getResString(R.string.detect_score_lbl));
                    content.append(df.format(item.score * 100));
                    content.append("%");
                    if (!Validation.isBlank(baiKe.description)) {
                        content.append("，");
                        content.append(baiKe.description);
                    }
                    adInfoManager.openDetectBaiKe(baiKe.baike_url,
                            DetectType.normal.name(),
                            item.keyword,
                            content.toString());
                }
            });

        }

        final DetectNormalListView getOuter() {
            return DetectNormalListView.this;
        }

        /**
         * isRunning gates every view update; isSuccess can only set isBaiKe to true, never clear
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
                    // Without an image URL the bundled default is shown; with one, the default
                    // appears while loading and on error, and neither memory nor disk cache is
                    // used, so each bind downloads again.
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
                    // A summary with no description shows the same empty-summary text as a missing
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
