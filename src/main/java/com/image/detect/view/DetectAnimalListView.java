/*
 * Builds a vertical list of animal recognition results, one row per Animal, showing the name, the
 * confidence as a percentage with a banded background, and an encyclopedia (BaiKe) image and
 * description. A row whose entry is already complete, whose item is flagged, or whose name is
 * blank binds at once; otherwise it shows a progress bar and fetches the entry through
 * BaiDu.getBaiKe, storing the result back on the Animal. All rows share one completion counter,
 * and the change listener is checked only inside fetch callbacks. Tapping a row with an entry URL
 * opens it through AdInfoManager with a composed description; otherwise a toast is shown.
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
import com.image.detect.model.detect.response.animal.Animal;
import com.image.detect.model.detect.source.BaiDu;
import com.image.detect.task.response.DataResponse;
import com.image.detect.validation.Validation;
import com.image.detect.view.extend.AdaptiveTextView;
import com.image.detect.view.extend.ToastDialog;

import java.text.DecimalFormat;
import java.util.List;

public class DetectAnimalListView extends LinearLayout {
    private final List<Animal> list;
    private final FragmentActivity activity;
    private final AdInfoManager adInfoManager;
    /**
     * The number of rows whose initBaiKe has run, whether immediately or after a fetch; it is
     * compared with list.size() to detect that every row has finished.
     */
    private int baiKeCount;
    /**
     * For example, a score of 0.8567 times 100 formats as "85.67".
     */
    private final DecimalFormat df = new DecimalFormat("#0.00");
    private OnActionListener onBaiKeChangedListener;

    public DetectAnimalListView(FragmentActivity activity, List<Animal> list) {
        super(activity);
        setOrientation(VERTICAL);

        this.activity = activity;
        adInfoManager = new AdInfoManager(activity);
        this.list = list;
        // Each ViewHolder adds its own row at index i in its constructor; the holder is kept alive
        // only by its listeners.
        for (int i = 0; i < list.size(); i++) {
            new ViewHolder(list.get(i), i);
        }
    }

    public void setOnBaiKeChangedListener(OnActionListener onBaiKeChangedListener) {
        this.onBaiKeChangedListener = onBaiKeChangedListener;
    }

    class ViewHolder {
        ImageView icon;
        ProgressBar progress;
        AdaptiveTextView desc;
        Animal item;

        ViewHolder(Animal item, int index) {
            this.item = item;
            View view = LayoutInflater.from(activity).inflate(R.layout.item_detect_animal, null);
            addView(view, index, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

            TextView name = view.findViewById(R.id.item_detect_name);
            TextView score = view.findViewById(R.id.item_detect_score);
            icon = view.findViewById(R.id.item_detect_icon);
            desc = view.findViewById(R.id.item_detect_desc);
            progress = view.findViewById(R.id.item_detect_pb);

            name.setText(item.name);
            score.setText(df.format(item.score * 100) + "%");
            // Bands: 0.5 and above use detect_score0, 0.2 up to 0.5 use detect_score1, and lower
            // scores use detect_score2; a score of 0.35 gets detect_score1.
            if (item.score >= 0.5) {
                score.setBackgroundResource(R.drawable.detect_score0);
            } else if (item.score >= 0.2) {
                score.setBackgroundResource(R.drawable.detect_score1);
            } else {
                score.setBackgroundResource(R.drawable.detect_score2);
            }

            // 如果百科为空，请求数据，否则初始化
            if (item.isUn || item.isBaiKe || Validation.isBlank(item.name)
                    || item.baike_info != null && !Validation.isBlank(item.baike_info.baike_url)
                    && !Validation.isBlank(item.baike_info.description)) {
                // && binds tighter than ||, so the entry counts as present only when it is
                // non-null with both URL and description non-blank. isUn, isBaiKe or a blank name
                // also skip the fetch, and this path always updates the views.
                initBaiKe(true, true);
            } else {
                progress.setVisibility(VISIBLE);
                BaiDu.getBaiKe(item.name, item.baike_info, new OnCompleteListener<DataResponse<BaiKe>>() {
                    @Override
                    public void onComplete(DataResponse<BaiKe> apiData) {
                        // The result is stored even when the request fails, so baike_info may
                        // become null.
                        item.baike_info = apiData.result;
                        // Views are touched only if ConfigManager reports the activity as running;
                        // the count and isBaiKe are updated either way.
                        initBaiKe(ConfigManager.isRunning(activity), apiData.isSuccessful());

                        // initBaiKe has already counted this row. With 3 rows, one of them
                        // immediate, the count is 1 after construction and the listener fires when
                        // the second fetch completes. If every row binds immediately, it never
                        // fires.
                        if (onBaiKeChangedListener != null && baiKeCount == list.size()) {
                            onBaiKeChangedListener.onAction();
                        }
                    }
                });
            }

            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads baike_info at tap time, so an entry fetched after the row was built is
                    // used.
                    BaiKe baike = item.baike_info;
                    if (baike != null && !Validation.isBlank(baike.baike_url)) {
                        StringBuilder des = new StringBuilder();

                        if (!Validation.isBlank(item.name)) {
                            des.append(MainApplication.getResString(R.string.detect_name_lbl));
                            des.append(item.name).append("，");
                        }
                        des.append(MainApplication.getResString(R.string.detect_type_lbl));
                        des.append(MainApplication.getResString(R.string.animal)).append("，");
                        des.append(MainApplication.getResString(R.string.detect_score_lbl));
                        // The description reads name, type, then score, for example "85.67%", with
                        // the entry description appended when it is present.
                        des.append(df.format(item.score * 100)).append("%");
                        if (!Validation.isBlank(baike.description)) {
                            des.append("，");
                            des.append(baike.description);
                        }

                        adInfoManager.openDetectBaiKe(baike.baike_url, DetectType.animal.name(),
                                item.name, des.toString());
                    } else {
                        ToastDialog.show(R.string.detect_baike_empty, Toast.LENGTH_SHORT);
                    }
                }
            });
        }

        // 加载百科
        private void initBaiKe(boolean isRunning, boolean isSuccessful) {
            // The count rises before any check, so failed fetches and non-running calls are also
            // counted.
            baiKeCount++;
            if (isSuccessful) {
                // Marks the entry as loaded, so a later view of this same Animal skips the fetch.
                item.isBaiKe = true;
            }

            if (isRunning) {
                progress.setVisibility(GONE);

                BaiKe baike = item.baike_info;
                // With no entry, only the empty text is set, and the icon keeps its layout
                // default.
                if (baike == null) {
                    desc.setText(MainApplication.getResString(R.string.detect_baike_empty));
                } else {
                    if (Validation.isBlank(baike.image_url)) {
                        Glide.with(activity).load(R.drawable.default_image)
                                .apply(new RequestOptions().dontAnimate()
                                        .diskCacheStrategy(DiskCacheStrategy.NONE))
                                .into(icon);
                    } else {
                        Glide.with(activity).load(baike.image_url)
                                .apply(new RequestOptions()
                                        .dontAnimate()
                                        .placeholder(R.drawable.default_image)
                                        .error(R.drawable.default_image)
                                        .skipMemoryCache(true)
                                        .diskCacheStrategy(DiskCacheStrategy.NONE))
                                .into(icon);
                    }

                    if (Validation.isBlank(baike.description)) {
                        desc.setText(MainApplication.getResString(R.string.detect_baike_empty));
                    } else {
                        desc.setText(baike.description);
                    }
                }
            }
        }
    }
}
