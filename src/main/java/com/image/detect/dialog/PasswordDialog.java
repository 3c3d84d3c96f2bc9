/*
 * Builds and shows a three-field password dialog, but only while ConfigManager reports the
 * activity as running, and checks the fields itself when the confirm button is tapped. show()
 * first shows the dialog, then resizes its window, inflates the layout and wires both buttons. The
 * listener is read at click time, so setOnPasswordListener may be called before or after show().
 * On success the dialog closes first, and only then is the listener called.
 */
package com.image.detect.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.image.detect.MainApplication;
import com.image.detect.R;
import com.image.detect.config.ConfigManager;
import com.image.detect.validation.Validation;
import com.image.detect.view.EditView;

// 密码对话框：原密码（找回密码时为安全码）、新密码、确认新密码
public class PasswordDialog {
    private final Activity activity;
    private final String title;
    private final String firstHint;
    private OnPasswordListener onPasswordListener;

    public interface OnPasswordListener {
        /**
         * @param first    原密码或安全码
         * @param password 新密码（明文）
         */
        void onSure(String first, String password);
    }

    public PasswordDialog(Activity activity, String title, String firstHint) {
        this.activity = activity;
        this.title = title;
        this.firstHint = firstHint;
    }

    public void show() {
        if (ConfigManager.isRunning(activity)) {
            AlertDialog alert = new BaseEditDialog(activity);
            alert.show();

            Window window = alert.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);// 允许弹出软键盘
            // Width is 80% of the screen, rounded up; a 1080 px wide screen gives ceil(864.0) =
            // 864 px, while height follows the content.
            window.setLayout((int) Math.ceil(ConfigManager.getScreenSize(activity).getWidth() * 0.8), LayoutParams.WRAP_CONTENT);

            alert.setContentView(R.layout.dialog_password);
            TextView titleView = alert.findViewById(R.id.dialog_password_title);
            titleView.setText(title);
            EditView first = alert.findViewById(R.id.dialog_password_old);
            first.setHint(firstHint);
            EditView password = alert.findViewById(R.id.dialog_password_new);
            EditView confirm = alert.findViewById(R.id.dialog_password_confirm);
            // 确定：三项都有效才关闭
            alert.findViewById(R.id.dialog_password_sure).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // All three checks always run, with no early return, so a single tap sets or
                    // clears the error on every field at once. result only records whether any
                    // check failed.
                    boolean result = true;
                    first.setError(Validation.isBlank(first.getText()));
                    if (Validation.isBlank(first.getText())) {
                        result = false;
                    }
                    CharSequence value = password.getText();
                    // The new password must be 6 to 20 characters and pass
                    // Validation.isNumberOrChar; for example "abc12" has 5 characters and fails on
                    // length alone.
                    if (value.length() < 6 || value.length() > 20 || !Validation.isNumberOrChar(value)) {
                        password.setError(MainApplication.getResString(R.string.password_where_failed));
                        result = false;
                    } else {
                        password.setError(false);
                    }
                    // The comparison uses the untrimmed text, so a trailing space in only one of
                    // the two fields counts as a mismatch.
                    if (!value.toString().equals(confirm.getText().toString())) {
                        confirm.setError(MainApplication.getResString(R.string.password_confirm_unequal));
                        result = false;
                    } else {
                        confirm.setError(false);
                    }
                    if (result) {
                        alert.dismiss();
                        if (onPasswordListener != null) {
                            // The first field is trimmed before it is passed on, but the new
                            // password is passed exactly as typed.
                            onPasswordListener.onSure(first.getText().toString().trim(), value.toString());
                        }
                    }
                }
            });
            // 取消
            alert.findViewById(R.id.dialog_password_cancel).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    alert.dismiss();
                }
            });
        }
    }

    public void setOnPasswordListener(OnPasswordListener onPasswordListener) {
        this.onPasswordListener = onPasswordListener;
    }
}
