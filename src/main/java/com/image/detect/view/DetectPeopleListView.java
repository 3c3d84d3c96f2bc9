/*
 * Shows People results as a vertical stack of rows with name, a likeness percentage on a coloured
 * band, and an encyclopedia summary with an image. Each row's ViewHolder either fills its summary
 * straight away from the item or requests it through BaiDu.getBaiKe, storing the reply on the
 * caller's People object. A shared count of finished rows lets the optional listener run after the
 * final fetch reply. A tap on a row builds a text summary, with the type fixed to the people
 * label, and passes it and the page URL to AdInfoManager.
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
import com.image.detect.model.detect.response.people.People;
import com.image.detect.model.detect.source.BaiDu;
import com.image.detect.task.response.DataResponse;
import com.image.detect.validation.Validation;
import com.image.detect.view.extend.AdaptiveTextView;
import com.image.detect.view.extend.ToastDialog;

import java.text.DecimalFormat;
import java.util.List;

public class DetectPeopleListView extends LinearLayout {

    /**
     * Two fixed decimals: probability 0.9132 times 100 prints 91.32, and 0.05 prints 5.00.
     */
    private final DecimalFormat df = new DecimalFormat("#0.00");
    private final FragmentActivity activity;
    private final AdInfoManager adInfoManager;
    /**
     * Used only for its size in the completion check; the People items are updated in place by the
     * rows.
     */
    private final List<People> list;
    /**
     * Each row raises this exactly once through initBaiKe, so it equals list.size() once every row
     * has finished.
     */
    private int baiKeCount;

    /**
     * Optional. Only fetch callbacks test it, so rows filled directly during construction cannot
     * fire it without a later fetch.
     */
    private OnActionListener onBaiKeChangedListener;

    public DetectPeopleListView(FragmentActivity activity, List<People> list) {
        super(activity);
        setOrientation(LinearLayout.VERTICAL);
        this.activity = activity;
        this.adInfoManager = new AdInfoManager(activity);
        this.list = list;
        // Row i goes to child index i, keeping the on-screen order equal to the list order.
        for (int i = 0; i < list.size(); i++) {
            new ViewHolder(list.get(i), i);
        }
    }

    public void setOnBaiKeChangedListener(OnActionListener listener) {
        this.onBaiKeChangedListener = listener;
    }

    /**
     * Per-row binder holding the item and the summary views filled in later.
     */
    class ViewHolder {

        People item;

        AdaptiveTextView desc;
        ImageView icon;
        ProgressBar progress;

        ViewHolder(final People item, int i) {

            this.item = item;

            // No parent is given, so the XML root's layout params are lost; the params passed to
            // addView below supply width and height.
            View view = LayoutInflater.from(activity).inflate(R.layout.item_detect_people, null);
            addView(view, i, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

            TextView name = view.findViewById(R.id.item_detect_name);
            TextView score = view.findViewById(R.id.item_detect_score);
            icon = view.findViewById(R.id.item_detect_icon);
            desc = view.findViewById(R.id.item_detect_desc);
            progress = view.findViewById(R.id.item_detect_pb);

            name.setText(item.name);
            score.setText(df.format(item.probability * 100) + "%");

            // Probability 0.5 or more gets detect_score0, 0.2 up to below 0.5 gets detect_score1,
            // lower values detect_score2; 0.2 itself takes the middle band.
            if (item.probability >= 0.5) {
                score.setBackgroundResource(R.drawable.detect_score0);
            } else if (item.probability >= 0.2) {
                score.setBackgroundResource(R.drawable.detect_score1);
            } else {
                score.setBackgroundResource(R.drawable.detect_score2);
            }

            // Shows the summary directly when the item is flagged isUn or isBaiKe, has a blank
            // name, or already has both a page URL and a description. Either way initBaiKe then
            // marks it isBaiKe, so rebuilding this view over the same items performs no new fetch.
            if (item.isUn || item.isBaiKe || Validation.isBlank(item.name) ||
                    (item.baike_info != null &&
                            !Validation.isBlank(item.baike_info.baike_url) &&
                            !Validation.isBlank(item.baike_info.description))) {
                initBaiKe(true, true);
            } else {
                // Shown until initBaiKe hides it; it stays visible if the running check fails.
                progress.setVisibility(View.VISIBLE);
                BaiDu.getBaiKe(item.name, item.baike_info, new OnCompleteListener<DataResponse<BaiKe>>() {
                    @Override
                    public void onComplete(DataResponse<BaiKe> response) {
                        // The earlier baike_info is overwritten with the response result even when
                        // the call failed.
                        item.baike_info = response.result;
                        // With isRunning false only the counter and flag change; the row's views
                        // keep their loading state.
                        initBaiKe(ConfigManager.isRunning(activity), response.isSuccessful());
                        // Runs after the count was raised, so the reply that makes it equal
                        // list.size() triggers the listener.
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
                    // A tap with no page URL only shows a short toast.
                    if (baiKe == null || Validation.isBlank(baiKe.baike_url)) {
                        ToastDialog.show(R.string.detect_baike_empty, Toast.LENGTH_SHORT);
                        return;
                    }
                    // Example: name "Ann", probability 0.756 and a description give name label,
                    // "Ann，", type label, the people label, "，", likeness label, "75.60%", then
                    // "，" and the description. A blank name skips its part and comma; the type
                    // part is always present.
                    StringBuilder content = new StringBuilder();
                    if (!Validation.isBlank(item.name)) {
                        content.append(MainApplication.getResString(R.string.detect_name_lbl));
                        content.append(item.name);
                        content.append("，");
                    }
                    content.append(MainApplication.getResString(R.string.detect_type_lbl));
                    content.append(MainApplication.getResString(R.string.people));
                    content.append("，");
                    content.append(MainApplication.getResString(R.string.detect_alike_lbl));
                    content.append(df.format(item.probability * 100));
                    content.append("%");
                    if (!Validation.isBlank(baiKe.description)) {
                        content.append("，");
                        content.append(baiKe.description);
                    }
                    adInfoManager.openDetectBaiKe(baiKe.baike_url,
                            DetectType.people.name(),
                            item.name,
                            content.toString());
                }
            });

        }

        final DetectPeopleListView getOuter() {
            return DetectPeopleListView.this;
        }

        /**
         * isRunning gates the views, while isSuccess can only turn isBaiKe on.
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
                    // A blank image URL loads the bundled default; otherwise the URL loads with
                    // the default as placeholder and error image and with no memory or disk
                    // caching.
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
                    // An empty description falls back to the same text used when no summary
                    // exists.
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
