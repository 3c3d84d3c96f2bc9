/*
 * Sends a Base64 image to a remote image-classification REST service and turns its JSON answers
 * into typed response objects that carry a status and a localized message. Each request built here
 * first goes through getToken, which tries the in-memory token, then the token persisted by
 * ConfigManager, and then fetches and persists a new one. The list detectors (logo, plant,
 * ingredient, animal, car, dish) drop blank entries, sort by descending score, keep the best entry
 * per name, and pull out the service's negative label. Their public wrappers turn a negative-only
 * answer into one flagged placeholder item. detectNormal runs the general classifier, maps its top
 * keyword to a category through configured keyword rules, and puts that category's specialised
 * results in front of the general ones.
 */
package com.image.detect.model.detect;

import android.app.Application;

import com.image.detect.MainApplication;
import com.image.detect.R;
import com.image.detect.config.ConfigManager;
import com.image.detect.http.HttpHelper;
import com.image.detect.http.HttpRequest;
import com.image.detect.json.JsonManager;
import com.image.detect.model.OperatorInfo;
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
import com.image.detect.task.response.DataResponse;
import com.image.detect.task.response.ResponseType;
import com.image.detect.validation.Validation;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;

/**
 * 图像识别
 */
public class ImageDetect {
    /**
     * Client credentials passed to AccessToken.getAccessToken, used only when neither the
     * in-memory token nor the persisted token can be used.
     */
    private static final String apiKey = "YOUR_API_KEY";
    private static final String secretKey = "YOUR_SECRET_KEY";
    //Token过期前的安全提前量（1小时）
    private final long timeout = 1 * 60 * 60 * 1000;
    /**
     * Single shared instance, created on the first getInstance call and reused after that, so the
     * token cached in the token field is shared by all callers.
     */
    private static ImageDetect instance = null;

    /**
     * Source of the keyword rules read by judgeDetectType and of the DetectCount setting read
     * before every request.
     */
    private final OperatorInfo operatorInfo;
    /**
     * Used only to resolve the localized category labels that detectNormal stores in Normal.root
     * when it merges specialised results.
     */
    private final Application application;
    /**
     * In-memory access token. Once it holds a non-blank value, getToken returns it without
     * checking the persisted expiry again.
     */
    private String token;

    /**
     * Private, so instances come only from getInstance. Both collaborators are fetched once and
     * kept for the life of the singleton.
     */
    private ImageDetect() {
        operatorInfo = OperatorInfo.getInstance();
        application = MainApplication.getApplication();
    }

    /**
     * Resolves a token in up to three steps: the in-memory field, then the JSON copy persisted by
     * ConfigManager, then a fresh request made with the class credentials. A freshly fetched token
     * is serialized back into ConfigManager so later runs can reuse it. The method returns null or
     * a blank string when every step fails. Each detect method turns that result into a Fail
     * response with the server_error message and sends no request.
     */
    private String getToken() {
        // A non-blank in-memory token skips both the persisted lookup and the network fetch.
        if (Validation.isBlank(token)) {
            String accessToken = ConfigManager.getImageDetectToken();
            if (!Validation.isBlank(accessToken)) {
                AccessToken att = JsonManager.fromJson(accessToken, AccessToken.class);
                // The persisted token is reused only when its expires_in is more than timeout
                // (3,600,000 ms) ahead of the current clock in milliseconds. Example: an
                // expires_in one hour plus one millisecond from now is accepted. An expires_in 59
                // minutes from now is rejected, and a new token is fetched.
                if (att != null && !Validation.isBlank(att.access_token) && att.expires_in > System.currentTimeMillis() + timeout) {
                    token = att.access_token;
                }
            }
            // Reached when nothing was persisted, and also when the persisted token could not be
            // parsed, was blank or was too close to expiry.
            if (Validation.isBlank(token)) {
                AccessToken att = AccessToken.getAccessToken(
                        apiKey,
                        secretKey);
                // Only a non-blank token is persisted and kept. On a failed fetch nothing is
                // stored, so the next call runs the whole sequence again.
                if (att != null && !Validation.isBlank(att.access_token)) {
                    ConfigManager.setImageDetectToken(JsonManager.toJson(att));
                    token = att.access_token;
                }
            }
        }
        return token;
    }

    /**
     * Returns the shared instance and constructs it on first use.
     */
    public static ImageDetect getInstance() {
        if (instance == null) {
            instance = new ImageDetect();
        }
        return instance;
    }

    /**
     * Maps a keyword from the general classifier to a detect-type name using the operator's rule
     * list. Rules are checked in list order, and the first match wins. Each rule holds a
     * comma-separated Keyword list and a CompareType. Equal needs the keyword to equal one entry;
     * Contain needs the keyword to contain one entry as a substring. Example: a Contain rule with
     * Keyword "cat,dog" matches the keyword "black cat".
     */
    private String judgeDetectType(String keyword) {
        if (!Validation.isBlank(keyword)) {
            List<DetectTypeKeyword> detectTypeKeywords = operatorInfo.getDetectTypeKeywords();
            for (int i = 0; i < detectTypeKeywords.size(); i++) {
                DetectTypeKeyword detectTypeKeyword = detectTypeKeywords.get(i);
                // split keeps surrounding spaces, so "cat, dog" yields " dog". An Equal rule then
                // matches only a keyword that has the same leading space.
                String[] words = detectTypeKeyword.Keyword.split(",");
                // CompareType is compared by enum name, so a rule must spell Equal or Contain
                // exactly. A rule with any other value is skipped.
                if (CompareType.Equal.name().equals(detectTypeKeyword.CompareType)) {
                    for (int j = 0; j < words.length; j++) {
                        if (keyword.equals(words[j])) {
                            return detectTypeKeyword.KeywordType;
                        }
                    }
                } else if (CompareType.Contain.name().equals(detectTypeKeyword.CompareType)) {
                    for (int j = 0; j < words.length; j++) {
                        if (keyword.contains(words[j])) {
                            return detectTypeKeyword.KeywordType;
                        }
                    }
                }
            }
        }
        // A blank keyword or no matching rule gives null, which makes detectNormal return the
        // general results with no specialised merge.
        return null;
    }

    /**
     * 通用物体和场景识别
     *
     * @param base64File 图片的Base64数据
     */
    public NormalResponse detectNormal(String base64File) {
        // Runs the general classifier and, when its best keyword maps to a category, merges that
        // category's specialised results in front. A blank token or an unparsable body gives
        // server_error. An HTTP failure copies the DataResponse status and message. An empty or
        // all-blank list gives detect_empty. Each of these failures returns this fresh response.
        // On success the parsed response itself is returned: filtered, sorted by descending score
        // and de-duplicated by keyword.
        NormalResponse response = new NormalResponse();
        String token = getToken();
        // No request is sent without a token.
        if (Validation.isBlank(token)) {
            response.status = ResponseType.Fail;
            response.message = MainApplication.getResString(R.string.server_error);
        } else {
            // The token goes in the query string, and the image goes unchanged into a URL-encoded
            // form body.
            HttpRequest request = new HttpRequest("https://aip.baidubce.com/rest/2.0/image-classify/v2/advanced_general?access_token=" + token);
            request.header = new HashMap<>();
            request.header.put("Content-Type", "application/x-www-form-urlencoded");
            request.body = new FormBody.Builder();
            // DetectCount is sent as both top_num and baike_num, so this one setting controls both
            // request parameters for every detector in this class.
            int count = operatorInfo.getDetectSetting().DetectCount;
            request.body.add("top_num", Long.toString(count));
            request.body.add("baike_num", Long.toString(count));
            request.body.add("image", base64File);
            HttpHelper httpHelper = new HttpHelper();
            DataResponse dr = httpHelper.request(request);
            // dr.result is cast to String and parsed as JSON. A null parse result or a missing
            // result list is treated as a server error.
            if (dr.isSuccessful()) {
                NormalResponse normalResp = JsonManager.fromJson((String) dr.result, NormalResponse.class);
                if (normalResp != null && normalResp.result != null) {
                    // An explicitly empty list from the service is reported as detect_empty. A
                    // missing list is reported as server_error.
                    if (normalResp.result.isEmpty()) {
                        response.status = ResponseType.Fail;
                        response.message = MainApplication.getResString(R.string.detect_empty);
                    } else {
                        // Walks backwards so that removing index i never shifts the entries still
                        // to be visited. Null entries and entries with a blank keyword are
                        // dropped.
                        for (int i = normalResp.result.size() - 1; i >= 0; i--) {
                            Normal f = normalResp.result.get(i);
                            if (f == null || Validation.isBlank(f.keyword)) {
                                normalResp.result.remove(i);
                            }
                        }
                        // The filter above may have dropped every entry; that case falls through
                        // to the detect_empty branch at the end.
                        if (!normalResp.result.isEmpty()) {
                            // Float.compare with swapped arguments sorts by descending score,
                            // which puts the best guess at index 0.
                            Collections.sort(normalResp.result, new Comparator<Normal>() {
                                @Override
                                public int compare(Normal o1, Normal o2) {
                                    return Float.compare(o2.score, o1.score);
                                }
                            });

                            // De-duplicates by keyword and keeps the highest score. Walking from
                            // the end, the map holds the last entry seen for each keyword. Meeting
                            // the same keyword at a smaller index means a higher score, so the
                            // stored entry is removed and replaced. Example: [A 0.9, B 0.7, A 0.5]
                            // stores A 0.5 and then B; at index 0 it removes A 0.5 and stores A
                            // 0.9, leaving [A 0.9, B 0.7]. The map is reused below to find general
                            // entries that share a name with specialised results.
                            Map<String, Normal> normals = new HashMap<String, Normal>();
                            for (int i = normalResp.result.size() - 1; i >= 0; i--) {
                                Normal f = normalResp.result.get(i);
                                Normal originItem = normals.get(f.keyword);
                                if (originItem != null) {
                                    normalResp.result.remove(originItem);
                                }

                                normals.put(f.keyword, f);
                            }

                            // After sorting and de-duplication, index 0 holds the highest-scoring
                            // keyword, and only that keyword decides which specialised detector
                            // runs.
                            Normal f = normalResp.result.get(0);
                            if (f != null && !Validation.isBlank(f.keyword)) {
                                // A null or blank type skips the merge. A type name that matches
                                // none of the branches below also leaves the general results
                                // unchanged.
                                String detectType = judgeDetectType(f.keyword);
                                if (!Validation.isBlank(detectType)) {
                                    // Each branch follows one pattern. It calls the specialised
                                    // detector. If that call succeeded, it walks the results
                                    // backwards, removes any general entry with the same name
                                    // found in the normals map, and inserts a new Normal at index
                                    // 0 with the name, score, baike_info and a localized category
                                    // label in root. Inserting in reverse keeps the specialised
                                    // order: for [X, Y], Y goes in at 0 and then X goes in at 0,
                                    // giving [X, Y, general entries].
                                    if (detectType.equals(DetectType.plant.name())) {
                                        // Uses the private core call instead of detectPlant. A
                                        // negative-only plant answer therefore stays a Fail
                                        // response, and nothing is merged, rather than adding a
                                        // placeholder item.
                                        PlantResponse detectResp = detectBasePlant(base64File);
                                        if (detectResp.isSuccessful()) {
                                            // Only a successful specialised response is read.
                                            // detectBasePlant succeeds only when real plants
                                            // remain after filtering.
                                            for (int i = detectResp.result.size() - 1; i >= 0; i--) {
                                                Plant item = detectResp.result.get(i);
                                                if (item != null && !Validation.isBlank(item.name)) {
                                                    // The lookup uses the map built before any
                                                    // insertion, so it finds only general entries. The
                                                    // inserted Normals are never added to the map.
                                                    Normal originItem = normals.get(item.name);
                                                    if (originItem != null) {
                                                        normalResp.result.remove(originItem);
                                                    }

                                                    // A new Normal is built instead of reusing the plant
                                                    // object, so the merged list holds only Normal
                                                    // items.
                                                    Normal insertItem = new Normal();
                                                    insertItem.keyword = item.name;
                                                    insertItem.score = item.score;
                                                    insertItem.baike_info = item.baike_info;
                                                    // root receives the localized plant label from
                                                    // string resources. Each branch below sets its own
                                                    // category label the same way.
                                                    insertItem.root = application.getString(R.string.plant);
                                                    normalResp.result.add(0, insertItem);
                                                }
                                            }
                                        }
                                    } else if (detectType.equals(DetectType.people.name())) {
                                        // People results come from PeopleDetect's core call and
                                        // are read from its stars list. probability is used as the
                                        // score.
                                        PeopleResponse detectResp = PeopleDetect.getInstance().detectBasePeople(base64File);
                                        if (detectResp.isSuccessful()) {
                                            // Walking stars backwards keeps PeopleDetect's order
                                            // at the front of the list after the insertions.
                                            for (int i = detectResp.stars.size() - 1; i >= 0; i--) {
                                                People item = detectResp.stars.get(i);
                                                if (item != null && !Validation.isBlank(item.name)) {
                                                    Normal originItem = normals.get(item.name);
                                                    if (originItem != null) {
                                                        normalResp.result.remove(originItem);
                                                    }
                                                    Normal insertItem = new Normal();
                                                    insertItem.keyword = item.name;
                                                    insertItem.score = item.probability;
                                                    insertItem.baike_info = item.baike_info;
                                                    insertItem.root = application.getString(R.string.people);
                                                    normalResp.result.add(0, insertItem);
                                                }
                                            }
                                        }
                                    } else if (detectType.equals(DetectType.ingredient.name())) {
                                        // Ingredient, animal and car results copy their score
                                        // field directly into Normal.score.
                                        IngredientResponse detectResp = detectBaseIngredient(base64File);
                                        if (detectResp.isSuccessful()) {
                                            for (int i = detectResp.result.size() - 1; i >= 0; i--) {
                                                Ingredient item = detectResp.result.get(i);
                                                if (item != null && !Validation.isBlank(item.name)) {
                                                    Normal originItem = normals.get(item.name);
                                                    if (originItem != null) {
                                                        normalResp.result.remove(originItem);
                                                    }

                                                    Normal insertItem = new Normal();
                                                    insertItem.keyword = item.name;
                                                    insertItem.score = item.score;
                                                    insertItem.baike_info = item.baike_info;
                                                    insertItem.root = application.getString(R.string.ingredient);
                                                    normalResp.result.add(0, insertItem);
                                                }
                                            }
                                        }
                                    } else if (detectType.equals(DetectType.animal.name())) {
                                        AnimalResponse detectResp = detectBaseAnimal(base64File);
                                        if (detectResp.isSuccessful()) {
                                            for (int i = detectResp.result.size() - 1; i >= 0; i--) {
                                                Animal item = detectResp.result.get(i);
                                                if (item != null && !Validation.isBlank(item.name)) {
                                                    Normal originItem = normals.get(item.name);
                                                    if (originItem != null) {
                                                        normalResp.result.remove(originItem);
                                                    }

                                                    Normal insertItem = new Normal();
                                                    insertItem.keyword = item.name;
                                                    insertItem.score = item.score;
                                                    insertItem.baike_info = item.baike_info;
                                                    insertItem.root = application.getString(R.string.animal);
                                                    normalResp.result.add(0, insertItem);
                                                }
                                            }
                                        }
                                    } else if (detectType.equals(DetectType.logo.name())) {
                                        // Logo and dish results copy probability, not score, into
                                        // Normal.score.
                                        LogoResponse detectResp = detectBaseLogo(base64File);
                                        if (detectResp.isSuccessful()) {
                                            for (int i = detectResp.result.size() - 1; i >= 0; i--) {
                                                Logo item = detectResp.result.get(i);
                                                if (item != null && !Validation.isBlank(item.name)) {
                                                    Normal originItem = normals.get(item.name);
                                                    if (originItem != null) {
                                                        normalResp.result.remove(originItem);
                                                    }

                                                    Normal insertItem = new Normal();
                                                    insertItem.keyword = item.name;
                                                    insertItem.score = item.probability;
                                                    insertItem.baike_info = item.baike_info;
                                                    insertItem.root = application.getString(R.string.logo);
                                                    normalResp.result.add(0, insertItem);
                                                }
                                            }
                                        }
                                    } else if (detectType.equals(DetectType.car.name())) {
                                        CarResponse detectResp = detectBaseCar(base64File);
                                        if (detectResp.isSuccessful()) {
                                            for (int i = detectResp.result.size() - 1; i >= 0; i--) {
                                                Car item = detectResp.result.get(i);
                                                if (item != null && !Validation.isBlank(item.name)) {
                                                    Normal originItem = normals.get(item.name);
                                                    if (originItem != null) {
                                                        normalResp.result.remove(originItem);
                                                    }

                                                    Normal insertItem = new Normal();
                                                    insertItem.keyword = item.name;
                                                    insertItem.score = item.score;
                                                    insertItem.baike_info = item.baike_info;
                                                    insertItem.root = application.getString(R.string.car);
                                                    normalResp.result.add(0, insertItem);
                                                }
                                            }
                                        }
                                    } else if (detectType.equals(DetectType.dish.name())) {
                                        DishResponse detectResp = detectBaseDish(base64File);
                                        if (detectResp.isSuccessful()) {
                                            for (int i = detectResp.result.size() - 1; i >= 0; i--) {
                                                Dish item = detectResp.result.get(i);
                                                if (item != null && !Validation.isBlank(item.name)) {
                                                    Normal originItem = normals.get(item.name);
                                                    if (originItem != null) {
                                                        normalResp.result.remove(originItem);
                                                    }

                                                    Normal insertItem = new Normal();
                                                    insertItem.keyword = item.name;
                                                    insertItem.score = item.probability;
                                                    insertItem.baike_info = item.baike_info;
                                                    insertItem.root = application.getString(R.string.dish);
                                                    normalResp.result.add(0, insertItem);
                                                }
                                            }
                                        }
                                    } else if (detectType.equals(DetectType.landmark.name())) { //地标
                                        // Landmark and currency return one result object instead
                                        // of a list, so at most one Normal is inserted for them.
                                        // detectLandMark succeeds only with a non-null result that
                                        // has a non-blank landmark.
                                        LandMarkResponse detectResp = detectLandMark(base64File);
                                        if (detectResp.isSuccessful()) {
                                            LandMark item = detectResp.result;
                                            // Re-checked here even though detectLandMark already
                                            // rejects blank names.
                                            if (!Validation.isBlank(item.landmark)) {
                                                Normal originItem = normals.get(item.landmark);
                                                if (originItem != null) {
                                                    normalResp.result.remove(originItem);
                                                }

                                                Normal insertItem = new Normal();
                                                insertItem.keyword = item.landmark;
                                                insertItem.score = item.score;
                                                insertItem.baike_info = item.baike_info;
                                                insertItem.root = application.getString(R.string.landmark);
                                                normalResp.result.add(0, insertItem);
                                            }
                                        }
                                    } else if (detectType.equals(DetectType.currency.name())) { //货币
                                        // The currency core succeeds only for a non-blank name
                                        // that differs from its negative label, so item is
                                        // non-null here.
                                        CurrencyResponse detectResp = detectBaseCurrency(base64File);
                                        if (detectResp.isSuccessful()) {
                                            Currency item = detectResp.result;
                                            if (!Validation.isBlank(item.currencyName)) {
                                                // The keyword joins the optional year, the optional
                                                // denomination and the name with single spaces. Year
                                                // "2005", denomination "100" and name "N" give "2005
                                                // 100 N"; a blank year gives "100 N".
                                                String currency = (Validation.isBlank(item.year) ? "" : item.year + " ")
                                                        + (Validation.isBlank(item.currencyDenomination) ? "" : item.currencyDenomination + " ")
                                                        + item.currencyName;
                                                // Because the keyword is the composed string, a
                                                // general entry is replaced only when its keyword
                                                // equals this full text.
                                                Normal originItem = normals.get(currency);
                                                if (originItem != null) {
                                                    normalResp.result.remove(originItem);
                                                }

                                                Normal insertItem = new Normal();
                                                insertItem.keyword = currency;
                                                insertItem.score = item.score;
                                                insertItem.baike_info = item.baike_info;
                                                insertItem.root = application.getString(R.string.currency);
                                                normalResp.result.add(0, insertItem);
                                            }
                                        }
                                    }
                                }
                            }
                            // Success is set whether or not a specialised merge ran or succeeded.
                            // A failed specialised call changes nothing in the general results.
                            normalResp.status = ResponseType.Success;
                            normalResp.message = MainApplication.getResString(R.string.net_successed);
                            response = normalResp;
                        } else {
                            response.status = ResponseType.Fail;
                            response.message = MainApplication.getResString(R.string.detect_empty);
                        }
                    }
                } else {
                    response.status = ResponseType.Fail;
                    response.message = MainApplication.getResString(R.string.server_error);
                }
            } else {
                // Transport or HTTP failures pass the helper's own status and message through
                // unchanged.
                response.status = dr.status;
                response.message = dr.message;
            }
        }
        return response;
    }

    /**
     * 商标识别
     *
     * @param base64File 图片的Base64数据
     */
    private LogoResponse detectBaseLogo(String base64File) {
        // Logo detection core, shared by the public detectLogo. Null and blank entries are
        // dropped. The service's negative "not a logo" entry is removed, with its probability kept
        // in score and isEmpty cleared. If real logos remain, they are sorted by descending
        // probability, de-duplicated by name as in detectNormal, and the parsed response is
        // returned as Success. Otherwise a fresh Fail response with detect_empty is returned; it
        // carries isEmpty=false and the label's score when that label was seen.
        LogoResponse response = new LogoResponse();
        String token = getToken();
        if (Validation.isBlank(token)) {
            response.status = ResponseType.Fail;
            response.message = MainApplication.getResString(R.string.server_error);
        } else {
            HttpRequest request = new HttpRequest("https://aip.baidubce.com/rest/2.0/image-classify/v2/logo?access_token=" + token);
            request.header = new HashMap<>();
            request.header.put("Content-Type", "application/x-www-form-urlencoded");
            request.body = new FormBody.Builder();
            int count = operatorInfo.getDetectSetting().DetectCount;
            request.body.add("top_num", Long.toString(count));
            request.body.add("baike_num", Long.toString(count));
            // custom_lib=false is an extra form field that only the logo request sends.
            request.body.add("custom_lib", "false");
            request.body.add("image", base64File);
            HttpHelper httpHelper = new HttpHelper();
            DataResponse dr = httpHelper.request(request);
            if (dr.isSuccessful()) {
                LogoResponse logoResp = JsonManager.fromJson((String) dr.result, LogoResponse.class);
                // The parse checks match detectNormal: a null parse or missing list gives
                // server_error, and an empty list gives detect_empty.
                if (logoResp != null && logoResp.result != null) {
                    if (logoResp.result.isEmpty()) {
                        response.status = ResponseType.Fail;
                        response.message = MainApplication.getResString(R.string.detect_empty);
                    } else {
                        // The backward walk keeps index removals from skipping entries. Null and
                        // blank entries are dropped before the label check is applied to the rest.
                        for (int i = logoResp.result.size() - 1; i >= 0; i--) {
                            Logo f = logoResp.result.get(i);
                            if (f != null && !Validation.isBlank(f.name)) {
                                // Exact string match against the service's negative label. If the
                                // label appears more than once, the one at the lowest index sets
                                // the score, because the loop runs backwards.
                                if ("非商标".equals(f.name)) {
                                    logoResp.isEmpty = false;
                                    logoResp.score = f.probability;
                                    logoResp.result.remove(i);
                                }
                            } else {
                                logoResp.result.remove(i);
                            }
                        }
                        // Real logos remaining means a positive answer. The label's score stays on
                        // logoResp, but the list holds only real names.
                        if (!logoResp.result.isEmpty()) {
                            Collections.sort(logoResp.result, new Comparator<Logo>() {
                                @Override
                                public int compare(Logo o1, Logo o2) {
                                    return Float.compare(o2.probability, o1.probability);
                                }
                            });

                            // Same keep-highest de-duplication as in detectNormal, keyed by name,
                            // which works because the list is already sorted by descending
                            // probability.
                            Map<String, Logo> logos = new HashMap<String, Logo>();
                            for (int i = logoResp.result.size() - 1; i >= 0; i--) {
                                Logo f = logoResp.result.get(i);
                                Logo originItem = logos.get(f.name);
                                if (originItem != null) {
                                    logoResp.result.remove(originItem);
                                }

                                logos.put(f.name, f);
                            }
                            logoResp.status = ResponseType.Success;
                            logoResp.message = MainApplication.getResString(R.string.net_successed);
                            response = logoResp;
                        } else if (logoResp.isEmpty) {//如果不是图标就提示为空
                            response.status = ResponseType.Fail;
                            response.message = MainApplication.getResString(R.string.detect_empty);
                        } else {
                            // The negative label was the only answer. The fresh response is marked
                            // Fail, and isEmpty=false plus the score let detectLogo rebuild it as
                            // a placeholder.
                            response.isEmpty = false;
                            response.score = logoResp.score;
                            response.status = ResponseType.Fail;
                            response.message = MainApplication.getResString(R.string.detect_empty);
                        }
                    }
                } else {
                    response.status = ResponseType.Fail;
                    response.message = MainApplication.getResString(R.string.server_error);
                }
            } else {
                response.status = dr.status;
                response.message = dr.message;
            }
        }
        return response;
    }

    /**
     * Public logo entry point. When the core found only the negative label (an empty list with
     * isEmpty cleared), it appends one Logo with isUn set, the label as its name and the recorded
     * probability, and raises the response to Success. Every other outcome, whether real logos or
     * a plain failure, is returned unchanged.
     */
    public LogoResponse detectLogo(String base64File) {
        LogoResponse logoResponse = detectBaseLogo(base64File);
        if (logoResponse.result.isEmpty() && !logoResponse.isEmpty) {
            Logo item = new Logo();
            item.isUn = true;
            item.name = "非商标";
            item.probability = logoResponse.score;
            logoResponse.result.add(item);

            logoResponse.status = ResponseType.Success;
            logoResponse.message = MainApplication.getResString(R.string.net_successed);
        }
        return logoResponse;
    }

    /**
     * 植物识别
     *
     * @param base64File 图片的Base64数据
     */
    private PlantResponse detectBasePlant(String base64File) {
        // Plant detection core. It follows the same flow as detectBaseLogo, using the plant
        // negative label and score instead of probability. It drops blank entries, lifts out the
        // negative label into isEmpty=false and score, and then either sorts, de-duplicates and
        // succeeds, or returns a fresh Fail response with detect_empty.
        PlantResponse response = new PlantResponse();
        String token = getToken();
        if (Validation.isBlank(token)) {
            response.status = ResponseType.Fail;
            response.message = MainApplication.getResString(R.string.server_error);
        } else {
            HttpRequest request = new HttpRequest("https://aip.baidubce.com/rest/2.0/image-classify/v1/plant?access_token=" + token);
            request.header = new HashMap<>();
            request.header.put("Content-Type", "application/x-www-form-urlencoded");
            request.body = new FormBody.Builder();
            int count = operatorInfo.getDetectSetting().DetectCount;
            request.body.add("top_num", Long.toString(count));
            request.body.add("baike_num", Long.toString(count));
            request.body.add("image", base64File);
            HttpHelper httpHelper = new HttpHelper();
            DataResponse dr = httpHelper.request(request);
            if (dr.isSuccessful()) {
                PlantResponse plantResp = JsonManager.fromJson((String) dr.result, PlantResponse.class);
                if (plantResp != null && plantResp.result != null) {
                    if (plantResp.result.isEmpty()) {
                        response.status = ResponseType.Fail;
                        response.message = MainApplication.getResString(R.string.detect_empty);
                    } else {
                        for (int i = plantResp.result.size() - 1; i >= 0; i--) {
                            Plant f = plantResp.result.get(i);
                            if (f != null && !Validation.isBlank(f.name)) {
                                // Matching the negative label copies its score into
                                // plantResp.score before the entry is removed.
                                if ("非植物".equals(f.name)) {
                                    plantResp.isEmpty = false;
                                    plantResp.score = f.score;
                                    plantResp.result.remove(i);
                                }
                            } else {
                                plantResp.result.remove(i);
                            }
                        }
                        // An empty list after filtering means either no usable entries or only the
                        // negative label. The isEmpty field tells the two cases apart below.
                        if (!plantResp.result.isEmpty()) {
                            Collections.sort(plantResp.result, new Comparator<Plant>() {
                                @Override
                                public int compare(Plant o1, Plant o2) {
                                    return Float.compare(o2.score, o1.score);
                                }
                            });

                            Map<String, Plant> plants = new HashMap<String, Plant>();
                            for (int i = plantResp.result.size() - 1; i >= 0; i--) {
                                Plant f = plantResp.result.get(i);
                                Plant originItem = plants.get(f.name);
                                if (originItem != null) {
                                    plantResp.result.remove(originItem);
                                }

                                plants.put(f.name, f);
                            }
                            plantResp.status = ResponseType.Success;
                            plantResp.message = MainApplication.getResString(R.string.net_successed);
                            response = plantResp;
                        } else if (plantResp.isEmpty) { //如果不是植物就提示为空
                            response.status = ResponseType.Fail;
                            response.message = MainApplication.getResString(R.string.detect_empty);
                        } else {
                            response.isEmpty = false;
                            response.score = plantResp.score;
                            response.status = ResponseType.Fail;
                            response.message = MainApplication.getResString(R.string.detect_empty);
                        }
                    }
                } else {
                    response.status = ResponseType.Fail;
                    response.message = MainApplication.getResString(R.string.server_error);
                }
            } else {
                response.status = dr.status;
                response.message = dr.message;
            }
        }
        return response;
    }

    /**
     * Public plant entry point. It turns a negative-only answer into a single Plant marked isUn
     * that carries the recorded score, and reports Success. Otherwise it returns the core result
     * unchanged.
     */
    public PlantResponse detectPlant(String base64File) {
        PlantResponse plantResponse = detectBasePlant(base64File);
        // The list must be empty and the isEmpty field cleared, which happens only when the core
        // saw the negative label and nothing else.
        if (plantResponse.result.isEmpty() && !plantResponse.isEmpty) {
            Plant item = new Plant();
            item.isUn = true;
            item.name = "非植物";
            item.score = plantResponse.score;
            plantResponse.result.add(item);

            plantResponse.status = ResponseType.Success;
            plantResponse.message = MainApplication.getResString(R.string.net_successed);
        }
        return plantResponse;
    }

    /**
     * 果蔬食材识别
     *
     * @param base64File 图片的Base64数据
     */
    private IngredientResponse detectBaseIngredient(String base64File) {
        // Ingredient detection core, used by detectIngredient and by detectNormal's ingredient
        // branch. It applies the same blank filter, descending score sort, keep-highest
        // de-duplication and negative-label handling as the other list detectors, with its own
        // negative label.
        IngredientResponse response = new IngredientResponse();
        String token = getToken();
        if (Validation.isBlank(token)) {
            response.status = ResponseType.Fail;
            response.message = MainApplication.getResString(R.string.server_error);
        } else {
            HttpRequest request = new HttpRequest("https://aip.baidubce.com/rest/2.0/image-classify/v1/classify/ingredient?access_token=" + token);
            request.header = new HashMap<>();
            request.header.put("Content-Type", "application/x-www-form-urlencoded");
            request.body = new FormBody.Builder();
            int count = operatorInfo.getDetectSetting().DetectCount;
            request.body.add("top_num", Long.toString(count));
            request.body.add("baike_num", Long.toString(count));
            request.body.add("image", base64File);
            HttpHelper httpHelper = new HttpHelper();
            DataResponse dr = httpHelper.request(request);
            if (dr.isSuccessful()) {
                IngredientResponse ingredientResp = JsonManager.fromJson((String) dr.result, IngredientResponse.class);
                if (ingredientResp != null && ingredientResp.result != null) {
                    if (ingredientResp.result.isEmpty()) {
                        response.status = ResponseType.Fail;
                        response.message = MainApplication.getResString(R.string.detect_empty);
                    } else {
                        for (int i = ingredientResp.result.size() - 1; i >= 0; i--) {
                            Ingredient f = ingredientResp.result.get(i);
                            if (f != null && !Validation.isBlank(f.name)) {
                                // Matching this label clears isEmpty and keeps its score. Every
                                // other non-blank name stays as a candidate.
                                if ("非果蔬食材".equals(f.name)) {
                                    ingredientResp.isEmpty = false;
                                    ingredientResp.score = f.score;
                                    ingredientResp.result.remove(i);
                                }
                            } else {
                                ingredientResp.result.remove(i);
                            }
                        }
                        if (!ingredientResp.result.isEmpty()) {
                            Collections.sort(ingredientResp.result, new Comparator<Ingredient>() {
                                @Override
                                public int compare(Ingredient o1, Ingredient o2) {
                                    return Float.compare(o2.score, o1.score);
                                }
                            });

                            // Because the list is already sorted in descending order, keying by
                            // name keeps the highest-scoring ingredient for each name.
                            Map<String, Ingredient> ingredients = new HashMap<String, Ingredient>();
                            for (int i = ingredientResp.result.size() - 1; i >= 0; i--) {
                                Ingredient f = ingredientResp.result.get(i);
                                Ingredient originItem = ingredients.get(f.name);
                                if (originItem != null) {
                                    ingredientResp.result.remove(originItem);
                                }

                                ingredients.put(f.name, f);
                            }
                            ingredientResp.status = ResponseType.Success;
                            ingredientResp.message = MainApplication.getResString(R.string.net_successed);
                            response = ingredientResp;
                        } else if (ingredientResp.isEmpty) {//如果不是果蔬食材就提示为空
                            response.status = ResponseType.Fail;
                            response.message = MainApplication.getResString(R.string.detect_empty);
                        } else {
                            response.isEmpty = false;
                            response.score = ingredientResp.score;
                            response.status = ResponseType.Fail;
                            response.message = MainApplication.getResString(R.string.detect_empty);
                        }
                    }
                } else {
                    response.status = ResponseType.Fail;
                    response.message = MainApplication.getResString(R.string.server_error);
                }
            } else {
                response.status = dr.status;
                response.message = dr.message;
            }
        }
        return response;
    }

    /**
     * Public ingredient entry point, with the same placeholder rule as detectPlant but the
     * ingredient negative label.
     */
    public IngredientResponse detectIngredient(String base64File) {
        IngredientResponse ingredientResponse = detectBaseIngredient(base64File);
        if (ingredientResponse.result.isEmpty() && !ingredientResponse.isEmpty) {
            Ingredient item = new Ingredient();
            item.isUn = true;
            item.name = "非果蔬食材";
            item.score = ingredientResponse.score;
            ingredientResponse.result.add(item);

            ingredientResponse.status = ResponseType.Success;
            ingredientResponse.message = MainApplication.getResString(R.string.net_successed);
        }
        return ingredientResponse;
    }

    /**
     * 动物识别
     *
     * @param base64File 图片的Base64数据
     */
    private AnimalResponse detectBaseAnimal(String base64File) {
        // Animal detection core, with the same shape as the ingredient core: token check, form
        // request sized by DetectCount, parse, blank filter, negative-label extraction, descending
        // score sort and de-duplication by name.
        AnimalResponse response = new AnimalResponse();
        String token = getToken();
        if (Validation.isBlank(token)) {
            response.status = ResponseType.Fail;
            response.message = MainApplication.getResString(R.string.server_error);
        } else {
            HttpRequest request = new HttpRequest("https://aip.baidubce.com/rest/2.0/image-classify/v1/animal?access_token=" + token);
            request.header = new HashMap<>();
            request.header.put("Content-Type", "application/x-www-form-urlencoded");
            request.body = new FormBody.Builder();
            int count = operatorInfo.getDetectSetting().DetectCount;
            request.body.add("top_num", Long.toString(count));
            request.body.add("baike_num", Long.toString(count));
            request.body.add("image", base64File);
            HttpHelper httpHelper = new HttpHelper();
            DataResponse dr = httpHelper.request(request);
            if (dr.isSuccessful()) {
                AnimalResponse animalResp = JsonManager.fromJson((String) dr.result, AnimalResponse.class);
                if (animalResp != null && animalResp.result != null) {
                    if (animalResp.result.isEmpty()) {
                        response.status = ResponseType.Fail;
                        response.message = MainApplication.getResString(R.string.detect_empty);
                    } else {
                        for (int i = animalResp.result.size() - 1; i >= 0; i--) {
                            Animal f = animalResp.result.get(i);
                            if (f != null && !Validation.isBlank(f.name)) {
                                // Animal negative label. A response holding only this entry ends
                                // in the Fail branch with isEmpty=false.
                                if ("非动物".equals(f.name)) {
                                    animalResp.isEmpty = false;
                                    animalResp.score = f.score;
                                    animalResp.result.remove(i);
                                }
                            } else {
                                animalResp.result.remove(i);
                            }
                        }
                        if (!animalResp.result.isEmpty()) {
                            Collections.sort(animalResp.result, new Comparator<Animal>() {
                                @Override
                                public int compare(Animal o1, Animal o2) {
                                    return Float.compare(o2.score, o1.score);
                                }
                            });

                            Map<String, Animal> animals = new HashMap<String, Animal>();
                            for (int i = animalResp.result.size() - 1; i >= 0; i--) {
                                Animal f = animalResp.result.get(i);
                                Animal originItem = animals.get(f.name);
                                if (originItem != null) {
                                    animalResp.result.remove(originItem);
                                }

                                animals.put(f.name, f);
                            }
                            animalResp.status = ResponseType.Success;
                            animalResp.message = MainApplication.getResString(R.string.net_successed);
                            response = animalResp;
                        } else if (animalResp.isEmpty) {//如果不是动物就提示为空
                            response.status = ResponseType.Fail;
                            response.message = MainApplication.getResString(R.string.detect_empty);
                        } else {
                            // Copies the negative label's score onto the fresh response so that
                            // detectAnimal can rebuild it as a placeholder.
                            response.isEmpty = false;
                            response.score = animalResp.score;
                            response.status = ResponseType.Fail;
                            response.message = MainApplication.getResString(R.string.detect_empty);
                        }
                    }
                } else {
                    response.status = ResponseType.Fail;
                    response.message = MainApplication.getResString(R.string.server_error);
                }
            } else {
                response.status = dr.status;
                response.message = dr.message;
            }
        }
        return response;
    }

    /**
     * Public animal entry point. It adds an isUn placeholder named with the negative label when
     * the core saw only that label.
     */
    public AnimalResponse detectAnimal(String base64File) {
        AnimalResponse animalResponse = detectBaseAnimal(base64File);
        if (animalResponse.result.isEmpty() && !animalResponse.isEmpty) {
            Animal item = new Animal();
            item.isUn = true;
            item.name = "非动物";
            item.score = animalResponse.score;
            animalResponse.result.add(item);

            animalResponse.status = ResponseType.Success;
            animalResponse.message = MainApplication.getResString(R.string.net_successed);
        }
        return animalResponse;
    }

    /**
     * 车辆识别
     *
     * @param base64File 图片的Base64数据
     */
    private CarResponse detectBaseCar(String base64File) {
        // Car detection core. On top of the common filter, sort and de-duplication steps, it
        // copies the response-level color_result onto every remaining car before sorting.
        CarResponse response = new CarResponse();
        String token = getToken();
        if (Validation.isBlank(token)) {
            response.status = ResponseType.Fail;
            response.message = MainApplication.getResString(R.string.server_error);
        } else {
            HttpRequest request = new HttpRequest("https://aip.baidubce.com/rest/2.0/image-classify/v1/car?access_token=" + token);
            request.header = new HashMap<>();
            request.header.put("Content-Type", "application/x-www-form-urlencoded");
            request.body = new FormBody.Builder();
            int count = operatorInfo.getDetectSetting().DetectCount;
            request.body.add("top_num", Long.toString(count));
            request.body.add("baike_num", Long.toString(count));
            request.body.add("image", base64File);
            HttpHelper httpHelper = new HttpHelper();
            DataResponse dr = httpHelper.request(request);
            if (dr.isSuccessful()) {
                CarResponse carResp = JsonManager.fromJson((String) dr.result, CarResponse.class);
                if (carResp != null && carResp.result != null) {
                    if (carResp.result.isEmpty()) {
                        response.status = ResponseType.Fail;
                        response.message = MainApplication.getResString(R.string.detect_empty);
                    } else {
                        for (int i = carResp.result.size() - 1; i >= 0; i--) {
                            Car f = carResp.result.get(i);
                            if (f != null && !Validation.isBlank(f.name)) {
                                // Car negative label, handled like the other detectors' labels.
                                if ("非车类".equals(f.name)) {
                                    carResp.isEmpty = false;
                                    carResp.score = f.score;
                                    carResp.result.remove(i);
                                }
                            } else {
                                carResp.result.remove(i);
                            }
                        }
                        // The colour copy runs only when real cars remain, so a negative-only
                        // answer never gets a colour.
                        if (!carResp.result.isEmpty()) {
                            // Every car gets the same colour value, because the parsed response
                            // holds a single color_result for the whole image.
                            for (int i = 0; i < carResp.result.size(); i++) {
                                carResp.result.get(i).color = carResp.color_result;
                            }
                            Collections.sort(carResp.result, new Comparator<Car>() {
                                @Override
                                public int compare(Car o1, Car o2) {
                                    return Float.compare(o2.score, o1.score);
                                }
                            });

                            Map<String, Car> cars = new HashMap<String, Car>();
                            for (int i = carResp.result.size() - 1; i >= 0; i--) {
                                Car f = carResp.result.get(i);
                                Car originItem = cars.get(f.name);
                                if (originItem != null) {
                                    carResp.result.remove(originItem);
                                }

                                cars.put(f.name, f);
                            }
                            carResp.status = ResponseType.Success;
                            carResp.message = MainApplication.getResString(R.string.net_successed);
                            response = carResp;
                        } else if (carResp.isEmpty) {//如果不是车辆就提示为空
                            response.status = ResponseType.Fail;
                            response.message = MainApplication.getResString(R.string.detect_empty);
                        } else {
                            response.isEmpty = false;
                            response.score = carResp.score;
                            response.status = ResponseType.Fail;
                            response.message = MainApplication.getResString(R.string.detect_empty);
                        }
                    }
                } else {
                    response.status = ResponseType.Fail;
                    response.message = MainApplication.getResString(R.string.server_error);
                }
            } else {
                response.status = dr.status;
                response.message = dr.message;
            }
        }
        return response;
    }

    /**
     * Public car entry point. Its placeholder rule matches the other detectors, and the
     * placeholder carries no colour.
     */
    public CarResponse detectCar(String base64File) {
        CarResponse carResponse = detectBaseCar(base64File);
        if (carResponse.result.isEmpty() && !carResponse.isEmpty) {
            Car item = new Car();
            item.isUn = true;
            item.name = "非车类";
            item.score = carResponse.score;
            carResponse.result.add(item);

            carResponse.status = ResponseType.Success;
            carResponse.message = MainApplication.getResString(R.string.net_successed);
        }
        return carResponse;
    }

    /**
     * 菜品识别
     *
     * @param base64File 图片的Base64数据
     */
    private DishResponse detectBaseDish(String base64File) {
        // Dish detection core. It ranks and de-duplicates by probability instead of score, and
        // stores its negative label's probability in the response-level score.
        DishResponse response = new DishResponse();
        String token = getToken();
        if (Validation.isBlank(token)) {
            response.status = ResponseType.Fail;
            response.message = MainApplication.getResString(R.string.server_error);
        } else {
            HttpRequest request = new HttpRequest("https://aip.baidubce.com/rest/2.0/image-classify/v2/dish?access_token=" + token);
            request.header = new HashMap<>();
            request.header.put("Content-Type", "application/x-www-form-urlencoded");
            request.body = new FormBody.Builder();
            int count = operatorInfo.getDetectSetting().DetectCount;
            request.body.add("top_num", Long.toString(count));
            request.body.add("baike_num", Long.toString(count));
            request.body.add("image", base64File);
            HttpHelper httpHelper = new HttpHelper();
            DataResponse dr = httpHelper.request(request);
            if (dr.isSuccessful()) {
                DishResponse dishResp = JsonManager.fromJson((String) dr.result, DishResponse.class);
                if (dishResp != null && dishResp.result != null) {
                    if (dishResp.result.isEmpty()) {
                        response.status = ResponseType.Fail;
                        response.message = MainApplication.getResString(R.string.detect_empty);
                    } else {
                        for (int i = dishResp.result.size() - 1; i >= 0; i--) {
                            Dish f = dishResp.result.get(i);
                            if (f != null && !Validation.isBlank(f.name)) {
                                if ("非菜".equals(f.name)) {
                                    dishResp.isEmpty = false;
                                    // Dish items carry probability, so the response-level score
                                    // field is filled from that field.
                                    dishResp.score = f.probability;
                                    dishResp.result.remove(i);
                                }
                            } else {
                                dishResp.result.remove(i);
                            }
                        }
                        if (!dishResp.result.isEmpty()) {
                            Collections.sort(dishResp.result, new Comparator<Dish>() {
                                @Override
                                public int compare(Dish o1, Dish o2) {
                                    return Float.compare(o2.probability, o1.probability);
                                }
                            });

                            Map<String, Dish> dishs = new HashMap<String, Dish>();
                            for (int i = dishResp.result.size() - 1; i >= 0; i--) {
                                Dish f = dishResp.result.get(i);
                                Dish originItem = dishs.get(f.name);
                                if (originItem != null) {
                                    dishResp.result.remove(originItem);
                                }

                                dishs.put(f.name, f);
                            }
                            dishResp.status = ResponseType.Success;
                            dishResp.message = MainApplication.getResString(R.string.net_successed);
                            response = dishResp;
                        } else if (dishResp.isEmpty) {//如果不是菜就提示为空
                            response.status = ResponseType.Fail;
                            response.message = MainApplication.getResString(R.string.detect_empty);
                        } else {
                            response.isEmpty = false;
                            response.score = dishResp.score;
                            response.status = ResponseType.Fail;
                            response.message = MainApplication.getResString(R.string.detect_empty);
                        }
                    }
                } else {
                    response.status = ResponseType.Fail;
                    response.message = MainApplication.getResString(R.string.server_error);
                }
            } else {
                response.status = dr.status;
                response.message = dr.message;
            }
        }
        return response;
    }

    /**
     * Public dish entry point, with the same placeholder rule as the other list detectors.
     */
    public DishResponse detectDish(String base64File) {
        DishResponse dishResponse = detectBaseDish(base64File);
        if (dishResponse.result.isEmpty() && !dishResponse.isEmpty) {
            Dish item = new Dish();
            item.isUn = true;
            item.name = "非菜";
            // The placeholder puts the stored score back into probability, the field that dishes
            // are ranked by.
            item.probability = dishResponse.score;
            dishResponse.result.add(item);

            dishResponse.status = ResponseType.Success;
            dishResponse.message = MainApplication.getResString(R.string.net_successed);
        }
        return dishResponse;
    }

    /**
     * 地标识别
     *
     * @param baseFile 图片的Base64数据
     */
    public LandMarkResponse detectLandMark(String baseFile) {
        // Landmark detection, which is public and also called directly by detectNormal. The
        // service returns one result object. A blank landmark name gives detect_empty, and a
        // missing object gives server_error. Any non-blank name is accepted as Success, with no
        // score threshold and no negative-label handling. top_num and baike_num are still sent
        // from DetectCount.
        LandMarkResponse response = new LandMarkResponse();
        String token = getToken();
        if (Validation.isBlank(token)) {
            response.status = ResponseType.Fail;
            response.message = MainApplication.getResString(R.string.server_error);
        } else {
            HttpRequest request = new HttpRequest("https://aip.baidubce.com/rest/2.0/image-classify/v1/landmark?access_token=" + token);
            request.header = new HashMap<>();
            request.header.put("Content-Type", "application/x-www-form-urlencoded");
            request.body = new FormBody.Builder();
            int count = operatorInfo.getDetectSetting().DetectCount;
            request.body.add("top_num", Long.toString(count));
            request.body.add("baike_num", Long.toString(count));
            request.body.add("image", baseFile);
            HttpHelper httpHelper = new HttpHelper();
            DataResponse dr = httpHelper.request(request);
            if (dr.isSuccessful()) {
                LandMarkResponse landMarkResp = JsonManager.fromJson((String) dr.result, LandMarkResponse.class);
                if (landMarkResp != null && landMarkResp.result != null) {
                    // Only the name is checked. score and baike_info pass through as parsed.
                    if (Validation.isBlank(landMarkResp.result.landmark)) {
                        response.status = ResponseType.Fail;
                        response.message = MainApplication.getResString(R.string.detect_empty);
                    } else {
                        // The parsed object becomes the response, so every field the service sent
                        // is kept.
                        landMarkResp.status = ResponseType.Success;
                        landMarkResp.message = MainApplication.getResString(R.string.net_successed);
                        response = landMarkResp;
                    }
                } else {
                    response.status = ResponseType.Fail;
                    response.message = MainApplication.getResString(R.string.server_error);
                }
            } else {
                response.status = dr.status;
                response.message = dr.message;
            }
        }
        return response;
    }

    /**
     * 货币识别
     *
     * @param baseFile 图片的Base64数据
     */
    private CurrencyResponse detectBaseCurrency(String baseFile) {
        // Currency detection core. The single result object is classified three ways. A blank name
        // gives detect_empty. The negative label gives a fresh Fail response carrying
        // isEmpty=false and its score. Any other name returns the parsed response as Success.
        CurrencyResponse response = new CurrencyResponse();
        String token = getToken();
        if (Validation.isBlank(token)) {
            response.status = ResponseType.Fail;
            response.message = MainApplication.getResString(R.string.server_error);
        } else {
            HttpRequest request = new HttpRequest("https://aip.baidubce.com/rest/2.0/image-classify/v1/currency?access_token=" + token);
            request.header = new HashMap<>();
            request.header.put("Content-Type", "application/x-www-form-urlencoded");
            request.body = new FormBody.Builder();
            int count = operatorInfo.getDetectSetting().DetectCount;
            request.body.add("top_num", Long.toString(count));
            request.body.add("baike_num", Long.toString(count));
            request.body.add("image", baseFile);
            HttpHelper httpHelper = new HttpHelper();
            DataResponse dr = httpHelper.request(request);
            if (dr.isSuccessful()) {
                CurrencyResponse currencyResp = JsonManager.fromJson((String) dr.result, CurrencyResponse.class);
                if (currencyResp != null && currencyResp.result != null) {
                    // A missing currency name counts as an empty detection, not a server error,
                    // because the result object itself was present.
                    if (Validation.isBlank(currencyResp.result.currencyName)) { //结果为空
                        response.status = ResponseType.Fail;
                        response.message = MainApplication.getResString(R.string.detect_empty);
                    } else if ("非货币".equals(currencyResp.result.currencyName)) { //非货币类型
                        response.isEmpty = false;
                        response.score = currencyResp.result.score;
                        response.status = ResponseType.Fail;
                        response.message = MainApplication.getResString(R.string.detect_empty);
                    } else {
                        currencyResp.status = ResponseType.Success;
                        currencyResp.message = MainApplication.getResString(R.string.net_successed);
                        response = currencyResp;
                    }
                } else {
                    response.status = ResponseType.Fail;
                    response.message = MainApplication.getResString(R.string.server_error);
                }
            } else {
                response.status = dr.status;
                response.message = dr.message;
            }
        }
        return response;
    }

    /**
     * Public currency entry point. Only the core's negative-label branch clears isEmpty on a
     * response it creates, so this check targets that case. It then builds a Currency marked isUn,
     * with the label as its name and the stored score, and reports Success. Every other outcome is
     * returned unchanged.
     */
    public CurrencyResponse detectCurrency(String baseFile) {
        CurrencyResponse currencyResponse = detectBaseCurrency(baseFile);
        if (currencyResponse.result == null && !currencyResponse.isEmpty) {
            currencyResponse.result = new Currency();
            currencyResponse.result.isUn = true;
            currencyResponse.result.currencyName = "非货币";
            currencyResponse.result.score = currencyResponse.score;

            currencyResponse.status = ResponseType.Success;
            currencyResponse.message = MainApplication.getResString(R.string.net_successed);
        }
        return currencyResponse;
    }
}
