/*
 * Login screen with account/password login, third-party login through the Umeng share SDK and
 * Douyin authorization, registration, and a forgot-password flow. Every submission first passes
 * canSubmit, which requires no submission in progress, a network connection and an accepted
 * agreement. When the agreement is missing, canSubmit shows the agreement dialog and reruns the
 * same action once it is accepted. While a request is running, isSubmiting is true and the
 * progress view is shown; showError or an explicit success branch clears them. Account and social
 * logins both end in request, which posts to the backend, stores the returned Operator in
 * OperatorInfo and finishes with RESULT_OK. Douyin results arrive through an OAuthListener added
 * to OperatorInfo in initData and removed in destroyView.
 */
package com.image.detect;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.google.gson.reflect.TypeToken;
import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory;
import com.image.detect.config.ConfigManager;
import com.image.detect.dialog.EditDialog;
import com.image.detect.dialog.PasswordDialog;
import com.image.detect.dialog.UserAgreeDialog;
import com.image.detect.douyinapi.OAuthListener;
import com.image.detect.douyinapi.OAuthTokenData;
import com.image.detect.douyinapi.OAuthTokenResponse;
import com.image.detect.douyinapi.OAuthUserResponse;
import com.image.detect.http.HttpRequest;
import com.image.detect.http.HttpTask;
import com.image.detect.http.UrlHandler;
import com.image.detect.http.request.BaseData;
import com.image.detect.http.request.DataRequest;
import com.image.detect.http.request.PasswordForgetRequest;
import com.image.detect.http.request.UserRequest;
import com.image.detect.http.response.HttpDataResponse;
import com.image.detect.http.response.SecurityCodeResponse;
import com.image.detect.http.security.AdvancedEncryption;
import com.image.detect.json.JsonManager;
import com.image.detect.listener.OnDialogListener;
import com.image.detect.listener.OnDialogValueListener;
import com.image.detect.listener.OnHttpCompleteListener;
import com.image.detect.listener.OnTaskCompleteListener;
import com.image.detect.model.Operator;
import com.image.detect.model.OperatorType;
import com.image.detect.model.app.AppManager;
import com.image.detect.model.social.SocialUser;
import com.image.detect.model.user.SecurityCode;
import com.image.detect.model.user.UserAccountType;
import com.image.detect.task.response.DataResponse;
import com.image.detect.validation.Validation;
import com.image.detect.view.EditView;
import com.image.detect.view.ProgressView;
import com.image.detect.view.extend.ToastDialog;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import okhttp3.Cookie;
import okhttp3.FormBody;

/**
 * 登录界面：账号密码登录、第三方登录（友盟授权、抖音授权）、注册、忘记密码。
 * 登录成功后 setResult(RESULT_OK) 并关闭，调用方再检查 isLogin()。
 */
public class LoginActivity extends BaseActivity {

    /**
     * Opens the user agreement and privacy pages.
     */
    private final UrlHandler urlHandler = new UrlHandler();
    private EditView userAccount;
    private EditView userPassword;
    private CheckBox concealRead;
    private LinearLayout concealLayout;
    private ProgressView progress; // 进度条
    private TextView error;
    /**
     * Registered in initView, that is during onCreate, as registerForActivityResult requires; the
     * click handlers only launch it.
     */
    private ActivityResultLauncher<Intent> registerLauncher; // 注册界面
    /**
     * Kept so the same instance can be removed in destroyView.
     */
    private OAuthListener oAuthListener; // 抖音授权结果

    /**
     * Set by post, socialLogin and douYinLogin. Cleared by showError, a cancelled social
     * authorization, and the success branches of the forgot-password steps.
     */
    private boolean isSubmiting; // 是否正在提交

    protected void initView() {
        setContentView(R.layout.activity_login);
        progress = findViewById(R.id.progress);

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.register).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The result is handled by the callback registered at the end of initView.
                registerLauncher.launch(new Intent(LoginActivity.this, RegisterActivity.class));
            }
        });

        userAccount = findViewById(R.id.account);
        userPassword = findViewById(R.id.password);
        userPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done on the password keyboard submits; every other editor action is reported as
                // handled.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    login();
                    return false;
                }
                return true;
            }
        });
        findViewById(R.id.login).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ConfigManager.hideSoftBoard(LoginActivity.this);

                login();
            }
        });
        findViewById(R.id.forget).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                forgetPassword();
            }
        });
        findViewById(R.id.weixin).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Each button pairs a Umeng platform with the matching operator type sent to the
                // backend.
                socialLogin(SHARE_MEDIA.WEIXIN, OperatorType.WeiXin);
            }
        });
        findViewById(R.id.qq).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                socialLogin(SHARE_MEDIA.QQ, OperatorType.QQ);
            }
        });
        findViewById(R.id.sina).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                socialLogin(SHARE_MEDIA.SINA, OperatorType.Sina);
            }
        });
        findViewById(R.id.douyin).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // 抖音授权，结果经 DouYinEntryActivity 回到 oAuthListener
                Authorization.Request request = new Authorization.Request();
                request.scope = "user_info";
                DouYinOpenApiFactory.create(LoginActivity.this).authorize(request);
            }
        });

        concealLayout = findViewById(R.id.conceal_layout);
        concealRead = findViewById(R.id.conceal_read);
        findViewById(R.id.user_agreement).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                urlHandler.openUrl(
                    LoginActivity.this, "http://m.service.example/UserAgreement/ImageDetect",
                    false, false, true, true, true, true, true, true, true
                );
            }
        });
        findViewById(R.id.conceal).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                urlHandler.openUrl(
                    LoginActivity.this, "http://m.service.example/Conceal/ImageDetect",
                    false, false, true, true, true, true, true, true, true
                );
            }
        });

        error = findViewById(R.id.error);
        setBackgroundView(findViewById(R.id.head));

        // 注册成功即已登录
        registerLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            public void onActivityResult(ActivityResult result) {
                // A registration counts only if it returned OK and the user is now logged in; this
                // page then also returns OK.
                if (result.getResultCode() == Activity.RESULT_OK && operatorInfo.isLogin()) {
                    setResult(Activity.RESULT_OK, new Intent());
                    finish();
                }
            }
        });
    }

    protected void initData() {
        // When the agreement prompt is required, the box starts unchecked, so the first submission
        // shows UserAgreeDialog. Otherwise it is pre-checked and canSubmit skips that step.
        if (AppManager.getInstance().isShowConcealAgree()) {
            concealLayout.setVisibility(View.VISIBLE);
            concealRead.setChecked(false);
        } else {
            concealLayout.setVisibility(View.GONE);
            concealRead.setChecked(true);
        }

        // 抖音授权结果（DouYinEntryActivity → OperatorInfo.OAuthSuccess/OAuthFailed）
        oAuthListener = new OAuthListener() {
            public void onSuccess(String authCode) {
                douYinLogin(authCode);
            }

            public void onFailed(String message) {
                showError(message);
            }
        };
        // Added here and removed in destroyView, which the base class calls only for pages that
        // passed isEnabled.
        operatorInfo.addOAuthListener(oAuthListener);
    }

    protected void destroyView() {
        operatorInfo.removeOAuthListener(oAuthListener);
    }

    /**
     * Opts in to hiding the keyboard on outside taps and on finish.
     */
    protected boolean hasSoftBoard() {
        return true;
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to UMShareAPI so its authorization callbacks fire.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    // 是否可以提交：正在提交时提示；未同意协议时弹出协议，同意后再执行 next
    private boolean canSubmit(Runnable next) {
        if (isSubmiting) {
            ToastDialog.show(R.string.submiting, Toast.LENGTH_SHORT);
            return false;
        }
        // Checks run in order: already submitting, then network, then agreement. The old error
        // text is cleared once the first check has passed.
        error.setText("");
        if (!ConfigManager.isNetWork()) {
            showError(MainApplication.getResString(R.string.net_failed));
            return false;
        }
        if (!concealRead.isChecked()) {
            UserAgreeDialog dialog = new UserAgreeDialog(this);
            dialog.setOnDialogListener(new OnDialogListener() {
                public void onSure() {
                    concealRead.setChecked(true);
                    // Checking the box first means the retried action passes canSubmit this time.
                    next.run();
                }
                public void onCancel() {}
            });
            dialog.show();
            // Returns false; the action continues only through the dialog's onSure.
            return false;
        }
        return true;
    }

    private void login() {
        if (!canSubmit(new Runnable() {
            public void run() {
                login();
            }
        })) {
            return;
        }
        // Both fields are validated and marked before the decision, so both errors show at once.
        boolean result = !Validation.isBlank(userAccount.getText());
        userAccount.setError(!result);
        boolean hasPassword = !Validation.isBlank(userPassword.getText());
        userPassword.setError(!hasPassword);
        if (!result || !hasPassword) {
            showError(MainApplication.getResString(R.string.login_where_failed));
        } else {
            UserRequest user = new UserRequest();
            // The account is trimmed. The password is sent as the MD5 hash of the untrimmed text,
            // the same form resetPassword uses for the new password.
            user.Account = userAccount.getText().toString().trim();
            user.Password = AdvancedEncryption.getMd5(userPassword.getText().toString());
            request("https://app.imagedetect.example/api/User/Login", user);
        }
    }

    // 友盟授权取得第三方用户信息后登录
    private void socialLogin(SHARE_MEDIA platform, OperatorType userType) {
        if (canSubmit(new Runnable() {
            public void run() {
                socialLogin(platform, userType);
            }
        })) {
            // The flag is set here because post is not called until authorization has finished.
            isSubmiting = true;
            progress.showProgress(MainApplication.getResString(R.string.progress_loading));
            UMShareAPI.get(this).getPlatformInfo(this, platform, new UMAuthListener() {
                public void onStart(SHARE_MEDIA platform) {}

                public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                    SocialUser user = new SocialUser();
                    user.UserType = userType.name();
                    // openid is used when present; when it is blank, uid is used instead.
                    user.OpenId = Validation.isBlank(data.get("openid")) ? data.get("uid") : data.get("openid");
                    user.AccessToken = data.get("accessToken");
                    user.RefreshToken = data.get("refreshToken");
                    user.UserName = data.get("name");
                    user.UserLogo = data.get("iconurl");
                    if (data.get("gender") != null) {
                        // A gender equal to the user_girl string gives 0, and any other value
                        // gives 1. A missing gender leaves the field unset.
                        user.Gender = data.get("gender").equals(MainApplication.getResString(R.string.user_girl)) ? 0 : 1;
                    }
                    socialLogin(user);
                }

                public void onError(SHARE_MEDIA platform, int action, Throwable throwable) {
                    // showError also clears the progress view and the submitting flag.
                    showError(throwable == null ? MainApplication.getResString(R.string.server_error) : throwable.getMessage());
                }

                // A cancel clears progress and the flag without showing any error.
                public void onCancel(SHARE_MEDIA platform, int action) {
                    progress.hideProgress();
                    isSubmiting = false;
                }
            });
        }
    }

    // 抖音授权码换取令牌和用户信息后登录
    private void douYinLogin(String authCode) {
        if (canSubmit(new Runnable() {
            public void run() {
                douYinLogin(authCode);
            }
        })) {
            isSubmiting = true;
            progress.showProgress(MainApplication.getResString(R.string.progress_loading));
            HttpRequest tokenRequest = new HttpRequest("https://open.douyin.com/oauth/access_token/");
            // Form fields for exchanging the authorization code for an access token.
            tokenRequest.body = new FormBody.Builder().add("client_key", "YOUR_DOUYIN_CLIENT_KEY").add("client_secret", "YOUR_DOUYIN_CLIENT_SECRET")
                .add("code", authCode).add("grant_type", "authorization_code");
            new HttpTask(tokenRequest, new OnHttpCompleteListener() {
                public void onComplete(boolean isCompleted, DataResponse<String> taskResult, Map<String, Cookie> cookies) {
                    // The body is parsed only when the task succeeded; otherwise token is null.
                    OAuthTokenResponse token = taskResult.isSuccessful() ? JsonManager.fromJson(taskResult.result, OAuthTokenResponse.class) : null;
                    if (token == null || token.data == null || token.data.error_code != 0) {
                        // A missing token or body shows server_error; a non-zero error_code shows
                        // the returned description.
                        showError(token == null || token.data == null ? MainApplication.getResString(R.string.server_error) : token.data.description);
                        return;
                    }
                    OAuthTokenData tokenData = token.data;
                    HttpRequest userRequest = new HttpRequest("https://open.douyin.com/oauth/userinfo/");
                    // The second request reads the profile with the access token and open_id from
                    // the first.
                    userRequest.body = new FormBody.Builder().add("access_token", tokenData.access_token).add("open_id", tokenData.open_id);
                    new HttpTask(userRequest, new OnHttpCompleteListener() {
                        public void onComplete(boolean isCompleted, DataResponse<String> taskResult, Map<String, Cookie> cookies) {
                            OAuthUserResponse response = taskResult.isSuccessful() ? JsonManager.fromJson(taskResult.result, OAuthUserResponse.class) : null;
                            if (response == null || response.data == null || response.data.error_code != 0) {
                                showError(response == null || response.data == null ? MainApplication.getResString(R.string.server_error) : response.data.description);
                                return;
                            }
                            SocialUser user = new SocialUser();
                            user.UserType = OperatorType.DouYin.name();
                            user.OpenId = tokenData.open_id;
                            user.AccessToken = tokenData.access_token;
                            user.RefreshToken = tokenData.refresh_token;
                            // expires_in is in seconds and becomes an absolute time in
                            // milliseconds; for example, 86400 gives now + 86,400,000.
                            user.Expires = System.currentTimeMillis() + tokenData.expires_in * 1000;
                            user.UserName = response.data.nickname;
                            user.UserLogo = response.data.avatar;
                            // A gender of 2 gives 0, and any other value gives 1, the same 0
                            // convention as the Umeng branch.
                            user.Gender = response.data.gender == 2 ? 0 : 1;
                            user.UserCountry = response.data.country;
                            user.UserProvince = response.data.province;
                            user.UserCity = response.data.city;
                            // isSubmiting is still true from the start of this method; post sets
                            // it again.
                            socialLogin(user);
                        }
                    }).execute();
                }
            }).execute();
        }
    }

    private void socialLogin(SocialUser user) {
        // The app identity is attached before the shared login request.
        user.AppId = "YOUR_APP_ID";
        user.AppName = MainApplication.getResString(R.string.app_name);
        request("https://app.imagedetect.example/api/User/SocialLogin", user);
    }

    // 登录请求：成功时保存用户并返回 RESULT_OK
    private void request(String url, BaseData data) {
        // The anonymous TypeToken keeps the generic type, so the JSON parser can build
        // HttpDataResponse of Operator.
        post(url, data, new TypeToken<HttpDataResponse<Operator>>() {}, new OnTaskCompleteListener<HttpDataResponse<Operator>>() {
            public void onComplete(boolean isRunning, HttpDataResponse<Operator> response) {
                if (response.isSuccessful()) {
                    // The operator is saved even when the page is no longer running; the toast,
                    // result and finish happen only while it is.
                    operatorInfo.setOperator(response.result, null, true);
                    if (isRunning) {
                        ToastDialog.show(R.string.login_successed, Toast.LENGTH_SHORT);
                        setResult(Activity.RESULT_OK, new Intent());
                        finish();
                    }
                } else if (isRunning) {
                    showError(response.message);
                }
            }
        });
    }

    // 忘记密码：输入邮箱 → 获取安全码 → 输入安全码和新密码
    private void forgetPassword() {
        EditDialog dialog = new EditDialog(this, MainApplication.getResString(R.string.password_forget_email), "");
        dialog.setOnDialogListener(new OnDialogValueListener() {
            public void onSure(String result) {
                // An invalid email is reported before canSubmit, so no request starts and the flag
                // is untouched.
                String email = result.trim();
                if (!Validation.isEmail(email)) {
                    showError(MainApplication.getResString(R.string.email_invalid));
                } else if (canSubmit(new Runnable() {
                    public void run() {
                        // The retry re-enters onSure with the original, untrimmed input, which is
                        // trimmed again.
                        onSure(result);
                    }
                })) {
                    SecurityCode securityCode = new SecurityCode();
                    securityCode.AccountType = UserAccountType.Email.name();
                    securityCode.SecurityAccount = email;
                    post("https://app.imagedetect.example/api/User/GetSecurityCode", securityCode, new TypeToken<HttpDataResponse<SecurityCodeResponse>>() {},
                        new OnTaskCompleteListener<HttpDataResponse<SecurityCodeResponse>>() {
                            public void onComplete(boolean isRunning, HttpDataResponse<SecurityCodeResponse> response) {
                                if (isRunning) {
                                    if (response.isSuccessful()) {
                                        // Success does not go through showError, so progress and
                                        // the flag are cleared here before the reset dialog opens
                                        // with the code id.
                                        progress.hideProgress();
                                        isSubmiting = false;
                                        ToastDialog.show(R.string.security_code_sent, Toast.LENGTH_SHORT);
                                        resetPassword(email, response.result.securityCodeId);
                                    } else {
                                        showError(response.message);
                                    }
                                }
                            }
                        });
                }
            }

            public void onCancel() {}
        });
        dialog.show();
    }

    private void resetPassword(String email, String securityCodeId) {
        PasswordDialog dialog = new PasswordDialog(this, MainApplication.getResString(R.string.password_forget), MainApplication.getResString(R.string.security_code_hint));
        dialog.setOnPasswordListener(new PasswordDialog.OnPasswordListener() {
            public void onSure(String first, String password) {
                if (canSubmit(new Runnable() {
                    public void run() {
                        onSure(first, password);
                    }
                })) {
                    PasswordForgetRequest request = new PasswordForgetRequest();
                    request.accountType = UserAccountType.Email.name();
                    request.securityAccount = email;
                    request.securityCodeId = securityCodeId;
                    // first carries the security code; the new password is hashed the same way as
                    // at login.
                    request.securityCode = first;
                    request.newPassword = AdvancedEncryption.getMd5(password);
                    post("https://app.imagedetect.example/api/User/ForgetPassword", request, new TypeToken<HttpDataResponse<Object>>() {},
                        new OnTaskCompleteListener<HttpDataResponse<Object>>() {
                            public void onComplete(boolean isRunning, HttpDataResponse<Object> response) {
                                if (isRunning) {
                                    if (response.isSuccessful()) {
                                        progress.hideProgress();
                                        isSubmiting = false;
                                        ToastDialog.show(response.message, Toast.LENGTH_SHORT);
                                        // 用邮箱和新密码登录
                                        userAccount.setText(email);
                                        // The password field is cleared so the user types the new
                                        // password.
                                        userPassword.setText("");
                                    } else {
                                        showError(response.message);
                                    }
                                }
                            }
                        });
                }
            }
        });
        dialog.show();
    }

    // 提交到后台：请求或解析失败时显示错误，否则把应答交给 listener（isRunning：界面仍在）
    private <T> void post(String url, BaseData data, TypeToken<HttpDataResponse<T>> typeToken, OnTaskCompleteListener<HttpDataResponse<T>> listener) {
        // Marked before the async task starts; showError or the caller's success branch clears it.
        isSubmiting = true;
        progress.showProgress(MainApplication.getResString(R.string.progress_submiting));

        HttpRequest requestInfo = new HttpRequest(url);
        // The payload is wrapped in DataRequest before being serialized.
        requestInfo.json = JsonManager.toJson(new DataRequest(data));
        new HttpTask(requestInfo, new OnHttpCompleteListener() {
            public void onComplete(boolean isCompleted, DataResponse<String> taskResult, Map<String, Cookie> cookies) {
                // True only when the task finished and the activity is still running; the listener
                // uses it to decide whether to touch the UI.
                boolean isTaskRunning = isCompleted && ConfigManager.isRunning(LoginActivity.this);
                // Null when the transport failed or the body could not be parsed.
                HttpDataResponse<T> responseData = taskResult.isSuccessful() ? JsonManager.fromJson(taskResult.result, typeToken) : null;
                if (responseData != null) {
                    listener.onComplete(isTaskRunning, responseData);
                } else if (isTaskRunning) {
                    // A transport failure shows the task's message; an unparsable body shows
                    // server_error.
                    showError(taskResult.isSuccessful() ? MainApplication.getResString(R.string.server_error) : taskResult.message);
                }
            }
        }).execute();
    }

    private void showError(String message) {
        // The UI is touched only while the activity runs, but the flag is cleared either way so
        // later submissions are not blocked.
        if (ConfigManager.isRunning(this)) {
            progress.hideProgress();
            error.setText(message);
            ToastDialog.show(message, Toast.LENGTH_SHORT);
        }
        isSubmiting = false;
    }
}
