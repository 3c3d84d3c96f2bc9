/*
 * Gathers URL helpers: pulling the scheme and host out of an address, scraping the title,
 * description and icon address from an HTML string with regular expressions, and launching other
 * activities with intents. getLogo builds on getHttpName and getDomainName to turn relative icon
 * links into absolute addresses. openBrowser, openUrl and openEmail report empty input, no
 * matching app or any exception through ToastDialog, while openQQ and openWeiXin copy text to the
 * clipboard first and then fail silently.
 */
package com.image.detect.handler;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.image.detect.R;
import com.image.detect.config.ClipboardInterface;
import com.image.detect.http.HttpIntentUtils;
import com.image.detect.view.ToastDialog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Holds no state, so a new instance can be created wherever one is needed.
 */
public class UrlHandler {

    //获取网站协议名称 即http
    public String getHttpName(String url) {
        String title = "";
        Pattern pa = Pattern.compile("([^\\s:(//)]+)://", Pattern.CASE_INSENSITIVE);
        Matcher ma = pa.matcher(url);
        if (ma.find()) {
            title = ma.group(1);
        }
        if (TextUtils.isEmpty(title)) {
            title = "http";
        }
        return title;
    }

    //获取域名 即www.baidu.com
    public String getDomainName(String url) {
        String title = "";
        Pattern pa = Pattern.compile("(?<=[://])([\\w-]+\\.)+[\\w-]+/?", Pattern.CASE_INSENSITIVE);
        Matcher ma = pa.matcher(url);
        if (ma.find()) {
            // Strips the optional trailing slash the pattern may capture.
            title = ma.group(0).replace("/", "");
        }
        return title;
    }

    //获取网站title 即<title></title>中的字符串
    public String getTitle(String content) {
        String title = "";
        // Titles containing '<' or '>' do not match, and every match is concatenated, so a second
        // title tag is appended to the first; with none the result is empty.
        Pattern pa = Pattern.compile("<title>([^<>]*?)</title>", Pattern.CASE_INSENSITIVE);
        Matcher ma = pa.matcher(content);
        while (ma.find()) {
            title += ma.group(1);
        }
        return title;
    }

    //获取网站描述 即<meta name="description" content="xxx">中content中的值
    public String getDescription(String content) {
        String description = "";
        // First isolates each meta tag whose name is description, then reads its content
        // attribute; values from all such tags are concatenated, and a value containing a quote is
        // not matched.
        Pattern pattern = Pattern.compile("<meta[^<>]*name[\\s]*=[\\s]*[\"']description[\"'][^<>]*?>", Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(content);
        while (matcher.find()) {
            String resultStr = matcher.group();
            Pattern patternDesc = Pattern.compile("content[\\s]*=[\\s]*[\"']([^<>\"']*?)[\"']", Pattern.CASE_INSENSITIVE);
            Matcher matcherDesc = patternDesc.matcher(resultStr);
            while (matcherDesc.find()) {
                description += matcherDesc.group(1);
            }
        }
        return description;
    }

    //获取网站图标地址 即<link rel=”shortcut icon”> 或 <link rel=”icon”> 中href中的值
    public String getLogo(String url, String content) {
        String logo = "";
        // Matches link tags whose rel is exactly "icon" or "shortcut icon"; the first non-empty
        // href is resolved against url and returned at once.
        Pattern pattern = Pattern.compile("<link[^<>]*rel[\\s]*=[\\s]*[\"'](shortcut )?icon[\"'][^<>]*?>", Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(content);
        while (matcher.find()) {
            String resultStr = matcher.group();
            Pattern patternDesc = Pattern.compile("href[\\s]*=[\\s]*[\"']([^<>\"']*?)[\"']", Pattern.CASE_INSENSITIVE);
            Matcher matcherDesc = patternDesc.matcher(resultStr);
            while (matcherDesc.find()) {
                logo = matcherDesc.group(1);
                if (!TextUtils.isEmpty(logo)) {
                    // Only hrefs that HttpIntentUtils.isUrl rejects are resolved; others are
                    // returned unchanged.
                    if (!HttpIntentUtils.isUrl(logo)) {
                        if (logo.startsWith("//")) {
                            logo = getHttpName(url) + ":" + logo;
                        } else if (logo.startsWith("/")) {
                            // A root-relative href is appended to the page's scheme and host, so
                            // the page's port and path are dropped.
                            logo = getHttpName(url) + "://" + getDomainName(url) + logo;
                        } else if (logo.startsWith("./")) {
                            String urlNew = url.trim();
                            int start = urlNew.indexOf("//") + 1;
                            int end = urlNew.lastIndexOf("/");
                            if (end >= 0 && start != end) {
                                urlNew = urlNew.substring(0, end);
                            }
                            logo = urlNew + logo.substring(1);
                        } else if (logo.startsWith("../")) {
                            // i counts one level for the page's own file name plus one per "../";
                            // each occurrence is cut off with anything before it, so "../../x.ico"
                            // leaves i at 3 and logo at "x.ico".
                            int i = 1;
                            int s = logo.indexOf("../");
                            while (s >= 0) {
                                i++;
                                logo = logo.substring(s + 3);
                                s = logo.indexOf("../");
                            }
                            String urlNew = url.trim();
                            int start = urlNew.indexOf("//") + 1;
                            for (int j = 0; j < i; j++) {
                                int end = urlNew.lastIndexOf("/");
                                if (end >= 0 && start != end) {
                                    urlNew = urlNew.substring(0, end);
                                }
                            }
                            logo = urlNew + "/" + logo;
                        } else {
                            // A bare relative href is resolved against the page's directory, the
                            // same way as the "./" case.
                            String urlNew = url.trim();
                            int start = urlNew.indexOf("//") + 1;
                            int end = urlNew.lastIndexOf("/");
                            if (end >= 0 && start != end) {
                                urlNew = urlNew.substring(0, end);
                            }
                            logo = urlNew + "/" + logo;
                        }
                    }
                    return logo;
                }
            }
        }
        // With no usable icon link, falls back to /favicon.ico at the page's scheme and host.
        if (TextUtils.isEmpty(logo)) {
            logo = getHttpName(url) + "://" + getDomainName(url) + "/favicon.ico";
        }
        return logo;
    }


    //在浏览器中打开网页
    public boolean openBrowser(Context context, String url) {
        boolean success = false;
        try {
            if (!TextUtils.isEmpty(url)) {
                //解析网址
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // resolveActivity confirms some app handles the VIEW intent before starting it,
                // and FLAG_ACTIVITY_NEW_TASK is required when context is not an Activity.
                if (intent.resolveActivity(context.getPackageManager()) != null) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    success = true;
                } else {
                    ToastDialog.show(context, context.getResources().getString(R.string.url_no_app),
                            Toast.LENGTH_SHORT);
                }
            } else {
                ToastDialog.show(context, context.getResources().getString(R.string.url_empty),
                        Toast.LENGTH_SHORT);
            }
        } catch (Throwable e) {
            ToastDialog.show(context, context.getResources().getString(R.string.open_failed),
                    Toast.LENGTH_SHORT);
        }
        // True only when startActivity returned without throwing.
        return success;
    }


    //在应用内网页界面打开链接
    public boolean openUrl(Context context, String url) {
        boolean success = false;
        try {
            if (!TextUtils.isEmpty(url)) {
                //解析网址
                Uri uri = Uri.parse(url);
                final Intent intentUrl = new Intent(Intent.ACTION_VIEW, uri);
                // 应用内网页界面（旧名 WebActivity）即 WebUrlActivity，网址从 "url" 读取
                intentUrl.setClassName(context.getPackageName(), context.getPackageName() + ".WebUrlActivity");
                intentUrl.putExtra("url", url);
                if (intentUrl.resolveActivity(context.getPackageManager()) != null) {
                    intentUrl.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intentUrl);
                    success = true;
                } else {
                    ToastDialog.show(context, context.getResources().getString(R.string.url_no_app),
                            Toast.LENGTH_SHORT);
                }
            } else {
                ToastDialog.show(context, context.getResources().getString(R.string.url_empty),
                        Toast.LENGTH_SHORT);
            }
        } catch (Throwable e) {
            ToastDialog.show(context, context.getResources().getString(R.string.open_failed),
                    Toast.LENGTH_SHORT);
        }
        return success;
    }


    //打开QQ
    public void openQQ(Context context, String qq) {
        try {
            // The text is copied and the toast shown before the launch is tried, so both happen
            // even when the target package is missing; a missing app or any exception then ends
            // silently.
            ClipboardInterface.setText(context, qq);
            ToastDialog.show(context, context.getString(R.string.qq_group_number_copy), Toast.LENGTH_LONG);
            Intent intent = new Intent();
            // A fixed package and activity are started as a launcher entry through the MAIN action
            // and LAUNCHER category.
            ComponentName cmp = new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.SplashActivity");
            intent.setAction("android.intent.action.MAIN");
            intent.addCategory("android.intent.category.LAUNCHER");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
            }
        } catch (Throwable e) {
        }
    }

    //打开微信
    public void openWeiXin(Context context, String weixin) {
        try {
            // Same flow as openQQ, with a different fixed component and toast text.
            ClipboardInterface.setText(context, weixin);
            ToastDialog.show(context, context.getString(R.string.weixin_number_copy), Toast.LENGTH_LONG);
            Intent intent = new Intent();
            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.setAction("android.intent.action.MAIN");
            intent.addCategory("android.intent.category.LAUNCHER");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
            }
        } catch (Throwable e) {
        }
    }

    //打开邮箱
    public void openEmail(Context context, String email) {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            // The address is only prefixed with the mailto scheme, not encoded; when no app
            // handles it a toast says so.
            Uri content_url = Uri.parse("mailto:" + email);
            intent.setData(content_url);
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else {
                ToastDialog.show(context, context.getString(R.string.email_no_app), Toast.LENGTH_SHORT);
            }
        } catch (Throwable e) {
            ToastDialog.show(context, context.getString(R.string.open_failed), Toast.LENGTH_SHORT);
        }
    }

}
