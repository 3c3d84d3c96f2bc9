/*
 * Base class for the app's screens. In onCreate it finishes at once when isEnabled returns false;
 * otherwise it runs initView and then initData, applies the selected skin, and subscribes to
 * OperatorInfo skin changes. Subclasses can opt in to user, ad and ad-freed changes. Those
 * notifications are only recorded as pending flags, and sendChanged delivers them. sendChanged
 * runs on each notification and in onResume, but returns early while the page is paused, so a page
 * sees changes made in the background once it is visible again. onDestroy removes whatever
 * onCreate registered. The class also provides an opt-in network callback, hides the keyboard on
 * taps outside a focused EditText, and forces the app's font scale into the resources.
 */
package com.image.detect;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.image.detect.config.ConfigManager;
import com.image.detect.config.NetworkMonitor;
import com.image.detect.listener.OnActionListener;
import com.image.detect.listener.OnAdChangedListener;
import com.image.detect.listener.OnValueChangedListener;
import com.image.detect.model.OperatorInfo;
import com.image.detect.skin.Skin;
import com.image.detect.statusbar.StatusBarCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面基类：isEnabled 为false时直接关闭；否则依次 initView、initData，再应用皮肤。
 * 用户、广告变化在页面显示时回调（isUserChanged / isAdChanged / isAdFreed 返回true的页面）。
 */
public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Shared singleton through which each skin, user, ad and ad-freed listener of a page is added
     * and removed.
     */
    protected final OperatorInfo operatorInfo = OperatorInfo.getInstance();

    // 为false时 reloadNetData 跳过一次 loadNetData（网络恢复时已经加载过）
    protected boolean canReloadNetData = true;

    /**
     * Set only after isEnabled has passed. While it is false, onDestroy skips all cleanup. Once
     * onDestroy resets it, the network callback stops forwarding to onNetworkAvailable.
     */
    private boolean isInited = false;
    /**
     * True between onResume and onPause; sendChanged delivers pending changes only while this is
     * true.
     */
    private boolean isActive = false;
    /**
     * Views recolored with skin.bg on each applySkin. Duplicates are not filtered, so a view
     * passed twice is simply colored twice.
     */
    private final List<View> backgroundViews = new ArrayList<>();
    /**
     * Null until the first applySkin in onCreate; setBackgroundView uses this to tell whether it
     * can color a view right away.
     */
    private Skin skin;

    /**
     * The listener instances are kept so the same objects can be removed in onDestroy. The user
     * and ad listeners stay null when the page did not opt in, and are then skipped.
     */
    private OnActionListener onSkinChangedListener;
    private OnValueChangedListener<Boolean> onNetworkChangedListener;
    private OnActionListener onUserChangedListener;
    private OnAdChangedListener onAdChangedListener;
    private OnActionListener onAdFreedListener;

    // 上次显示后发生、尚未回调的变化
    private boolean isUserChangedPending = false;
    private boolean isAdChangedPending = false;
    /**
     * Only the latest ad state is kept: two ad changes while paused give a single onAdChanged call
     * with the second isEmpty value.
     */
    private boolean isAdEmpty = false;
    private boolean isAdFreedPending = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Checked before isInited is set, so a rejected page registers nothing and its onDestroy
        // does no cleanup.
        if (!isEnabled()) {
            finish();
            return;
        }
        isInited = true;

        // initView runs first so initData can use its views. setBackgroundView calls made during
        // initView only store the views, because skin is still null; the applySkin call below
        // colors them.
        initView();
        initData();

        // 皮肤
        onSkinChangedListener = new OnActionListener() {
            @Override
            public void onAction() {
                applySkin();
            }
        };
        operatorInfo.addOnSkinChangedListener(onSkinChangedListener);
        // Applied once directly, because the listener only fires on later skin changes.
        applySkin();

        // 用户、广告变化
        if (isUserChanged()) {
            // The opt-in hooks are read only here, so their return value must not depend on state
            // set after onCreate.
            onUserChangedListener = new OnActionListener() {
                @Override
                public void onAction() {
                    // Several user changes while paused collapse into one onUserChanged call on
                    // the next resume.
                    isUserChangedPending = true;
                    sendChanged();
                }
            };
            operatorInfo.addOnUserChangedListener(onUserChangedListener);
        }
        if (isAdChanged()) {
            onAdChangedListener = new OnAdChangedListener() {
                @Override
                public void onChanged(boolean isEmpty) {
                    isAdChangedPending = true;
                    isAdEmpty = isEmpty;
                    sendChanged();
                }
            };
            operatorInfo.addOnAdChangedListener(onAdChangedListener);
        }
        if (isAdFreed()) {
            onAdFreedListener = new OnActionListener() {
                @Override
                public void onAction() {
                    isAdFreedPending = true;
                    sendChanged();
                }
            };
            operatorInfo.addOnAdFreedListener(onAdFreedListener);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isActive = true;
        // Delivers anything recorded while the page was paused.
        sendChanged();
    }

    @Override
    protected void onPause() {
        super.onPause();
        isActive = false;
    }

    @Override
    protected void onDestroy() {
        // Reset first so any later call does nothing.
        if (isInited) {
            isInited = false;
            operatorInfo.removeOnSkinChangedListener(onSkinChangedListener);
            if (onUserChangedListener != null) {
                operatorInfo.removeOnUserChangedListener(onUserChangedListener);
            }
            if (onAdChangedListener != null) {
                operatorInfo.removeOnAdChangedListener(onAdChangedListener);
            }
            if (onAdFreedListener != null) {
                operatorInfo.removeOnAdFreedListener(onAdFreedListener);
            }
            // The network callback is released here, so subclasses that called
            // registerNetworkCallback need not unregister it themselves.
            unregisterNetworkCallback();
            destroyView();
        }
        super.onDestroy();
    }

    // 页面显示时回调上次显示后的用户、广告变化
    private void sendChanged() {
        if (!isActive) {
            return;
        }
        // Each flag is cleared before its callback runs. A change raised from inside the callback
        // therefore comes back through sendChanged as a new event, and the current one is not
        // delivered twice. Delivery order is user, then ad, then ad-freed.
        if (isUserChangedPending) {
            isUserChangedPending = false;
            onUserChanged();
        }
        if (isAdChangedPending) {
            isAdChangedPending = false;
            onAdChanged(isAdEmpty);
        }
        if (isAdFreedPending) {
            isAdFreedPending = false;
            onAdFreed();
        }
    }

    //region 模板方法

    // 页面参数是否有效，返回false时关闭页面
    protected boolean isEnabled() {
        // Returning false finishes the page before initView, so no views or listeners are ever
        // created for it.
        return true;
    }

    // 设置布局和视图（调用 setContentView）
    protected abstract void initView();

    /**
     * Runs right after initView and before the first applySkin.
     */
    protected void initData() {
    }

    /**
     * Called from onDestroy only for pages that passed isEnabled.
     */
    protected void destroyView() {
    }

    // 有输入框的页面返回true：点击输入框以外时隐藏软键盘
    protected boolean hasSoftBoard() {
        // Returning true also makes finish hide the keyboard.
        return false;
    }

    // 加载页面的网络数据（广告等）
    protected void loadNetData() {
    }

    // 网络由不可用变为可用（registerNetworkCallback 之后）
    protected void onNetworkAvailable() {
    }

    /**
     * Called after the background views and the status bar have been recolored, both at creation
     * and on every later skin change.
     */
    protected void onSkinChanged(Skin skin) {
    }

    /**
     * Returning true makes onCreate register the user-change listener; isAdChanged and isAdFreed
     * work the same way for their callbacks.
     */
    protected boolean isUserChanged() {
        return false;
    }

    protected void onUserChanged() {
    }

    protected boolean isAdChanged() {
        return false;
    }

    // isEmpty：广告是否已屏蔽
    protected void onAdChanged(boolean isEmpty) {
    }

    protected boolean isAdFreed() {
        return false;
    }

    protected void onAdFreed() {
    }

    //endregion

    //region 网络

    // 重新加载网络数据：canReloadNetData 为false时跳过这一次
    protected void reloadNetData() {
        // One-shot skip. A subclass that has already loaded data, for example in
        // onNetworkAvailable, sets canReloadNetData to false. The next reloadNetData then only
        // resets it to true, and the call after that loads again.
        if (canReloadNetData) {
            loadNetData();
        } else {
            canReloadNetData = true;
        }
    }

    protected void registerNetworkCallback() {
        // Does nothing when a callback is already held, so repeated calls register only once.
        if (onNetworkChangedListener == null) {
            onNetworkChangedListener = new OnValueChangedListener<Boolean>() {
                @Override
                public void onChanged(Boolean value) {
                    // Only the change to available is forwarded, and nothing is forwarded after
                    // onDestroy has reset isInited.
                    if (value && isInited) {
                        onNetworkAvailable();
                    }
                }
            };
            NetworkMonitor.getInstance().registerNetworkCallback(onNetworkChangedListener);
        }
    }

    protected void unregisterNetworkCallback() {
        if (onNetworkChangedListener != null) {
            NetworkMonitor.getInstance().unregisterNetworkCallback(onNetworkChangedListener);
            // Cleared so that registerNetworkCallback can register again later.
            onNetworkChangedListener = null;
        }
    }

    //endregion

    //region 皮肤

    // 使用皮肤颜色作为背景的视图
    protected void setBackgroundView(View... views) {
        for (View view : views) {
            // Null views are skipped, so findViewById results for optional views can be passed
            // directly.
            if (view != null) {
                backgroundViews.add(view);
                // initView 中设置的视图在 applySkin 时着色
                if (skin != null) {
                    view.setBackgroundColor(skin.bg);
                }
            }
        }
    }

    private void applySkin() {
        // The selected skin is read again from settings on each call rather than taken from the
        // change event.
        skin = ConfigManager.getSelectedSkin(this);
        for (View view : backgroundViews) {
            view.setBackgroundColor(skin.bg);
        }
        StatusBarCompat.setStatusBarColor(this, skin.bg);
        onSkinChanged(skin);
    }

    //endregion

    //region 软键盘、字体

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN && hasSoftBoard()) {
            View view = getCurrentFocus();
            if (view instanceof EditText) {
                Rect rect = new Rect();
                // getGlobalVisibleRect gives screen coordinates, matching getRawX and getRawY. A
                // tap inside the focused field keeps the keyboard; any other tap hides it. The
                // event is dispatched normally in both cases.
                view.getGlobalVisibleRect(rect);
                if (!rect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                    ConfigManager.hideSoftBoard(this);
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void finish() {
        // Pages with input fields hide the keyboard before their window goes away.
        if (hasSoftBoard()) {
            ConfigManager.hideSoftBoard(this);
        }
        super.finish();
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = res.getConfiguration();
        // 使用应用字体设置（跟随系统时为系统字体缩放）
        float fontScale = ConfigManager.getAppFontScale();
        // Resources are patched on every access, but updateConfiguration runs only when the scale
        // differs. For example, a configuration at 1.0 with an app scale of 1.15 is updated once;
        // later calls see 1.15 and skip the update.
        if (config.fontScale != fontScale) {
            config.fontScale = fontScale;
            res.updateConfiguration(config, res.getDisplayMetrics());
        }
        return res;
    }

    //endregion
}
