/*
 * Displays the logged-in user's profile and submits edits to it. Each edit starts from
 * getUpdateRequest, which copies every current field. One field is then changed and the request
 * goes through update to post, which wraps it in a DataRequest; a successful response replaces the
 * stored operator. Password changes also go through post, while logout notifies the server without
 * waiting and clears the operator locally. The shared isSubmiting flag allows one submission at a
 * time, and showUserInfo redraws every field from operatorInfo at start and on user changes,
 * closing the screen once no operator remains.
 */
package com.image.detect;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.reflect.TypeToken;
import com.image.detect.config.ConfigManager;
import com.image.detect.convert.DataConvert;
import com.image.detect.dialog.EditDialog;
import com.image.detect.dialog.PasswordDialog;
import com.image.detect.http.HttpRequest;
import com.image.detect.http.HttpTask;
import com.image.detect.http.request.BaseData;
import com.image.detect.http.request.BaseRequest;
import com.image.detect.http.request.DataRequest;
import com.image.detect.http.request.PasswordRequest;
import com.image.detect.http.request.UserUpdateRequest;
import com.image.detect.http.response.HttpDataResponse;
import com.image.detect.http.security.AdvancedEncryption;
import com.image.detect.json.JsonManager;
import com.image.detect.listener.OnDialogValueListener;
import com.image.detect.listener.OnHttpCompleteListener;
import com.image.detect.listener.OnTaskCompleteListener;
import com.image.detect.model.Operator;
import com.image.detect.model.OperatorInfo;
import com.image.detect.task.response.DataResponse;
import com.image.detect.task.response.ResponseType;
import com.image.detect.validation.Validation;
import com.image.detect.view.ProgressView;
import com.image.detect.view.extend.ToastDialog;

import org.feezu.liuli.timeselector.TimeSelector;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Map;

import okhttp3.Cookie;

/**
 * 个人信息：显示和修改资料、修改密码、更换头像（UserLogoActivity）、退出登录
 */
public class UserInfoActivity extends BaseActivity {

    private ImageView userLogo;
    private TextView userAccount;
    private TextView userNick;
    private TextView userName;
    private TextView userGender;
    private TextView userBirthday;
    private TextView userMobile;
    private TextView userEmail;
    private TextView userVip;
    private ProgressView progress; // 进度条

    /**
     * Set by post before a request goes out and cleared in its callback only while the activity is
     * still running; while it is true, further posts are refused with a toast.
     */
    private boolean isSubmiting; // 是否正在提交

    protected void initView() {
        setContentView(R.layout.activity_user_info);
        progress = findViewById(R.id.progress);

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.logo).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(UserInfoActivity.this, UserLogoActivity.class));
            }
        });
        findViewById(R.id.nick).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                edit(R.string.user_nick, operatorInfo.getOperator().UserNick);
            }
        });
        findViewById(R.id.name).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                edit(R.string.user_name, operatorInfo.getOperator().UserName);
            }
        });
        findViewById(R.id.mobile).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                edit(R.string.user_mobile, operatorInfo.getOperator().Mobile);
            }
        });
        findViewById(R.id.email).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                edit(R.string.user_email, operatorInfo.getOperator().Email);
            }
        });
        findViewById(R.id.gender).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Item 0 is boy and item 1 is girl; the handler below maps that order to Gender.
                String[] items = {MainApplication.getResString(R.string.user_boy), MainApplication.getResString(R.string.user_girl)};
                new AlertDialog.Builder(UserInfoActivity.this)
                    .setTitle(MainApplication.getResString(R.string.user_gender))
                    .setItems(items, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            UserUpdateRequest user = getUpdateRequest();
                            // Index 0 (boy) becomes Gender 1 and index 1 (girl) becomes 0,
                            // matching showUserInfo, where 1 shows boy and any other value shows
                            // girl.
                            user.Gender = which == 0 ? 1 : 0;
                            update(user);
                        }
                    })
                    .show();
            }
        });
        findViewById(R.id.birthday).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Date birthday = operatorInfo.getOperator().Birthday;
                // The picker opens on the stored birthday, or on today when none is set, and
                // limits the choice to the start of 1900 through the end of 2100.
                TimeSelector timeSelector = new TimeSelector(
                    UserInfoActivity.this,
                    new TimeSelector.ResultHandler() {
                        public boolean handle(Date time) {
                            UserUpdateRequest user = getUpdateRequest();
                            try {
                                // Round-trips the picked Date through its display string and back,
                                // so the submitted value has the same date form showUserInfo
                                // prints; if the conversion throws, the birthday copied by
                                // getUpdateRequest is kept and still submitted.
                                user.Birthday = DataConvert.convertToSplitDate(DataConvert.convertToSplitDate(time));
                            } catch (Throwable t) {}
                            update(user);
                            return true;
                        }
                    },
                    birthday == null ? new Date() : birthday,
                    new GregorianCalendar(1900, Calendar.JANUARY, 1).getTime(),
                    new GregorianCalendar(2100, Calendar.DECEMBER, 31).getTime()
                );
                timeSelector.setMode(TimeSelector.MODE.YMD);
                timeSelector.show();
            }
        });
        findViewById(R.id.vip).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(UserInfoActivity.this, VipActivity.class));
            }
        });
        findViewById(R.id.password).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                updatePassword();
            }
        });
        findViewById(R.id.logout).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                logout();
            }
        });

        userLogo = findViewById(R.id.user_logo);
        userAccount = findViewById(R.id.account_txt);
        userNick = findViewById(R.id.nick_txt);
        userName = findViewById(R.id.name_txt);
        userGender = findViewById(R.id.gender_txt);
        userBirthday = findViewById(R.id.birthday_txt);
        userMobile = findViewById(R.id.mobile_txt);
        userEmail = findViewById(R.id.email_txt);
        userVip = findViewById(R.id.vip_txt);

        setBackgroundView(findViewById(R.id.head));
    }

    /**
     * The screen counts as usable only while operatorInfo reports a login.
     */
    protected boolean isEnabled() {
        return operatorInfo.isLogin();
    }

    protected void initData() {
        showUserInfo();
    }

    /**
     * Returning true opts in to onUserChanged, which redraws the fields from whatever operator is
     * now stored.
     */
    protected boolean isUserChanged() {
        return true;
    }

    protected void onUserChanged() {
        showUserInfo();
    }

    private void showUserInfo() {
        Operator operator = operatorInfo.getOperator();
        if (operator == null) {
            // 已退出登录
            finish();
            return;
        }
        userAccount.setText(operator.Account);
        userNick.setText(operator.UserNick);
        userName.setText(operator.UserName);
        // A null Gender shows empty text; 1 shows boy and any other value shows girl.
        userGender.setText(operator.Gender == null ? "" : MainApplication.getResString(operator.Gender == 1 ? R.string.user_boy : R.string.user_girl));
        userBirthday.setText(operator.Birthday == null ? "" : DataConvert.convertToSplitDate(operator.Birthday));
        userMobile.setText(operator.Mobile);
        userEmail.setText(operator.Email);
        // Gray is reset on every redraw because an expired deadline turns the text red below, and
        // a renewed VIP must not stay red.
        userVip.setTextColor(getColor(R.color.text_gray));
        // No deadline shows the offer text. A deadline at or after the current millisecond counts
        // as valid, so one ending exactly now still shows as valid; an earlier deadline shows as
        // expired.
        if (operator.VipDeadlineDate == null) {
            userVip.setText(MainApplication.getResString(R.string.vip_use));
        } else if (operator.VipDeadlineDate.getTime() >= System.currentTimeMillis()) {
            userVip.setText(MainApplication.getResString(R.string.vip_valid) + "：" + DataConvert.convertToSplitDate(operator.VipDeadlineDate));
        } else {
            userVip.setTextColor(Color.RED);
            userVip.setText(MainApplication.getResString(R.string.vip_expired) + "：" + DataConvert.convertToSplitDate(operator.VipDeadlineDate));
        }

        // Without an uploaded logo, a built-in avatar chosen by UserLogoIndex is shown. Otherwise
        // the uploaded image is cropped to a circle and loaded without disk caching, with a
        // gender-based fallback (male when Gender is null or 1) while loading or on error.
        if (Validation.isBlank(operator.UserLogo)) {
            Glide.with(this).load(OperatorInfo.getUserLogo(operator.UserLogoIndex)).apply(new RequestOptions().dontAnimate()).into(userLogo);
        } else {
            int defaultImage = operator.Gender == null || operator.Gender == 1 ? R.drawable.user_male : R.drawable.user_female;
            Glide.with(this).load(operator.UserLogo).apply(new RequestOptions().dontAnimate().placeholder(defaultImage).error(defaultImage).circleCrop().diskCacheStrategy(DiskCacheStrategy.NONE)).into(userLogo);
        }
    }

    // 当前资料（修改其中一项后提交）
    private UserUpdateRequest getUpdateRequest() {
        Operator operator = operatorInfo.getOperator();
        // Every editable field is copied, so a request that changes one field still carries the
        // others unchanged; an unknown gender is sent as 1.
        UserUpdateRequest user = new UserUpdateRequest();
        user.NickName = operator.UserNick;
        user.RealName = operator.UserName;
        user.Mobile = operator.Mobile;
        user.Email = operator.Email;
        user.Gender = operator.Gender == null ? 1 : operator.Gender;
        user.Birthday = operator.Birthday;
        return user;
    }

    // 编辑昵称、姓名、手机、邮箱
    private void edit(int title, String value) {
        // title is both the dialog caption and the selector of which field onSure changes; a null
        // value opens the dialog empty.
        EditDialog dialog = new EditDialog(this, MainApplication.getResString(title), value == null ? "" : value);
        dialog.setOnDialogListener(new OnDialogValueListener() {
            public void onSure(String result) {
                // Input is trimmed before it is checked and submitted, so a nick of only spaces
                // counts as blank.
                String text = result.trim();
                UserUpdateRequest user = getUpdateRequest();
                String error = null;
                if (title == R.string.user_nick) {
                    user.NickName = text;
                    if (Validation.isBlank(text)) {
                        error = MainApplication.getResString(R.string.edit_value_empty);
                    }
                } else if (title == R.string.user_name) {
                    // The real name is accepted as typed, blank included.
                    user.RealName = text;
                } else if (title == R.string.user_mobile) {
                    user.Mobile = text;
                    if (!Validation.isPhone(text)) {
                        error = MainApplication.getResString(R.string.mobile_invalid);
                    }
                } else {
                    // Every title other than nick, name and mobile is treated as email, the only
                    // other title edit is called with.
                    user.Email = text;
                    if (!Validation.isEmail(text)) {
                        error = MainApplication.getResString(R.string.email_invalid);
                    }
                }
                // A failed check only shows the message; nothing is submitted and the typed value
                // is dropped.
                if (error == null) {
                    update(user);
                } else {
                    ToastDialog.show(error, Toast.LENGTH_SHORT);
                }
            }

            public void onCancel() {}
        });
        dialog.show();
    }

    private void update(UserUpdateRequest user) {
        post("https://app.imagedetect.example/api/User/Update", user, R.string.update_successed);
    }

    private void updatePassword() {
        PasswordDialog dialog = new PasswordDialog(this, MainApplication.getResString(R.string.password_update), MainApplication.getResString(R.string.password_old_hint));
        dialog.setOnPasswordListener(new PasswordDialog.OnPasswordListener() {
            public void onSure(String first, String password) {
                PasswordRequest request = new PasswordRequest();
                // Only the getMd5 hashes of the old and new password are placed in the request.
                request.oldPassword = AdvancedEncryption.getMd5(first);
                request.newPassword = AdvancedEncryption.getMd5(password);
                // Uses the same post guard and callback as profile edits, so a successful response
                // also replaces the stored operator.
                post("https://app.imagedetect.example/api/User/UpdatePassword", request, R.string.update_successed);
            }
        });
        dialog.show();
    }

    // 退出登录：通知后台令牌作废（不等结果），清除本地用户
    private void logout() {
        // The server is told only when a network is available, and its reply is ignored; the local
        // logout below happens either way.
        if (ConfigManager.isNetWork()) {
            BaseRequest baseRequest = new BaseRequest();
            // The request is signed through initSignKey before it is serialized to JSON.
            baseRequest.initSignKey();
            HttpRequest requestInfo = new HttpRequest("https://app.imagedetect.example/api/User/Logout");
            requestInfo.json = JsonManager.toJson(baseRequest);
            new HttpTask(requestInfo, new OnHttpCompleteListener() {
                public void onComplete(boolean isCompleted, DataResponse<String> taskResult, Map<String, Cookie> cookies) {}
            }).execute();
        }
        // Clearing the operator would also make showUserInfo finish the screen on a redraw; finish
        // is called directly here as well.
        operatorInfo.setOperator(null, null, true);
        ToastDialog.show(R.string.logout_successed, Toast.LENGTH_SHORT);
        finish();
    }

    // 提交到后台：成功时保存返回的用户；令牌失效（status 2）时打开登录
    private void post(String url, BaseData data, int successTip) {
        // A submit while another is in flight is rejected, so a double tap cannot send two
        // updates.
        if (isSubmiting) {
            ToastDialog.show(R.string.submiting, Toast.LENGTH_SHORT);
            return;
        }
        // Without a network the flag is not set, so the user can retry at once.
        if (!ConfigManager.isNetWork()) {
            ToastDialog.show(R.string.net_failed, Toast.LENGTH_SHORT);
            return;
        }
        isSubmiting = true;
        progress.showProgress(MainApplication.getResString(R.string.progress_submiting));

        HttpRequest requestInfo = new HttpRequest(url);
        requestInfo.json = JsonManager.toJson(new DataRequest(data));
        new HttpTask(requestInfo, new OnHttpCompleteListener() {
            public void onComplete(boolean isCompleted, DataResponse<String> taskResult, Map<String, Cookie> cookies) {
                // UI work below runs only if the task completed and the activity is still running;
                // the stored operator and token are updated either way.
                boolean isTaskRunning = isCompleted && ConfigManager.isRunning(UserInfoActivity.this);
                // A response is parsed only when the HTTP task itself succeeded; otherwise it
                // stays null.
                HttpDataResponse<Operator> response = taskResult.isSuccessful() ? JsonManager.fromJson(taskResult.result, new TypeToken<HttpDataResponse<Operator>>() {}) : null;
                if (response != null && response.isSuccessful()) {
                    // The operator returned by the server becomes the stored user.
                    operatorInfo.setOperator(response.result, null, true);
                } else if (response != null) {
                    operatorInfo.updateToke(response);// 更新令牌
                }
                if (isTaskRunning) {
                    progress.hideProgress();
                    isSubmiting = false;
                    if (response == null) {
                        // With no parsed response, a successful task shows the generic server
                        // error and a failed task shows the task's own message.
                        ToastDialog.show(taskResult.isSuccessful() ? MainApplication.getResString(R.string.server_error) : taskResult.message, Toast.LENGTH_SHORT);
                    } else if (response.isSuccessful()) {
                        ToastDialog.show(successTip, Toast.LENGTH_SHORT);
                    } else {
                        ToastDialog.show(response.message, Toast.LENGTH_SHORT);
                        // Besides showing the message, a Leave status opens the login flow through
                        // operatorInfo.login.
                        if (response.status == ResponseType.Leave) {
                            operatorInfo.login(UserInfoActivity.this, false);
                        }
                    }
                }
            }
        }).execute();
    }
}
