/*
 * Builds a vertical list of currency recognition results, inflating one row per Currency in the
 * constructor. Each row shows a combined title, denomination, year, code and a colored confidence
 * badge. Rows lacking a usable encyclopedia entry look one up by currency name through
 * BaiDu.getBaiKe, and both the immediate and the callback paths finish in initBaiKe, which
 * increments a counter shared by all rows. A callback that finds the counter equal to the list
 * size calls the registered listener. Tapping a row with an entry URL opens it through
 * AdInfoManager along with a text summary of the row.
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
import com.image.detect.model.detect.response.currency.Currency;
import com.image.detect.model.detect.source.BaiDu;
import com.image.detect.task.response.DataResponse;
import com.image.detect.validation.Validation;
import com.image.detect.view.extend.AdaptiveTextView;
import com.image.detect.view.extend.ToastDialog;

import java.text.DecimalFormat;
import java.util.List;

public class DetectCurrencyListView extends LinearLayout {
    private final FragmentActivity activity;
    private final AdInfoManager adInfoManager;
    private final List<Currency> list;
    /**
     * Shared two-decimal formatter, used for the score percentage in both the badge and the
     * summary text.
     */
    private final DecimalFormat df = new DecimalFormat("#0.00");
    private OnActionListener onBaiKeChangedListener;
    /**
     * Rows that never start a lookup still add to this count, so only the last callback to
     * complete can see it reach list.size().
     */
    private int baiKeCount;

    public DetectCurrencyListView(FragmentActivity context, List<Currency> list) {
        super(context);
        setOrientation(VERTICAL);
        this.activity = context;
        this.adInfoManager = new AdInfoManager(context);
        this.list = list;
        // Rows are created and added in list order, and each holder inserts itself into this
        // layout.
        for (int i = 0; i < list.size(); i++) {
            new ViewHolder(list.get(i), i);
        }
    }

    /**
     * The listener is read only inside lookup callbacks, so one set after the final callback has
     * run is never called.
     */
    public void setOnBaiKeChangedListener(OnActionListener onBaiKeChangedListener) {
        this.onBaiKeChangedListener = onBaiKeChangedListener;
    }

    class ViewHolder {
        private Currency item;
        private ImageView icon;
        private AdaptiveTextView desc;
        private ProgressBar progress;

        ViewHolder(final Currency item, final int position) {
            this.item = item;
            View convertView = LayoutInflater.from(activity).inflate(R.layout.item_detect_currency, null);
            // The inflated row has no parent, so its size comes from these params. The position
            // matches the child count at this moment.
            addView(convertView, position, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

            TextView name = convertView.findViewById(R.id.item_detect_name);
            TextView denomination = convertView.findViewById(R.id.item_detect_denomination);
            TextView year = convertView.findViewById(R.id.item_detect_year);
            TextView code = convertView.findViewById(R.id.item_detect_code);
            TextView score = convertView.findViewById(R.id.item_detect_score);
            icon = convertView.findViewById(R.id.item_detect_icon);
            desc = convertView.findViewById(R.id.item_detect_desc);
            progress = convertView.findViewById(R.id.item_detect_pb);

            // The title joins the non-blank year and denomination in front of the name, each
            // followed by a space. For example, year "1999", denomination "50" and name "Euro"
            // give "1999 50 Euro". A blank name leaves the title empty even if the other parts are
            // set.
            if (!Validation.isBlank(item.currencyName))
                name.setText((Validation.isBlank(item.year) ? "" : item.year + " ") + (Validation.isBlank(item.currencyDenomination) ? "" : item.currencyDenomination + " ") + item.currencyName);
            else
                name.setText("");
            denomination.setText(item.currencyDenomination);
            year.setText(item.year);
            code.setText(item.currencyCode);
            score.setText(df.format(item.score * 100) + "%");
            // Same bands as the badge elsewhere: 0.5 or more, 0.2 up to 0.5, and below 0.2. A
            // score of 0.2 therefore gets detect_score1.
            if (item.score >= 0.5) score.setBackgroundResource(R.drawable.detect_score0);
            else if (item.score >= 0.2) score.setBackgroundResource(R.drawable.detect_score1);
            else score.setBackgroundResource(R.drawable.detect_score2);

            // No search is made for rows flagged isUn or already resolved, for rows with no
            // currency name, or for rows whose entry already has both URL and description. These
            // rows count as successful and are shown at once.
            if (item.isUn || item.isBaiKe || Validation.isBlank(item.currencyName) || (item.baike_info != null && !Validation.isBlank(item.baike_info.baike_url) && !Validation.isBlank(item.baike_info.description))) {
                initBaiKe(true, true);
            } else {
                progress.setVisibility(View.VISIBLE);
                BaiDu.getBaiKe(item.currencyName, item.baike_info, new OnCompleteListener<DataResponse<BaiKe>>() {
                    @Override
                    public void onComplete(DataResponse<BaiKe> response) {
                        // The fetched result overwrites the entry passed in, whatever isSuccessful
                        // reports.
                        item.baike_info = response.result;
                        initBaiKe(ConfigManager.isRunning(activity), response.isSuccessful());
                        // Fires once the shared counter matches the number of currencies. It can
                        // be reached only here, never on the immediate path in the constructor.
                        if (onBaiKeChangedListener != null && baiKeCount == list.size())
                            onBaiKeChangedListener.onAction();
                    }
                });
            }

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BaiKe baiKe = item.baike_info;
                    // A row with no entry URL cannot be opened, so a short toast is shown instead.
                    if (baiKe == null || Validation.isBlank(baiKe.baike_url)) {
                        ToastDialog.show(R.string.detect_baike_empty, Toast.LENGTH_SHORT);
                    } else {
                        // The summary starts with the same year-denomination-name title, led by
                        // the name label, whenever the name is not blank. After that come type,
                        // score, then denomination, year, code and entry description, each added
                        // only when not blank and separated by full-width commas.
                        StringBuilder sb = new StringBuilder();
                        if (!Validation.isBlank(item.currencyName)) {
                            sb.append(MainApplication.getResString(R.string.detect_name_lbl));
                            if (!Validation.isBlank(item.year)) {
                                sb.append(item.year);
                                sb.append(" ");
                            }
                            if (!Validation.isBlank(item.currencyDenomination)) {
                                sb.append(item.currencyDenomination);
                                sb.append(" ");
                            }
                            sb.append(item.currencyName);
                            sb.append("，");
                        }
                        sb.append(MainApplication.getResString(R.string.detect_type_lbl));
                        sb.append(MainApplication.getResString(R.string.currency));
                        sb.append("，");

                        sb.append(MainApplication.getResString(R.string.detect_score_lbl));
                        sb.append(df.format(item.score * 100));
                        sb.append("%");
                        if (!Validation.isBlank(item.currencyDenomination)) {
                            sb.append("，");
                            sb.append(MainApplication.getResString(R.string.detect_denomination_lbl));
                            sb.append(item.currencyDenomination);
                        }
                        if (!Validation.isBlank(item.year)) {
                            sb.append("，");
                            sb.append(MainApplication.getResString(R.string.detect_year_lbl));
                            sb.append(item.year);
                        }
                        if (!Validation.isBlank(item.currencyCode)) {
                            sb.append("，");
                            sb.append(MainApplication.getResString(R.string.detect_code_lbl));
                            sb.append(item.currencyCode);
                        }

                        if (!Validation.isBlank(baiKe.description)) {
                            sb.append("，");
                            sb.append(baiKe.description);
                        }
                        // Hands over the entry URL, the currency enum name, the bare currency name
                        // without year or denomination, and the summary.
                        adInfoManager.openDetectBaiKe(baiKe.baike_url, DetectType.currency.name(), item.currencyName, sb.toString());
                    }
                }
            });
        }

        /**
         * Marks the item resolved on success. When running, it hides the spinner and fills the
         * icon and description from the entry, or shows the empty-entry text when there is none.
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
                    // A blank image URL loads the default drawable. Otherwise the remote image is
                    // loaded uncached, with the default drawable as placeholder and as fallback on
                    // error.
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
