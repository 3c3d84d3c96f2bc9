/*
 * Wraps a Huawei PPSBannerView as one bidder in the app's banner bidding. A view comes either from
 * a cached HwBannerAdRequest (setCachedAdRequest) or from a fresh request (loadBiddingAd). Both
 * paths attach the same listener, whose callbacks hop onto the load thread through
 * runOnLoadThread. On success, loadAdSuccess stores the view and reports success, with an eCPM
 * when bidding. The fields ad and adRequest are shared by every later step: render hands ad to the
 * base class, isValid checks both, and destroy releases the request.
 */
package com.image.detect.model.ad.bidding;

import androidx.fragment.app.FragmentActivity;

import com.huawei.hms.ads.BiddingInfo;
import com.huawei.openalliance.ad.views.PPSBannerView;
import com.image.detect.model.ad.api.AdBiddingSlot;
import com.image.detect.model.ad.api.AdSlot;
import com.image.detect.model.ad.api.HuaWeiAd;
import com.image.detect.model.ad.cache.BiddingAdCachedManager;
import com.image.detect.model.ad.request.AdRequest;
import com.image.detect.model.ad.request.HwBannerAdRequest;
import com.image.detect.model.ad.request.OnHwBannerAdListener;

import java.math.BigDecimal;

/**
 * 华为 banner 广告
 *
 */
public class HwBannerAdBidding extends BannerAdBidding
{
    /**
     * Most recent banner view. It is set by a cache hit, by loadAd, by a successful load or by the
     * error callback's shadow view; render and isValid depend on it being non-null.
     */
    private PPSBannerView ad;

    public HwBannerAdBidding(FragmentActivity activity, BiddingAdCachedManager adCachedManager,
        AdBiddingSlot adBiddingSlot, AdSlot adSlot)
    {
        super(activity, adCachedManager, adBiddingSlot, adSlot);
    }

    @Override
    protected boolean setCachedAdRequest(AdRequest adRequest1)
    {
        // A cached request is reused only if it is a Huawei banner request that already holds a
        // view; otherwise false is returned.
        if (adRequest1 instanceof HwBannerAdRequest)
        {
            HwBannerAdRequest hwBannerAdRequest = (HwBannerAdRequest)adRequest1;
            PPSBannerView ad = hwBannerAdRequest.getAd();
            if (ad != null)
            {
                adRequest = hwBannerAdRequest;
                // The listener is attached to the reused request too, so its later error and close
                // callbacks reach this instance.
                initAdListener(hwBannerAdRequest);
                loadAdSuccess(ad);
                return true;
            }
        }
        return false;
    }

    @Override
    protected void loadBiddingAd(AdBidding adBidding, long loadAdStart)
    {
        HwBannerAdRequest adRequest = new HwBannerAdRequest(adCacheKey, adSlot.SlotId, adSlot.BiddingType == 1,
            adSlot.TradeTimeout);

        this.adRequest = adRequest;
        // The listener is attached before loadAd runs, so callbacks fired by the load reach this
        // object.
        initAdListener(adRequest);
        //请求广告
        ad = adRequest.loadAd();
    }

    private void initAdListener(HwBannerAdRequest adRequest)
    {
        adRequest.setOnAdListener(new OnHwBannerAdListener()
        {
            @Override
            public void onError(int errorCode, PPSBannerView shadowView)
            {
                runOnLoadThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // The shadow view is stored even on error, so render and isValid still see
                        // whatever view the SDK supplied.
                        ad = shadowView;
                        if (adSlot.BiddingType == 1)
                        {
                            setBiddingLossType(HuaWeiAd.getBiddingLossReason(errorCode));
                        }
                        String errorMsg = HuaWeiAd.getErrorMsg(errorCode);
                        callLoadAdFail(errorCode, errorMsg);

                        // If render was already requested before the failure arrived, the pending
                        // show is failed as well.
                        if (isRenderCalled.get())
                        {
                            callAdShowError(errorCode, errorMsg);
                        }
                    }
                });
            }

            @Override
            public void onLoad(PPSBannerView bannerView)
            {
                runOnLoadThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        loadAdSuccess(bannerView);
                    }
                });
            }

            @Override
            public void onClose()
            {
                callAdClose();
            }
        });
    }

    private void loadAdSuccess(PPSBannerView bannerView)
    {
        this.ad = bannerView;
        // BiddingType 0 is a plain ad reported without a price; any other type tries to report a
        // bid.
        if (adSlot.BiddingType == 0)
        {
            //普通广告
            callLoadAdSuccess();
        }
        else
        {
            BiddingInfo biddingInfo = bannerView.getBiddingInfo();
            if (biddingInfo != null)
            {
                Float price = biddingInfo.getPrice();
                // A missing, zero or negative price falls back to a priceless success.
                if (price != null && !(price <= 0))
                {
                    // The price is converted through its string form, shifted two places and
                    // truncated: 12.345 becomes 1234.5, then 1234.
                    int bidEcpm = new BigDecimal(price.toString()).movePointRight(2).intValue();
                    callLoadAdSuccess(bidEcpm);
                    return;
                }
            }

            callLoadAdSuccess();
        }
    }

    @Override
    public void render()
    {
        super.render();
        if (ad == null)
        {
            // 494 is the failure code used when no view is held.
            callAdRenderFail(494, "渲染失败，广告为空");
        }
        else
        {
            callAdRenderSuccess(ad);
        }
    }

    @Override
    public boolean isValid()
    {
        return super.isValid() && adRequest != null && adRequest.isValid() && ad != null;
    }

    @Override
    public void resume()
    {
        super.resume();
        // This checks the inherited isValid field, not the isValid() method above; pause uses the
        // same guard.
        if (isValid)
        {
            if (ad != null)
            {
                ad.resume();
            }
        }
    }

    @Override
    public void pause()
    {
        super.pause();
        if (isValid)
        {
            if (ad != null)
            {
                ad.pause();
            }
        }
    }

    @Override
    public void destroy()
    {
        // Only the request is destroyed; ad keeps its reference.
        if (adRequest != null)
        {
            adRequest.destroy();
        }
    }

    /**
     * All bidding notifications from the auction are ignored for this network.
     */
    @Override
    public void notifyWinBidding(AdBidding secondeAdBidding)
    {
    }

    @Override
    protected boolean notifyLossBidding()
    {
        return false;
    }

    @Override
    public void notifyHighestBiddingExpose()
    {
    }

    @Override
    public void notifyHighestBiddingClick()
    {
    }
}
