/*
 * Puts plain text on the system clipboard as a clip labelled "text", using the application context
 * when none is given; when the clipboard service is unavailable, nothing happens.
 */
package com.image.detect.config;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.image.detect.MainApplication;

/**
 * 剪贴板
 */
public class ClipboardInterface {

    public static void setText(String text) {
        setText(MainApplication.getApplication(), text);
    }

    public static void setText(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
        }
    }
}
