/*
 * Describes an activity to launch, parsed from JSON, with typed extras. click resolves the class
 * against the caller's own package when no other package is named, otherwise targets the named
 * component, copies each MessageParam into the intent by its ValueType, and starts it only if
 * something resolves. It reports false on any failure, including an unknown class or a value that
 * fails to parse.
 */
package com.image.detect.http;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.image.detect.json.JsonManager;
import com.image.detect.model.message.MessageParam;
import com.image.detect.model.social.SocialComment;
import com.image.detect.validation.Validation;

import java.io.Serializable;
import java.util.List;

public class ActivityInfo {
    public String AppPackage;
    public String AppClass;
    public Integer IsReStart;
    public List<MessageParam> params;
    /**
     * Rewrites AppClass in place: with package com.image.detect, ".FeedbackActivity" becomes
     * "com.image.detect.FeedbackActivity", and "FeedbackActivity" gets the package and a dot
     * added; a name already containing the package is kept.
     */
    public boolean click(Context activity) {
        try {
            if (Validation.isBlank(AppClass))
                return false;
            Intent intent;
            String currentPackage = activity.getPackageName();
            if (Validation.isBlank(AppPackage) || AppPackage.equals(currentPackage)) {
                if (AppClass.startsWith("."))
                    AppClass = currentPackage + AppClass;
                else {
                    if (!AppClass.contains(currentPackage))
                        AppClass = currentPackage + "." + AppClass;
                }
                intent = new Intent(activity, Class.forName(AppClass));
                intent.setPackage(currentPackage);
                // Only IsReStart equal to 1 adds the reStart extra; null or any other value leaves
                // it out.
                if (IsReStart != null && IsReStart == 1)
                    intent.putExtra("reStart", true);
            } else {
                // For another package the class name is used exactly as given, and no reStart
                // extra is added.
                intent = new Intent();
                intent.setComponent(new ComponentName(AppPackage, AppClass));
            }
            if (params != null && !params.isEmpty()) {
                MessageParam param;
                for (int i = 0; i < params.size(); i++) {
                    param = params.get(i);
                    // Unknown or null ValueType falls through to a plain string extra; a parse
                    // error throws and makes click return false with nothing started.
                    if ("Int".equals(param.ValueType))
                        intent.putExtra(param.ParamKey, Integer.parseInt(param.ParamValue));
                    else if ("Double".equals(param.ValueType))
                        intent.putExtra(param.ParamKey, Double.parseDouble(param.ParamValue));
                    else if ("Bool".equals(param.ValueType))
                        intent.putExtra(param.ParamKey, Boolean.parseBoolean(param.ParamValue));
                    else if ("Comment".equals(param.ValueType))
                        intent.putExtra(param.ParamKey, (Serializable) JsonManager.fromJson(param.ParamValue, SocialComment.class));
                    else
                        intent.putExtra(param.ParamKey, param.ParamValue);
                }
            }
            // NEW_TASK lets a non-activity context launch; resolveActivity keeps a missing target
            // from throwing.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                activity.startActivity(intent);
                return true;
            }
        } catch (Throwable ex) {
        }
        return false;
    }
}
