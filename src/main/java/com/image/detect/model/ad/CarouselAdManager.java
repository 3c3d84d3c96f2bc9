/*
 * Replaces an ad slot on a timer (a "carousel") by posting one runnable on a Handler, which calls
 * the subclass's onCarouselAd after a delay. The delay comes from the elapsedRealtime stamps of
 * the last load success, the last load failure and the last click. loadFinished records each
 * outcome and queues the next run, while setClicked, setVisible and resume reschedule it.
 * canLoadAd applies the same timing rules as a gate, so a load requested outside the timer obeys
 * them too. The flags isForeground, canCarousel, isResumed and isVisible must allow it, with no
 * load in flight, before anything is queued, and a newly bid manager waits in tempAdBiddingManager
 * while an ad is shown.
 */
package com.image.detect.model.ad;

import android.os.Handler;
import android.os.SystemClock;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.image.detect.model.ad.api.AdBiddingApi;
import com.image.detect.model.ad.bidding.AdBidding;
import com.image.detect.model.ad.bidding.AdBiddingManager;

import java.lang.ref.WeakReference;

public abstract class CarouselAdManager extends AdManager
{
    // 标记是否在前台
    protected boolean isForeground = true;
    // 标记是否正在加载
    protected boolean isLoading = false;
    // 标记是否加载成功
    protected boolean isSuccessed = false;
    // 标记是否显示
    protected boolean isShowed = false;
    // 标记是否处于恢复状态
    protected boolean isResumed = true;
    // 标记是否可见
    protected boolean isVisible = true;
    // 标记是否在完成前展示了广告
    protected boolean isAddedBeforeFinish = false;
    // 标记是否可轮播
    protected boolean canCarousel = true;
    // 记录点击时间
    private long clickTime;
    // 记录加载失败时间
    private long loadFailTime;
    // 记录加载成功时间
    private long loadSuccessTime;
    // 所属界面
    protected WeakReference<FragmentActivity> activity;
    // 临时对象
    protected AdBiddingManager tempAdBiddingManager;
    // 轮播执行者
    private final Handler carouselHandler = new Handler();
    // 轮播任务
    private final Runnable carouselRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            // A single runnable instance is what lets stopCarousel cancel the pending run with
            // removeCallbacks; new Handler() binds it to the Looper of the thread that constructed
            // this manager.
            onCarouselAd();
        }
    };

    public CarouselAdManager(FragmentActivity activity)
    {
        // A weak reference lets the activity be collected even while a run is still queued on the
        // handler.
        this.activity = new WeakReference<>(activity);
    }

    protected void resume(boolean startCarousel)
    {
        // The bidding manager is resumed only after a successful load; passing false restores it
        // without setting isResumed or queuing a run.
        if (isSuccessed && adBiddingManager != null)
        {
            adBiddingManager.resume();
        }
        if (startCarousel)
        {
            isResumed = true;
            // 重新开始轮播
            startCarousel();
        }
    }

    // 暂停
    protected void pause()
    {
        // Cleared before stopCarousel so canCarousel() returns false and neither startCarousel nor
        // loadFinished queues a run while paused.
        isResumed = false;
        // 暂停轮播
        stopCarousel();
        if (isSuccessed && adBiddingManager != null)
        {
            adBiddingManager.pause();
        }
    }

    // 可轮播
    protected boolean canCarousel()
    {
        // isLoading blocks scheduling so a run is never queued while a load is in flight.
        return isForeground && canCarousel && isResumed && isVisible && !isLoading && !operatorInfo.isShieldAd();
    }

    protected void startCarousel()
    {
        startCarousel(operatorInfo.getAdBiddingApi().AdCarouselDelayTime);
    }

    // 开始轮播
    protected void startCarousel(long delayed)
    {
        if (canCarousel())
        {
            // Cancelling first means repeated calls replace the pending run instead of stacking a
            // second one.
            stopCarousel();
            if (isSuccessed)
            {
                // 点击后轮播
                if (clickTime > 0)
                {
                    // After a click, the wait is the longest of three: the click interval since
                    // the last load, the click delay since the click, and the caller's minimum
                    // delay. A non-positive click interval falls through to the show-interval
                    // rules.
                    long carouselInterval = getClickCarouselInterval();
                    if (carouselInterval > 0)
                    {
                        AdBiddingApi config = operatorInfo.getAdBiddingApi();
                        // Example: interval 60000, loadSuccessTime 100000, clickTime 150000,
                        // AdClickCarouselDelayTime 3000, now 150000 and delayed 3000 give
                        // max(10000, 3000, 3000) = 10000 ms.
                        if (loadSuccessTime > loadFailTime)
                        {
                            carouselHandler.postDelayed(carouselRunnable, Math.max(Math.max(carouselInterval + loadSuccessTime - SystemClock.elapsedRealtime(), config.AdClickCarouselDelayTime + clickTime - SystemClock.elapsedRealtime()), delayed));
                        }
                        else
                        {
                            // After a failure with an error interval set, the run waits until both
                            // the interval since the last success and the error interval since the
                            // last failure have passed.
                            if (config.AdErrorCarouselInterval > 0)
                            {
                                carouselHandler.postDelayed(carouselRunnable, Math.max(Math.max(Math.max(carouselInterval + loadSuccessTime - SystemClock.elapsedRealtime(), config.AdErrorCarouselInterval + loadFailTime - SystemClock.elapsedRealtime()), config.AdClickCarouselDelayTime + clickTime - SystemClock.elapsedRealtime()), delayed));
                            }
                            else
                            {
                                carouselHandler.postDelayed(carouselRunnable, Math.max(Math.max(carouselInterval + loadFailTime - SystemClock.elapsedRealtime(), config.AdClickCarouselDelayTime + clickTime - SystemClock.elapsedRealtime()), delayed));
                            }
                        }
                        // Returning here keeps the show-interval branch below from queuing a
                        // second delay.
                        return;
                    }
                }
                long carouselInterval = getShowCarouselInterval();
                // 轮播续播
                if (carouselInterval > 0)
                {
                    AdBiddingApi config = operatorInfo.getAdBiddingApi();
                    // Example: interval 30000, loadSuccessTime 100000, now 120000 and delayed 5000
                    // give max(10000, 5000) = 10000 ms. A negative result, meaning the interval
                    // already passed, is lifted to delayed.
                    if (loadSuccessTime > loadFailTime)
                    {
                        // 广告续播(从广告展示时算)
                        carouselHandler.postDelayed(carouselRunnable, Math.max(carouselInterval + loadSuccessTime - SystemClock.elapsedRealtime(), delayed));
                    }
                    else
                    {
                        // 错误重试
                        if (config.AdErrorCarouselInterval > 0)
                        {
                            carouselHandler.postDelayed(carouselRunnable, Math.max(Math.max(carouselInterval + loadSuccessTime - SystemClock.elapsedRealtime(), config.AdErrorCarouselInterval + loadFailTime - SystemClock.elapsedRealtime()), delayed));
                        }
                        else
                        {
                            // 广告续播(从广告失败时算)
                            carouselHandler.postDelayed(carouselRunnable, Math.max(carouselInterval + loadFailTime - SystemClock.elapsedRealtime(), delayed));
                        }
                    }
                }
            }
            else
            {
                // With no ad shown yet, only a recorded failure schedules a retry. A positive
                // error interval wins over the show interval, and if both are non-positive nothing
                // is queued.
                if (loadFailTime > 0)
                {
                    AdBiddingApi config = operatorInfo.getAdBiddingApi();
                    if (config.AdErrorCarouselInterval > 0)
                    {
                        // 错误重试
                        carouselHandler.postDelayed(carouselRunnable, Math.max(config.AdErrorCarouselInterval + loadFailTime - SystemClock.elapsedRealtime(), delayed));
                    }
                    else
                    {
                        long carouselInterval = getShowCarouselInterval();
                        if (carouselInterval > 0)
                        {
                            // 错误继续轮播重试
                            carouselHandler.postDelayed(carouselRunnable, Math.max(carouselInterval + loadFailTime - SystemClock.elapsedRealtime(), delayed));
                        }
                    }
                }
            }
        }
    }

    protected void stopCarousel()
    {
        carouselHandler.removeCallbacks(carouselRunnable);
    }

    // 销毁
    protected void destroyTempAdBiddingManager()
    {
        if (tempAdBiddingManager != null)
        {
            // Skips destroy when the parked manager is the one in use, so the shown ad's manager
            // is not torn down; the reference is dropped either way.
            if (tempAdBiddingManager != adBiddingManager)
            {
                tempAdBiddingManager.destroy();
            }
            tempAdBiddingManager = null;
        }
    }

    // 清除数据
    @Override
    public void clear()
    {
        // 停止轮播
        stopCarousel();
        // 销毁管理者
        destroyTempAdBiddingManager();
        // 清除父类数据
        super.clear();
        // 是否在前台
        if (isForeground)
        {
            // 清除界面
            clearView();
            // 更新界面状态
            updateView(false);
        }
    }

    // 关闭广告
    protected void close()
    {
        // Once false, canCarousel() stays false, so startCarousel, setClicked and loadFinished
        // queue nothing afterwards.
        canCarousel = false;
        clear();
    }

    // destroy
    protected void destroy()
    {
        // Cleared before close so clear skips clearView and updateView for a screen being torn
        // down.
        isForeground = false;
        close();
    }

    // 获取点击后轮播的间隔时间
    protected abstract long getClickCarouselInterval();

    // 获取展示后轮播的间隔时间
    protected abstract long getShowCarouselInterval();

    // 轮播广告
    protected abstract void onCarouselAd();

    // 是否可以加载广告
    protected boolean canLoadAd(boolean fromAd)
    {
        // These are the blockers shared with canCarousel(); canCarousel and isResumed are checked
        // only on the paths below.
        if (!isForeground || !isVisible || isLoading || operatorInfo.isShieldAd())
        {
            return false;
        }
        if (isSuccessed)
        {
            if (canCarousel && isResumed)
            {
                if (clickTime > 0)
                {
                    long carouselInterval = getClickCarouselInterval();
                    if (carouselInterval > 0)
                    {
                        AdBiddingApi config = operatorInfo.getAdBiddingApi();
                        // When fromAd is true, a load is refused until AdClickCarouselDelayTime
                        // has passed since the click. The remaining checks mirror the delays
                        // startCarousel computes.
                        if (fromAd && SystemClock.elapsedRealtime() - clickTime < config.AdClickCarouselDelayTime)
                        {
                            return false;
                        }
                        if (loadSuccessTime > loadFailTime)
                        {
                            return SystemClock.elapsedRealtime() - loadSuccessTime >= carouselInterval;
                        }
                        else
                        {
                            if (config.AdErrorCarouselInterval > 0)
                            {
                                return SystemClock.elapsedRealtime() - loadSuccessTime >= carouselInterval && SystemClock.elapsedRealtime() - loadFailTime >= config.AdErrorCarouselInterval;
                            }
                            else
                            {
                                return SystemClock.elapsedRealtime() - loadFailTime >= carouselInterval;
                            }
                        }
                    }
                }
                long carouselInterval = getShowCarouselInterval();
                if (carouselInterval > 0)
                {
                    if (loadSuccessTime > loadFailTime)
                    {
                        return SystemClock.elapsedRealtime() - loadSuccessTime >= carouselInterval;
                    }
                    else
                    {
                        AdBiddingApi config = operatorInfo.getAdBiddingApi();
                        if (config.AdErrorCarouselInterval > 0)
                        {
                            return SystemClock.elapsedRealtime() - loadSuccessTime >= carouselInterval && SystemClock.elapsedRealtime() - loadFailTime >= config.AdErrorCarouselInterval;
                        }
                        else
                        {
                            return SystemClock.elapsedRealtime() - loadFailTime >= carouselInterval;
                        }
                    }
                }
            }
            // Reached when paused, when the carousel is disabled, or when both intervals are
            // non-positive; a shown ad is then never replaced through this check.
            return false;
        }
        else
        {
            // Without a shown ad, a call with fromAd false passes, and so does any call before the
            // first failure. Example: AdErrorCarouselInterval 5000 and loadFailTime 100000 return
            // false at 103000 and true at 105000.
            if (fromAd && canCarousel && isResumed && loadFailTime > 0)
            {
                AdBiddingApi config = operatorInfo.getAdBiddingApi();
                if (config.AdErrorCarouselInterval > 0)
                {
                    return SystemClock.elapsedRealtime() - loadFailTime >= config.AdErrorCarouselInterval;
                }
                else
                {
                    long carouselInterval = getShowCarouselInterval();
                    return carouselInterval > 0 && SystemClock.elapsedRealtime() - loadFailTime >= carouselInterval;
                }
            }
            return true;
        }
    }

    // 完成加载
    protected void loadFinished(boolean addAd)
    {
        // isSuccessed latches on the first success and is not reset here, so later failures stay
        // in the shown-ad branches. updateView runs only until that first success.
        isAddedBeforeFinish = false;
        if (!isSuccessed)
        {
            if (addAd)
            {
                isSuccessed = true;
            }
            if (isForeground)
            {
                updateView(addAd);
            }
        }
        if (addAd)
        {
            loadSuccessTime = SystemClock.elapsedRealtime();
        }
        else
        {
            loadFailTime = SystemClock.elapsedRealtime();
        }
        // Must be cleared before canCarousel(), which returns false while loading. The pending run
        // is not cancelled here, and delays count from now rather than from the stamps.
        isLoading = false;
        if (canCarousel())
        {
            if (isSuccessed)
            {
                long carouselInterval = getShowCarouselInterval();
                if (carouselInterval > 0)
                {
                    // 是否加载成功
                    if (addAd)
                    {
                        // 广告续播
                        carouselHandler.postDelayed(carouselRunnable, carouselInterval);
                    }
                    else
                    {
                        // Example: interval 30000, loadSuccessTime 100000, now 125000 and
                        // AdErrorCarouselInterval 10000 give max(5000, 10000) = 10000 ms.
                        AdBiddingApi config = operatorInfo.getAdBiddingApi();
                        if (config.AdErrorCarouselInterval > 0)
                        {
                            // 错误重试
                            carouselHandler.postDelayed(carouselRunnable, Math.max(carouselInterval + loadSuccessTime - SystemClock.elapsedRealtime(), config.AdErrorCarouselInterval));
                        }
                        else
                        {
                            // 错误继续轮播重试
                            carouselHandler.postDelayed(carouselRunnable, carouselInterval);
                        }
                    }
                }
            }
            else
            {
                AdBiddingApi config = operatorInfo.getAdBiddingApi();
                if (config.AdErrorCarouselInterval > 0)
                {
                    // 错误重试
                    carouselHandler.postDelayed(carouselRunnable, config.AdErrorCarouselInterval);
                }
                else
                {
                    long carouselInterval = getShowCarouselInterval();
                    if (carouselInterval > 0)
                    {
                        // 错误继续轮播重试
                        carouselHandler.postDelayed(carouselRunnable, carouselInterval);
                    }
                }
            }
        }
    }

    // 清除界面
    protected abstract void clearView();

    // 添加
    protected void addAd(View tempView, AdBiddingManager biddingManager, AdBidding adBidding)
    {
        // Marks an ad placed during the current load so clearViewBeforeFinish clears it;
        // loadFinished resets the mark.
        isAddedBeforeFinish = true;
        tempAdBiddingManager = null;
        // The parked reference is dropped without destroy. A different biddingManager sends the
        // current one to destroyAdBiddingManager before it is replaced.
        if (adBiddingManager != biddingManager)
        {
            destroyAdBiddingManager();
            adBiddingManager = biddingManager;
        }
        // Resets clickTime to 0, so the new ad is timed by the show interval until it is clicked.
        setClicked(false);
        updateView(true);
        adBidding.callAdShow();
    }

    // 更新view状态
    protected void updateView(boolean isShowed)
    {
        // Only records the state; subclasses can override it to change the screen.
        this.isShowed = isShowed;
    }

    protected void clearViewBeforeFinish()
    {
        // Clears when an ad was placed during the current load, or when no load has ever
        // succeeded.
        if (isAddedBeforeFinish || !isSuccessed)
        {
            clearView();
        }
    }

    // 设置被点击
    protected void setClicked(boolean clicked)
    {
        if (clicked)
        {
            clickTime = SystemClock.elapsedRealtime();
            // Stamps the click, then reschedules with the click delay as the minimum wait; nothing
            // is queued unless canCarousel() holds.
            startCarousel(operatorInfo.getAdBiddingApi().AdClickCarouselDelayTime);
        }
        else
        {
            clickTime = 0;
        }
    }

    // 根据可见性开始或停止轮播
    public void setVisible(boolean visible)
    {
        // Hiding cancels the pending run; showing reschedules with AdCarouselDelayTime as the
        // minimum wait.
        isVisible = visible;
        if (visible)
        {
            // 开始轮播
            startCarousel();
        }
        else
        {
            stopCarousel();
        }
    }

    /** 设置广告数据管理者(已加载成功时暂存为临时对象) */
    @Override
    protected void setAdBiddingManager(AdBiddingManager adBiddingManager)
    {
        // While an ad is shown, the new manager is parked, and any earlier parked one is
        // destroyed. The manager of the visible ad stays in place until addAd adopts the new one.
        if (isSuccessed)
        {
            destroyTempAdBiddingManager();
            this.tempAdBiddingManager = adBiddingManager;
        }
        else
        {
            super.setAdBiddingManager(adBiddingManager);
        }
    }
}
