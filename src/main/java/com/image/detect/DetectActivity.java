/*
 * Shows the image-recognition results for one picture, with one recognition type chosen at a time
 * from a menu. isEnabled takes the image location from a serialized DetectData extra or from a
 * shared or opened URI. initView finds the widgets and wires the share, copy, preview and identify
 * buttons. initData needs those widgets, so it must run after initView. It registers the result
 * launchers and ads, then calls loadImage, which decodes a size-limited bitmap with Glide and then
 * calls loadDetect. loadDetect either shows the result view cached for the selected menu index or
 * runs a DetectTask, builds a type-specific list view and caches it.
 */
package com.image.detect;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.image.detect.config.ClipboardInterface;
import com.image.detect.config.ConfigManager;
import com.image.detect.http.UrlHandler;
import com.image.detect.json.JsonManager;
import com.image.detect.listener.OnActionListener;
import com.image.detect.listener.OnItemValueClickListener;
import com.image.detect.listener.OnTaskCompleteListener;
import com.image.detect.model.ad.AdBorderType;
import com.image.detect.model.ad.BannerAdManager;
import com.image.detect.model.ad.ExpressAdManager;
import com.image.detect.model.app.AppManager;
import com.image.detect.model.detect.DetectData;
import com.image.detect.model.detect.DetectType;
import com.image.detect.model.detect.database.DetectDbManager;
import com.image.detect.model.detect.response.DetectResponse;
import com.image.detect.model.detect.response.animal.Animal;
import com.image.detect.model.detect.response.animal.AnimalResponse;
import com.image.detect.model.detect.response.car.Car;
import com.image.detect.model.detect.response.car.CarResponse;
import com.image.detect.model.detect.response.currency.Currency;
import com.image.detect.model.detect.response.currency.CurrencyResponse;
import com.image.detect.model.detect.response.dish.Dish;
import com.image.detect.model.detect.response.dish.DishResponse;
import com.image.detect.model.detect.response.ingredient.Ingredient;
import com.image.detect.model.detect.response.ingredient.IngredientResponse;
import com.image.detect.model.detect.response.landmark.LandMark;
import com.image.detect.model.detect.response.landmark.LandMarkResponse;
import com.image.detect.model.detect.response.logo.Logo;
import com.image.detect.model.detect.response.logo.LogoResponse;
import com.image.detect.model.detect.response.normal.Normal;
import com.image.detect.model.detect.response.normal.NormalResponse;
import com.image.detect.model.detect.response.people.People;
import com.image.detect.model.detect.response.people.PeopleResponse;
import com.image.detect.model.detect.response.plant.Plant;
import com.image.detect.model.detect.response.plant.PlantResponse;
import com.image.detect.model.detect.response.qr.QrResponse;
import com.image.detect.model.detect.response.word.WordResponse;
import com.image.detect.model.social.SocialManager;
import com.image.detect.task.DetectTask;
import com.image.detect.task.response.DetectBase64Response;
import com.image.detect.validation.Validation;
import com.image.detect.view.AdTitleView;
import com.image.detect.view.DetectAnimalListView;
import com.image.detect.view.DetectCarListView;
import com.image.detect.view.DetectCurrencyListView;
import com.image.detect.view.DetectDishListView;
import com.image.detect.view.DetectIngredientListView;
import com.image.detect.view.DetectLandMarkListView;
import com.image.detect.view.DetectLogoListView;
import com.image.detect.view.DetectNormalListView;
import com.image.detect.view.DetectPeopleListView;
import com.image.detect.view.DetectPlantListView;
import com.image.detect.view.DetectTextView;
import com.image.detect.view.MenuDetectView;
import com.image.detect.view.ProgressView;
import com.image.detect.view.extend.AdaptiveTextView;
import com.image.detect.view.extend.ExtendScrollView;
import com.image.detect.view.extend.ToastDialog;
import com.umeng.socialize.UMShareAPI;

import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

//图像检测
public class DetectActivity extends BaseActivity {
    //保留两位小数的格式化
    private final DecimalFormat df = new DecimalFormat("#0.00");
    //检测数据库管理
    private final DetectDbManager detectDbManager = new DetectDbManager();
    //应用管理
    private final AppManager appManager = AppManager.getInstance();

    /**
     * Replaced in isEnabled by the intent's DetectData or a fresh one. Its per-type result fields
     * (plant, people, word, qr and so on) are what the share, copy and identify actions read, so
     * those actions only have data once detection has filled them.
     */
    private DetectData detectData = new DetectData();//检测的信息
    private ImageView image;//图像
    /**
     * Stays null until Glide delivers the bitmap in loadImage. If loading fails it stays null, and
     * both DetectTask and the share call receive that null.
     */
    private Bitmap picture;//图像数据
    private MenuDetectView types;//菜单
    private Button copy;//复制
    private ProgressView progress;//进度
    /**
     * One slot per menu item, indexed by the menu's selected index. The detection callback writes
     * fixed slots (normal 0, plant 1, people 2, animal 3, word 4, logo 5, car 6, ingredient 7,
     * landmark 8, currency 9, dish 10, qr 11), so these must match the menu order, or loadDetect
     * will show the wrong cached view.
     */
    private View[] views;//各类型结果缓存
    private Button identify;//识别
    private ExtendScrollView scroll;//滚动区域
    private LinearLayout detectList;//检测结果界面
    private LinearLayout emptyDialog;//空白提示
    private TextView emptyTxt;//空白内容
    /**
     * Only one task is kept. loadDetect stops and drops the current one before starting another or
     * before showing a cached view, so a late result for a type that is no longer selected is not
     * delivered.
     */
    private DetectTask detectTask;//检测任务
    /**
     * Base64 form of the image. It is null for the first task, then set from each completed task's
     * response and passed into every later DetectTask.
     */
    private String datas;//图像base64数据
    private ActivityResultLauncher<Intent> identifyLauncher;//识别界面
    private ActivityResultLauncher<Intent> loginLauncher;//登录界面
    private AdaptiveTextView qrDownload;//扫码下载提示
    private AdTitleView adTitles;//标题广告
    private LinearLayout ad;//横幅广告
    private LinearLayout expressAd;//底部信息流广告
    private BannerAdManager bannerAdManager;//banner广告管理
    private ExpressAdManager expressAdManager;//express广告管理
    /**
     * Kept as a field so destroyView can remove the same listener instance that initData added.
     */
    private OnActionListener onAdInfoListener;
    /**
     * Set only when a detection comes back unsuccessful while there is no network.
     * onNetworkAvailable then retries, and loadDetect clears it at the start of each run.
     */
    private boolean needNetRefresh = false;//是否需要网络恢复时刷新

    /**
     * Resolves the image path and returns false when none can be found. A DetectData passed in the
     * "detect" extra takes priority, and the intent URI is used only when that object has a blank
     * path.
     */
    @Override
    protected boolean isEnabled() {
        Intent intent = getIntent();
        //获取检测的数据
        if (intent.hasExtra("detect")) {
            // The extra must hold a serializable DetectData. Its other fields, such as id,
            // identify and earlier results, come along with it.
            detectData = (DetectData) intent.getSerializableExtra("detect");
        } else {
            detectData = new DetectData();
        }
        // Fallback for images sent from other apps or opened by URI. For ACTION_SEND the image is
        // in EXTRA_STREAM; for every other action (for example ACTION_VIEW) it is the intent data.
        if (Validation.isBlank(detectData.path)) {
            Uri uri;
            String action = intent.getAction();
            if (Intent.ACTION_SEND.equals(action)) {
                uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
            } else {
                uri = intent.getData();
            }
            //获取传递过来的图像内容
            if (uri != null) {
                String path = uri.toString();
                //无前缀时手动加进去
                if (!path.contains("://")) {
                    path = "file://" + path;
                }
                detectData.path = path;
            }
        }
        // A null URI, or a DetectData whose path is still blank, ends here with false.
        if (Validation.isBlank(detectData.path))
            return false;
        return true;
    }

    /**
     * Inflates the layout and wires each button. The click handlers read detectData and the
     * selected menu item at click time, so they reflect whatever detection has stored by then.
     */
    @Override
    protected void initView() {
        setContentView(R.layout.activity_detect);

        ad = findViewById(R.id.ad);//广告
        expressAd = findViewById(R.id.express_ad);//信息流广告
        emptyDialog = findViewById(R.id.empty_dialog);//空结果
        emptyTxt = findViewById(R.id.empty_txt);//空白的内容
        //重试
        findViewById(R.id.empty_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A failed detection is never written into views, so the slot is still empty and
                // loadDetect starts a new task instead of showing a cache.
                loadDetect();
            }
        });
        progress = findViewById(R.id.progress);//进度
        //返回
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        adTitles = findViewById(R.id.ad_titles);//标题广告
        //分享
        findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //分享的图像内容
                StringBuilder builder = new StringBuilder();
                // Share text is the app's lead-in, then a summary of the first result for the
                // selected type, then a closing invitation with the app name and URL. Each field
                // is added only when present, joined by full-width commas.
                builder.append(MainApplication.getResString(R.string.use_app));
                // Falls back to the enum constant's name when no result name is found. Both this
                // name and the type go to SocialManager.
                String type = types.getSelectedItem().ItemValue.name();
                String name = type;
                if (detectData != null) {
                    if (types.getSelectedItem().ItemValue == DetectType.plant) {
                        // Only the top (first) entry of each result list is shared. An empty or
                        // null list adds nothing for that type, so the text is just the lead-in
                        // and the closing part.
                        if (detectData.plant != null && detectData.plant.result != null && !detectData.plant.result.isEmpty()) {
                            Plant plant = detectData.plant.result.get(0);
                            if (plant != null) {
                                if (!Validation.isBlank(plant.name)) {
                                    name = plant.name;
                                    builder.append(MainApplication.getResString(R.string.detect_name_lbl));
                                    builder.append(name);
                                }
                                builder.append("，");
                                builder.append(MainApplication.getResString(R.string.detect_type_lbl));
                                builder.append(MainApplication.getResString(R.string.plant));
                                builder.append("，");
                                builder.append(MainApplication.getResString(R.string.detect_score_lbl));
                                // Scores are fractions shown as percentages with two decimals. For
                                // example, 0.8734 × 100 formats as "87.34" followed by "%".
                                builder.append(df.format(plant.score * 100));
                                builder.append("%");
                                if (plant.baike_info != null && !Validation.isBlank(plant.baike_info.description)) {
                                    builder.append("，");
                                    builder.append(plant.baike_info.description);
                                }
                            }
                        }
                    } else if (types.getSelectedItem().ItemValue == DetectType.people) {
                        if (detectData.people != null && detectData.people.stars != null && !detectData.people.stars.isEmpty()) {
                            People people = detectData.people.stars.get(0);
                            if (people != null) {
                                if (!Validation.isBlank(people.name)) {
                                    name = people.name;
                                    builder.append(MainApplication.getResString(R.string.detect_name_lbl));
                                    builder.append(name);
                                }
                                builder.append("，");
                                builder.append(MainApplication.getResString(R.string.detect_type_lbl));
                                builder.append(MainApplication.getResString(R.string.people));
                                builder.append("，");
                                builder.append(MainApplication.getResString(R.string.detect_alike_lbl));
                                // For people, the probability is shown under the "alike" label
                                // rather than the score label. It is still scaled by 100.
                                builder.append(df.format(people.probability * 100));
                                builder.append("%");
                                if (people.baike_info != null && !Validation.isBlank(people.baike_info.description)) {
                                    builder.append("，");
                                    builder.append(people.baike_info.description);
                                }
                            }
                        }
                    } else if (types.getSelectedItem().ItemValue == DetectType.animal) {
                        if (detectData.animal != null && detectData.animal.result != null && !detectData.animal.result.isEmpty()) {
                            Animal animal = detectData.animal.result.get(0);
                            if (animal != null) {
                                if (!Validation.isBlank(animal.name)) {
                                    name = animal.name;
                                    builder.append(MainApplication.getResString(R.string.detect_name_lbl));
                                    builder.append(name);
                                }
                                builder.append("，");
                                builder.append(MainApplication.getResString(R.string.detect_type_lbl));
                                builder.append(MainApplication.getResString(R.string.animal));
                                builder.append("，");
                                builder.append(MainApplication.getResString(R.string.detect_score_lbl));
                                builder.append(df.format(animal.score * 100));
                                builder.append("%");
                                if (animal.baike_info != null && !Validation.isBlank(animal.baike_info.description)) {
                                    builder.append("，");
                                    builder.append(animal.baike_info.description);
                                }
                            }
                        }
                    } else if (types.getSelectedItem().ItemValue == DetectType.word) {
                        if (detectData.word != null && detectData.word.words_result != null && !detectData.word.words_result.isEmpty()) {
                            builder.append(MainApplication.getResString(R.string.detect_type_lbl));
                            builder.append(MainApplication.getResString(R.string.word));
                            // Every non-blank recognised line is appended after the type label,
                            // each preceded by a comma. Null lines and blank lines are skipped.
                            for (int i = 0; i < detectData.word.words_result.size(); i++) {
                                if (detectData.word.words_result.get(i) != null && !Validation.isBlank(detectData.word.words_result.get(i).words)) {
                                    builder.append("，");
                                    builder.append(detectData.word.words_result.get(i).words);
                                }
                            }
                        }
                    } else if (types.getSelectedItem().ItemValue == DetectType.logo) {
                        if (detectData.logo != null && detectData.logo.result != null && !detectData.logo.result.isEmpty()) {
                            Logo logo = detectData.logo.result.get(0);
                            if (logo != null) {
                                if (!Validation.isBlank(logo.name)) {
                                    name = logo.name;
                                    builder.append(MainApplication.getResString(R.string.detect_name_lbl));
                                    builder.append(name);
                                }
                                builder.append("，");
                                builder.append(MainApplication.getResString(R.string.detect_type_lbl));
                                builder.append(MainApplication.getResString(R.string.logo));
                                builder.append("，");
                                builder.append(MainApplication.getResString(R.string.detect_score_lbl));
                                builder.append(df.format(logo.probability * 100));
                                builder.append("%");
                                if (logo.baike_info != null && !Validation.isBlank(logo.baike_info.description)) {
                                    builder.append("，");
                                    builder.append(logo.baike_info.description);
                                }
                            }
                        }
                    } else if (types.getSelectedItem().ItemValue == DetectType.car) {
                        if (detectData.car != null && detectData.car.result != null && !detectData.car.result.isEmpty()) {
                            Car car = detectData.car.result.get(0);
                            if (car != null) {
                                if (!Validation.isBlank(car.name)) {
                                    name = car.name;
                                    builder.append(MainApplication.getResString(R.string.detect_name_lbl));
                                    builder.append(name);
                                }
                                builder.append("，");
                                builder.append(MainApplication.getResString(R.string.detect_type_lbl));
                                builder.append(MainApplication.getResString(R.string.car));
                                builder.append("，");
                                builder.append(MainApplication.getResString(R.string.detect_score_lbl));
                                builder.append(df.format(car.score * 100));
                                builder.append("%");
                                // Color and year are optional. Each one adds its own comma and
                                // label only when it is not blank.
                                if (!Validation.isBlank(car.color)) {
                                    builder.append("，");
                                    builder.append(MainApplication.getResString(R.string.detect_color_lbl));
                                    builder.append(car.color);
                                }
                                if (!Validation.isBlank(car.year)) {
                                    builder.append("，");
                                    builder.append(MainApplication.getResString(R.string.detect_year_lbl));
                                    builder.append(car.year);
                                }
                                if (car.baike_info != null && !Validation.isBlank(car.baike_info.description)) {
                                    builder.append("，");
                                    builder.append(car.baike_info.description);
                                }
                            }
                        }
                    } else if (types.getSelectedItem().ItemValue == DetectType.ingredient) {
                        if (detectData.ingredient != null && detectData.ingredient.result != null && !detectData.ingredient.result.isEmpty()) {
                            Ingredient ingredient = detectData.ingredient.result.get(0);
                            if (ingredient != null) {
                                if (!Validation.isBlank(ingredient.name)) {
                                    name = ingredient.name;
                                    builder.append(MainApplication.getResString(R.string.detect_name_lbl));
                                    builder.append(name);
                                }
                                builder.append("，");
                                builder.append(MainApplication.getResString(R.string.detect_type_lbl));
                                builder.append(MainApplication.getResString(R.string.ingredient));
                                builder.append("，");
                                builder.append(MainApplication.getResString(R.string.detect_score_lbl));
                                builder.append(df.format(ingredient.score * 100));
                                builder.append("%");
                                if (ingredient.baike_info != null && !Validation.isBlank(ingredient.baike_info.description)) {
                                    builder.append("，");
                                    builder.append(ingredient.baike_info.description);
                                }
                            }
                        }
                    } else if (types.getSelectedItem().ItemValue == DetectType.landmark) {
                        // Landmark and currency hold a single result object, not a list, so only
                        // null is checked here.
                        if (detectData.landmark != null && detectData.landmark.result != null) {
                            LandMark landMark = detectData.landmark.result;
                            if (!Validation.isBlank(landMark.landmark)) {
                                name = landMark.landmark;
                                builder.append(MainApplication.getResString(R.string.detect_name_lbl));
                                builder.append(name);
                            }
                            builder.append("，");
                            builder.append(MainApplication.getResString(R.string.detect_type_lbl));
                            builder.append(MainApplication.getResString(R.string.landmark));
                            builder.append("，");
                            builder.append(MainApplication.getResString(R.string.detect_score_lbl));
                            builder.append(df.format(landMark.score * 100));
                            builder.append("%");
                            if (landMark.baike_info != null && !Validation.isBlank(landMark.baike_info.description)) {
                                builder.append("，");
                                builder.append(landMark.baike_info.description);
                            }
                        }
                    } else if (types.getSelectedItem().ItemValue == DetectType.currency) {
                        if (detectData.currency != null && detectData.currency.result != null) {
                            Currency currency = detectData.currency.result;
                            if (!Validation.isBlank(currency.currencyName)) {
                                // The display name puts year and denomination, when present, in
                                // front of the currency name. For example, a blank year,
                                // denomination "5" and name "Dollar" give "5 Dollar".
                                name = (Validation.isBlank(currency.year) ? "" : currency.year + " ")
                                        + (Validation.isBlank(currency.currencyDenomination) ? "" : currency.currencyDenomination + " ")
                                        + currency.currencyName;
                                builder.append(MainApplication.getResString(R.string.detect_name_lbl));
                                builder.append(name);
                            }
                            builder.append("，");
                            builder.append(MainApplication.getResString(R.string.detect_type_lbl));
                            builder.append(MainApplication.getResString(R.string.currency));
                            builder.append("，");
                            builder.append(MainApplication.getResString(R.string.detect_score_lbl));
                            builder.append(df.format(currency.score * 100));
                            builder.append("%");
                            if (!Validation.isBlank(currency.currencyDenomination)) {
                                builder.append("，");
                                builder.append(MainApplication.getResString(R.string.detect_denomination_lbl));
                                builder.append(currency.currencyDenomination);
                            }
                            if (!Validation.isBlank(currency.year)) {
                                builder.append("，");
                                builder.append(MainApplication.getResString(R.string.detect_year_lbl));
                                builder.append(currency.year);
                            }
                            if (!Validation.isBlank(currency.currencyCode)) {
                                builder.append("，");
                                builder.append(MainApplication.getResString(R.string.detect_code_lbl));
                                builder.append(currency.currencyCode);
                            }
                            if (currency.baike_info != null && !Validation.isBlank(currency.baike_info.description)) {
                                builder.append("，");
                                builder.append(currency.baike_info.description);
                            }
                        }
                    } else if (types.getSelectedItem().ItemValue == DetectType.dish) {
                        if (detectData.dish != null && detectData.dish.result != null && !detectData.dish.result.isEmpty()) {
                            Dish dish = detectData.dish.result.get(0);
                            if (dish != null) {
                                if (!Validation.isBlank(dish.name)) {
                                    name = dish.name;
                                    builder.append(MainApplication.getResString(R.string.detect_name_lbl));
                                    builder.append(name);
                                }
                                builder.append("，");
                                builder.append(MainApplication.getResString(R.string.detect_type_lbl));
                                builder.append(MainApplication.getResString(R.string.dish));
                                builder.append("，");
                                builder.append(MainApplication.getResString(R.string.detect_calorie_lbl));
                                // Calorie is formatted with two decimals but not scaled. Only the
                                // probability after it is turned into a percentage.
                                builder.append(df.format(dish.calorie));
                                builder.append("，");
                                builder.append(MainApplication.getResString(R.string.detect_score_lbl));
                                builder.append(df.format(dish.probability * 100));
                                builder.append("%");
                                if (dish.baike_info != null && !Validation.isBlank(dish.baike_info.description)) {
                                    builder.append("，");
                                    builder.append(dish.baike_info.description);
                                }
                            }
                        }
                    } else if (types.getSelectedItem().ItemValue == DetectType.qr) {
                        // QR sharing appends the decoded text from result.getText() directly after
                        // the type label, with no name or score.
                        if (detectData.qr != null && detectData.qr.result != null) {
                            builder.append(MainApplication.getResString(R.string.detect_type_lbl));
                            builder.append(MainApplication.getResString(R.string.qr));
                            builder.append("，");
                            builder.append(detectData.qr.result.getText());
                        }
                    } else if (types.getSelectedItem().ItemValue == DetectType.normal) {
                        if (detectData.normal != null && detectData.normal.result != null && !detectData.normal.result.isEmpty()) {
                            Normal normal = detectData.normal.result.get(0);
                            if (normal != null) {
                                if (!Validation.isBlank(normal.keyword)) {
                                    name = normal.keyword;
                                    builder.append(MainApplication.getResString(R.string.detect_name_lbl));
                                    builder.append(name);
                                }
                                // For general objects, the type label is the result's root
                                // category and is added only when present. The fixed type string
                                // is not used here.
                                if (!Validation.isBlank(normal.root)) {
                                    builder.append("，");
                                    builder.append(MainApplication.getResString(R.string.detect_type_lbl));
                                    builder.append(normal.root);
                                }
                                builder.append("，");
                                builder.append(MainApplication.getResString(R.string.detect_score_lbl));
                                builder.append(df.format(normal.score * 100));
                                builder.append("%");
                                if (normal.baike_info != null && !Validation.isBlank(normal.baike_info.description)) {
                                    builder.append("，");
                                    builder.append(normal.baike_info.description);
                                }
                            }
                        }
                    }
                }
                // IsPuntuationEndChar decides the separator: a full-width comma is appended only
                // when it returns false for the text built so far. This avoids doubling
                // punctuation before the closing invitation.
                builder.append(Validation.IsPuntuationEndChar(builder.toString()) ? "" : "，");
                builder.append(MainApplication.getResString(R.string.try_app));
                builder.append("（ ");
                builder.append(MainApplication.getResString(R.string.app_name));
                builder.append("：");
                builder.append(MainApplication.getResString(R.string.app_url));
                builder.append(" ）");
                // Shares the built text and the decoded bitmap. The bitmap is null if Glide never
                // delivered one.
                SocialManager socialManager = new SocialManager(name, type);
                socialManager.openShare(DetectActivity.this, MainApplication.getResString(R.string.app_name)
                        , builder.toString(), null, picture);
            }
        });
        //预览原始图像
        image = findViewById(R.id.image);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the full-screen viewer with a one-element "url" list holding the same path
                // that was used for detection.
                Intent intent = new Intent(DetectActivity.this, PictureActivity.class);
                ArrayList<String> urls = new ArrayList<String>();
                urls.add(detectData.path);
                intent.putStringArrayListExtra("url", urls);
                startActivity(intent);
            }
        });

        scroll = findViewById(R.id.scroll);//滚动变量
        types = findViewById(R.id.types);//类型
        detectList = findViewById(R.id.detects);//检测界面
        copy = findViewById(R.id.copy);//复制
        copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copy works only for the word and QR types. For every other type nothing happens,
                // which matches loadDetect hiding the button for them.
                if (detectData == null)
                    return;
                //文字类型转文字复制到剪切板
                DetectType type = types.getSelectedItem().ItemValue;
                //文字
                if (type == DetectType.word) {
                    if (detectData.word != null && detectData.word.words_result != null && !detectData.word.words_result.isEmpty()) {
                        StringBuilder stringBuilder = new StringBuilder();
                        for (int i = 0; i < detectData.word.words_result.size(); i++) {
                            if (detectData.word.words_result.get(i) != null && !Validation.isBlank(detectData.word.words_result.get(i).words)) {
                                // Lines are joined with a full-width comma. The separator goes
                                // only between lines, never before the first one.
                                if (stringBuilder.length() > 0) {
                                    stringBuilder.append("，");
                                }
                                stringBuilder.append(detectData.word.words_result.get(i).words);
                            }
                        }
                        //复制到剪切板
                        ClipboardInterface.setText(stringBuilder.toString());
                        ToastDialog.show(R.string.copy_success, Toast.LENGTH_LONG);
                    }
                }
                //二维码
                else if (type == DetectType.qr) {
                    // QR copy puts the decoded text on the clipboard, then shows the same
                    // confirmation toast as word copy.
                    if (detectData.qr != null && detectData.qr.result != null) {
                        //复制到剪切板
                        ClipboardInterface.setText(detectData.qr.result.getText());
                        ToastDialog.show(R.string.copy_success, Toast.LENGTH_LONG);
                    }
                }
            }
        });
        qrDownload = findViewById(R.id.qr_download);//扫码下载
        qrDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //地址二维码引导
                UrlHandler urlHandler = new UrlHandler();
                // Opens a fixed app-centre page through UrlHandler. The boolean flags are passed
                // through unchanged.
                urlHandler.openUrl(DetectActivity.this, "http://m.appcenter.example/AppCenter/Detail?keyValue=YOUR_APP_KEY", false, false, false, true, true, true, true, true, true);
            }
        });
        identify = findViewById(R.id.identify);//识别
        //识别
        identify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If an identify id is already stored, this opens its detail screen. Otherwise it
                // starts the add flow, which needs a logged-in user; a logged-out user goes to the
                // login screen first, and loginLauncher resumes the add flow afterwards.
                if (detectData != null) {
                    //存在
                    if (!Validation.isBlank(detectData.identify)) {
                        Intent intent = new Intent(DetectActivity.this, IdentifyDetailActivity.class);
                        intent.putExtra("id", detectData.identify);
                        startActivity(intent);
                    }
                    //不存在
                    else {
                        if (operatorInfo.isLogin()) {
                            addIdentify();
                        } else {
                            ToastDialog.show(R.string.login_first, Toast.LENGTH_SHORT);
                            Intent intent = new Intent(DetectActivity.this, LoginActivity.class);
                            loginLauncher.launch(intent);
                        }
                    }
                }
            }
        });
        setBackgroundView(findViewById(R.id.head), types);
    }

    /**
     * Sets up the type menu, the result cache, the launchers and the ads, then starts loading the
     * image. It uses widgets found in initView, so that must already have run.
     */
    @Override
    protected void initData() {
        adTitles.init(operatorInfo.getTitleAds(), false);
        //传递类型
        Intent intent = getIntent();
        DetectType initType = DetectType.normal;
        if (intent.hasExtra("type")) {
            // valueOf throws for a null or unknown name. The catch keeps the default type normal
            // in that case.
            try {
                initType = DetectType.valueOf(intent.getStringExtra("type"));
            } catch (Throwable e) {
            }
        }
        // Selects the initial type. Later selections go through the item click listener, which
        // calls reloadDetect.
        types.init(initType, true);//初始化显示
        //点击类型后出现结果
        types.setOnItemClickListener(new OnItemValueClickListener<MenuDetectView.DataItem>() {
            @Override
            public void onItemClick(MenuDetectView.DataItem value) {
                reloadDetect();
            }
        });
        //缓存结果
        views = new View[types.getCount()];

        //响应识别结果
        identifyLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    // Called when the add-identify screen returns. The new id is stored on
                    // detectData, persisted against detectData.id in the database and reflected on
                    // the button. AndroidX requires this registration to happen before the
                    // activity is started, or it throws.
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        //识别成功
                        if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
                            String id = result.getData().getStringExtra("id");
                            detectData.identify = id;
                            detectDbManager.updateDetectIdentify(detectData.id, id);
                            changeIdentify(true);
                        }
                    }
                });
        //登录后响应
        loginLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    // After a successful login, the add flow continues only if operatorInfo now
                    // reports a logged-in user.
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        if (result.getResultCode() == Activity.RESULT_OK) {
                            if (operatorInfo.isLogin()) {
                                addIdentify();
                            }
                        }
                    }
                });
        //底部显示
        bannerAdManager = new BannerAdManager(this, null, AdBorderType.bottom, ad);
        // The bottom banner loads at once, while the express ad under the scroll area is only
        // created here. It is loaded later by loadDelayAd after each detection completes.
        bannerAdManager.loadAd();
        //底部间距
        int bottomSpace = getResources().getDimensionPixelSize(R.dimen.space1);
        //初始化信息流广告
        expressAdManager = new ExpressAdManager(this, null, AdBorderType.bottom, bottomSpace, expressAd, scroll);
        //广告信息监听
        onAdInfoListener = new OnActionListener() {
            @Override
            public void onAction() {
                // Whenever ad info changes, the title ads are rebuilt from the latest operatorInfo
                // data.
                adTitles.init(operatorInfo.getTitleAds(), false);
            }
        };
        operatorInfo.addOnAdInfoListener(onAdInfoListener);
        operatorInfo.loadAdInfos();//加载广告数据
        // loadImage starts detection through the Glide listener, so no separate loadDetect call is
        // needed here.
        loadImage();
        registerNetworkCallback();
    }

    @Override
    protected void destroyView() {
        // Removes the listener added in initData, so operatorInfo no longer calls back into a
        // destroyed activity.
        operatorInfo.removeOnAdInfoListener(onAdInfoListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results on to the Umeng share API, which needs them to complete share
        // flows started from this screen.
        UMShareAPI.get(DetectActivity.this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void loadNetData() {
        // Reloads only network content: the banner and the ad info.
        bannerAdManager.loadAd();
        operatorInfo.loadAdInfos();
    }

    @Override
    protected void onNetworkAvailable() {
        loadNetData();
        // Re-runs detection only when the last attempt failed while offline. It clears the
        // inherited canReloadNetData flag first.
        if (needNetRefresh) {
            canReloadNetData = false;
            loadDetect();
        }
    }

    @Override
    protected void onAdChanged(boolean isChangeAd) {
        //清除广告
        if (isChangeAd) {
            // The express ad is cleared too, but it is not reloaded here; the next detection
            // callback reloads it through loadDelayAd.
            bannerAdManager.clear();
            expressAdManager.clear();
        }
    }

    //获取图片信息
    private void loadImage() {
        //加载中
        progress.showProgress(MainApplication.getResString(R.string.progress_loading));

        // Integer.MIN_VALUE is Glide's Target.SIZE_ORIGINAL. If neither size rule applies, or
        // decoding throws, the bitmap loads at its original size.
        int imageWidth = Integer.MIN_VALUE;
        int imageHeight = Integer.MIN_VALUE;
        //按最大、最小边长计算加载尺寸
        try (InputStream inputStream = MainApplication.getContent().openInputStream(Uri.parse(detectData.path))) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // inJustDecodeBounds reads only the width and height from the stream, without decoding
            // any pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(inputStream, null, options);
            int outWidth = options.outWidth;
            int outHeight = options.outHeight;
            int lSize = Math.max(outWidth, outHeight);
            int maxSize = operatorInfo.getDetectSetting().DetectPictureMaxSize;
            // Scales the longer side down to DetectPictureMaxSize and keeps the aspect ratio. For
            // example, 4000×3000 with a maximum of 1000 gives 1000×750.
            if (lSize > maxSize) {
                outWidth = outWidth * maxSize / lSize;
                outHeight = outHeight * maxSize / lSize;
                imageWidth = outWidth;
                imageHeight = outHeight;
            }
            int sSize = Math.min(outWidth, outHeight);
            int minSize = 15;
            // Scales up so the shorter side is at least 15 pixels, based on the already-limited
            // size. For example, 20×10 becomes 30×15.
            if (sSize < minSize) {
                imageWidth = outWidth * minSize / sSize;
                imageHeight = outHeight * minSize / sSize;
            }
        } catch (Throwable e) {
        }
        // Memory and disk caching are both off, so each load decodes the current content at that
        // path.
        Glide.with(this).asBitmap().load(detectData.path)
                .apply(new RequestOptions()
                        .dontAnimate()
                        .override(imageWidth, imageHeight)
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE))
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        // Detection still starts after a failed load, with picture still null. The
                        // return value false lets Glide carry on with its normal failure handling.
                        loadDetect();
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        // The bitmap is stored before loadDetect, so the first DetectTask gets it.
                        // Returning false lets Glide also place it into the image view.
                        picture = resource;
                        loadDetect();
                        return false;
                    }
                })
                .into(image);
    }

    //重新获取检测结果
    private void reloadDetect() {
        // Hides the identify button and clears the shown result, then loads the newly selected
        // type from its cache or with a new task.
        changeIdentify(false);
        detectList.removeAllViews();
        loadDetect();
    }

    //获取检测结果
    private void loadDetect() {
        // Cleared on each run. Only an offline failure in this run's callback sets it again.
        needNetRefresh = false;
        // A non-null slot means this type already produced a successful result view.
        View view = views[types.getSelectedIndex()];
        //没有缓存，远程获取数据
        if (view == null) {
            // Stops any running task for another type before starting a new one, so two tasks
            // never race to fill the result area.
            if (detectTask != null) {
                detectTask.stop(false);
                detectTask = null;
            }
            // Every result control is hidden while loading. The callback shows the ones that fit
            // the returned response type.
            detectList.setVisibility(View.GONE);
            emptyDialog.setVisibility(View.GONE);
            identify.setVisibility(View.GONE);
            copy.setVisibility(View.GONE);
            qrDownload.setVisibility(View.GONE);

            progress.showProgress(MainApplication.getResString(R.string.progress_loading));
            // The task gets detectData, the selected type, the bitmap and any cached base64. Its
            // response type decides which list view is built.
            detectTask = new DetectTask(detectData, types.getSelectedItem().ItemValue, picture, datas, new OnTaskCompleteListener<DetectBase64Response>() {
                @Override
                public void onComplete(boolean isSuccess, DetectBase64Response result) {
                    // If the task fails or the activity has stopped running, the callback returns
                    // at once and leaves the progress indicator and hidden controls as they are.
                    if (!isSuccess || !ConfigManager.isRunning(DetectActivity.this))
                        return;
                    // Keeps the returned base64 for the next DetectTask.
                    datas = result.base64;
                    progress.hideProgress();
                    DetectResponse response = result.detectResponse;
                    // On success, exactly one view is built for the response class and cached in
                    // that type's fixed slot.
                    if (response.isSuccessful()) {
                        emptyDialog.setVisibility(View.GONE);
                        detectList.removeAllViews();
                        detectList.setVisibility(View.VISIBLE);
                        //文字
                        if (response instanceof WordResponse) {
                            // Word results show the copy button but not the QR download hint. The
                            // lines are joined with CRLF for display.
                            qrDownload.setVisibility(View.GONE);
                            copy.setVisibility(View.VISIBLE);
                            WordResponse wordResponse = (WordResponse) response;
                            StringBuilder stringBuilder = new StringBuilder();
                            if (wordResponse.words_result != null && !wordResponse.words_result.isEmpty()) {
                                for (int i = 0; i < wordResponse.words_result.size(); i++) {
                                    if (wordResponse.words_result.get(i) != null && !Validation.isBlank(wordResponse.words_result.get(i).words)) {
                                        if (stringBuilder.length() > 0) {
                                            stringBuilder.append("\r\n");
                                        }
                                        stringBuilder.append(wordResponse.words_result.get(i).words);
                                    }
                                }
                            }
                            DetectTextView detectTextView = new DetectTextView(DetectActivity.this);
                            detectTextView.initData(stringBuilder.toString());
                            detectList.addView(detectTextView);
                            // Slot 4 must be the word item's index in the menu.
                            views[4] = detectTextView;
                        }
                        //二维码
                        else if (response instanceof QrResponse) {
                            // QR results show both copy and the QR download hint. A null result is
                            // shown as empty text.
                            copy.setVisibility(View.VISIBLE);
                            qrDownload.setVisibility(View.VISIBLE);
                            QrResponse qrResponse = (QrResponse) response;
                            String text = qrResponse.result != null ? qrResponse.result.getText() : "";
                            DetectTextView detectTextView = new DetectTextView(DetectActivity.this);
                            detectTextView.initData(text);
                            detectList.addView(detectTextView);
                            views[11] = detectTextView;
                        } else {
                            copy.setVisibility(View.GONE);
                            qrDownload.setVisibility(View.GONE);
                            //植物
                            if (response instanceof PlantResponse) {
                                PlantResponse plant = (PlantResponse) response;
                                DetectPlantListView detectPlantListView = new DetectPlantListView(DetectActivity.this, plant.result);
                                // Called when the list view reports a change to its encyclopedia
                                // info. The plant result held on detectData is written to the
                                // database as JSON; the other list types below follow the same
                                // pattern with their own update method.
                                detectPlantListView.setOnBaiKeChangedListener(new OnActionListener() {
                                    @Override
                                    public void onAction() {
                                        detectDbManager.updateDetectPlant(detectData, JsonManager.toJson(detectData.plant));
                                    }
                                });
                                detectList.addView(detectPlantListView);
                                // Each branch writes its fixed slot, which must equal that type's
                                // menu index.
                                views[1] = detectPlantListView;
                            }
                            //名人
                            else if (response instanceof PeopleResponse) {
                                PeopleResponse people = (PeopleResponse) response;
                                DetectPeopleListView detectPeopleListView = new DetectPeopleListView(DetectActivity.this, people.stars);
                                detectPeopleListView.setOnBaiKeChangedListener(new OnActionListener() {
                                    @Override
                                    public void onAction() {
                                        detectDbManager.updateDetectPeople(detectData, JsonManager.toJson(detectData.people));
                                    }
                                });
                                detectList.addView(detectPeopleListView);
                                views[2] = detectPeopleListView;
                            }
                            //动物
                            else if (response instanceof AnimalResponse) {
                                AnimalResponse animal = (AnimalResponse) response;
                                DetectAnimalListView detectAnimalListView = new DetectAnimalListView(DetectActivity.this, animal.result);
                                detectAnimalListView.setOnBaiKeChangedListener(new OnActionListener() {
                                    @Override
                                    public void onAction() {
                                        detectDbManager.updateDetectAnimal(detectData, JsonManager.toJson(detectData.animal));
                                    }
                                });
                                detectList.addView(detectAnimalListView);
                                views[3] = detectAnimalListView;
                            }
                            //商标
                            else if (response instanceof LogoResponse) {
                                LogoResponse logo = (LogoResponse) response;
                                DetectLogoListView detectLogoListView = new DetectLogoListView(DetectActivity.this, logo.result);
                                detectLogoListView.setOnBaiKeChangedListener(new OnActionListener() {
                                    @Override
                                    public void onAction() {
                                        detectDbManager.updateDetectLogo(detectData, JsonManager.toJson(detectData.logo));
                                    }
                                });
                                detectList.addView(detectLogoListView);
                                views[5] = detectLogoListView;
                            }
                            //车
                            else if (response instanceof CarResponse) {
                                CarResponse car = (CarResponse) response;
                                DetectCarListView detectCarListView = new DetectCarListView(DetectActivity.this, car.result);
                                detectCarListView.setOnBaiKeChangedListener(new OnActionListener() {
                                    @Override
                                    public void onAction() {
                                        detectDbManager.updateDetectCar(detectData, JsonManager.toJson(detectData.car));
                                    }
                                });
                                detectList.addView(detectCarListView);
                                views[6] = detectCarListView;
                            }
                            //食材
                            else if (response instanceof IngredientResponse) {
                                IngredientResponse ingredient = (IngredientResponse) response;
                                DetectIngredientListView detectIngredientListView = new DetectIngredientListView(DetectActivity.this, ingredient.result);
                                detectIngredientListView.setOnBaiKeChangedListener(new OnActionListener() {
                                    @Override
                                    public void onAction() {
                                        detectDbManager.updateDetectIngredient(detectData, JsonManager.toJson(detectData.ingredient));
                                    }
                                });
                                detectList.addView(detectIngredientListView);
                                views[7] = detectIngredientListView;
                            }
                            //地标
                            else if (response instanceof LandMarkResponse) {
                                LandMarkResponse landMark = (LandMarkResponse) response;
                                // The landmark response has a single result, wrapped in a one-item
                                // list because the list view takes a list. Currency below does the
                                // same.
                                List<LandMark> list = new ArrayList<>();
                                list.add(landMark.result);
                                DetectLandMarkListView detectLandMarkListView = new DetectLandMarkListView(DetectActivity.this, list);
                                detectLandMarkListView.setOnBaiKeChangedListener(new OnActionListener() {
                                    @Override
                                    public void onAction() {
                                        detectDbManager.updateDetectLandMark(detectData, JsonManager.toJson(detectData.landmark));
                                    }
                                });
                                detectList.addView(detectLandMarkListView);
                                views[8] = detectLandMarkListView;
                            }
                            //货币
                            else if (response instanceof CurrencyResponse) {
                                CurrencyResponse currency = (CurrencyResponse) response;
                                List<Currency> list = new ArrayList<>();
                                list.add(currency.result);
                                DetectCurrencyListView detectCurrencyListView = new DetectCurrencyListView(DetectActivity.this, list);
                                detectCurrencyListView.setOnBaiKeChangedListener(new OnActionListener() {
                                    @Override
                                    public void onAction() {
                                        detectDbManager.updateDetectCurrency(detectData, JsonManager.toJson(detectData.currency));
                                    }
                                });
                                detectList.addView(detectCurrencyListView);
                                views[9] = detectCurrencyListView;
                            }
                            //菜品
                            else if (response instanceof DishResponse) {
                                DishResponse dish = (DishResponse) response;
                                DetectDishListView detectDishListView = new DetectDishListView(DetectActivity.this, dish.result);
                                detectDishListView.setOnBaiKeChangedListener(new OnActionListener() {
                                    @Override
                                    public void onAction() {
                                        detectDbManager.updateDetectDish(detectData, JsonManager.toJson(detectData.dish));
                                    }
                                });
                                detectList.addView(detectDishListView);
                                views[10] = detectDishListView;
                            }
                            //普通物体
                            else if (response instanceof NormalResponse) {
                                NormalResponse normal = (NormalResponse) response;
                                DetectNormalListView detectNormalListView = new DetectNormalListView(DetectActivity.this, normal.result);
                                detectNormalListView.setOnBaiKeChangedListener(new OnActionListener() {
                                    @Override
                                    public void onAction() {
                                        detectDbManager.updateDetectNormal(detectData, JsonManager.toJson(detectData.normal));
                                    }
                                });
                                detectList.addView(detectNormalListView);
                                views[0] = detectNormalListView;
                            }
                        }
                        // Shows the identify button, styled by whether an identify id already
                        // exists.
                        changeIdentify(true);
                    }
                    //无数据
                    else {
                        // An offline failure is marked for retry when the network comes back. Any
                        // other failure waits for the retry button.
                        if (!ConfigManager.isNetWork()) {
                            needNetRefresh = true;
                        }
                        copy.setVisibility(View.GONE);
                        qrDownload.setVisibility(View.GONE);
                        detectList.setVisibility(View.GONE);
                        // The response message is shown as the empty-state text. Nothing is
                        // cached, so retry and reselecting the type both fetch again.
                        emptyTxt.setText(response.message);
                        emptyDialog.setVisibility(View.VISIBLE);
                        changeIdentify(true);
                    }
                    // Runs on every completed task, whether the response succeeded or not.
                    expressAdManager.loadDelayAd();
                }
            });
            // The task runs asynchronously; results come back through onComplete above.
            detectTask.execute();
        }
        //有缓存直接显示
        else {
            // Switching to a cached type still stops any running task, so its result cannot
            // replace the cached view.
            if (detectTask != null) {
                detectTask.stop(false);
                detectTask = null;
            }
            progress.hideProgress();
            emptyDialog.setVisibility(View.GONE);
            // A cached view may still be attached from before. Removing all children first is
            // needed because Android throws when adding a view that already has a parent.
            detectList.removeAllViews();
            detectList.setVisibility(View.VISIBLE);
            // The copy and QR buttons follow the same rules as in the fresh-result branch: word
            // shows copy, QR shows copy and download, and every other type hides both.
            DetectType type = types.getSelectedItem().ItemValue;
            //文字
            if (type == DetectType.word) {
                qrDownload.setVisibility(View.GONE);
                copy.setVisibility(View.VISIBLE);
            }
            //二维码
            else if (type == DetectType.qr) {
                qrDownload.setVisibility(View.VISIBLE);
                copy.setVisibility(View.VISIBLE);
            } else {
                qrDownload.setVisibility(View.GONE);
                copy.setVisibility(View.GONE);
            }
            detectList.addView(view);
            changeIdentify(true);
        }
    }

    //增加识别
    private void addIdentify() {
        // Opens the add-identify screen with the selected type's label, the top result's name and
        // its score. Name stays empty and score stays 0 when there is no result or the name is
        // blank.
        Intent intent = new Intent(DetectActivity.this, IdentifyAddActivity.class);
        String type = "";
        String name = "";
        // The score is passed as the raw value from the result, not multiplied by 100 as in the
        // share text.
        float score = 0;
        DetectType dType = types.getSelectedItem().ItemValue;
        //植物
        if (dType == DetectType.plant) {
            if (detectData.plant != null && detectData.plant.result != null && !detectData.plant.result.isEmpty()) {
                Plant plant = detectData.plant.result.get(0);
                if (plant != null && !Validation.isBlank(plant.name)) {
                    name = plant.name;
                    score = plant.score;
                }
            }
            // The type label is set even when there is no result, so the add screen always gets a
            // type for these categories.
            type = MainApplication.getResString(R.string.plant);
        }
        //名人
        else if (dType == DetectType.people) {
            if (detectData.people != null && detectData.people.stars != null && !detectData.people.stars.isEmpty()) {
                People people = detectData.people.stars.get(0);
                if (people != null && !Validation.isBlank(people.name)) {
                    name = people.name;
                    score = people.probability;
                }
            }
            type = MainApplication.getResString(R.string.people);
        }
        //动物
        else if (dType == DetectType.animal) {
            if (detectData.animal != null && detectData.animal.result != null && !detectData.animal.result.isEmpty()) {
                Animal animal = detectData.animal.result.get(0);
                if (animal != null && !Validation.isBlank(animal.name)) {
                    name = animal.name;
                    score = animal.score;
                }
            }
            type = MainApplication.getResString(R.string.animal);
        }
        //文字
        else if (dType == DetectType.word) {
            // Word and QR pass only the type label. Their name and score stay empty and 0.
            type = MainApplication.getResString(R.string.word);
        }
        //商标
        else if (dType == DetectType.logo) {
            if (detectData.logo != null && detectData.logo.result != null && !detectData.logo.result.isEmpty()) {
                Logo logo = detectData.logo.result.get(0);
                if (logo != null && !Validation.isBlank(logo.name)) {
                    name = logo.name;
                    score = logo.probability;
                }
            }
            type = MainApplication.getResString(R.string.logo);
        }
        //车
        else if (dType == DetectType.car) {
            if (detectData.car != null && detectData.car.result != null && !detectData.car.result.isEmpty()) {
                Car car = detectData.car.result.get(0);
                if (car != null && !Validation.isBlank(car.name)) {
                    name = car.name;
                    score = car.score;
                }
            }
            type = MainApplication.getResString(R.string.car);
        }
        //食材
        else if (dType == DetectType.ingredient) {
            if (detectData.ingredient != null && detectData.ingredient.result != null && !detectData.ingredient.result.isEmpty()) {
                Ingredient ingredient = detectData.ingredient.result.get(0);
                if (ingredient != null && !Validation.isBlank(ingredient.name)) {
                    name = ingredient.name;
                    score = ingredient.score;
                }
            }
            type = MainApplication.getResString(R.string.ingredient);
        }
        //地标
        else if (dType == DetectType.landmark) {
            if (detectData.landmark != null && detectData.landmark.result != null) {
                LandMark landMark = detectData.landmark.result;
                if (!Validation.isBlank(landMark.landmark)) {
                    name = landMark.landmark;
                    score = landMark.score;
                }
            }
            type = MainApplication.getResString(R.string.landmark);
        }
        //货币
        else if (dType == DetectType.currency) {
            if (detectData.currency != null && detectData.currency.result != null) {
                Currency currency = detectData.currency.result;
                if (!Validation.isBlank(currency.currencyName)) {
                    // Same name rule as the share text: year, then denomination, then currency
                    // name, each followed by a space when present.
                    name = (Validation.isBlank(currency.year) ? "" : currency.year + " ")
                            + (Validation.isBlank(currency.currencyDenomination) ? "" : currency.currencyDenomination + " ")
                            + currency.currencyName;
                    score = currency.score;
                }
            }
            type = MainApplication.getResString(R.string.currency);
        }
        //菜品
        else if (dType == DetectType.dish) {
            if (detectData.dish != null && detectData.dish.result != null && !detectData.dish.result.isEmpty()) {
                Dish dish = detectData.dish.result.get(0);
                if (dish != null && !Validation.isBlank(dish.name)) {
                    name = dish.name;
                    score = dish.probability;
                }
            }
            type = MainApplication.getResString(R.string.dish);
        }
        //扫码
        else if (dType == DetectType.qr) {
            type = MainApplication.getResString(R.string.qr);
        }
        //普通
        else if (dType == DetectType.normal) {
            if (detectData.normal != null && detectData.normal.result != null && !detectData.normal.result.isEmpty()) {
                Normal normal = detectData.normal.result.get(0);
                if (normal != null && !Validation.isBlank(normal.keyword)) {
                    name = normal.keyword;
                    score = normal.score;
                }
            }
            // For general objects, the label comes from detectData.type instead of a string
            // resource. It is empty when that field is blank.
            type = !Validation.isBlank(detectData.type) ? detectData.type : "";
        }
        intent.putExtra("type", type);
        intent.putExtra("name", name);
        // The score is put as a float extra, so the receiving screen must read it as a float.
        intent.putExtra("score", score);
        intent.putExtra("path", detectData.path);
        // The result comes back to identifyLauncher, which stores and persists the new id.
        identifyLauncher.launch(intent);
    }

    //更改识别
    private void changeIdentify(boolean isShow) {
        // The button is hidden when asked to, or whenever the app manager says identify is
        // shielded. Otherwise it is shown, styled by whether an id exists.
        if (!isShow || appManager.isShieldIdentify()) {
            identify.setVisibility(View.GONE);
        } else {
            if (detectData != null && !Validation.isBlank(detectData.identify)) {
                // Green style and "exists" text when an id is stored; clicking then opens the
                // detail screen instead of adding.
                identify.setBackgroundResource(R.drawable.button_green_style);
                identify.setText(MainApplication.getResString(R.string.detect_identify_exist));
            } else {
                identify.setBackgroundResource(R.drawable.button_identify_style);
                identify.setText(MainApplication.getResString(R.string.detect_identify));
            }
            identify.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected boolean isAdChanged() {
        // Always true, so the ad-change handling in the base activity applies to this screen.
        return true;
    }
}
