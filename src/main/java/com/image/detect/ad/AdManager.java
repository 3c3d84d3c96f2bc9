/*
 * Puts one banner ad into a host LinearLayout and toggles thin divider lines above and below it to
 * match the chosen border type. loadAd builds the banner, hands it to addAd to be wrapped in the
 * view_ad layout, and then starts loading. addAd also stores the divider views. The banner
 * listener later calls showView to reveal or hide the lines and files a StatisticsTask for each
 * no-ad, receive and click event. showView relies on addAd having run first: until then both line
 * fields are null and it changes nothing.
 */
package com.image.detect.ad;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.image.detect.R;
import com.image.detect.model.OperatorInfo;
import com.image.detect.model.social.SocialType;
import com.image.detect.model.social.StatisticsEventType;
import com.image.detect.task.StatisticsTask;
import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.AbstractBannerADListener;
import com.qq.e.ads.banner.BannerView;
import com.qq.e.ads.cfg.BannerRollAnimation;
import com.qq.e.ads.cfg.DownAPPConfirmPolicy;
import com.qq.e.comm.util.AdError;

public class AdManager {

    private Activity context;
    private OperatorInfo operatorInfo;
    private LinearLayout adLayout;
    private View topLine, bottomLine;
    /**
     * Replaced by the constructor argument. With none, showView(true) matches no branch, so the
     * lines keep whatever visibility the inflated layout gave them.
     */
    private AdBorderType borderType = AdBorderType.none;

    public AdManager(Activity context, LinearLayout adLayout, AdBorderType borderType) {
        this.context = context;
        this.operatorInfo = OperatorInfo.getInstance();
        this.adLayout = adLayout;
        this.borderType = borderType;
    }

    public void loadAd() {
        try {
            // ad
            BannerView banner = new BannerView(context, ADSize.BANNER, "YOUR_APP_ID", "YOUR_BANNER_POS_ID");
            // Wrapped before the listener is set and before loadAD, so topLine and bottomLine
            // already exist when a callback calls showView.
            addAd(banner);
            // The refresh interval comes from the shared OperatorInfo scan settings, not from this
            // class.
            banner.setRefresh(operatorInfo.getScanSetting().AdInterval);
            banner.setDownConfirmPilicy(DownAPPConfirmPolicy.NOConfirm);
            banner.setRollAnimation(BannerRollAnimation.NoAnimation);
            banner.setADListener(new AbstractBannerADListener() {

                @Override
                public void onNoAD(AdError error) {
                    showView(false);
                    // When the SDK passes a null error, the statistics entry is sent with a null
                    // message instead of failing.
                    new StatisticsTask(context, SocialType.BannerAd.name(), "YOUR_BANNER_POS_ID", StatisticsEventType.Error.name(), error != null ? error.getErrorMsg() : null);
                }

                @Override
                public void onADReceiv() {
                    showView(true);
                    // Unlike the Error and Click events, the Show event is recorded without the
                    // banner position id.
                    new StatisticsTask(context, SocialType.BannerAd.name(), StatisticsEventType.Show.name());
                }

                @Override
                public void onADClicked() {
                    new StatisticsTask(context, SocialType.BannerAd.name(), "YOUR_BANNER_POS_ID", StatisticsEventType.Click.name());
                }
            });
            banner.loadAD();
        } catch (Throwable e) {
        }
    }

    private void addAd(View view) {
        // Clearing first means a repeated loadAd replaces the previous banner instead of stacking
        // a second one under it.
        adLayout.removeAllViews();
        View v = LayoutInflater.from(context).inflate(R.layout.view_ad, null);
        LinearLayout adView = (LinearLayout) v.findViewById(R.id.view_ad);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        adView.addView(view, params);
        topLine = v.findViewById(R.id.view_ad_top);
        // These stay null if view_ad lacks the ids, which is why every use in showView is
        // null-guarded.
        bottomLine = v.findViewById(R.id.view_ad_bottom);
        adLayout.addView(v, params);
    }

    /**
     * A received ad shows the lines for the border type: all shows both, top shows only topLine,
     * bottom shows only bottomLine. No ad, or isShow false, hides both lines.
     */
    public void showView(boolean isShow) {
        if (isShow) {
            if (borderType == AdBorderType.all) {
                if (topLine != null)
                    topLine.setVisibility(View.VISIBLE);
                if (bottomLine != null)
                    bottomLine.setVisibility(View.VISIBLE);
            } else if (borderType == AdBorderType.top) {
                if (topLine != null)
                    topLine.setVisibility(View.VISIBLE);
                if (bottomLine != null)
                    bottomLine.setVisibility(View.GONE);
            } else if (borderType == AdBorderType.bottom) {
                if (topLine != null)
                    topLine.setVisibility(View.GONE);
                if (bottomLine != null)
                    bottomLine.setVisibility(View.VISIBLE);
            }
        } else {
            if (topLine != null)
                topLine.setVisibility(View.GONE);
            if (bottomLine != null)
                bottomLine.setVisibility(View.GONE);
        }
    }

}
