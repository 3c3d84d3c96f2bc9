/*
 * Builds the settings screen. initView looks up the views and wires their click handlers. initData
 * fills those views from stored config, the logged-in operator and the app's shield rules, then
 * starts the asynchronous work: the rewarded video, the express ad, the skin list task, the
 * version check, and the ad-info and message-count loads. Results come back through listeners that
 * redraw parts of the screen with showAdInfo, showMessageCount, showUserInfo and showAdFree, and
 * base-class callbacks route skin, user, ad and network events to the same helpers. Boolean fields
 * hold shared state: busy flags block repeated dialogs or checks, and two update flags decide when
 * a failed version check is retried.
 */
package com.image.detect;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatDelegate;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.image.detect.config.ConfigManager;
import com.image.detect.convert.DataConvert;
import com.image.detect.dialog.CommonDialog;
import com.image.detect.dialog.UpdateDialog;
import com.image.detect.download.DownloadManager;
import com.image.detect.download.UpdateManager;
import com.image.detect.http.UrlHandler;
import com.image.detect.http.response.HttpDataResponse;
import com.image.detect.listener.OnActionListener;
import com.image.detect.listener.OnCompleteListener;
import com.image.detect.listener.OnDialogListener;
import com.image.detect.listener.OnScrollChangedListener;
import com.image.detect.listener.OnTaskCompleteListener;
import com.image.detect.model.Operator;
import com.image.detect.model.OperatorInfo;
import com.image.detect.model.ad.AdBorderType;
import com.image.detect.model.ad.ExpressAdManager;
import com.image.detect.model.ad.RewardType;
import com.image.detect.model.ad.RewardVideoManager;
import com.image.detect.model.app.AppManager;
import com.image.detect.model.app.AppVersion;
import com.image.detect.model.detect.database.DetectDbManager;
import com.image.detect.model.message.MessageCount;
import com.image.detect.model.social.SocialManager;
import com.image.detect.model.social.SocialType;
import com.image.detect.permission.PermissionManager;
import com.image.detect.skin.Skin;
import com.image.detect.task.SkinTask;
import com.image.detect.validation.Validation;
import com.image.detect.view.AdSettingView;
import com.image.detect.view.AdTitleView;
import com.image.detect.view.ProgressView;
import com.image.detect.view.SkinListView;
import com.image.detect.view.extend.ExtendScrollView;
import com.image.detect.view.extend.ToastDialog;
import com.umeng.socialize.UMShareAPI;

import java.util.List;

public class SettingActivity extends BaseActivity {
    /**
     * Container handed to ExpressAdManager in initData, which places the bottom express ad into
     * it.
     */
    private LinearLayout expressAd;
    private ProgressView progress;
    /**
     * Top bar over the scroll view: transparent while the large user header is on screen, and
     * painted with the skin colour once the header has scrolled away.
     */
    private RelativeLayout head;
    private LinearLayout userLayout;
    private ImageView userLogo;
    private TextView userName;
    /**
     * Compact user row inside the top bar. It is shown only while isScroll is true and shares the
     * click handler of the large user header.
     */
    private LinearLayout user1;
    private ImageView userLogo1;
    private TextView userName1;
    private ExtendScrollView scroll;
    private TextView vipTip;
    private TextView vipOpen;
    private View vipFreeLine;
    private ImageView vipFree;
    private ImageView adFree;
    private LinearLayout identifyLayout;
    private LinearLayout themeSetting;
    private TextView themeTxt;
    private ImageView themeArrow;
    private ImageView themeSystemSwitch;
    private ImageView themeNormalSwitch;
    private ImageView themeNightSwitch;
    private LinearLayout skinSetting;
    private ImageView skinArrow;
    private SkinListView skinList;
    private LinearLayout adLayout;
    private LinearLayout app;
    private AdSettingView adSettings;
    private ImageView pushOn;
    private ImageView updateIcon;
    private TextView updateTxt;
    private View updateLine;
    private LinearLayout update;
    private TextView messageCount;
    private TextView adviceCount;
    private AdTitleView adTitles;

    /**
     * Used for the market comment page, the help page and the fixed page opened by the
     * conceal-share entry.
     */
    private final UrlHandler urlHandler = new UrlHandler();
    private final AppManager appManager = AppManager.getInstance();
    /**
     * Created in initData. The two free-reward buttons assume initData has already run when they
     * are clicked.
     */
    private RewardVideoManager rewardVideoManager;
    /**
     * Both action listeners are kept in fields so destroyView can unregister the exact instances
     * added to operatorInfo in initData.
     */
    private OnActionListener onMessageCountListener;
    private OnActionListener onAdInfoListener;
    private ExpressAdManager expressAdManager;
    /**
     * Registered in initData. The add launcher returns a new skin colour and the edit launcher
     * returns a replacement colour for the selected skin.
     */
    private ActivityResultLauncher<Intent> skinAddLauncher;
    private ActivityResultLauncher<Intent> skinEditLauncher;

    /**
     * True while the page is scrolled past the user header. Header styling changes only when this
     * flag flips, not on every scroll event.
     */
    private boolean isScroll = false;
    /**
     * Last skin background colour from onSkinChanged. It is applied to the top bar whenever the
     * bar turns opaque.
     */
    private int background;
    /**
     * The three flags isClearing, isDeleting and isReseting block a second run of the same action
     * while the first is still open; a click during that time only shows the busy toast.
     */
    private boolean isClearing;
    private boolean isDeleting;
    private boolean isReseting;
    /**
     * Stays true until a version check succeeds. While true, a failed check sets needNetRefresh so
     * the check is repeated when the network comes back.
     */
    private boolean isUnLoadUpdate = true;
    /**
     * Set when a check fails or cannot start before any success. onNetworkAvailable reads it and
     * clears it before re-checking, so one network event triggers at most one retry.
     */
    private boolean needNetRefresh = false;
    /**
     * Guards the manual update button: stays true from the click until the check's callback or the
     * no-network branch clears it.
     */
    private boolean isUpdating;

    /**
     * Passed to UpdateDialog when a manual check succeeds, so the dialog can download through this
     * activity.
     */
    private final DownloadManager downloadManager = new DownloadManager(this);

    //版本更新开始
    private final UpdateManager updateManager = new UpdateManager(new OnCompleteListener<HttpDataResponse<AppVersion>>() {
        @Override
        public void onComplete(HttpDataResponse<AppVersion> result) {
            // On success the icon is shown and isUnLoadUpdate is cleared, so later failures no
            // longer schedule a retry.
            if (result.isSuccessful()) {
                isUnLoadUpdate = false;
                updateIcon.setVisibility(View.VISIBLE);
            } else {
                // A failure schedules a retry only if no check has succeeded yet. After one
                // success the icon is simply hidden.
                if (isUnLoadUpdate) {
                    needNetRefresh = true;
                }
                updateIcon.setVisibility(View.GONE);
            }
        }
    });
    //版本更新结束

    private RewardType rewardType = RewardType.Vip;

    @Override
    protected boolean isAdChanged() {
        return true;
    }

    @Override
    protected boolean isUserChanged() {
        return true;
    }

    @Override
    protected boolean isAdFreed() {
        return true;
    }

    @Override
    protected void initView() {
        // The layout must be set first, because every findViewById call below searches it.
        setContentView(R.layout.activity_setting);

        expressAd = findViewById(R.id.express_ad);
        progress = findViewById(R.id.progress);
        head = findViewById(R.id.head);

        View back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        adTitles = findViewById(R.id.ad_titles);

        userLayout = findViewById(R.id.user_layout);
        userLogo = findViewById(R.id.user_logo);
        userName = findViewById(R.id.user_name);
        user1 = findViewById(R.id.user1);
        userLogo1 = findViewById(R.id.user_logo1);
        userName1 = findViewById(R.id.user_name1);

        // One handler serves both the large and the compact user rows. It opens the user info
        // screen only when validLogin passes for this activity.
        View.OnClickListener o = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (operatorInfo.validLogin(SettingActivity.this, false)) {
                    Intent intent = new Intent(SettingActivity.this, UserInfoActivity.class);
                    startActivity(intent);
                }

            }
        };

        View user = findViewById(R.id.user);
        user.setOnClickListener(o);

        user1.setOnClickListener(o);

        scroll = findViewById(R.id.scroll);
        // Switches the top bar between transparent and opaque as the user header passes under it.
        // Example: header 600 px tall and top bar 150 px, so scrollY 451 makes the bar use the
        // skin colour and shows the compact row, and scrolling back to 450 or less restores
        // transparency.
        scroll.addOnScrollChangedListener(new OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int scrollY, int oldScrollY) {
                // Measured heights are read on each event, so the threshold follows layout changes
                // without extra bookkeeping.
                if (scrollY > userLayout.getMeasuredHeight() - head.getMeasuredHeight()) {
                    if (!isScroll) {
                        isScroll = true;
                        // Uses the colour kept by onSkinChanged. If no skin event has arrived yet,
                        // the field still holds its default of 0.
                        head.setBackgroundColor(background);
                        user1.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (isScroll) {
                        isScroll = false;
                        head.setBackgroundColor(getColor(R.color.transparent));
                        user1.setVisibility(View.GONE);
                    }
                }
            }
        });

        View vip = findViewById(R.id.vip);
        vip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingActivity.this, VipActivity.class);
                startActivity(intent);
            }
        });

        vipTip = findViewById(R.id.vip_tip);
        vipOpen = findViewById(R.id.vip_open);
        vipFreeLine = findViewById(R.id.vip_free_line);
        vipFree = findViewById(R.id.vip_free);
        vipFree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requires a login, then shows the loading progress and asks for a rewarded video
                // of the type chosen by showAdFree. The progress is hidden by the reward
                // listener's onShow, onCancel or onError.
                if (operatorInfo.validLogin(SettingActivity.this, true)) {
                    progress.showProgress(MainApplication.getResString(R.string.progress_loading));
                    rewardVideoManager.loadAd(rewardType);
                }
            }
        });

        adFree = findViewById(R.id.ad_free);
        adFree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the VIP free button, this one needs no login and always asks for the Ad
                // reward type.
                progress.showProgress(MainApplication.getResString(R.string.progress_loading));
                rewardVideoManager.loadAd(RewardType.Ad);
            }
        });

        identifyLayout = findViewById(R.id.identify_layout);

        View identify = findViewById(R.id.identify);
        identify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the identify screen with the operator's id, nick, logo URL and logo index
                // as extras. If the operator is null after validLogin, the click does nothing.
                if (operatorInfo.validLogin(SettingActivity.this, true)) {
                    Operator operator = operatorInfo.getOperator();
                    if (operator != null) {
                        Intent intent = new Intent(SettingActivity.this, IdentifyUserActivity.class);
                        intent.putExtra("userId", operator.UserId);
                        intent.putExtra("userName", operator.UserNick);
                        intent.putExtra("userLogo", operator.UserLogo);
                        intent.putExtra("userLogoIndex", operator.UserLogoIndex);
                        startActivity(intent);
                    }
                }
            }
        });

        View myIdentify = findViewById(R.id.my_identify);
        myIdentify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (operatorInfo.validLogin(SettingActivity.this, true)) {
                    Intent intent = new Intent(SettingActivity.this, CommentUserActivity.class);
                    // The list screen is told which kind of user comments to show through the enum
                    // constant's name string.
                    intent.putExtra("type", SocialType.Identify.name());
                    startActivity(intent);
                }
            }
        });

        View clear = findViewById(R.id.clear);
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for confirmation before deleting stored detection history. The flag is set
                // before the dialog appears and cleared in both onSure and onCancel, so another
                // dialog can be opened only after the user answers.
                if (isClearing) {
                    ToastDialog.show(R.string.handling, Toast.LENGTH_SHORT);
                } else {
                    isClearing = true;

                    String message = MainApplication.getResString(R.string.history_clear_confirm);
                    CommonDialog dialog = new CommonDialog(SettingActivity.this, message, true);
                    dialog.setOnDialogListener(new OnDialogListener() {
                        @Override
                        public void onSure() {
                            // A fresh DetectDbManager is created per confirmation, and the success
                            // toast appears right after clearDetects returns.
                            DetectDbManager detectDbManager = new DetectDbManager();
                            detectDbManager.clearDetects();
                            ToastDialog.show(R.string.clear_successed, Toast.LENGTH_SHORT);
                            isClearing = false;
                        }

                        @Override
                        public void onCancel() {
                            isClearing = false;
                        }
                    });
                    dialog.show();
                }
            }
        });

        themeSetting = findViewById(R.id.theme_setting);
        themeTxt = findViewById(R.id.theme_txt);
        themeArrow = findViewById(R.id.theme_arrow);

        View theme = findViewById(R.id.theme);
        theme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the theme choices panel and flips the arrow to match its visibility; the
                // skin row below uses the same pattern.
                if (themeSetting.getVisibility() == View.VISIBLE) {
                    themeSetting.setVisibility(View.GONE);
                    themeArrow.setImageResource(R.drawable.arrow_bottom);
                } else {
                    themeSetting.setVisibility(View.VISIBLE);
                    themeArrow.setImageResource(R.drawable.arrow_top);
                }
            }
        });

        themeSystemSwitch = findViewById(R.id.theme_system_switch);
        themeNormalSwitch = findViewById(R.id.theme_normal_switch);
        themeNightSwitch = findViewById(R.id.theme_night_switch);

        View themeSystem = findViewById(R.id.theme_system);
        themeSystem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each of the three theme rows checks its own switch, unchecks the other two,
                // updates the summary text and then applies the mode through MainApplication.
                // initData sets the same three states from the current default night mode.
                themeSystemSwitch.setImageResource(R.drawable.setting_check_selected);
                themeNormalSwitch.setImageResource(R.drawable.setting_check);
                themeNightSwitch.setImageResource(R.drawable.setting_check);
                themeTxt.setText(MainApplication.getResString(R.string.theme_system));

                MainApplication.setThemeMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
            }
        });

        View themeNormal = findViewById(R.id.theme_normal);
        themeNormal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                themeSystemSwitch.setImageResource(R.drawable.setting_check);
                themeNormalSwitch.setImageResource(R.drawable.setting_check_selected);
                themeNightSwitch.setImageResource(R.drawable.setting_check);
                themeTxt.setText(MainApplication.getResString(R.string.theme_normal));

                MainApplication.setThemeMode(AppCompatDelegate.MODE_NIGHT_NO);
            }
        });

        View themeNight = findViewById(R.id.theme_night);
        themeNight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                themeSystemSwitch.setImageResource(R.drawable.setting_check);
                themeNormalSwitch.setImageResource(R.drawable.setting_check);
                themeNightSwitch.setImageResource(R.drawable.setting_check_selected);
                themeTxt.setText(MainApplication.getResString(R.string.theme_night));

                MainApplication.setThemeMode(AppCompatDelegate.MODE_NIGHT_YES);
            }
        });

        View font = findViewById(R.id.font);
        font.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingActivity.this, FontActivity.class);
                startActivity(intent);
            }
        });

        skinArrow = findViewById(R.id.skin_arrow);
        skinSetting = findViewById(R.id.skin_setting);

        View skin = findViewById(R.id.skin);
        skin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (skinSetting.getVisibility() == View.VISIBLE) {
                    skinSetting.setVisibility(View.GONE);
                    skinArrow.setImageResource(R.drawable.arrow_bottom);
                } else {
                    skinSetting.setVisibility(View.VISIBLE);
                    skinArrow.setImageResource(R.drawable.arrow_top);
                }
            }
        });

        skinList = findViewById(R.id.skin_list);

        View skinDelete = findViewById(R.id.skin_delete);
        skinDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion happens synchronously inside this click, so the flag is set and cleared
                // within the same call.
                if (isDeleting) {
                    ToastDialog.show(R.string.handling, Toast.LENGTH_SHORT);
                } else {
                    isDeleting = true;

                    // A deletion is attempted only when the list has more than one child. With one
                    // child left, only the tip toast is shown.
                    if (skinList.getChildCount() > 1) {
                        skinList.removeSelectedSkin();
                    } else {
                        ToastDialog.show(R.string.skin_delete_tip, Toast.LENGTH_SHORT);
                    }

                    isDeleting = false;
                }
            }
        });

        View skinAdd = findViewById(R.id.skin_add);
        skinAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The add screen opens while the list has 20 or fewer children. Example: 20
                // children opens SkinActivity, and 21 shows the limit toast instead.
                if (skinList.getChildCount() <= 20) {
                    Intent intent = new Intent(SettingActivity.this, SkinActivity.class);
                    // The result comes back through skinAddLauncher, which adds the returned
                    // colour to the list.
                    skinAddLauncher.launch(intent);
                } else {
                    ToastDialog.show(R.string.skin_add_tip, Toast.LENGTH_SHORT);
                }
            }
        });

        View skinReset = findViewById(R.id.skin_reset);
        skinReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirmation before restoring the skin list. Like the clear flag, isReseting is
                // cleared only when the dialog reports sure or cancel.
                if (isReseting) {
                    ToastDialog.show(R.string.handling, Toast.LENGTH_SHORT);
                } else {
                    isReseting = true;

                    String message = MainApplication.getResString(R.string.skin_reset_tip);
                    CommonDialog dialog = new CommonDialog(SettingActivity.this, message, true);
                    dialog.setOnDialogListener(new OnDialogListener() {
                        @Override
                        public void onSure() {
                            skinList.resetSkins();
                            isReseting = false;
                        }

                        @Override
                        public void onCancel() {
                            isReseting = false;
                        }
                    });
                    dialog.show();
                }
            }
        });

        View skinEdit = findViewById(R.id.skin_edit);
        skinEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Editing needs a selected skin. With none selected, the click does nothing;
                // otherwise its background colour is sent as the "color" extra, and
                // skinEditLauncher applies the colour that comes back.
                Skin skin = skinList.getSelectedItem();
                if (skin != null) {
                    Intent intent = new Intent(SettingActivity.this, SkinActivity.class);
                    intent.putExtra("color", skin.bg);
                    skinEditLauncher.launch(intent);
                }
            }
        });

        adLayout = findViewById(R.id.ad_layout);
        app = findViewById(R.id.app);
        app.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingActivity.this, AppActivity.class);
                startActivity(intent);
            }
        });
        // initData fills this view through showAdInfo with the operator's setting ads.
        adSettings = findViewById(R.id.ad_settings);

        View evaluation = findViewById(R.id.evaluation);
        evaluation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When no market app can take the comment request, openMarketComment returns false
                // and a toast says so.
                if (!urlHandler.openMarketComment(SettingActivity.this)) {
                    ToastDialog.show(R.string.market_no_app, Toast.LENGTH_SHORT);
                }
            }
        });

        View share = findViewById(R.id.share);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = MainApplication.getResString(R.string.app_url);
                String name = MainApplication.getResString(R.string.app_name);
                // The share text is the summary followed by the app name and URL inside full-width
                // brackets with a full-width colon. The URL is also passed as the share link and
                // to SocialManager along with the Url social type name.
                String summary = MainApplication.getResString(R.string.app_summary) + "（ " + name + "：" + url + " ）";

                SocialManager socialManager = new SocialManager(url, SocialType.Url.name());
                socialManager.openShare(SettingActivity.this, name, summary, url, null);
            }
        });

        View permission = findViewById(R.id.permission);
        permission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionManager.openPermissionSetting(SettingActivity.this);
            }
        });

        pushOn = findViewById(R.id.push_on);

        View push = findViewById(R.id.push);
        push.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored push flag is read, inverted and written back before the check image
                // is redrawn, so the icon always reflects what was saved.
                boolean push = !ConfigManager.getPush();
                ConfigManager.setPush(push);
                pushOn.setImageResource(push ? R.drawable.setting_check_selected : R.drawable.setting_check);
            }
        });

        View conceal = findViewById(R.id.conceal_collect);
        conceal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The collected-data page is shown only after validLogin passes.
                if (operatorInfo.validLogin(SettingActivity.this, true)) {
                    Intent intent = new Intent(SettingActivity.this, CollectActivity.class);
                    startActivity(intent);
                }
            }
        });
        View concealShare = findViewById(R.id.conceal_share);
        concealShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = "http://m.app.example/Conceal/ImageDetectShare";
                // Opens the fixed page through urlHandler with the boolean options listed in the
                // call.
                urlHandler.openUrl(SettingActivity.this, url, false, false, true, true, true, true, true, true, true);
            }
        });
        View concealRevoke = findViewById(R.id.conceal_revoke);
        concealRevoke.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // After confirmation the conceal flag is stored as true, then every task of this
                // app is finished and removed, which closes the app. Cancel does nothing.
                String message = MainApplication.getResString(R.string.conceal_revoke_tip);
                CommonDialog dialog = new CommonDialog(SettingActivity.this, message, true);
                dialog.setOnDialogListener(new OnDialogListener() {
                    @Override
                    public void onSure() {
                        ConfigManager.setShowConceal(true);

                        // The system ActivityManager returns the app's current tasks, and each one
                        // is finished in turn, including the task this screen belongs to.
                        ActivityManager activityManager = (ActivityManager) MainApplication.getService(Context.ACTIVITY_SERVICE);
                        List<ActivityManager.AppTask> appTasks = activityManager.getAppTasks();
                        for (ActivityManager.AppTask appTask : appTasks) {
                            appTask.finishAndRemoveTask();
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                dialog.show();
            }
        });

        updateIcon = findViewById(R.id.update_icon);
        updateTxt = findViewById(R.id.update_txt);

        updateLine = findViewById(R.id.update_line);
        update = findViewById(R.id.update);
        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Manual version check. The busy flag blocks repeat clicks, and needNetRefresh is
                // cleared first because the user-started check takes the place of any pending
                // automatic retry.
                if (isUpdating) {
                    ToastDialog.show(R.string.handling, Toast.LENGTH_SHORT);
                } else {
                    isUpdating = true;
                    needNetRefresh = false;

                    if (ConfigManager.isNetWork()) {
                        progress.showProgress(MainApplication.getResString(R.string.progress_checking));

                        // A new UpdateManager is created for each click, so its callback can show
                        // the progress result and the dialog without touching the background
                        // checker's listener.
                        UpdateManager manager = new UpdateManager(new OnCompleteListener<HttpDataResponse<AppVersion>>() {
                            @Override
                            public void onComplete(HttpDataResponse<AppVersion> result) {
                                // The callback may arrive after the screen has closed. Views, the
                                // dialog and the busy flag are touched only while ConfigManager
                                // reports this activity as running.
                                if (ConfigManager.isRunning(SettingActivity.this)) {
                                    progress.hideProgress();

                                    if (result.isSuccessful()) {
                                        isUnLoadUpdate = false;
                                        updateIcon.setVisibility(View.VISIBLE);
                                        // The last argument is passed to UpdateDialog as false for
                                        // this user-started check.
                                        new UpdateDialog(SettingActivity.this, downloadManager, result.result, false).show();
                                    } else {

                                        if (isUnLoadUpdate) {
                                            needNetRefresh = true;
                                        }

                                        updateIcon.setVisibility(View.GONE);
                                        // A failure shows the message carried in the response, and
                                        // a retry is scheduled only if no check has succeeded yet.
                                        ToastDialog.show(result.message, Toast.LENGTH_SHORT);
                                    }

                                    isUpdating = false;
                                }
                            }
                        });
                        manager.checkVersion(true);
                    } else {
                        // Without a network no request is made. The retry flag may still be set,
                        // so onNetworkAvailable runs the check once connectivity returns.
                        if (isUnLoadUpdate) {
                            needNetRefresh = true;
                        }

                        ToastDialog.show(R.string.net_failed, Toast.LENGTH_SHORT);
                        isUpdating = false;
                    }
                }
            }
        });

        // messageCount and adviceCount are badges that showMessageCount fills or hides from the
        // operator's counts.
        messageCount = findViewById(R.id.message_count);

        View message = findViewById(R.id.message);
        message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingActivity.this, MessageActivity.class);
                startActivity(intent);
            }
        });

        adviceCount = findViewById(R.id.advice_count);

        View advice = findViewById(R.id.advice);
        advice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingActivity.this, FeedbackActivity.class);
                startActivity(intent);
            }
        });

        View help = findViewById(R.id.help);
        help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                urlHandler.openHelp(SettingActivity.this);
            }
        });

        View about = findViewById(R.id.about);
        about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingActivity.this, AboutActivity.class);
                startActivity(intent);
            }
        });

        View refreshLayout = findViewById(R.id.refresh_layout);
        // Hands the refresh layout and the user header to the base class as its background views.
        setBackgroundView(refreshLayout, userLayout);
    }

    @Override
    protected void initData() {
        // The app manager's shield rules must run before showAdInfo below, because showAdInfo
        // reads the app entry's visibility to size the ad section.
        appManager.shiledAppLayout(app, update, updateLine);
        if (appManager.isShieldIdentify()) {
            identifyLayout.setVisibility(View.GONE);
        }

        showAdInfo();

        showMessageCount();

        // Syncs the three theme switches and the summary text with the current default night mode.
        // Any mode other than NO or YES, such as follow-system, is shown as the system option.
        int themeMode = AppCompatDelegate.getDefaultNightMode();
        if (themeMode == AppCompatDelegate.MODE_NIGHT_NO) {
            themeSystemSwitch.setImageResource(R.drawable.setting_check);
            themeNormalSwitch.setImageResource(R.drawable.setting_check_selected);
            themeNightSwitch.setImageResource(R.drawable.setting_check);
            themeTxt.setText(MainApplication.getResString(R.string.theme_normal));
        } else if (themeMode == AppCompatDelegate.MODE_NIGHT_YES) {
            themeSystemSwitch.setImageResource(R.drawable.setting_check);
            themeNormalSwitch.setImageResource(R.drawable.setting_check);
            themeNightSwitch.setImageResource(R.drawable.setting_check_selected);
            themeTxt.setText(MainApplication.getResString(R.string.theme_night));
        } else {
            themeSystemSwitch.setImageResource(R.drawable.setting_check_selected);
            themeNormalSwitch.setImageResource(R.drawable.setting_check);
            themeNightSwitch.setImageResource(R.drawable.setting_check);
            themeTxt.setText(MainApplication.getResString(R.string.theme_system));
        }

        // Push and version rows are set once from stored config; after that the push row changes
        // only through its click handler.
        pushOn.setImageResource(ConfigManager.getPush() ? R.drawable.setting_check_selected : R.drawable.setting_check);
        updateTxt.setText(ConfigManager.getVersionName());

        // Rewarded video setup. The listener only hides the progress shown by the free buttons,
        // and on error also shows the message. onReward and onComplete are left empty in this
        // screen.
        rewardVideoManager = new RewardVideoManager(this, null);
        rewardVideoManager.setOnAdRewardedListener(new RewardVideoManager.OnAdRewardedListener() {
            @Override
            public void onShow() {
                // Each callback checks that the activity is still running before touching the
                // progress view, since ad callbacks can arrive after the screen has closed.
                if (ConfigManager.isRunning(SettingActivity.this)) {
                    progress.hideProgress();
                }
            }

            @Override
            public void onCancel() {
                if (ConfigManager.isRunning(SettingActivity.this)) {
                    progress.hideProgress();
                }
            }

            @Override
            public void onReward(RewardType rewardType) {
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onError(String msg) {
                if (ConfigManager.isRunning(SettingActivity.this)) {
                    progress.hideProgress();
                    ToastDialog.show(msg, Toast.LENGTH_SHORT);
                }
            }
        });

        // User info and free-reward buttons are drawn here and again from onUserChanged and
        // onAdFreed.
        showUserInfo();

        showAdFree();

        // Both launchers are created here and used by the skin add and edit buttons. If the
        // returned intent has no "color" extra, the colour passed on is 0.
        skinAddLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                if (result.getResultCode() == RESULT_OK) {
                    if (result.getData() != null) {
                        skinList.addSkin(result.getData().getIntExtra("color", 0));
                    }
                }
            }
        });

        skinEditLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                if (result.getResultCode() == RESULT_OK) {
                    if (result.getData() != null) {
                        skinList.updateSkin(result.getData().getIntExtra("color", 0));
                    }
                }
            }
        });

        // The express ad is placed at the bottom of the expressAd container, with the scroll view
        // also passed in, and loaded with a delay. onNetworkAvailable and onAdChanged later act on
        // the same manager.
        expressAdManager = new ExpressAdManager(this, null, AdBorderType.bottom, expressAd, scroll);
        expressAdManager.loadDelayAd();

        // When operatorInfo reports new ad info, showAdInfo rebuilds both ad areas. The listener
        // is registered before loadAdInfos, so the load's result is not missed.
        onAdInfoListener = new OnActionListener() {
            @Override
            public void onAction() {
                showAdInfo();
            }
        };
        operatorInfo.addOnAdInfoListener(onAdInfoListener);
        operatorInfo.loadAdInfos();

        // Loads the saved skins asynchronously and fills the list with a padding4 item spacing
        // only if the task succeeded and the screen is still running. A failed load leaves the
        // list empty.
        SkinTask skinTask = new SkinTask(this, new OnTaskCompleteListener<List<Skin>>() {
            @Override
            public void onComplete(boolean success, List<Skin> result) {
                if (success) {
                    if (ConfigManager.isRunning(SettingActivity.this)) {
                        skinList.init(result, getResources().getDimensionPixelSize(R.dimen.padding4));
                    }
                }
            }
        });
        skinTask.execute();

        // The background version check starts only with a network. Without one, nothing is
        // scheduled here, and the check runs later only if needNetRefresh has been set.
        if (ConfigManager.isNetWork()) {
            updateManager.checkVersion();
        }

        // Same order as the ad info: register the listener first, then request the counts so their
        // update redraws the badges.
        onMessageCountListener = new OnActionListener() {
            @Override
            public void onAction() {
                showMessageCount();
            }
        };
        operatorInfo.addOnMessageCountListener(onMessageCountListener);
        operatorInfo.loadMessageCount(false);

        // Starts the base-class network callback, which delivers onNetworkAvailable below.
        registerNetworkCallback();
    }

    @Override
    protected void destroyView() {
        // Unregisters the two listeners added in initData, so operatorInfo holds no reference to
        // this finished screen.
        operatorInfo.removeOnMessageCountListener(onMessageCountListener);
        operatorInfo.removeOnAdInfoListener(onAdInfoListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is also passed to the share library, which handles the outcome of a share
        // started from the share row.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * When connectivity returns, the express ad, ad info and message counts reload. The version
     * check is repeated only when a failed check was flagged for retry.
     */
    @Override
    protected void onNetworkAvailable() {
        expressAdManager.onNetworkAvailable();
        operatorInfo.loadAdInfos();

        if (needNetRefresh) {
            needNetRefresh = false;
            updateManager.checkVersion();
        }

        operatorInfo.loadMessageCount(false);
    }

    @Override
    protected void onSkinChanged(Skin skin) {
        // The colour is always stored, but it is painted only when the top bar is currently
        // opaque. Otherwise the scroll listener applies it when the bar next turns opaque.
        background = skin.bg;
        if (isScroll) {
            head.setBackgroundColor(background);
        }
    }

    @Override
    protected void onUserChanged() {
        showUserInfo();
    }

    @Override
    protected void onAdChanged(boolean delay) {
        // The express ad is cleared only when the change is reported as delayed. Otherwise the ad
        // is left as it is.
        if (delay) {
            expressAdManager.clear();
        }
    }

    @Override
    protected void onAdFreed() {
        showAdFree();
    }

    /**
     * Chooses the free-reward buttons from the app manager. The divider is hidden only when both
     * buttons are off: no VIP reward type and the ad-free button shielded.
     */
    private void showAdFree() {
        rewardType = appManager.getVipFreeRewardType();
        boolean isNone = (rewardType == RewardType.None);
        boolean shieldAdFree = appManager.isShieldAdFree();
        vipFreeLine.setVisibility(isNone && shieldAdFree ? View.GONE : View.VISIBLE);

        if (isNone) {
            vipFree.setVisibility(View.GONE);
        } else {
            vipFree.setVisibility(View.VISIBLE);
            boolean isLogin = operatorInfo.isLogin();

            // Picks one of four images: Vip versus any other reward type, each with a logged-in
            // and a logged-out variant. Example: reward type Vip and not logged in loads
            // vip_free_login. No animation and no disk caching are used for these local drawables.
            Glide.with(this).load(rewardType == RewardType.Vip ? (isLogin ? R.drawable.vip_free : R.drawable.vip_free_login) : (isLogin ? R.drawable.vip1_free : R.drawable.vip1_free_login))
                    .apply(new RequestOptions().dontAnimate().diskCacheStrategy(DiskCacheStrategy.NONE))
                    .into(vipFree);
        }

        // The ad-free button is shown unless the app manager shields it.
        if (shieldAdFree) {
            adFree.setVisibility(View.GONE);
        } else {
            adFree.setVisibility(View.VISIBLE);

            Glide.with(this).load(R.drawable.ad_free)
                    .apply(new RequestOptions().dontAnimate().diskCacheStrategy(DiskCacheStrategy.NONE))
                    .into(adFree);
        }
    }

    /**
     * Redraws both the large and compact user rows plus the VIP line from the current operator. A
     * null operator means logged out: default avatar, the login prompt and the plain VIP
     * invitation.
     */
    private void showUserInfo() {
        Operator operator = operatorInfo.getOperator();
        if (operator == null) {
            Glide.with(this).load(R.drawable.user_male)
                    .apply(new RequestOptions().dontAnimate().diskCacheStrategy(DiskCacheStrategy.NONE))
                    .into(userLogo);
            Glide.with(this).load(R.drawable.user_male)
                    .apply(new RequestOptions().dontAnimate().diskCacheStrategy(DiskCacheStrategy.NONE))
                    .into(userLogo1);

            String resString = MainApplication.getResString(R.string.click_login);
            userName.setText(resString);
            userName1.setText(resString);

            vipTip.setTextColor(getColor(R.color.text_black));
            vipTip.setText(MainApplication.getResString(R.string.vip_use));
            vipOpen.setText(MainApplication.getResString(R.string.vip_open));
        } else {
            // VIP state has three cases: no deadline shows the invitation, a deadline at or after
            // now shows the valid-until date, and an earlier deadline shows the expired date in
            // red. Example: a deadline one second in the future still counts as valid.
            if (operator.VipDeadlineDate == null) {
                vipTip.setTextColor(getColor(R.color.text_black));
                vipTip.setText(MainApplication.getResString(R.string.vip_use));
                vipOpen.setText(MainApplication.getResString(R.string.vip_open));
            } else if (operator.VipDeadlineDate.getTime() >= System.currentTimeMillis()) {
                vipTip.setTextColor(getColor(R.color.text_black));
                vipTip.setText(MainApplication.getResString(R.string.vip_valid) + "：" + DataConvert.convertToSplitDate(operator.VipDeadlineDate));
                vipOpen.setText(MainApplication.getResString(R.string.vip_fee_add));
            } else {
                vipTip.setTextColor(Color.RED);
                vipTip.setText(MainApplication.getResString(R.string.vip_expired) + "：" + DataConvert.convertToSplitDate(operator.VipDeadlineDate));
                vipOpen.setText(MainApplication.getResString(R.string.vip_fee_add));
            }

            // A blank nick is shown as an empty name rather than the login prompt.
            String value = Validation.isBlank(operator.UserNick) ? "" : operator.UserNick;
            userName.setText(value);
            userName1.setText(value);

            // Without a logo URL the avatar is a built-in drawable chosen by the operator's logo
            // index. With a URL the remote image is loaded round-cropped.
            if (Validation.isBlank(operator.UserLogo)) {
                int resource = OperatorInfo.getUserLogo(operator.UserLogoIndex);
                Glide.with(this).load(resource)
                        .apply(new RequestOptions().dontAnimate().diskCacheStrategy(DiskCacheStrategy.NONE))
                        .into(userLogo);
                Glide.with(this).load(resource)
                        .apply(new RequestOptions().dontAnimate().diskCacheStrategy(DiskCacheStrategy.NONE))
                        .into(userLogo1);
            } else {
                // Placeholder and error image follow the gender. Null or 1 gives the male avatar,
                // and any other value gives the female one.
                int errorResource = operator.Gender == null || operator.Gender == 1 ? R.drawable.user_male : R.drawable.user_female;

                Glide.with(this).load(operator.UserLogo)
                        .apply(new RequestOptions().dontAnimate().placeholder(errorResource).error(errorResource).circleCrop())
                        .into(userLogo);
                Glide.with(this).load(operator.UserLogo)
                        .apply(new RequestOptions().dontAnimate().placeholder(errorResource).error(errorResource).circleCrop())
                        .into(userLogo1);
            }
        }
    }

    /**
     * The titles strip and the setting ads are rebuilt from operatorInfo. The ad section stays
     * visible if the app entry is visible or the setting ads produced at least one child, and is
     * hidden otherwise.
     */
    private void showAdInfo() {
        adTitles.init(operatorInfo.getTitleAds(), false);
        adSettings.init(operatorInfo.getSettingAds(), app.getVisibility() == View.VISIBLE);
        adLayout.setVisibility(app.getVisibility() == View.VISIBLE || adSettings.getChildCount() > 0 ? View.VISIBLE : View.GONE);
    }

    private void showMessageCount() {
        // Each badge shows its count only when the count is above zero. Zero or negative hides it,
        // so a stale number never stays on screen.
        MessageCount count = operatorInfo.getMessageCount();
        if (count.messageCount > 0) {
            messageCount.setText(Integer.toString(count.messageCount));
            messageCount.setVisibility(View.VISIBLE);
        } else {
            messageCount.setVisibility(View.GONE);
        }

        if (count.feedbackCount > 0) {
            adviceCount.setText(Integer.toString(count.feedbackCount));
            adviceCount.setVisibility(View.VISIBLE);
        } else {
            adviceCount.setVisibility(View.GONE);
        }
    }
}
