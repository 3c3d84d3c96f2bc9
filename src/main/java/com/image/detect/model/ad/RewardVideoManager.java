/*
 * Runs one rewarded-video flow: loadAd clears the reward flag and waits for ad initialization
 * through initAd. It then builds a bidding manager for the reward slot, loads it and shows the
 * loaded ad if it is valid. The shown ad's interaction callbacks become OnAdRewardedListener
 * calls. A granted Vip or Vip1 reward posts a membership request to the server, while an Ad reward
 * extends the ad-free time locally. Both constructors forward the owner's resume and pause to the
 * current bidding manager and call destroy when the owner is destroyed. The isReward field, shared
 * by loadAd and checkVipReward, lets each load grant a reward at most once.
 */
package com.image.detect.model.ad;

import android.widget.Toast;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.google.gson.reflect.TypeToken;
import com.image.detect.MainApplication;
import com.image.detect.R;
import com.image.detect.config.ConfigManager;
import com.image.detect.http.HttpRequest;
import com.image.detect.http.HttpTask;
import com.image.detect.http.request.DataRequest;
import com.image.detect.http.request.VipRewardRequest;
import com.image.detect.http.response.HttpDataResponse;
import com.image.detect.http.response.VipDeadlineDateResponse;
import com.image.detect.json.JsonManager;
import com.image.detect.listener.OnActionListener;
import com.image.detect.listener.OnHttpCompleteListener;
import com.image.detect.model.Operator;
import com.image.detect.model.ad.bidding.OnAdListener;
import com.image.detect.model.ad.bidding.OnRewardAdInteractionListener;
import com.image.detect.model.ad.bidding.RewardAdBidding;
import com.image.detect.model.ad.bidding.RewardAdBiddingManager;
import com.image.detect.model.ad.cache.BiddingAdCachedManager;
import com.image.detect.task.response.DataResponse;
import com.image.detect.view.extend.ToastDialog;

import java.util.Map;
import java.util.UUID;

import okhttp3.Cookie;

/**
 * <p>激励视频广告管理</p>
 */
public class RewardVideoManager extends AdManager {
     
    /**
     * Used to build and show the ad. With the Fragment constructor it comes from getActivity() at
     * construction time, so the fragment must already be attached then.
     */
    private final FragmentActivity activity; 
    private final BiddingAdCachedManager biddingAdCachedManager;
    private OnAdRewardedListener onAdRewardedListener;
    /**
     * Set by the first checkVipReward call and cleared by loadAd, so repeated reward callbacks
     * within one load are ignored.
     */
    private boolean isReward = false; 
    
    public RewardVideoManager(Fragment fragment, BiddingAdCachedManager biddingAdCachedManager) {  
        this.activity = fragment.getActivity();  
        this.biddingAdCachedManager = biddingAdCachedManager;
        
        // adBiddingManager is inherited and stays null until loadBiddingAd registers one, hence
        // the null checks before pause and resume.
        fragment.getLifecycle().addObserver(new DefaultLifecycleObserver() {
            @Override
            public void onResume(@NonNull LifecycleOwner owner) { 
                if (adBiddingManager != null) {
                    adBiddingManager.resume();
                }
            }
            @Override
            public void onPause(@NonNull LifecycleOwner owner) {
                if (adBiddingManager != null) {
                    adBiddingManager.pause();
                }
            }
            @Override
            public void onDestroy(@NonNull LifecycleOwner owner) {
                destroy();
            }
        });
    }
        
    /**
     * Same lifecycle wiring as the Fragment constructor, observed on the activity itself.
     */
    public RewardVideoManager(FragmentActivity activity, BiddingAdCachedManager biddingAdCachedManager) { 
        this.activity = activity; 
        this.biddingAdCachedManager = biddingAdCachedManager;
        
        activity.getLifecycle().addObserver(new DefaultLifecycleObserver() {
            
            @Override
            public void onResume(@NonNull LifecycleOwner owner) { 
                if (adBiddingManager != null) {
                    adBiddingManager.resume();
                }
            }
            @Override
            public void onPause(@NonNull LifecycleOwner owner) {
                if (adBiddingManager != null) {
                    adBiddingManager.pause();
                }
            }
            @Override
            public void onDestroy(@NonNull LifecycleOwner owner) {
                destroy();
            }
        });
    }
    
    public void setOnAdRewardedListener(OnAdRewardedListener onAdRewardedListener) {
        this.onAdRewardedListener = onAdRewardedListener;
    }
  
    /**
     * Clears only the pending init listener, so an initialization that finishes after the owner is
     * gone starts no ad load. A bidding manager that is already loading is not stopped here.
     */
    public void destroy() {
        clearOnAdInitListener();
    }
    
    public void loadAd(final RewardType rewardType) {  
        isReward = false;
        // Label passed to the bidding manager: Vip, Vip1 and Ad each get their own text, and any
        // other type falls back to a generic one.
        final String rewardName = rewardType == RewardType.Vip ? "6小时会员" : (rewardType == RewardType.Vip1 ? "2小时会员" 
                : (rewardType == RewardType.Ad ? "免2小时广告" : "奖励"));
        initAd(new OnActionListener() {
            @Override
            public void onAction() {
                // The listener is cleared before loading so this action cannot start a second load
                // for the same call.
                clearOnAdInitListener();
                loadBiddingAd(rewardType, rewardName);
            }
        });
    }
    
    private void loadBiddingAd(final RewardType rewardType, final String rewardName) {
        // When the operator shields ads, the flow ends with onCancel and no ad is requested.
        if (operatorInfo.isShieldAd()) {
            if (onAdRewardedListener != null) {
                onAdRewardedListener.onCancel();
            }
            return;
        }
        
        // A new manager is made for every load and registered as adBiddingManager, so the
        // lifecycle observer pauses and resumes the ad that is current.
        final RewardAdBiddingManager rewardAdBiddingManager = new RewardAdBiddingManager(activity, biddingAdCachedManager, operatorInfo.getAdSlotManager().getRewardSlot(), rewardName);
        setAdBiddingManager(rewardAdBiddingManager);
        
        rewardAdBiddingManager.setOnAdListener(new OnAdListener<RewardAdBidding>() {
                
            @Override
            public void onLoad(RewardAdBidding rewardAdBidding) {
                // An ad that loaded but is not valid is reported with reward_fail and is never
                // shown.
                if (!rewardAdBidding.isValid()) {
                    if (onAdRewardedListener != null) {
                        onAdRewardedListener.onError(MainApplication.getResString(R.string.reward_fail));
                    }
                    return;
                }
                
                rewardAdBidding.setOnRewardAdInteractionListener(new OnRewardAdInteractionListener() {
                      
                    @Override
                    public void onReward(boolean isReward) { 
                        if (isReward) {
                            checkVipReward(rewardType);
                        } else {
                            if (onAdRewardedListener != null) {
                                onAdRewardedListener.onError(MainApplication.getResString(R.string.reward_fail));
                            }
                        }
                    }
                    
                    @Override
                    public void onShowError(int code, String msg) {
                        if (onAdRewardedListener != null) {
                            onAdRewardedListener.onError(MainApplication.getResString(R.string.reward_fail));
                        }
                    }
                    
                    @Override
                    public void onExpose() { 
                        showRewardTip(rewardType);
                    }
                    
                    @Override
                    public void onClose() {
                        if (onAdRewardedListener != null) {
                            onAdRewardedListener.onComplete();
                        }
                    }
                    
                    @Override 
                    public void onClick() {  }
                });
                // The interaction listener is attached before show, so callbacks from this showing
                // reach it.
                rewardAdBidding.show(activity);
            }
            
            @Override 
            public void onError() { 
                if (onAdRewardedListener != null) {
                    onAdRewardedListener.onError(MainApplication.getResString(R.string.reward_fail));
                }
            }
        });
        // Listeners are set first, so a load result from this call is delivered to them.
        rewardAdBiddingManager.loadAd();
    }
    
    /**
     * Only Vip, Vip1 and Ad have a tip text; onShow is sent for every type.
     */
    private void showRewardTip(RewardType rewardType) {
        if (rewardType == RewardType.Vip) {
            ToastDialog.show(R.string.ad_reward_vip_close, Toast.LENGTH_LONG);
        } else if (rewardType == RewardType.Vip1) {
            ToastDialog.show(R.string.ad_reward_vip1_close, Toast.LENGTH_LONG);
        } else if (rewardType == RewardType.Ad) { 
            ToastDialog.show(R.string.ad_reward_close, Toast.LENGTH_LONG);
        }
        if (onAdRewardedListener != null) {
            onAdRewardedListener.onShow();
        }
    }
    
    private void checkVipReward(RewardType rewardType) {
        if (isReward) {
            return;
        }
        // The flag is set before the type checks, so even a return without a callback (no
        // operator, unknown type) blocks any later reward in this load.
        isReward = true;
         
        // Both membership types are granted by the server. The Ad type is handled locally, and any
        // other type is only marked as rewarded.
        if (rewardType == RewardType.Vip || rewardType == RewardType.Vip1) { 
            Operator operator = operatorInfo.getOperator();
            // Without an operator the method returns with no listener callback.
            if (operator == null) {
                return;
            }
            
            VipRewardRequest requestData = new VipRewardRequest();
            // A fresh random payId is made for each reward request.
            requestData.payId = UUID.randomUUID().toString();
            requestData.appId = "YOUR_APP_ID";
            requestData.userId = operator.UserId;
            // reward duration in seconds: 6 hours or 2 hours
            requestData.reward = rewardType == RewardType.Vip ? 21600L : 7200L;

            HttpRequest request = new HttpRequest("http://app.reward-service.example/api/Vip/AddVipReward");
            // The request body is the VipRewardRequest wrapped in a DataRequest and serialized to
            // JSON.
            request.json = JsonManager.toJson(new DataRequest(requestData));
            new HttpTask(request, new OnHttpCompleteListener() {
                    
                        @Override
                        public void onComplete(boolean success, DataResponse<String> dataResponse, Map<String, Cookie> cookies) {
                            // A failed transport response passes the response's own message to
                            // onError.
                            if(!dataResponse.isSuccessful()){
                                if (onAdRewardedListener != null) {
                                    onAdRewardedListener.onError(dataResponse.message);
                                }
                                return;
                            } 
                            // The result string is parsed as
                            // HttpDataResponse<VipDeadlineDateResponse>; a null parse result is
                            // reported as server_error.
                            HttpDataResponse<VipDeadlineDateResponse> httpDataResponse = JsonManager.fromJson(dataResponse.result, new TypeToken<HttpDataResponse<VipDeadlineDateResponse>>() {});
                            if (httpDataResponse == null) {
                                if (onAdRewardedListener != null) {
                                    onAdRewardedListener.onError(MainApplication.getResString(R.string.server_error));
                                }
                                return; 
                            }  
                            // The token is updated from the response before its success flag is
                            // checked, so it is applied even when the reward is refused.
                            operatorInfo.updateToke(httpDataResponse);
                            if (!httpDataResponse.isSuccessful()) {
                                if (onAdRewardedListener != null) {
                                    onAdRewardedListener.onError(httpDataResponse.message);
                                }
                                return;
                            } 
                            // The local grant time is stored first, then the membership deadline
                            // from the response is applied.
                            ConfigManager.setVipFreeTime(System.currentTimeMillis());
                            operatorInfo.updateVipDeadlineDate(httpDataResponse);
                            // vip_free is shown for Vip and vip1_free for Vip1, the only types
                            // that reach this request.
                            ToastDialog.show(rewardType == RewardType.Vip ? R.string.vip_free : R.string.vip1_free, Toast.LENGTH_SHORT);
                            if (onAdRewardedListener != null) {
                                onAdRewardedListener.onReward(rewardType);
                            }
                        } 
                }).execute();
        } else if (rewardType == RewardType.Ad) {  
            // The Ad reward needs no server call; the ad-free deadline is extended locally and
            // onReward follows at once.
            operatorInfo.updateAdFreeDeadlineTime();
            ToastDialog.show(R.string.ad_free_succeeded, Toast.LENGTH_SHORT);
            if (onAdRewardedListener != null) {
                onAdRewardedListener.onReward(rewardType);
            }
        }
    }
    
    /**
     * Callbacks for one rewarded flow. onError carries a message ready to show, and onCancel is
     * sent only when ads are shielded.
     */
    public interface OnAdRewardedListener {  
        void onError(String msg);
        /**
         * 显示
         */
        void onShow();
        /**
         * 完成处理
         */
        void onComplete();
        /**
         * 广告完成回调 (type奖励类型)
         */
        void onReward(RewardType type);
        /**
         * 广告取消回调
         */
        void onCancel();
    }
}
