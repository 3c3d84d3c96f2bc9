// 替身：荣耀 com.hihonor.adsdk.base.widget.base.open.ViewTagType（标明自渲染视图的用途）
package com.hihonor.adsdk.base.widget.base.open;

import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

public enum ViewTagType {
    DEFAULT, TITLE, BUTTON, VIDEO;

    private static final Map<View, ViewTagType> TAGS = new WeakHashMap<>();

    public void setViewTag(View view) {
        synchronized (TAGS) {
            TAGS.put(view, this);
        }
    }

    public static ViewTagType getViewTag(View view) {
        synchronized (TAGS) {
            return TAGS.get(view);
        }
    }
}
