/*
 * Recognises public figures in an image through a remote API, caching the access token in memory
 * and in ConfigManager. detectBasePeople posts the image, merges every star candidate, drops the
 * non-star marker entries while keeping their probability, sorts by probability and keeps one
 * entry per name. detectPeople wraps it and turns a marker-only result into a single synthetic
 * non-star success. The token lives on the instance, so callers share it through getInstance.
 */
package com.image.detect.model.detect;

import com.image.detect.MainApplication;
import com.image.detect.R;
import com.image.detect.config.ConfigManager;
import com.image.detect.http.HttpHelper;
import com.image.detect.http.HttpRequest;
import com.image.detect.json.JsonManager;
import com.image.detect.model.detect.response.people.People;
import com.image.detect.model.detect.response.people.PeopleResponse;
import com.image.detect.model.detect.response.people.PeopleResult;
import com.image.detect.task.response.DataResponse;
import com.image.detect.task.response.ResponseType;
import com.image.detect.validation.Validation;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

public class PeopleDetect {

    private static final String apiKey = "YOUR_API_KEY";
    private static final String secretKey = "YOUR_SECRET_KEY";

    /**
     * Tries the in-memory token first, then the persisted JSON, then a fresh request. A token
     * already held in memory is returned without rechecking. A fresh token is persisted with its
     * absolute expiry so a later process can reuse it.
     */
    private String getToken() {
        if (Validation.isBlank(token)) {
            String text = ConfigManager.getPeopleDetectToken();
            AccessToken result = null;
            if (!Validation.isBlank(text)) {
                result = JsonManager.fromJson(text, AccessToken.class);
                // A persisted token is reused only if it stays valid for more than timeout from
                // now, so one expiring in 30 minutes is fetched again.
                if (result != null && !Validation.isBlank(result.access_token) && result.expires_in > (System.currentTimeMillis() + timeout))
                    token = result.access_token;
            }
            if (Validation.isBlank(token)) {
                result = AccessToken.getAccessToken(apiKey, secretKey);
                if (result != null && !Validation.isBlank(result.access_token)) {
                    ConfigManager.setPeopleDetectToken(JsonManager.toJson(result));
                    token = result.access_token;
                }
            }
        }
        return token;
    }

    public PeopleDetect() {
    }

    private static PeopleDetect instance;

    public static PeopleDetect getInstance() {
        if (instance == null)
            instance = new PeopleDetect();
        return instance;
    }

    private String token;
    /**
     * 3,600,000 ms, the minimum remaining life a persisted token needs before it is reused.
     */
    private final long timeout = 1000 * 60 * 60;

    public PeopleResponse detectBasePeople(String image) {
        PeopleResponse detectResponse = new PeopleResponse();
        String token = getToken();
        if (Validation.isBlank(token)) {
            detectResponse.status = ResponseType.Fail;
            detectResponse.message = MainApplication.getResString(R.string.server_error);
        } else {
            HttpRequest httpRequest = new HttpRequest("https://aip.baidubce.com/api/v1/solution/direct/img_censor?access_token=" + token);
            httpRequest.header = new HashMap<>();
            httpRequest.header.put("Content-Type", "application/json;charset=utf-8");
            // The image text is spliced into the JSON unescaped, so it must hold no quotes or
            // backslashes; only the "public" scene is requested.
            httpRequest.json = "{\"image\": \"" + image + "\",\"scenes\":[\"public\"]}";
            DataResponse dataResponse = new HttpHelper().request(httpRequest);
            if (dataResponse.isSuccessful()) {
                PeopleResult peopleResult = JsonManager.fromJson((String) dataResponse.result, PeopleResult.class);
                // A missing level anywhere down to publicPeople.result counts as a server error,
                // while an empty list means nothing was found.
                if (peopleResult != null && peopleResult.result != null && peopleResult.result.publicPeople != null && peopleResult.result.publicPeople.result != null) {
                    if (peopleResult.result.publicPeople.result.isEmpty()) {
                        detectResponse.status = ResponseType.Fail;
                        detectResponse.message = MainApplication.getResString(R.string.detect_empty);
                    } else {
                        // Merges the star lists of every result entry, skipping null entries and
                        // empty lists.
                        for (int i = 0; i < peopleResult.result.publicPeople.result.size(); i++) {
                            if (peopleResult.result.publicPeople.result.get(i) != null && peopleResult.result.publicPeople.result.get(i).stars != null && !peopleResult.result.publicPeople.result.get(i).stars.isEmpty())
                                detectResponse.stars.addAll(peopleResult.result.publicPeople.result.get(i).stars);
                        }
                        if (detectResponse.stars.isEmpty()) {
                            detectResponse.status = ResponseType.Fail;
                            detectResponse.message = MainApplication.getResString(R.string.detect_empty);
                        } else {
                            People people;
                            // Walks backwards so that remove(i) never shifts an entry not yet
                            // visited. Blank names are dropped. The 非明星 marker is dropped too, but
                            // it clears isEmpty and keeps its probability; with several markers,
                            // the score comes from the earliest one in list order.
                            for (int i = detectResponse.stars.size() - 1; i >= 0; i--) {
                                people = detectResponse.stars.get(i);
                                if (people != null && !Validation.isBlank(people.name)) {
                                    if (people.name.equals("非明星")) {
                                        detectResponse.isEmpty = false;
                                        detectResponse.score = people.probability;
                                        detectResponse.stars.remove(i);
                                    }
                                } else {
                                    detectResponse.stars.remove(i);
                                }
                            }
                            // Only marker entries were found, so this is still Fail here;
                            // detectPeople turns the case into a success.
                            if (detectResponse.stars.isEmpty()) {
                                detectResponse.status = ResponseType.Fail;
                                detectResponse.message = MainApplication.getResString(R.string.detect_empty);
                            } else {
                                // Sorts by descending probability, so the first entry is the best
                                // match.
                                Collections.sort(detectResponse.stars, new Comparator<People>() {
                                    @Override
                                    public int compare(People p1, People p2) {
                                        return Float.compare(p2.probability, p1.probability);
                                    }
                                });
                                Map<String, People> cache = new HashMap<>();
                                // Keeps the highest-probability entry per name. For [A 0.9, B 0.8,
                                // A 0.5], A 0.5 is cached first, then A 0.9 finds it and removes
                                // it, leaving [A 0.9, B 0.8]. Removing an entry behind i leaves i
                                // valid.
                                for (int i = detectResponse.stars.size() - 1; i >= 0; i--) {
                                    people = detectResponse.stars.get(i);
                                    People p = cache.get(people.name);
                                    if (p != null)
                                        detectResponse.stars.remove(p);
                                    cache.put(people.name, people);
                                }
                                detectResponse.status = ResponseType.Success;
                                detectResponse.message = MainApplication.getResString(R.string.net_successed);
                            }
                        }
                    }
                } else {
                    detectResponse.status = ResponseType.Fail;
                    detectResponse.message = MainApplication.getResString(R.string.server_error);
                }
            } else {
                // A failed request passes the helper's status and message through unchanged.
                detectResponse.status = dataResponse.status;
                detectResponse.message = dataResponse.message;
            }
        }
        return detectResponse;
    }

    /**
     * Adds a synthetic entry flagged isUn, carrying the marker's probability, only when no real
     * star survived and isEmpty was cleared; otherwise it returns the base result as is.
     */
    public PeopleResponse detectPeople(String image) {
        PeopleResponse detectResponse = detectBasePeople(image);
        if (detectResponse.stars.isEmpty() && !detectResponse.isEmpty) {
            People people = new People();
            people.isUn = true;
            people.name = "非明星";
            people.probability = detectResponse.score;
            detectResponse.stars.add(people);
            detectResponse.status = ResponseType.Success;
            detectResponse.message = MainApplication.getResString(R.string.net_successed);
        }
        return detectResponse;
    }

}
