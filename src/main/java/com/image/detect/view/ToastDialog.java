/*
 * Shows a toast built from the view_toast layout, with the message placed in its text view. show
 * centers the toast on screen, and showDefaut leaves gravity unset so the system's default toast
 * position applies. toastTime goes straight to Toast.setDuration, which expects Toast.LENGTH_SHORT
 * or Toast.LENGTH_LONG.
 */
package com.image.detect.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.image.detect.R;

public class ToastDialog {

    public static void show(Context context, String msg, int toastTime) {
        LayoutInflater inflate = LayoutInflater.from(context);
        View tView = inflate.inflate(R.layout.view_toast, null);
        TextView tvContent = (TextView) tView.findViewById(R.id.view_toast_text);
        tvContent.setText(msg);
        // A new Toast is created on every call, so repeated calls queue separate toasts and do not
        // replace the one already showing.
        final Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER, 0, 0);

        toast.setDuration(toastTime);
        toast.setView(tView);
        toast.show();
    }

    public static void showDefaut(Context context, String msg, int toastTime) {
        LayoutInflater inflate = LayoutInflater.from(context);
        View tView = inflate.inflate(R.layout.view_toast, null);
        TextView tvContent = (TextView) tView.findViewById(R.id.view_toast_text);
        tvContent.setText(msg);
        final Toast toast = new Toast(context);
        toast.setDuration(toastTime);
        toast.setView(tView);
        toast.show();
    }
}
