package com.image.detect;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.image.detect.config.ConfigManager;
import com.image.detect.listener.OnActionListener;
import com.image.detect.model.OperatorInfo;
import com.image.detect.skin.Skin;
import com.image.detect.statusbar.StatusBarCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 含 Fragment 页面的基类（文件选择、支付结果）：isEnabled 为false时直接关闭；否则依次 initView、initData，再应用皮肤
 */
public abstract class BaseFragmentActivity extends FragmentActivity {
    protected final OperatorInfo operatorInfo = OperatorInfo.getInstance();

    private boolean isInited = false;
    private final List<View> backgroundViews = new ArrayList<>();
    private Skin skin;
    private OnActionListener onSkinChangedListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!isEnabled()) {
            finish();
            return;
        }
        isInited = true;

        initView();
        initData();

        onSkinChangedListener = new OnActionListener() {
            @Override
            public void onAction() {
                applySkin();
            }
        };
        operatorInfo.addOnSkinChangedListener(onSkinChangedListener);
        applySkin();
    }

    @Override
    protected void onDestroy() {
        if (isInited) {
            isInited = false;
            operatorInfo.removeOnSkinChangedListener(onSkinChangedListener);
            destroyView();
        }
        super.onDestroy();
    }

    //region 模板方法

    protected boolean isEnabled() {
        return true;
    }

    protected abstract void initView();

    protected void initData() {
    }

    protected void destroyView() {
    }

    protected boolean hasSoftBoard() {
        return false;
    }

    protected void onSkinChanged(Skin skin) {
    }

    //endregion

    //region 皮肤

    protected void setBackgroundView(View... views) {
        for (View view : views) {
            if (view != null) {
                backgroundViews.add(view);
                if (skin != null) {
                    view.setBackgroundColor(skin.bg);
                }
            }
        }
    }

    private void applySkin() {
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
        if (hasSoftBoard()) {
            ConfigManager.hideSoftBoard(this);
        }
        super.finish();
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = res.getConfiguration();
        float fontScale = ConfigManager.getAppFontScale();
        if (config.fontScale != fontScale) {
            config.fontScale = fontScale;
            res.updateConfiguration(config, res.getDisplayMetrics());
        }
        return res;
    }

    //endregion
}
