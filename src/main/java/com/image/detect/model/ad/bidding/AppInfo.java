/*
 * Builds one line of app details for an ad. Name, version and publisher come first as plain text,
 * followed by clickable function, permission and privacy labels. Each item appears only when its
 * field is not blank, and items are separated by " | ". The function item prefers functionUrl and
 * otherwise shows functionString in a dialog. Every label is drawn underlined in textColor, so
 * setTextColor should be called before drawing; otherwise the int field's default of 0 is used.
 */
package com.image.detect.model.ad.bidding;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.image.detect.MainApplication;
import com.image.detect.R;
import com.image.detect.dialog.TextDialog;
import com.image.detect.http.UrlHandler;
import com.image.detect.validation.Validation;

public class AppInfo {
    public String name;
    public String version;
    public String publisher;
    public String functionUrl;
    public String functionString;
    public String permissionUrl;
    public String privacyUrl;
    private int textColor;

    public SpannableStringBuilder getSpannableString(final Context context) {
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        // Tracks whether anything has been appended, so a separator goes only between items and
        // never leads. Example: a blank name, version "1.2" and publisher "P" give "1.2 | P".
        boolean hasNext = false;
        if (!Validation.isBlank(name)) {
            stringBuilder.append(name);
            hasNext = true;
        }
        if (!Validation.isBlank(version)) {
            if (hasNext) {
                stringBuilder.append(" | ");
            }
            stringBuilder.append(version);
            hasNext = true;
        }

        if (!Validation.isBlank(publisher)) {
            if (hasNext) {
                stringBuilder.append(" | ");
            }
            stringBuilder.append(publisher);
            hasNext = true;
        }
        if (!Validation.isBlank(functionUrl)) {
            if (hasNext) {
                stringBuilder.append(" | ");
            }
            // Taken after the separator, so the span covers only the label and not " | ".
            final int startIndex = stringBuilder.length();
            stringBuilder.append(MainApplication.getResString(R.string.ad_function));
            // With SPAN_INCLUSIVE_EXCLUSIVE, text appended after the label's end is not pulled
            // into the span, so the next separator is not clickable.
            stringBuilder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // Opens the URL with the same argument list the permission and privacy labels
                    // use.
                    new UrlHandler().openUrl(context, functionUrl, false, false, true, true, true, true, true, false, true);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    updateTextPaint(ds);
                }
            }, startIndex, stringBuilder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            hasNext = true;
        } else if (!Validation.isBlank(functionString)) {
            if (hasNext) {
                stringBuilder.append(" | ");
            }
            final int startIndex = stringBuilder.length();
            stringBuilder.append(MainApplication.getResString(R.string.ad_function));
            stringBuilder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // The dialog needs an Activity, so with any other Context the tap does
                    // nothing.
                    if (context instanceof Activity) {
                        new TextDialog((Activity) context, "应用功能", functionString).show();
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    updateTextPaint(ds);
                }
            }, startIndex, stringBuilder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            hasNext = true;
        }

        if (!Validation.isBlank(permissionUrl)) {
            if (hasNext) {
                stringBuilder.append(" | ");
            }
            final int startIndex = stringBuilder.length();
            stringBuilder.append(MainApplication.getResString(R.string.ad_permission));
            stringBuilder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    new UrlHandler().openUrl(context, permissionUrl, false, false, true, true, true, true, true, false, true);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    updateTextPaint(ds);
                }
            }, startIndex, stringBuilder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            hasNext = true;
        }

        // The last possible item does not set hasNext, because nothing is appended after it.
        if (!Validation.isBlank(privacyUrl)) {
            if (hasNext) {
                stringBuilder.append(" | ");
            }
            final int startIndex = stringBuilder.length();
            stringBuilder.append(MainApplication.getResString(R.string.ad_privacy));
            stringBuilder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    new UrlHandler().openUrl(context, privacyUrl, false, false, true, true, true, true, true, false, true);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    updateTextPaint(ds);
                }
            }, startIndex, stringBuilder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return stringBuilder;
    }

    /**
     * textColor is read each time a span is drawn, so a color set after building takes effect on
     * the next redraw.
     */
    private void updateTextPaint(TextPaint textPaint) {
        textPaint.setColor(textColor);
        textPaint.setUnderlineText(true);
    }

    public void setTextColor(int color) {
        this.textColor = color;
    }
}
