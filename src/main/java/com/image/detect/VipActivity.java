/*
 * Shows the membership purchase screen: the user header, a list of membership products fetched
 * from the server, a WeChat or Alipay payment choice, and reward-video options for free membership
 * or ad-free use. initView binds views and click handlers, then initData sets up the WeChat API
 * and its refresh receiver, the reward video manager and the product adapter, restores the saved
 * payment choice and agreement state, and loads products. loadProduct and loadFail share the
 * isLoading and needNetRefresh flags, so a failed load is retried by the retry link or when the
 * network comes back. pay() is guarded by isPaying and builds a VipOrder that is posted to a
 * per-provider order endpoint. Alipay then runs on a pool thread and reports back on the UI
 * thread, while WeChat gets a PayReq through wxApi.
 */
package com.image.detect;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.image.detect.adapter.VipAdapter;
import com.image.detect.config.ConfigManager;
import com.image.detect.convert.DataConvert;
import com.image.detect.dialog.VipAgreeDialog;
import com.image.detect.http.HttpRequest;
import com.image.detect.http.HttpTask;
import com.image.detect.http.UrlHandler;
import com.image.detect.http.request.AppIdRequest;
import com.image.detect.http.request.DataRequest;
import com.image.detect.http.response.HttpDataResponse;
import com.image.detect.http.response.HttpResponse;
import com.image.detect.http.response.PayWxOrderResponse;
import com.image.detect.json.JsonManager;
import com.image.detect.listener.OnDialogListener;
import com.image.detect.listener.OnHttpCompleteListener;
import com.image.detect.listener.OnItemValueClickListener;
import com.image.detect.model.Operator;
import com.image.detect.model.OperatorInfo;
import com.image.detect.model.ad.RewardType;
import com.image.detect.model.ad.RewardVideoManager;
import com.image.detect.model.ad.cache.BiddingAdCachedManager;
import com.image.detect.model.app.AppManager;
import com.image.detect.model.pay.PayStatus;
import com.image.detect.model.pay.PayType;
import com.image.detect.model.pay.TradeType;
import com.image.detect.model.vip.VipOrder;
import com.image.detect.model.vip.VipProduct;
import com.image.detect.task.ThreadUtils;
import com.image.detect.task.response.DataResponse;
import com.image.detect.task.response.ResponseType;
import com.image.detect.validation.Validation;
import com.image.detect.view.ProgressView;
import com.image.detect.view.extend.ToastDialog;
import com.image.detect.wxapi.PayData;
import com.image.detect.wxapi.PayDataType;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;
import java.util.Map;

import okhttp3.Cookie;

/**
 * Views are bound in initView, while wxApi, rewardVideoManager and vipAdapter are created in
 * initData. Handlers and callbacks that use them therefore assume initView has already run before
 * initData.
 */
public class VipActivity extends BaseActivity {
    /**
     * Empty-state panel: emptyTxt shows either the loading text or the failure message, and
     * emptyRetry only appears after a failure.
     */
    private LinearLayout emptyDialog;
    private TextView emptyTxt;
    private TextView emptyRetry;
    private ProgressView progress;

    private ImageView userLogo;
    private TextView userName;

    private TextView vipTip;

    private TextView productName;
    private TextView productPrice;
    private TextView productPromotionPrice;

    /**
     * Horizontal product list. The adapter's selected item drives both the price area and the
     * product that pay() orders.
     */
    private RecyclerView vips;
    private VipAdapter vipAdapter;

    /**
     * Check images for the two payment methods. Every handler that changes payType sets exactly
     * one of them to check_pressed and the other to check.
     */
    private ImageView payWeixinOn;
    private ImageView payAlipayOn;

    /**
     * Container for the reward-video options. showAdFree hides it only when both the membership
     * option and the ad-free option are hidden.
     */
    private LinearLayout vipFreeLayout;
    private ImageView vipFree;
    private ImageView adFree;

    /**
     * Created in initData with a bidding ad cache and released in destroyView.
     */
    private RewardVideoManager rewardVideoManager;

    private LinearLayout agreementLayout;
    private CheckBox agreementRead;

    /**
     * Re-entry guard for loadProduct. It is set when a load starts and cleared on success or in
     * loadFail.
     */
    private boolean isLoading;
    /**
     * Set by loadFail so that onNetworkAvailable reloads only after a failure, and cleared at the
     * start of each load.
     */
    private boolean needNetRefresh = false;
    /**
     * Re-entry guard for pay(). Every early exit and every handled server or SDK outcome clears
     * it, so that the pay button works again.
     */
    private boolean isPaying;

    private final UrlHandler urlHandler = new UrlHandler();
    private final AppManager appManager = AppManager.getInstance();
    /**
     * Assigned in initData before wxReceiver is registered, because the receiver calls registerApp
     * on it.
     */
    private IWXAPI wxApi;
    // Re-registers the app with WeChat when WeChat refreshes its app list
    private final BroadcastReceiver wxReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            wxApi.registerApp("YOUR_WECHAT_APP_ID");
        }
    };

    /**
     * Replaced by showAdFree with the app's configured reward type, and used as the ad type when
     * the membership-free image is tapped.
     */
    private RewardType rewardType = RewardType.Vip;
    /**
     * Starting value only; initData replaces it with the saved choice or, when none is saved, with
     * one based on whether WeChat is installed.
     */
    private PayType payType = PayType.WeiXin;

    @Override
    protected void initView() {
        // The layout must be inflated before any findViewById below, or every lookup returns null.
        setContentView(R.layout.activity_vip);

        emptyDialog = findViewById(R.id.empty_dialog);
        emptyTxt = findViewById(R.id.empty_txt);
        emptyRetry = findViewById(R.id.empty_retry);
        emptyRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry reuses loadProduct, whose isLoading guard shows a toast instead of
                // starting a second request.
                loadProduct();
            }
        });
        progress = findViewById(R.id.progress);
        View tmpView = findViewById(R.id.back);
        tmpView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        userLogo = findViewById(R.id.user_logo);
        userName = findViewById(R.id.user_name);
        tmpView = findViewById(R.id.user);
        tmpView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The user info screen opens only when validLogin accepts the current login state.
                if (operatorInfo.validLogin(VipActivity.this, false)) {
                    startActivity(new Intent(VipActivity.this, UserInfoActivity.class));
                }
            }
        });
        vipTip = findViewById(R.id.vip_tip);
        productName = findViewById(R.id.product_name);
        productPrice = findViewById(R.id.product_price);
        productPromotionPrice = findViewById(R.id.product_promotion_price);
        vips = findViewById(R.id.vips);
        payWeixinOn = findViewById(R.id.pay_weixin_on);
        tmpView = findViewById(R.id.pay_weixin);
        tmpView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The choice is saved through ConfigManager so that initData restores it the next
                // time the screen opens.
                payType = PayType.WeiXin;
                ConfigManager.setPayType(payType.name());
                payAlipayOn.setImageResource(R.drawable.check);
                payWeixinOn.setImageResource(R.drawable.check_pressed);
            }
        });
        payAlipayOn = findViewById(R.id.pay_alipay_on);
        tmpView = findViewById(R.id.pay_alipay);
        tmpView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payType = PayType.Alipay;
                ConfigManager.setPayType(payType.name());
                payWeixinOn.setImageResource(R.drawable.check);
                payAlipayOn.setImageResource(R.drawable.check_pressed);
            }
        });
        vipFreeLayout = findViewById(R.id.vip_free_layout);
        vipFree = findViewById(R.id.vip_free);
        vipFree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The membership-free video requires a valid login first, while the ad-free video
                // below does not check login.
                if (operatorInfo.validLogin(VipActivity.this, true)) {
                    progress.showProgress(MainApplication.getResString(R.string.progress_loading));
                    // The progress shown here is hidden by the reward listener's onShow, onCancel
                    // or onError callbacks set up in initData.
                    rewardVideoManager.loadAd(rewardType);
                }
            }
        });
        adFree = findViewById(R.id.ad_free);
        adFree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progress.showProgress(MainApplication.getResString(R.string.progress_loading));
                rewardVideoManager.loadAd(RewardType.Ad);
            }
        });
        tmpView = findViewById(R.id.agreement);
        tmpView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same agreement page opens from this link and from agreement1 inside the
                // agreement row below.
                urlHandler.openUrl(VipActivity.this, "https://m.vendor.example/Detect/vip_agreement.html?from=app",
                        false, false, true, true,
                        true, true, true, true, true);
            }
        });
        tmpView = findViewById(R.id.problem);
        tmpView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                urlHandler.openUrl(VipActivity.this, "https://m.vendor.example/Detect/vip.html?from=app",
                        false, false, true, true,
                        true, true, true, true, true);
            }
        });
        agreementLayout = findViewById(R.id.agreement_layout);
        agreementRead = findViewById(R.id.agreement_read);
        tmpView = findViewById(R.id.agreement1);
        tmpView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                urlHandler.openUrl(VipActivity.this, "https://m.vendor.example/Detect/vip_agreement.html?from=app",
                        false, false, true, true,
                        true, true, true, true, true);
            }
        });
        // The confirm button runs the whole payment flow in pay().
        tmpView = findViewById(R.id.pay_sure);
        tmpView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pay();
            }
        });

        setBackgroundView(findViewById(R.id.head), findViewById(R.id.refresh_layout), findViewById(R.id.bg));
    }

    @Override
    protected void initData() {
        // The API is created and registered before the receiver is registered, because the
        // receiver's callback re-registers through the same wxApi instance.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        // This registration is paired with unregisterReceiver in destroyView.
        registerReceiver(wxReceiver, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));

        rewardVideoManager = new RewardVideoManager(this, new BiddingAdCachedManager(this));
        // The callbacks that end an ad attempt (onShow, onCancel, onError) hide the progress
        // opened by the free-option clicks. Each UI update is gated on ConfigManager.isRunning for
        // this activity. onReward and onComplete do nothing here.
        rewardVideoManager.setOnAdRewardedListener(new RewardVideoManager.OnAdRewardedListener() {
            @Override
            public void onShow() {
                if (ConfigManager.isRunning(VipActivity.this)) {
                    progress.hideProgress();
                }
            }

            @Override
            public void onReward(RewardType rewardType) { }

            @Override
            public void onCancel() {
                if (ConfigManager.isRunning(VipActivity.this)) {
                    progress.hideProgress();
                }
            }

            @Override
            public void onError(String msg) {
                if (ConfigManager.isRunning(VipActivity.this)) {
                    progress.hideProgress();
                    ToastDialog.show(msg, Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onComplete() { }
        });

        // Products scroll sideways. With no item animator, content updates are not animated.
        vips.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        vips.setItemAnimator(null);
        vipAdapter = new VipAdapter(this);
        vips.setAdapter(vipAdapter);
        // Tapping a product refreshes the name and price area through initProduct.
        vipAdapter.setOnItemClickListener(new OnItemValueClickListener<VipProduct>() {
            @Override
            public void onItemClick(VipProduct vipProduct) {
                initProduct(vipProduct);
            }
        });

        // Saved values come from PayType.name() in the click handlers, so valueOf maps them back
        // to the same constant. A blank value picks WeChat when its app is installed and Alipay
        // otherwise.
        String payType = ConfigManager.getPayType();
        if (Validation.isBlank(payType)) {
            this.payType = wxApi.isWXAppInstalled() ? PayType.WeiXin : PayType.Alipay;
        } else {
            this.payType = PayType.valueOf(payType);
        }
        // Brings the check images in line with the restored payType, using the same pattern as the
        // click handlers.
        if (this.payType == PayType.Alipay) {
            payWeixinOn.setImageResource(R.drawable.check);
            payAlipayOn.setImageResource(R.drawable.check_pressed);
        } else {
            payAlipayOn.setImageResource(R.drawable.check);
            payWeixinOn.setImageResource(R.drawable.check_pressed);
        }

        // When the agreement row is shown, its box starts unchecked, so the first pay() opens
        // VipAgreeDialog. When the row is hidden, the box is pre-checked so that pay() skips that
        // step.
        if (AppManager.getInstance().isShowConcealAgree()) {
            agreementLayout.setVisibility(View.VISIBLE);
            agreementRead.setChecked(false);
        } else {
            agreementLayout.setVisibility(View.GONE);
            agreementRead.setChecked(true);
        }

        // The header and the reward options are drawn from local state before the product request
        // starts.
        showUserInfo();
        showAdFree();

        loadProduct();
    }

    @Override
    protected void destroyView() {
        // Undoes the registration made in initData and releases the ad manager.
        unregisterReceiver(wxReceiver);
        rewardVideoManager.destroy();
    }

    @Override
    protected void onNetworkAvailable() {
        // Reconnecting reloads only when the last load failed; a successful load has already
        // unregistered the network callback.
        if (needNetRefresh) {
            loadProduct();
        }
    }

    /**
     * Paired with onUserChanged, which redraws the header through showUserInfo.
     */
    @Override
    protected boolean isUserChanged() {
        return true;
    }

    @Override
    protected void onUserChanged() {
        showUserInfo();
    }

    /**
     * Paired with onAdFreed, which recomputes the reward options through showAdFree.
     */
    @Override
    protected boolean isAdFreed() {
        return true;
    }

    @Override
    protected void onAdFreed() {
        showAdFree();
    }

    /**
     * Each option is hidden independently: a reward type of None hides the membership image, and
     * isShieldAdFree hides the ad image. The membership image depends on type and login. For
     * example, Vip while logged out loads vip_free_login, Vip while logged in loads vip_free, and
     * any other type uses the matching vip1_ image.
     */
    private void showAdFree() {
        rewardType = appManager.getVipFreeRewardType();
        boolean vipNone = rewardType == RewardType.None;
        boolean adNone = appManager.isShieldAdFree();
        vipFreeLayout.setVisibility((vipNone && adNone) ? View.GONE : View.VISIBLE);
        if (vipNone) {
            vipFree.setVisibility(View.GONE);
        } else {
            vipFree.setVisibility(View.VISIBLE);
            boolean isLogin = operatorInfo.isLogin();
            // Disk caching is turned off for these local drawables, so each call decodes the
            // resource again.
            Glide.with(this)
                    .load(rewardType == RewardType.Vip ? (isLogin ? R.drawable.vip_free : R.drawable.vip_free_login) : (isLogin ? R.drawable.vip1_free : R.drawable.vip1_free_login))
                    .apply(new RequestOptions().dontAnimate().diskCacheStrategy(DiskCacheStrategy.NONE))
                    .into(vipFree);
        }
        if (adNone) {
            adFree.setVisibility(View.GONE);
        } else {
            adFree.setVisibility(View.VISIBLE);
            Glide.with(this)
                    .load(R.drawable.ad_free)
                    .apply(new RequestOptions().dontAnimate().diskCacheStrategy(DiskCacheStrategy.NONE))
                    .into(adFree);
        }
    }

    /**
     * The tip has three outcomes. With no operator or no deadline it shows the vip_use text in
     * white. With a deadline at or after now it shows vip_valid plus the date in white. With a
     * deadline in the past it shows vip_expired plus the date in red.
     */
    private void showUserInfo() {
        Operator operator = operatorInfo.getOperator();
        if (operator == null) {
            Glide.with(this)
                    .load(R.drawable.user_male)
                    .apply(new RequestOptions().dontAnimate().diskCacheStrategy(DiskCacheStrategy.NONE))
                    .into(userLogo);
            userName.setText(MainApplication.getResString(R.string.click_login));
            vipTip.setTextColor(getColor(R.color.text_fixed_white));
            vipTip.setText(MainApplication.getResString(R.string.vip_use));
        } else {
            if (operator.VipDeadlineDate == null) {
                vipTip.setTextColor(getColor(R.color.text_fixed_white));
                vipTip.setText(MainApplication.getResString(R.string.vip_use));
            } else {
                // The comparison uses >=, so a deadline equal to the current millisecond still
                // counts as valid.
                if (operator.VipDeadlineDate.getTime() >= System.currentTimeMillis()) {
                    vipTip.setTextColor(getColor(R.color.text_fixed_white));
                    vipTip.setText(MainApplication.getResString(R.string.vip_valid) + "："
                            + DataConvert.convertToSplitDate(operator.VipDeadlineDate));
                } else {
                    vipTip.setTextColor(Color.RED);
                    vipTip.setText(MainApplication.getResString(R.string.vip_expired) + "："
                            + DataConvert.convertToSplitDate(operator.VipDeadlineDate));
                }
            }
            // A blank nickname clears the name field instead of keeping the click_login text from
            // the logged-out state.
            userName.setText(Validation.isBlank(operator.UserNick) ? "" : operator.UserNick);
            // With no logo URL, the avatar is a built-in one picked by UserLogoIndex. Otherwise
            // the remote image loads with a circular crop.
            if (Validation.isBlank(operator.UserLogo)) {
                Glide.with(this)
                        .load(OperatorInfo.getUserLogo(operator.UserLogoIndex))
                        .apply(new RequestOptions().dontAnimate().diskCacheStrategy(DiskCacheStrategy.NONE))
                        .into(userLogo);
            } else {
                // The placeholder and error image is the male avatar when Gender is null or 1, and
                // the female avatar for any other value.
                int errorLogo = operator.Gender == null || operator.Gender == 1 ? R.drawable.user_male : R.drawable.user_female;
                Glide.with(this)
                        .load(operator.UserLogo)
                        .apply(new RequestOptions().dontAnimate().placeholder(errorLogo).error(errorLogo).circleCrop())
                        .into(userLogo);
            }
        }
    }

    /**
     * Only one product request runs at a time; a second call while loading only shows a toast.
     */
    private void loadProduct() {
        if (isLoading) {
            ToastDialog.show(R.string.loading, Toast.LENGTH_SHORT);
            return;
        }
        isLoading = true;
        // Cleared here so that a network event during this attempt does not start another reload;
        // loadFail sets it again if this attempt fails.
        needNetRefresh = false;

        // When offline, no request is made and the failure UI appears at once with the net_failed
        // message.
        if (ConfigManager.isNetWork()) {
            emptyTxt.setText(MainApplication.getResString(R.string.loading));
            emptyRetry.setVisibility(View.GONE);
            AppIdRequest appIdRequest = new AppIdRequest();
            // The app id is wrapped in a DataRequest and serialized to JSON as the request body.
            appIdRequest.appId = "YOUR_APP_ID";
            HttpRequest request = new HttpRequest("https://app.vendor.example/api/Vip/GetVipProductList");
            request.json = JsonManager.toJson(new DataRequest(appIdRequest));
            new HttpTask(request, new OnHttpCompleteListener() {
                @Override
                public void onComplete(boolean isForeground, DataResponse<String> data, Map<String, Cookie> cookies) {
                    // Results that arrive in the background or after the activity stops being
                    // running are dropped without touching the UI.
                    if (isForeground && ConfigManager.isRunning(VipActivity.this)) {
                        if (data.isSuccessful()) {
                            // A null parse result is treated as a server error, separate from a
                            // transport failure (data) or a server-reported failure (response).
                            HttpDataResponse<List<VipProduct>> response = JsonManager.fromJson(data.result, new TypeToken<HttpDataResponse<List<VipProduct>>>() {});
                            if (response == null) {
                                loadFail(MainApplication.getResString(R.string.server_error));
                            } else {
                                if (response.isSuccessful()) {
                                    // On success the network callback is no longer needed, and the
                                    // list replaces the empty panel.
                                    unregisterNetworkCallback();
                                    emptyDialog.setVisibility(View.GONE);
                                    vips.setVisibility(View.VISIBLE);
                                    vipAdapter.setVipProducts(response.result);
                                    // The price area is filled from the adapter's selection right
                                    // after loading. If the adapter reports no selection, the
                                    // price views keep their previous content.
                                    VipProduct vipProduct = vipAdapter.getSelectedItem();
                                    if (vipProduct != null) {
                                        initProduct(vipProduct);
                                    }
                                    // This is the only place a load is marked finished on success;
                                    // every failure path clears the flag inside loadFail.
                                    isLoading = false;
                                } else {
                                    loadFail(response.message);
                                }
                            }
                        } else {
                            loadFail(data.message);
                        }
                    }
                }
            }).execute();
        } else {
            loadFail(MainApplication.getResString(R.string.net_failed));
        }
    }

    /**
     * Every failure marks the screen for reload and registers the network callback, so
     * reconnecting calls loadProduct through onNetworkAvailable. The message appears both as a
     * toast and in the empty panel, next to a visible retry link.
     */
    private void loadFail(String msg) {
        needNetRefresh = true;
        registerNetworkCallback();
        vips.setVisibility(View.GONE);
        ToastDialog.show(msg, Toast.LENGTH_SHORT);
        emptyTxt.setText(msg);
        emptyRetry.setVisibility(View.VISIBLE);
        emptyDialog.setVisibility(View.VISIBLE);
        isLoading = false;
    }

    /**
     * The promotion price is always shown, prefixed with the currency or with nothing when the
     * currency is blank. For example, with a blank currency, ProductPrice 30 and PromotionPrice
     * 18, the views show 18 and a struck-through 30.
     */
    private void initProduct(VipProduct vipProduct) {
        productName.setText(vipProduct.ProductName);

        String currency = Validation.isBlank(vipProduct.ProductPriceCurrency) ? "" : vipProduct.ProductPriceCurrency;
        productPromotionPrice.setText(currency + vipProduct.PromotionPrice);

        // The original price is hidden when it is null or when equals reports it matches the
        // promotion price, so a crossed-out duplicate never appears.
        if (vipProduct.ProductPrice == null || vipProduct.ProductPrice.equals(vipProduct.PromotionPrice)) {
            productPrice.setVisibility(View.GONE);
        } else {
            productPrice.setVisibility(View.VISIBLE);
            productPrice.setText(currency + vipProduct.ProductPrice);
            // setFlags replaces the paint's flag set with exactly strike-through and anti-alias.
            productPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        }
    }

    /**
     * The checks run in this order: not already paying, network available, a product selected,
     * valid login, agreement accepted. Each check that fails clears isPaying, so the button can be
     * pressed again.
     */
    private void pay() {
        if (isPaying) {
            ToastDialog.show(R.string.handling, Toast.LENGTH_SHORT);
            return;
        }
        isPaying = true;

        if (ConfigManager.isNetWork()) {
            VipProduct vipProduct = vipAdapter.getSelectedItem();
            if (vipProduct == null) {
                ToastDialog.show(R.string.pay_product_empty, Toast.LENGTH_SHORT);
                isPaying = false;
            } else {
                if (operatorInfo.validLogin(this, true)) {
                    if (agreementRead.isChecked()) {
                        progress.showProgress(MainApplication.getResString(R.string.progress_handlering));

                        // The order is for a single unit with status Started and trade type APP.
                        // Product fields are copied from the selected item, and PayAppId is set in
                        // the branch for the chosen provider.
                        VipOrder vipOrder = new VipOrder();
                        vipOrder.UserType = operatorInfo.getOperator().UserType;
                        vipOrder.PayType = payType.name();
                        vipOrder.PayCurrency = vipProduct.PayCurrency;
                        vipOrder.PayStatus = PayStatus.Started.name();
                        vipOrder.TradeType = TradeType.APP.name();
                        vipOrder.ProductId = vipProduct.ProductId;
                        vipOrder.ProductName = vipProduct.ProductName;
                        vipOrder.ProductCount = 1;
                        vipOrder.TimeSpan = vipProduct.TimeSpan;
                        vipOrder.ProductPrice = vipProduct.ProductPrice;
                        vipOrder.ProductPriceCurrency = vipProduct.ProductPriceCurrency;

                        if (payType == PayType.Alipay) {
                            vipOrder.PayAppId = "YOUR_ALIPAY_APP_ID";
                            HttpRequest request = new HttpRequest("https://app.vendor.example/api/PayAli/AddVipOrder");
                            request.json = JsonManager.toJson(new DataRequest(vipOrder));
                            new HttpTask(request, new OnHttpCompleteListener() {
                                @Override
                                public void onComplete(boolean isForeground, DataResponse<String> data, Map<String, Cookie> cookies) {
                                    // Computed once for this callback and used to skip UI updates
                                    // when the screen is no longer in the foreground and running.
                                    boolean active = isForeground && ConfigManager.isRunning(VipActivity.this);
                                    if (data.isSuccessful()) {
                                        HttpResponse response = JsonManager.fromJson(data.result, HttpResponse.class);
                                        if (response == null) {
                                            if (active) {
                                                progress.hideProgress();
                                                ToastDialog.show(R.string.server_error, Toast.LENGTH_SHORT);
                                                isPaying = false;
                                            }
                                        } else {
                                            // Any parsed response goes to updateToke, whether or
                                            // not the order succeeded and whether or not the
                                            // screen is active.
                                            operatorInfo.updateToke(response);
                                            if (response.isSuccessful()) {
                                                // PayTask.payV2 blocks while the Alipay flow runs,
                                                // so it is called on a pool thread, and the result
                                                // is handled back on the UI thread.
                                                ThreadUtils.runOnThreadPool(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        PayTask payTask = new PayTask(VipActivity.this);
                                                        // The server's message field is passed unchanged to
                                                        // payV2 as the order string, and the SDK returns its
                                                        // outcome as a map.
                                                        Map<String, String> result = payTask.payV2(response.message, true);
                                                        ThreadUtils.runOnUIThreadFromThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                // Checked again because the activity may have gone
                                                                // to the background or closed while the payment was
                                                                // in progress.
                                                                boolean active = isForeground && ConfigManager.isRunning(VipActivity.this);
                                                                // A resultStatus of "9000" takes the success branch.
                                                                // The user refresh flag and the VIP refresh run even
                                                                // when the screen is no longer active.
                                                                if (result.containsKey("resultStatus") && "9000".equals(result.get("resultStatus"))) {
                                                                    ConfigManager.setNeedRefreshUser(true);
                                                                    try {
                                                                        // The trade number is read from result, then
                                                                        // alipay_trade_app_pay_response, then out_trade_no.
                                                                        // If any of these is missing or is not JSON, an
                                                                        // exception is thrown and handled by the catch
                                                                        // below.
                                                                        String outTradeNo = JsonParser.parseString(result.get("result")).getAsJsonObject().get("alipay_trade_app_pay_response")
                                                                                .getAsJsonObject().get("out_trade_no").getAsString();
                                                                        ConfigManager.setAliOrderId(outTradeNo);
                                                                        operatorInfo.refreshAliVip(true, outTradeNo);
                                                                    } catch (Throwable e) {
                                                                        // When the trade number cannot be extracted, a
                                                                        // general user refresh is done instead of the
                                                                        // order-specific VIP refresh.
                                                                        operatorInfo.refreshUser(true);
                                                                    }
                                                                    if (active) {
                                                                        progress.hideProgress();
                                                                        ToastDialog.show(R.string.pay_success, Toast.LENGTH_SHORT);
                                                                        isPaying = false;
                                                                    }
                                                                } else {
                                                                    if (active) {
                                                                        progress.hideProgress();
                                                                        // The SDK's memo text, when present, is shown in
                                                                        // place of the generic pay_error message.
                                                                        if (result.containsKey("memo")) {
                                                                            ToastDialog.show(result.get("memo"), Toast.LENGTH_SHORT);
                                                                        } else {
                                                                            ToastDialog.show(R.string.pay_error, Toast.LENGTH_SHORT);
                                                                        }
                                                                        isPaying = false;
                                                                    }
                                                                }
                                                            }
                                                        });
                                                    }
                                                });
                                            } else {
                                                if (active) {
                                                    progress.hideProgress();
                                                    ToastDialog.show(response.message, Toast.LENGTH_SHORT);
                                                    isPaying = false;
                                                    // A Leave status opens the login flow after the
                                                    // server message is shown.
                                                    if (response.status == ResponseType.Leave) {
                                                        operatorInfo.login(VipActivity.this, false);
                                                    }
                                                }
                                            }
                                        }
                                    } else {
                                        if (active) {
                                            progress.hideProgress();
                                            ToastDialog.show(data.message, Toast.LENGTH_SHORT);
                                            isPaying = false;
                                        }
                                    }
                                }
                            }).execute();
                        } else {
                            vipOrder.PayAppId = "YOUR_WECHAT_APP_ID";
                            HttpRequest request = new HttpRequest("https://app.vendor.example/api/PayWx/AddVipOrder");
                            request.json = JsonManager.toJson(new DataRequest(vipOrder));
                            new HttpTask(request, new OnHttpCompleteListener() {
                                @Override
                                public void onComplete(boolean isForeground, DataResponse<String> data, Map<String, Cookie> cookies) {
                                    boolean active = isForeground && ConfigManager.isRunning(VipActivity.this);
                                    if (data.isSuccessful()) {
                                        HttpDataResponse<PayWxOrderResponse> response = JsonManager.fromJson(data.result, new TypeToken<HttpDataResponse<PayWxOrderResponse>>() {});
                                        if (response == null) {
                                            if (active) {
                                                progress.hideProgress();
                                                ToastDialog.show(R.string.server_error, Toast.LENGTH_SHORT);
                                                isPaying = false;
                                            }
                                        } else {
                                            operatorInfo.updateToke(response);
                                            if (response.isSuccessful()) {
                                                // Every PayReq field is copied from the server's
                                                // prepay response, including the signature.
                                                PayReq payReq = new PayReq();
                                                payReq.appId = response.result.WeiXinId;
                                                payReq.partnerId = response.result.PartnerId;
                                                payReq.prepayId = response.result.PrePayId;
                                                payReq.nonceStr = response.result.Nonce;
                                                payReq.timeStamp = response.result.TimeStamp;
                                                payReq.packageValue = response.result.Package;
                                                payReq.sign = response.result.Sign;

                                                // extData carries a JSON PayData holding the Vip
                                                // type and the server order id along with the
                                                // request.
                                                PayData payData = new PayData();
                                                payData.type = PayDataType.Vip.name();
                                                payData.orderId = response.result.OrderId;

                                                payReq.extData = JsonManager.toJson(payData);

                                                // sendReq only reports whether the request was
                                                // handed to WeChat. The payment outcome is not
                                                // handled in this class, so success here only flags
                                                // a user refresh and frees the button.
                                                if (wxApi.sendReq(payReq)) {
                                                    ConfigManager.setNeedRefreshUser(true);
                                                    if (active) {
                                                        progress.hideProgress();
                                                        isPaying = false;
                                                    }
                                                } else {
                                                    if (active) {
                                                        progress.hideProgress();
                                                        ToastDialog.show(R.string.pay_weixin_fail, Toast.LENGTH_SHORT);
                                                        isPaying = false;
                                                    }
                                                }
                                            } else {
                                                if (active) {
                                                    progress.hideProgress();
                                                    ToastDialog.show(response.message, Toast.LENGTH_SHORT);
                                                    isPaying = false;
                                                    // A Leave status opens the login flow after the
                                                    // server message is shown.
                                                    if (response.status == ResponseType.Leave) {
                                                        operatorInfo.login(VipActivity.this, false);
                                                    }
                                                }
                                            }
                                        }
                                    } else {
                                        if (active) {
                                            progress.hideProgress();
                                            ToastDialog.show(data.message, Toast.LENGTH_SHORT);
                                            isPaying = false;
                                        }
                                    }
                                }
                            }).execute();
                        }
                    } else {
                        // The flag is cleared before the dialog opens so that the pay() call from
                        // onSure passes the isPaying guard. Ticking the box first lets that call
                        // pass the agreement check too.
                        isPaying = false;
                        VipAgreeDialog vipAgreeDialog = new VipAgreeDialog(this);
                        vipAgreeDialog.setOnDialogListener(new OnDialogListener() {
                            @Override
                            public void onSure() {
                                agreementRead.setChecked(true);
                                pay();
                            }

                            @Override
                            public void onCancel() { }
                        });
                        vipAgreeDialog.show();
                    }
                } else {
                    // An invalid login ends the attempt; validLogin is called with true here, as
                    // it is for the membership-free option.
                    isPaying = false;
                }
            }
        } else {
            // When offline, no order is created and the button is freed at once.
            ToastDialog.show(R.string.net_failed, Toast.LENGTH_SHORT);
            isPaying = false;
        }
    }
}
