// 代替友盟分享的 ShareAction（com.umeng.socialize）：分享面板为平台列表对话框，选中平台即分享成功（"更多"走系统分享）
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;

public class ShareAction {
    private final Activity activity;
    private String text;
    private String subject;
    private UMImage image;
    private UMWeb web;
    private SHARE_MEDIA[] displayList = SHARE_MEDIA.values();
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withSubject(String subject) {
        this.subject = subject;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.image = image;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        this.displayList = list;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    /**
     * 打开分享面板；关闭面板不回调
     */
    public ShareAction open(ShareBoardConfig config) {
        // The board config is ignored; the real SDK uses it to style its share board.
        String[] names = new String[displayList.length];
        for (int i = 0; i < displayList.length; i++) {
            names[i] = getName(displayList[i]);
        }
        new AlertDialog.Builder(activity)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        share(displayList[which]);
                    }
                })
                .show();
        return this;
    }

    private void share(SHARE_MEDIA platform) {
        if (callback != null) {
            callback.onStart(platform);
        }
        if (platform == SHARE_MEDIA.MORE) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            if (subject != null) {
                intent.putExtra(Intent.EXTRA_SUBJECT, subject);
            }
            // The image set through withMedia is never passed on, so only text reaches the
            // chooser; the real SDK shares the image to the chosen platform.
            String content = web != null ? web.toShareText() : text;
            intent.putExtra(Intent.EXTRA_TEXT, content == null ? "" : content);
            try {
                activity.startActivity(Intent.createChooser(intent, getName(platform)));
            } catch (Throwable e) {
                if (callback != null) {
                    callback.onError(platform, e);
                }
                return;
            }
        }
        if (callback != null) {
            callback.onResult(platform);
        }
    }

    private static String getName(SHARE_MEDIA platform) {
        switch (platform) {
            case WEIXIN:
                return "微信";
            case WEIXIN_CIRCLE:
                return "朋友圈";
            case QQ:
                return "QQ";
            case QZONE:
                return "QQ空间";
            case SINA:
                return "新浪微博";
            case EMAIL:
                return "邮件";
            case SMS:
                return "短信";
            default:
                return "更多";
        }
    }
}
