/*
 * Runs the launch flow. It swaps the system splash screen for this layout at once and pins the
 * font scale to 1. On first run it shows a privacy-consent panel. Unless ads are shielded, it
 * waits for the ad SDK to initialize and loads a bidding splash ad. Every path, whether consent
 * plus ad, an ad error, an ad close, a countdown end or no ad at all, ends in next(), which opens
 * DetectCameraActivity and finishes this screen. isDismissed and canJump defer that jump while the
 * activity is paused, and remainingTime with splashAdView lets a native ad's countdown resume
 * after a pause or a download dialog.
 */
package com.image.detect;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.splashscreen.SplashScreen;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.image.detect.config.ConfigManager;
import com.image.detect.dialog.CommonDialog;
import com.image.detect.http.UrlHandler;
import com.image.detect.listener.OnActionListener;
import com.image.detect.listener.OnDialogListener;
import com.image.detect.model.OperatorInfo;
import com.image.detect.model.ad.bidding.AdBidding;
import com.image.detect.model.ad.bidding.AdImage;
import com.image.detect.model.ad.bidding.NativeAdBidding;
import com.image.detect.model.ad.bidding.OnAdListener;
import com.image.detect.model.ad.bidding.OnNativeAdInteractionListener;
import com.image.detect.model.ad.bidding.OnSplashAdInteractionListener;
import com.image.detect.model.ad.bidding.SplashAdBidding;
import com.image.detect.model.ad.bidding.SplashAdBiddingManager;
import com.image.detect.model.ad.render.SplashAdView;
import com.image.detect.model.ad.render.SplashImageAdView;
import com.image.detect.model.ad.render.SplashVideoAdView;
import com.image.detect.validation.Validation;
import com.image.detect.view.extend.AdaptiveTextView;

//启动页
public class SplashActivity extends AppCompatActivity
{
    /**
     * Countdown for native ads only; a SplashAdBidding ad ends through its own onClose callback
     * instead.
     */
    private CountDownTimer countDownTimer;
    /**
     * View that shows the skip countdown; kept so restartCountDownTimer can rebuild the timer on
     * it.
     */
    private SplashAdView splashAdView;
    /**
     * Milliseconds left on the ad countdown, updated on each tick so a stopped timer can restart
     * from there; next() sets it to 0 so a later restart does nothing.
     */
    private long remainingTime;
    private SplashAdBiddingManager adBiddingManager;
    private LinearLayout layout;
    /**
     * Kept so onDestroy can unregister it from MainApplication if the activity dies before ad
     * initialization calls back.
     */
    private OnActionListener onAdInitListener;

    private final OperatorInfo operatorInfo = OperatorInfo.getInstance();
    /**
     * Set by next() once the flow is over, so onResume can finish a jump that was blocked while
     * paused.
     */
    private boolean isDismissed = false;
    /**
     * False while paused and after the first jump, so DetectCameraActivity is started at most once
     * per resume and never from the background.
     */
    private boolean canJump = true;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The AndroidX splash screen has to be installed before super.onCreate.
        SplashScreen screen = SplashScreen.installSplashScreen(this);//设置启动页

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);
        layout = findViewById(R.id.layout);

        ConfigManager.clearAppFontSize();

        ImmersionBar.with(this).hideBar(BarHide.FLAG_HIDE_BAR).init();//状态栏

        // Always false, so the system splash is removed as soon as the first frame is ready and
        // this activity's own layout shows.
        screen.setKeepOnScreenCondition(new SplashScreen.KeepOnScreenCondition()//设置启动页的显示时长
        {
            @Override
            public boolean shouldKeepOnScreen()
            {
                return false;
            }
        });

        showConcealView();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        // Calling getResources re-applies the font-scale override below when the user changes the
        // system font size.
        if (newConfig.fontScale != 1)
            getResources();
    }

    /**
     * Forces fontScale back to 1 on the shared configuration, so the splash and consent layouts
     * ignore the user's font size. For example, a system scale of 1.3 is rewritten to 1 and pushed
     * through updateConfiguration before the resources are returned.
     */
    @Override
    public Resources getResources()
    {
        Resources res = super.getResources();
        Configuration config = res.getConfiguration();
        if (config.fontScale != 1)//非默认值
        {
            config.fontScale = 1;
            res.updateConfiguration(config, res.getDisplayMetrics());
        }
        return res;
    }

    /**
     * Shows the consent panel while ConfigManager still asks for it; after the user agrees, or
     * when no consent is needed, the flow continues in loadAd.
     */
    private void showConcealView()
    {
        if (ConfigManager.getShowConceal())//隐私协议页
        {
            View view = getLayoutInflater().inflate(R.layout.view_conceal, null);
            layout.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

            View top = view.findViewById(R.id.view_conceal_top);
            // Runs once, since it removes itself on the first layout pass. It sets the top spacer
            // to the notch height only when a notch is reported, so a screen without a notch keeps
            // the layout's own height.
            top.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()//获取刘海屏高度
            {
                @Override
                public void onGlobalLayout()
                {
                    top.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                    int notchHeight = ImmersionBar.getNotchHeight(SplashActivity.this);
                    if (notchHeight > 0)
                    {
                        ViewGroup.LayoutParams layoutParams = top.getLayoutParams();
                        layoutParams.height = notchHeight;
                        top.setLayoutParams(layoutParams);
                    }
                }
            });

            AdaptiveTextView content = view.findViewById(R.id.view_conceal_content);
            String text = MainApplication.getResString(R.string.app_conceal);
            String agreement = MainApplication.getResString(R.string.app_user_agreement_more);//用户协议
            String conceal = MainApplication.getResString(R.string.app_conceal_more);//隐私政策
            String share = MainApplication.getResString(R.string.app_share_more);//分享隐私政策

            // Each of the three loops below finds every occurrence of its phrase in the consent
            // text and turns it into a link. The search resumes at the end of the last match, so
            // two occurrences give two separate spans, and a phrase that is absent gives indexOf
            // -1 and no span.
            SpannableStringBuilder builder = new SpannableStringBuilder(text);
            int index = text.indexOf(agreement);
            while (index >= 0)
            {
                int end = index + agreement.length();

                //文字点击
                builder.setSpan(new ClickableSpan()
                {
                    @Override
                    public void onClick(@NonNull View widget)
                    {
                        //打开网页
                        new UrlHandler().openConcealUrl(SplashActivity.this, "http://m.appsite.example/UserAgreement/ImageDetect");
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds)
                    {
                        ds.setColor(getColor(R.color.text_link));
                        ds.setUnderlineText(false);
                    }
                }, index, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                index = text.indexOf(agreement, end);
            }

            index = text.indexOf(conceal);
            while (index >= 0)
            {
                int end = index + conceal.length();

                //文字点击
                builder.setSpan(new ClickableSpan()
                {
                    @Override
                    public void onClick(@NonNull View widget)
                    {
                        //打开网页
                        new UrlHandler().openConcealUrl(SplashActivity.this, "http://m.appsite.example/Conceal/ImageDetect");
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds)
                    {
                        ds.setColor(getColor(R.color.text_link));
                        ds.setUnderlineText(false);
                    }
                }, index, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                index = text.indexOf(conceal, end);
            }

            index = text.indexOf(share);
            while (index >= 0)
            {
                int end = index + share.length();

                //文字点击
                builder.setSpan(new ClickableSpan()
                {
                    @Override
                    public void onClick(@NonNull View widget)
                    {
                        //打开网页
                        new UrlHandler().openConcealUrl(SplashActivity.this, "http://m.appsite.example/Conceal/ImageDetectShare");
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds)
                    {
                        ds.setColor(getColor(R.color.text_link));
                        ds.setUnderlineText(false);
                    }
                }, index, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                index = text.indexOf(share, end);
            }

            // ClickableSpan clicks are only delivered with LinkMovementMethod; the transparent
            // highlight hides the press background on the links.
            content.setMovementMethod(LinkMovementMethod.getInstance());
            content.setHighlightColor(Color.TRANSPARENT);
            content.setText(builder);

            view.findViewById(R.id.view_conceal_sure).setOnClickListener(new View.OnClickListener()//同意
            {
                @Override
                public void onClick(View arg0)
                {
                    // The consent flag is saved before web data and app-level initialization run,
                    // so the panel is skipped on later launches.
                    layout.removeAllViews();

                    //保存设置
                    ConfigManager.setShowConceal(false);

                    // Passes whether a constant device id is already stored.
                    operatorInfo.loadWebData(!Validation.isBlank(OperatorInfo.getConstantDeviceId()));

                    MainApplication.initConceal();

                    loadAd();
                }
            });

            view.findViewById(R.id.view_conceal_cancel).setOnClickListener(new View.OnClickListener()//拒绝-退出应用
            {
                @Override
                public void onClick(View arg0)
                {
                    // Confirming the dialog closes the app; cancelling it hides the system bars
                    // again if this activity is still running.
                    CommonDialog dialog = new CommonDialog(SplashActivity.this, MainApplication.getResString(R.string.app_conceal_cancel_tip), MainApplication.getResString(R.string.app_conceal_exit), MainApplication.getResString(R.string.app_conceal_back), true);
                    dialog.setOnDialogListener(new OnDialogListener()
                    {
                        @Override
                        public void onSure()
                        {
                            finish();
                        }

                        @Override
                        public void onCancel()
                        {
                            if (ConfigManager.isRunning(SplashActivity.this))
                                ImmersionBar.with(SplashActivity.this).hideBar(BarHide.FLAG_HIDE_BAR).init();
                        }
                    });
                    dialog.show();
                }
            });
        }
        else
            loadAd();
    }
    
    /**
     * Skips straight to next() when the operator shields ads. Otherwise it registers a callback
     * for ad SDK initialization; the callback loads the bidding ad only if the activity is still
     * running when it fires.
     */
    private void loadAd()
    {
        if (operatorInfo.isShieldAd())//屏蔽广告接口
            next();
        else
        {
            onAdInitListener = new OnActionListener()//广告始化事件
            {
                @Override
                public void onAction()
                {
                    if (ConfigManager.isRunning(SplashActivity.this))
                        loadBiddingAd();//加载开屏广告
                }
            };

            MainApplication.initAd(onAdInitListener);
        }
    }

    /**
     * Loads a bid for the splash slot. An error, an invalid ad or an unknown ad type goes to
     * next(). A SplashAdBidding ad renders itself into the layout. A NativeAdBidding ad is drawn
     * with a video view when it is a video, or with an image view when it has a splash image; with
     * neither, the flow moves on.
     */
    private void loadBiddingAd()
    {
        //加载开屏广告
        adBiddingManager = new SplashAdBiddingManager(this, null, operatorInfo.getAdSlotManager().getSplashSlot());

        adBiddingManager.setOnAdListener(new OnAdListener<AdBidding>()
        {
            @Override
            public void onError()
            {
                // Both the error and the load callback check the activity is still running so
                // nothing is shown or started after it finishes.
                if (ConfigManager.isRunning(SplashActivity.this))
                    next();
            }

            @Override
            public void onLoad(AdBidding ad)
            {
                if (ConfigManager.isRunning(SplashActivity.this))
                {
                    if (ad.isValid())
                    {
                        if (ad instanceof SplashAdBidding)//开屏广告类
                        {
                            SplashAdBidding splashAd = (SplashAdBidding) ad;

                            splashAd.setOnSplashAdInteractionListener(new OnSplashAdInteractionListener()
                            {
                                @Override
                                public void onShowError(int code, String message)//渲染错误回调
                                {
                                    next();
                                }

                                @Override
                                public void onExpose()
                                {

                                }

                                @Override
                                public void onClick()
                                {

                                }

                                @Override
                                public void onClose()
                                {
                                    next();
                                }
                            });

                            layout.removeAllViews();

                            // The show is reported to the ad only when rendering into the layout
                            // succeeded.
                            if (splashAd.show(layout))
                                splashAd.callAdShow();
                        }
                        else if (ad instanceof NativeAdBidding)//原生广告类
                        {
                            NativeAdBidding nativeAd = (NativeAdBidding) ad;

                            SplashAdView splashAdView = null;

                            AdImage image = nativeAd.getSplashImage();
                            if (nativeAd.isVideo())//广告为视频类型时
                                splashAdView = new SplashVideoAdView(SplashActivity.this, nativeAd.getVideoWidth(), nativeAd.getVideoHeight(), image, nativeAd.getLogo(), nativeAd.getAppInfo());
                            else if (image != null)//广告为图片类型时
                                splashAdView = new SplashImageAdView(SplashActivity.this, image, nativeAd.getLogo(), nativeAd.getAppInfo());

                            if (splashAdView == null)
                                next();
                            else
                            {
                                // Final copy so the listener below can pass the chosen view to the
                                // countdown.
                                SplashAdView finalSplashAdView = splashAdView;
                                nativeAd.setOnNativeAdInteractionListener(new OnNativeAdInteractionListener()
                                {
                                    @Override
                                    public void onShowError(int code, String message)//渲染错误回调
                                    {
                                        next();
                                    }

                                    @Override
                                    public void onRenderFail()//原生广告渲染失败
                                    {
                                        next();
                                    }

                                    @Override
                                    public void onRenderSuccess(View view)//原生广告渲染成功
                                    {
                                        layout.removeAllViews();

                                        layout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                                        //开屏广告倒计时
                                        startCountDownTimer(finalSplashAdView, 5000);

                                        nativeAd.callAdShow();
                                    }

                                    @Override
                                    public void onExpose()
                                    {

                                    }

                                    @Override
                                    public void onClick()
                                    {

                                    }

                                    // While the download dialog is open the timer is cancelled,
                                    // and remainingTime keeps the value from the last tick.
                                    @Override
                                    public void onDownloadDialogShow()
                                    {
                                        stopCountDownTimer();
                                    }

                                    @Override
                                    public void onDownloadDialogClose()
                                    {
                                        //重启计时器
                                        restartCountDownTimer();
                                    }

                                    @Override
                                    public void onClose()
                                    {
                                        next();
                                    }
                                });

                                // Hands the view to the ad, which reports the outcome through the
                                // render callbacks above.
                                nativeAd.registerView(SplashActivity.this, splashAdView);//页面由nativeAd回调
                            }
                        }
                        else
                            next();
                    }
                    else
                        next();
                }
            }
        });

        adBiddingManager.loadAd();
    }

    /**
     * Replaces any running timer so only one countdown drives the view, and shows the full time at
     * once before the first tick. For example, after a pause with 2300 ms left, this builds a new
     * 2300 ms timer that keeps ticking every 1000 ms.
     */
    private void startCountDownTimer(SplashAdView splashAdView, long millisInFuture)
    {
        this.splashAdView = splashAdView;
        remainingTime = millisInFuture;

        splashAdView.setSkipTime(millisInFuture);//显示剩余时间

        stopCountDownTimer();

        countDownTimer = new CountDownTimer(millisInFuture, 1000)
        {
            @Override
            public void onTick(long millisUntilFinished)
            {
                remainingTime = millisUntilFinished;
                splashAdView.setSkipTime(millisUntilFinished);//显示剩余时间
            }

            @Override
            public void onFinish()
            {
                //跳过
                splashAdView.setSkipTime(0);

                next();
            }
        };
        countDownTimer.start();
    }

    /**
     * Does nothing for splash-type ads, which never set splashAdView, and after next(), which has
     * set remainingTime to 0.
     */
    private void restartCountDownTimer()
    {
        if (remainingTime > 0 && splashAdView != null)
            startCountDownTimer(splashAdView, remainingTime);
    }

    private void stopCountDownTimer()
    {
        if (countDownTimer != null)
        {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Can be reached from several callbacks. isDismissed records that the flow is over, and
     * canJump lets only the first call start DetectCameraActivity; a call made while paused only
     * records the dismissal.
     */
    private void next()
    {
        isDismissed = true;

        remainingTime = 0;

        if (canJump)
        {
            canJump = false;
            startActivity(new Intent(this, DetectCameraActivity.class));

            finish();
        }
    }

    /**
     * Completes a jump that was blocked while paused; otherwise the ad and its countdown pick up
     * where they stopped.
     */
    @Override
    public void onResume()
    {
        super.onResume();

        canJump = true;

        if (isDismissed)
            next();
        else
        {
            if (adBiddingManager != null)
                adBiddingManager.resume();

            restartCountDownTimer();
        }
    }

    /**
     * Blocks the jump and freezes the countdown while the screen is in the background.
     */
    @Override
    public void onPause()
    {
        super.onPause();

        canJump = false;

        stopCountDownTimer();

        if (adBiddingManager != null)
            adBiddingManager.pause();
    }

    /**
     * Unregisters the init callback, stops the timer and releases the ad manager so none of them
     * call back into a destroyed activity.
     */
    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        if (onAdInitListener != null)
        {
            MainApplication.removeOnAdInitListener(onAdInitListener);
            onAdInitListener = null;
        }

        stopCountDownTimer();

        if (adBiddingManager != null)
        {
            adBiddingManager.destroy();
            adBiddingManager = null;
        }
    }

    /**
     * Back and home presses are swallowed by returning true; other keys go to the default
     * handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        switch (keyCode)
        {
            case KeyEvent.KEYCODE_BACK:

            case KeyEvent.KEYCODE_HOME:

                return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
