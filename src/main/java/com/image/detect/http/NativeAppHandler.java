package com.image.detect.http;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.image.detect.FeedbackActivity;
import com.image.detect.R;
import com.image.detect.json.JsonManager;
import com.image.detect.permission.PermissionManager;
import com.image.detect.validation.Validation;
import com.image.detect.view.extend.ToastDialog;

public class NativeAppHandler {
    private final Activity activity;
    public NativeAppHandler(Activity activity){
        this.activity = activity;
    }

    /**
     * Returns true when the link was consumed here, false for web URLs, and defValue when nothing
     * could handle it.
     */
    public boolean openUrl(String openUrl, boolean defValue) {
        boolean result = defValue;
        if (Validation.isUrl(openUrl)) {
            result = false;
        }else if (openUrl.equals("junba://feedback")) {
            activity.startActivity(new Intent(activity, FeedbackActivity.class));
            result = true;
        } else if (openUrl.startsWith("junba://activity=")) {
            openUrl = openUrl.substring(17);
            if (Validation.isBlank(openUrl)) {
                ToastDialog.show(R.string.open_failed, Toast.LENGTH_SHORT);
            } else {
                ActivityInfo info = JsonManager.fromJson(openUrl, ActivityInfo.class);
                if (info == null || !info.click(activity))
                    ToastDialog.show(R.string.open_failed, Toast.LENGTH_SHORT);
            }
            result = true;
        } else if(openUrl.startsWith("junba://action=")){
            try{
                openUrl = openUrl.substring(15);
                if (Validation.isBlank(openUrl)) {
                    ToastDialog.show(R.string.open_failed, Toast.LENGTH_SHORT);
                } else {
                    Intent webIntent = new Intent(openUrl);
                    webIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if(webIntent.resolveActivity(activity.getPackageManager()) != null){
                        activity.startActivity(webIntent);
                    }else{
                        ToastDialog.show(R.string.open_failed, Toast.LENGTH_SHORT);
                    }
                }
            }catch (Throwable ex){
                ToastDialog.show(R.string.open_failed, Toast.LENGTH_SHORT);
            }
            result = true;
        }else if(openUrl.equals("junba://permission")) {
            PermissionManager.openPermissionSetting(activity);
            result = true;
        }else{
            try{
                // Parse errors or no matching activity leave result at defValue.
                Intent webIntent = Intent.parseUri(openUrl, Intent.URI_INTENT_SCHEME);
                // Clearing component and selector and adding CATEGORY_BROWSABLE means only
                // activities that accept browsable intents can receive it.
                webIntent.setComponent(null);
                webIntent.setSelector(null);
                webIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                webIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if(webIntent.resolveActivity(activity.getPackageManager()) != null){
                    activity.startActivity(webIntent);
                    result = true;
                }
            }catch (Throwable ex){}
        }
        return result;
    }
}
