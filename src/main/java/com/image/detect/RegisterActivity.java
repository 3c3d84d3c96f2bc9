/*
 * Drives a sign-up screen that checks a form, fetches a captcha image and submits the form to a
 * server. initView wires each input to a check method that runs on every keystroke and when the
 * field loses focus, so the field's error marker follows the text. initData shows or hides the
 * consent row, pins the countdown label's width and requests the first captcha. loadVerifyCode
 * fetches a new uncached captcha and restarts a 60-second countdown; register re-runs every check,
 * requires consent, posts the form as JSON and, on success, stores the returned operator and
 * closes with RESULT_OK. The isLoading and isRegistering flags stop overlapping captcha loads and
 * overlapping submissions.
 */
package com.image.detect;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.gson.reflect.TypeToken;
import com.image.detect.config.ConfigManager;
import com.image.detect.convert.DataConvert;
import com.image.detect.dialog.UserAgreeDialog;
import com.image.detect.http.HttpRequest;
import com.image.detect.http.HttpTask;
import com.image.detect.http.UrlHandler;
import com.image.detect.http.request.DataRequest;
import com.image.detect.http.request.UserRequest;
import com.image.detect.http.response.HttpDataResponse;
import com.image.detect.http.security.AdvancedEncryption;
import com.image.detect.json.JsonManager;
import com.image.detect.listener.OnDialogListener;
import com.image.detect.listener.OnHttpCompleteListener;
import com.image.detect.model.Operator;
import com.image.detect.model.OperatorInfo;
import com.image.detect.model.app.AppManager;
import com.image.detect.task.response.DataResponse;
import com.image.detect.task.response.ResponseType;
import com.image.detect.validation.Validation;
import com.image.detect.view.EditView;
import com.image.detect.view.ProgressView;
import com.image.detect.view.extend.ToastDialog;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Map;

import okhttp3.Cookie;

import org.feezu.liuli.timeselector.TimeSelector;

/**
 * 注册界面
 */
public class RegisterActivity extends BaseActivity {

    /**
     * Opens the user agreement and privacy pages when their links are tapped.
     */
    private final UrlHandler urlHandler = new UrlHandler();
    /**
     * Its checked state gates submission in register; initData forces it to true when the consent
     * row is hidden, so those users submit without the agreement dialog.
     */
    private CheckBox concealRead;
    /**
     * Replaced after each successful captcha load and cancelled in destroyView, so ticks stop
     * writing to verifyTime once the screen is torn down.
     */
    private CountDownTimer countDownTimer; // 验证码刷新倒计时
    private EditView userAccount;
    private EditView userPassword;
    private EditView userPasswordConfirm;
    private EditView userName;
    private EditView userNick;
    private EditView userMobile;
    private EditView userEmail;
    /**
     * Only displays the picked date; the value that is sent is birthdayDate.
     */
    private TextView userBirthday;
    private RadioGroup userGender; // 用户性别
    private EditView verifyCode;
    private ImageView verifyCodePicture; // 验证码
    /**
     * Kept so that a new image load can remove a listener that has not yet run before adding its
     * own; it is set back to null once it has run.
     */
    private ViewTreeObserver.OnGlobalLayoutListener verifyCodeLayoutListener; // 验证码图片尺寸调整监听
    private LinearLayout concealLayout;
    private ProgressView progress; // 进度条
    private TextView verifyTime;
    private TextView error;

    /**
     * Set on entry to loadVerifyCode and cleared on each of its completion paths: failure, success
     * or no network.
     */
    private boolean isLoading; // 是否正在获取验证码
    /**
     * Set on entry to register and cleared on each path that leaves the screen open; on success it
     * stays set until the activity finishes.
     */
    private boolean isRegistering; // 是否正在注册
    /**
     * Stays null until a date is picked; in that case the picker opens at today and null is sent
     * as Birthday.
     */
    private Date birthdayDate = null;


    
    /**
     * Finds the views and attaches listeners; each checked field gets both a focus-loss hook and a
     * text-change hook, so a field the user skipped past is flagged as well as one being edited.
     */
    protected void initView() {
        setContentView(R.layout.activity_register);
        progress = findViewById(R.id.progress);

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.register).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The soft keyboard is hidden before register runs the checks and shows the
                // progress or error.
                ConfigManager.hideSoftBoard(RegisterActivity.this);

                register();
            }
        });

        userAccount = findViewById(R.id.account);
        userAccount.setOnEditFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    checkAccount();
                }
            }
        });
        // onTextChanged fires on every edit, so the error marker updates while the user types.
        userAccount.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkAccount();
            }
            public void afterTextChanged(Editable s) { }
        });

        userPassword = findViewById(R.id.password);
        userPassword.setOnEditFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    checkPassword();
                }
            }
        });
        userPassword.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkPassword();
            }
            public void afterTextChanged(Editable s) { }
        });

        userPasswordConfirm = findViewById(R.id.password_confirm);
        userPasswordConfirm.setOnEditFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    checkPasswordConfirm();
                }
            }
        });
        // This field only re-checks on its own edits; changing the first password later does not
        // re-check the match until register runs checkPasswordConfirm again.
        userPasswordConfirm.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkPasswordConfirm();
            }
            public void afterTextChanged(Editable s) { }
        });

        userName = findViewById(R.id.name);
        userName.setOnEditFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    checkName();
                }
            }
        });
        userName.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkName();
            }
            public void afterTextChanged(Editable s) { }
        });

        userNick = findViewById(R.id.nick);
        userNick.setOnEditFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    checkNick();
                }
            }
        });
        userNick.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkNick();
            }
            public void afterTextChanged(Editable s) { }
        });

        userMobile = findViewById(R.id.mobile);
        userMobile.setOnEditFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    checkMobile();
                }
            }
        });
        userMobile.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            public void onTextChanged(CharSequence s, int start, int before, int count) { checkMobile(); }
            public void afterTextChanged(Editable s) { }
        });

        userEmail = findViewById(R.id.email);
        userEmail.setOnEditFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    checkEmail();
                }
            }
        });
        userEmail.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            public void onTextChanged(CharSequence s, int start, int before, int count) { checkEmail(); }
            public void afterTextChanged(Editable s) { }
        });

        userGender = findViewById(R.id.gender);
        userBirthday = findViewById(R.id.birthday);
        userBirthday.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The picker opens only while ConfigManager.isRunning reports this activity as
                // running.
                if (ConfigManager.isRunning(RegisterActivity.this)) {
                    TimeSelector timeSelector = new TimeSelector(
                        RegisterActivity.this,
                        new TimeSelector.ResultHandler() {
                            public boolean handle(Date time) {
                                try {
                                    // The picked time is formatted to the text shown in the label,
                                    // then that text is parsed back, so birthdayDate matches the
                                    // label exactly; if either step throws, the earlier date and
                                    // label stay as they were.
                                    String data = DataConvert.convertToSplitDate(time);
                                    birthdayDate = DataConvert.convertToSplitDate(data);
                                    userBirthday.setText(data);
                                } catch (Throwable t) {}

                                return true;
                            }
                        },
                        birthdayDate == null ? new Date() : birthdayDate,
                        new GregorianCalendar(1900, Calendar.JANUARY, 1).getTime(),
                        new GregorianCalendar(2100, Calendar.DECEMBER, 31).getTime()
                    );
                    // Only year, month and day are offered, within 1900-01-01 to 2100-12-31, the
                    // bounds passed above.
                    timeSelector.setMode(TimeSelector.MODE.YMD);
                    timeSelector.show();
                }
            }
        });

        verifyCode = findViewById(R.id.verify_code);
        verifyCode.setOnEditFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    checkVerifyCode();
                }
            }
        });
        verifyCode.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) { checkVerifyCode(); }
            public void afterTextChanged(Editable s) {}
        });
        // On the Done key it submits and returns false, so default handling still runs; any other
        // action returns true, which consumes it.
        verifyCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    register();
                    return false;
                }
                return true;
            }
        });

        // Tapping the image or the countdown label asks for a new captcha even while the countdown
        // runs; only a load already in flight is refused.
        verifyCodePicture = findViewById(R.id.verify_code_picture);
        verifyCodePicture.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                loadVerifyCode();
            }
        });
        verifyTime = findViewById(R.id.verify_time);
        verifyTime.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                loadVerifyCode();
            }
        });

        concealLayout = findViewById(R.id.conceal_layout);
        concealRead = findViewById(R.id.conceal_read);
        findViewById(R.id.user_agreement).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Both links open their pages through urlHandler with the same option flags.
                urlHandler.openUrl(
                    RegisterActivity.this, "http://m.service.example/UserAgreement/ImageDetect",
                    false, false, true, true, true, true, true, true, true
                );
            }
        });
        findViewById(R.id.conceal).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                urlHandler.openUrl(
                    RegisterActivity.this, "http://m.service.example/Conceal/ImageDetect",
                    false, false, true, true, true, true, true, true, true
                );
            }
        });

        error = findViewById(R.id.error);
        setBackgroundView(findViewById(R.id.head));
    }
    
    /**
     * Sets the consent row from the app setting, pins the countdown label width, then loads the
     * first captcha.
     */
    protected void initData() {
        // When the agreement is shown, the box starts unchecked and must be ticked; when hidden,
        // it is ticked so the consent gate in register passes.
        if (AppManager.getInstance().isShowConcealAgree()) {
            concealLayout.setVisibility(View.VISIBLE);
            concealRead.setChecked(false);
        } else {
            concealLayout.setVisibility(View.GONE);
            concealRead.setChecked(true);
        }

        // One-shot listener: the first layout with a nonzero width removes it and sets that width
        // as the minimum, so later shorter text such as "9s" cannot make the label narrower.
        verifyTime.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                int width = verifyTime.getWidth();
                if (width > 0) {
                    verifyTime.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    verifyTime.setMinWidth(width);
                }
            }
        });

        // The first captcha is requested as soon as the screen is set up, so the code field has an
        // image to match.
        loadVerifyCode();
    }
    
    protected void destroyView() {
        // Cancelling stops onTick and onFinish from touching verifyTime after the screen is
        // destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    protected boolean hasSoftBoard() {
        return true;
    }

    /**
     * Valid when the text is not blank, is 6 to 20 characters long and passes
     * Validation.isNumberOrChar; "abc12" fails on length alone, at 5 characters.
     */
    private boolean checkAccount() {
        CharSequence account = userAccount.getText();
        if (
            Validation.isBlank(account) || account.length() < 6 || account.length() > 20 ||
            !Validation.isNumberOrChar(account)
        ) {
            userAccount.setError(true);
            return false;
        } else {
            userAccount.setError(false);
            return true;
        }
    }

    /**
     * Same rules as the account: 6 to 20 characters that pass Validation.isNumberOrChar.
     */
    private boolean checkPassword() {
        CharSequence password = userPassword.getText();
        if (
            Validation.isBlank(password) || password.length() < 6 || password.length() > 20 ||
            !Validation.isNumberOrChar(password)
        ) {
            userPassword.setError(true);
            return false;
        } else {
            userPassword.setError(false);
            return true;
        }
    }

    /**
     * First the same format rules as the password, with the plain error marker; then an exact
     * string match, with its own message, so "abc123" against "abc124" fails only on the second
     * test.
     */
    private boolean checkPasswordConfirm() {
        CharSequence passwordConfirm = userPasswordConfirm.getText();
        if (
            Validation.isBlank(passwordConfirm) || passwordConfirm.length() < 6 || passwordConfirm.length() > 20 ||
            !Validation.isNumberOrChar(passwordConfirm)
        ) {
            userPasswordConfirm.setError(true);
            return false;
        } else if (!passwordConfirm.toString().equals(userPassword.getText().toString())) {
            userPasswordConfirm.setError(MainApplication.getResString(R.string.password_confirm_unequal));
            return false;
        } else {
            userPasswordConfirm.setError(false);
            return true;
        }
    }

    /**
     * Name is optional: empty text passes outright, while non-empty text fails when
     * Validation.isBlank reports it or it exceeds 20 characters.
     */
    private boolean checkName() {
        CharSequence name = userName.getText();
        if (
            !Validation.isEmpty(name) &&
            (Validation.isBlank(name) || name.length() > 20)
        ) {
            userName.setError(true);
            return false;
        }

        userName.setError(false);
        return true;
    }

    /**
     * Nickname is required: it fails when blank or over 20 characters.
     */
    private boolean checkNick() {
        CharSequence nick = userNick.getText();
        if (Validation.isBlank(nick) || nick.length() > 20) {
            userNick.setError(true);
            return false;
        }

        userNick.setError(false);
        return true;
    }

    /**
     * Blank text gets the plain error marker; non-blank text that fails Validation.isPhone gets
     * the mobile_invalid message instead.
     */
    private boolean checkMobile() {
        CharSequence mobile = userMobile.getText();
        if (Validation.isBlank(mobile)) {
            userMobile.setError(true);
            return false;
        } else if (!Validation.isPhone(mobile)) {
            userMobile.setError(MainApplication.getResString(R.string.mobile_invalid));
            return false;
        } else {
            userMobile.setError(false);
            return true;
        }
    }

    /**
     * Same two-step pattern as the mobile field, using Validation.isEmail and the email_invalid
     * message.
     */
    private boolean checkEmail() {
        CharSequence email = userEmail.getText();
        if (Validation.isBlank(email)) {
            userEmail.setError(true);
            return false;
        } else if (!Validation.isEmail(email)) {
            userEmail.setError(MainApplication.getResString(R.string.email_invalid));
            return false;
        } else {
            userEmail.setError(false);
            return true;
        }
    }

    /**
     * Only checks that some code was entered; whether it matches is known only from the server's
     * reply in register.
     */
    private boolean checkVerifyCode() {
        if (Validation.isBlank(verifyCode.getText())) {
            verifyCode.setError(true);
            return false;
        }

        verifyCode.setError(false);
        return true;
    }

    /**
     * Fetches a captcha image into verifyCodePicture, then restarts the 60-second countdown; a
     * call made while a load is in flight only shows a toast.
     */
    private void loadVerifyCode() {
        if (isLoading) {
            ToastDialog.show(R.string.loading, Toast.LENGTH_SHORT);
        } else {
            isLoading = true;

            if (ConfigManager.isNetWork()) {
                // The URL stays the same for a device, so memory and disk caching are turned off
                // to make each call fetch a new image; SIZE_ORIGINAL keeps the image at the pixel
                // size the server sends, and the query carries the device id and the pixel size of
                // the font7 dimension.
                Glide.with(this)
                    .load("http://app.service.example/api/Register/GetVerifyCode?deviceId=" + OperatorInfo.getDeviceId() + "&fontSize=" + getResources().getDimensionPixelSize(R.dimen.font7))
                    .apply(
                        new RequestOptions()
                            .dontAnimate()
                            .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                            .skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                    )
                    .listener(new RequestListener<Drawable>() {
                        // Shows the network error both in the error label and as a toast, then
                        // clears isLoading; returning false lets Glide go on with its normal
                        // failure handling on the target.
                        public boolean onLoadFailed(GlideException errorCode, Object model, Target<Drawable> target, boolean isFirstResource) {
                            String error = MainApplication.getResString(R.string.net_failed);
                            RegisterActivity.this.error.setText(error);
                            ToastDialog.show(error, Toast.LENGTH_SHORT);
                            isLoading = false;

                            return false;
                        }

                        // Returning false at the end lets Glide still place the drawable into
                        // verifyCodePicture.
                        public boolean onResourceReady(Drawable resource, Object model, final Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            ViewTreeObserver vto = verifyCodePicture.getViewTreeObserver();
                            // A listener left pending from an earlier load is removed first, so
                            // listeners do not pile up across repeated loads.
                            if (verifyCodeLayoutListener != null) {
                                vto.removeOnGlobalLayoutListener(verifyCodeLayoutListener);
                            }

                            verifyCodeLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                                public void onGlobalLayout() {
                                    int width = verifyCodePicture.getWidth();
                                    // Runs once, at the first layout where the image has a width,
                                    // and pins that width so a later image cannot make the view
                                    // narrower.
                                    if (width > 0) {
                                        verifyCodePicture.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                        verifyCodeLayoutListener = null;

                                        verifyCodePicture.setMinimumWidth(width);
                                    }
                                }
                            };

                            vto.addOnGlobalLayoutListener(verifyCodeLayoutListener);

                            // Any running countdown is cancelled first, so only one timer writes
                            // to verifyTime.
                            if (countDownTimer != null) {
                                countDownTimer.cancel();
                                countDownTimer = null;
                            }

                            // Counts 60000 ms in 1000 ms steps; the label shows whole seconds by
                            // integer division, so 59999 ms left shows "59s".
                            countDownTimer = new CountDownTimer(60000, 1000) {
                                public void onTick(long millisUntilFinished) {
                                    verifyTime.setTextColor(Color.RED);
                                    verifyTime.setText(millisUntilFinished / 1000 + "s");
                                }

                                // When the countdown ends, the label switches back to link colour
                                // and the retry text.
                                public void onFinish() {
                                    verifyTime.setTextColor(getColor(R.color.text_link));
                                    verifyTime.setText(MainApplication.getResString(R.string.verify_code_again));
                                }
                            }.start();

                            isLoading = false;
                            return false;
                        }
                    })
                    .into(verifyCodePicture);
            } else {
                // With no network, nothing is fetched: the error is shown and isLoading is cleared
                // at once, so a later tap can retry.
                String error = MainApplication.getResString(R.string.net_failed);
                this.error.setText(error);
                ToastDialog.show(error, Toast.LENGTH_SHORT);
                isLoading = false;
            }
        }
    }

    /**
     * Validates every field, enforces consent, then posts the form; repeated calls while a
     * submission is pending only show a toast.
     */
    private void register() {
        if (isRegistering) {
            ToastDialog.show(R.string.submiting, Toast.LENGTH_SHORT);
        } else {
            isRegistering = true;
            // Clears the message from any earlier attempt before this one can set a new one.
            error.setText("");

            if (ConfigManager.isNetWork()) {
                // Every check runs without stopping at the first failure, so all invalid fields
                // are marked in one pass.
                boolean result = true;
                if (!checkAccount()) {
                    result = false;
                }
                if (!checkPassword()) {
                    result = false;
                }
                if (!checkPasswordConfirm()) {
                    result = false;
                }
                if (!checkName()) {
                    result = false;
                }
                if (!checkNick()) {
                    result = false;
                }
                if (!checkMobile()) {
                    result = false;
                }
                if (!checkEmail()) {
                    result = false;
                }
                if (!checkVerifyCode()) {
                    result = false;
                }
                if (result) {
                    // Without consent, the agreement dialog is shown instead of sending the form.
                    if (concealRead.isChecked()) {
                        progress.showProgress(MainApplication.getResString(R.string.progress_submiting));

                        UserRequest user = new UserRequest();
                        user.Account = userAccount.getText().toString();
                        // The password is sent as the digest from AdvancedEncryption.getMd5, not
                        // as typed.
                        user.Password = AdvancedEncryption.getMd5(userPassword.getText().toString());
                        user.RealName = userName.getText().toString();
                        user.NickName = userNick.getText().toString();
                        user.Mobile = userMobile.getText().toString();
                        user.Email = userEmail.getText().toString();
                        user.Birthday = birthdayDate;
                        // Gender is 1 only when the boy button is checked; any other state,
                        // including nothing checked (id -1), gives 0.
                        user.Gender = userGender.getCheckedRadioButtonId() == R.id.boy ? 1 : 0;
                        user.VerifyCode = verifyCode.getText().toString();

                        HttpRequest requestInfo = new HttpRequest("https://app.service.example/api/Register/Add");
                        // The user data is wrapped in DataRequest and serialized as the JSON body
                        // of the request.
                        requestInfo.json = JsonManager.toJson(new DataRequest(user));

                        new HttpTask(requestInfo, new OnHttpCompleteListener() {
                            public void onComplete(boolean isCompleted, DataResponse<String> taskResult, Map<String, Cookie> cookies) {
                                // UI updates happen only if the task completed and the activity is
                                // still running; otherwise the progress, error text and flag are
                                // left untouched.
                                final boolean isTaskRunning = isCompleted && ConfigManager.isRunning(RegisterActivity.this);

                                if (taskResult.isSuccessful()) {
                                    // A body that cannot be parsed into HttpDataResponse<Operator>
                                    // yields null and is reported as a server error.
                                    HttpDataResponse<Operator> responseData = JsonManager.fromJson(taskResult.result, new TypeToken<HttpDataResponse<Operator>>() {});
                                    if (responseData == null) {
                                        if (isTaskRunning) {
                                            progress.hideProgress();
                                            String error = MainApplication.getResString(R.string.server_error);
                                            RegisterActivity.this.error.setText(error);
                                            ToastDialog.show(error, Toast.LENGTH_SHORT);
                                            isRegistering = false;
                                        }
                                    } else {
                                        if (responseData.isSuccessful()) {
                                            // The returned operator is stored even when the screen
                                            // is no longer running, so a registration that
                                            // succeeds late is still recorded.
                                            operatorInfo.setOperator(responseData.result, operatorInfo.getResponseResultJson(taskResult.result), true);
                                            if (isTaskRunning) {
                                                ToastDialog.show(R.string.register_successed, Toast.LENGTH_SHORT);

                                                // RESULT_OK tells the calling screen that
                                                // registration succeeded; the progress is not hidden
                                                // and isRegistering stays set because the activity
                                                // closes.
                                                setResult(Activity.RESULT_OK, new Intent());
                                                finish();
                                            }
                                        } else {
                                            if (isTaskRunning) {
                                                progress.hideProgress();

                                                // 验证码错误时刷新验证码
                                                if (responseData.status == ResponseType.Expire) {
                                                    loadVerifyCode();
                                                }

                                                RegisterActivity.this.error.setText(responseData.message);
                                                ToastDialog.show(responseData.message, Toast.LENGTH_SHORT);
                                                isRegistering = false;
                                            }
                                        }
                                    }
                                } else {
                                    // The request itself failed, so the task's own message is
                                    // shown instead of one from the server.
                                    if (isTaskRunning) {
                                        progress.hideProgress();
                                        RegisterActivity.this.error.setText(taskResult.message);
                                        ToastDialog.show(taskResult.message, Toast.LENGTH_SHORT);
                                        isRegistering = false;
                                    }
                                }
                            }
                        }).execute();
                    } else {
                        // The flag is cleared before the dialog opens, so the register call made
                        // from onSure is not refused by the guard above.
                        isRegistering = false;

                        UserAgreeDialog dialog = new UserAgreeDialog(this);
                        dialog.setOnDialogListener(new OnDialogListener() {
                            // Ticks the box and submits again, which re-runs every field check and
                            // now passes the consent gate.
                            public void onSure() {
                                concealRead.setChecked(true);
                                register();
                            }
                            public void onCancel() {}
                        });
                        dialog.show();
                    }
                } else {
                    // At least one field failed, so a summary error is shown next to the per-field
                    // markers.
                    String error = MainApplication.getResString(R.string.register_where_failed);
                    this.error.setText(error);
                    ToastDialog.show(error, Toast.LENGTH_SHORT);
                    isRegistering = false;
                }
            } else {
                // With no network, no field is checked and nothing is sent.
                String error = MainApplication.getResString(R.string.net_failed);
                this.error.setText(error);
                ToastDialog.show(error, Toast.LENGTH_SHORT);
                isRegistering = false;
            }
        }
    }
}
