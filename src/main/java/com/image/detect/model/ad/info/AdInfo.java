/*
 * Describes one configurable ad or entry item and launches it when clicked. click picks one route:
 * a close action for the AdClose key when a listener is given, an explicit activity intent when
 * AppClass is set, or a parsed deep link otherwise. Both launch routes add extras from the JSON
 * AppParam list and then from the caller's params. They start the intent only when the package
 * manager resolves it, and otherwise fall back to a toast or a failure URL. Any exception ends in
 * the open_failed toast.
 */
package com.image.detect.model.ad.info;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.image.detect.R;
import com.image.detect.http.UrlHandler;
import com.image.detect.json.JsonManager;
import com.image.detect.listener.OnActionListener;
import com.image.detect.model.app.AppManager;
import com.image.detect.model.message.MessageParam;
import com.image.detect.validation.Validation;
import com.image.detect.view.extend.ToastDialog;

import java.util.Date;
import java.util.List;

public class AdInfo {
    public String AdId;
    public String AdKey;
    public String AdTitle;
    public String AdType;
    //默认展示位置
    public int ShowIndex;
    //启用时间
    public Date StartDate;
    //结束时间
    public Date DeadlineDate;

    //目标APP Id
    public String AppId;
    //目标APP 包名
    public String AppPackage;
    //目标APP 类名
    public String AppClass;
    //跳转参数
    public String AppParam;

    public String DeepLink;

    //跳转失败加载的Url
    public String LinkFailUrl;
    //跳转失败弹出Toast
    public String LinkFailMsg;
    //目标APP 最小版本号
    public Integer AppMinVersion;
    //目标APP 最大版本号
    public Integer AppMaxVersion;
    //广告图标Res
    public Integer AdIconRes;
    //广告图标Url
    public String AdIconUrl;
    //广告描述
    public String AdDes;
    //动画类型
    public String AnimType;
    //动画时间
    public Long AnimTime;
    //动画起止值
    public Float AnimFrom;
    public Float AnimTo;
    //广告标识符
    public int IsAd = 0;
    //是否显示关闭按钮
    public int IsCanClose = 0;
    //能够显示关闭按钮的商店
    public String CanCloseStore;
    //遮挡图层
    public String ShieldRect;
    //遮挡商店
    public String ShieldStore;
    //Url JS过滤脚本
    public String UrlJsFilter;

    /**
     * True when IsCanClose is 1 or when AppManager.isShieldStore accepts CanCloseStore.
     */
    public boolean isShowClose() {
        return IsCanClose == 1 || AppManager.getInstance().isShieldStore(CanCloseStore);
    }

    public void click(Context context) {
        click(context, null);
    }

    public void click(Context context, OnActionListener actionListener) {
        click(context, actionListener, null);
    }

    public void click(Context context, OnActionListener actionListener, List<MessageParam> params) {
        try {
            // With no listener, the AdClose item falls through to the normal launch routes.
            if (actionListener != null && "AdClose".equals(this.AdKey)) {
                actionListener.onAction();
            } else {
                // When AppClass is blank, the DeepLink route is tried; with both blank, the click
                // does nothing.
                if (!Validation.isBlank(this.AppClass)) {
                    Intent intent;
                    String packageName = context.getPackageName();
                    if (Validation.isBlank(this.AppPackage) || this.AppPackage.equals(packageName)) {
                        // Class names are resolved against the app's own package, say com.x: both
                        // .Foo and Foo become com.x.Foo, and a name already containing com.x is
                        // used as is. If Class.forName fails, control lands in the catch.
                        if (this.AppClass.startsWith(".")) {
                            intent = new Intent(context, Class.forName(packageName + this.AppClass));
                        } else if (this.AppClass.contains(packageName)) {
                            intent = new Intent(context, Class.forName(this.AppClass));
                        } else {
                            intent = new Intent(context, Class.forName(packageName + "." + this.AppClass));
                        }
                        intent.setPackage(packageName);
                    } else {
                        // Other packages are addressed by component name only, without loading a
                        // class.
                        intent = new Intent();
                        intent.setComponent(new ComponentName(this.AppPackage, this.AppClass));
                    }

                    if (!Validation.isBlank(this.AppParam)) {
                        // AppParam is a JSON array of MessageParam, and each entry writes itself
                        // into the intent.
                        List<MessageParam> messageParams = JsonManager.fromJson(AppParam, new TypeToken<List<MessageParam>>() {
                        });
                        if (messageParams != null && !messageParams.isEmpty()) {
                            for (int i = 0; i < messageParams.size(); i++) {
                                messageParams.get(i).fillIntent(intent);
                            }
                        }
                    }

                    //携带后台配置Url过滤参数
                    if (!Validation.isBlank(UrlJsFilter) && !UrlJsFilter.equals("[]")) {
                        // Reached only when UrlJsFilter is non-blank and not an empty JSON array.
                        intent.putExtra("urlJsFilter", UrlJsFilter);
                    }

                    // Caller params are applied after the configured ones.
                    if (params != null && !params.isEmpty()) {
                        for (int i = 0; i < params.size(); i++) {
                            params.get(i).fillIntent(intent);
                        }
                    }

                    // Required for starting an activity from a context that may not be an
                    // Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // If nothing can handle the intent, open_failed is shown instead of letting
                    // startActivity throw.
                    if (intent.resolveActivity(context.getPackageManager()) == null) {
                        ToastDialog.show(R.string.open_failed, Toast.LENGTH_SHORT);
                    } else {
                        context.startActivity(intent);
                    }
                } else if (!Validation.isBlank(DeepLink)) {
                    // Restricts the link to browsable handlers: the explicit component and
                    // selector are removed and the URI grant flags are stripped. As a result, the
                    // parsed string cannot target a specific component or pass URI permissions.
                    Intent intent = Intent.parseUri(DeepLink, Intent.URI_INTENT_SCHEME);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                    intent.setFlags(intent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                            | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                            | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                            | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
                    // Extras are applied in the same order as the class route, but no urlJsFilter
                    // extra is added here.
                    if (!Validation.isBlank(this.AppParam)) {
                        List<MessageParam> messageParams = JsonManager.fromJson(AppParam, new TypeToken<List<MessageParam>>() {
                        });
                        if (messageParams != null && !messageParams.isEmpty()) {
                            for (int i = 0; i < messageParams.size(); i++) {
                                messageParams.get(i).fillIntent(intent);
                            }
                        }
                    }

                    if (params != null && !params.isEmpty()) {
                        for (int i = 0; i < params.size(); i++) {
                            params.get(i).fillIntent(intent);
                        }
                    }

                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (intent.resolveActivity(context.getPackageManager()) == null) {
                        // Both fallbacks may run: the failure URL opens and the message is also
                        // shown.
                        if (!Validation.isBlank(LinkFailUrl)) {
                            new UrlHandler().openUrl(context, LinkFailUrl, false, false, false, true, true, true, true, false, true);
                        }
                        if (!Validation.isBlank(LinkFailMsg)) {
                            ToastDialog.show(LinkFailMsg, Toast.LENGTH_SHORT);
                        }
                    } else {
                        context.startActivity(intent);
                    }
                }
            }
        } catch (Throwable ex) {
            // Covers parse errors, missing classes and launch failures alike.
            ToastDialog.show(R.string.open_failed, Toast.LENGTH_SHORT);
        }
    }
}
