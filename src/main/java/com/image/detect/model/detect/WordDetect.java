/*
 * Runs text recognition on an image through a remote OCR endpoint and returns a WordResponse whose
 * status and message describe the outcome. detectWord first gets an access token from getToken.
 * getToken tries the in-memory token, then a JSON copy saved through ConfigManager, and only then
 * requests a new token with the key pair and saves it. The token is added to the request URL and
 * the image is posted as a form field. On success the parsed reply is returned; otherwise a fresh
 * response carries a failure status and a localized message.
 */
package com.image.detect.model.detect;

import com.image.detect.MainApplication;
import com.image.detect.R;
import com.image.detect.config.ConfigManager;
import com.image.detect.http.HttpHelper;
import com.image.detect.http.HttpRequest;
import com.image.detect.json.JsonManager;
import com.image.detect.model.detect.response.word.WordResponse;
import com.image.detect.task.response.DataResponse;
import com.image.detect.task.response.ResponseType;
import com.image.detect.validation.Validation;

import java.util.HashMap;

import okhttp3.FormBody;

public class WordDetect
{
    /**
     * One hour in milliseconds. A stored token is reused only if its expiry lies beyond now plus
     * this margin, so a token about to lapse is replaced rather than used.
     */
    private final long timeout = 60 * 60 * 1000;

    private static final String apiKey = "YOUR_API_KEY";
    private static final String secretKey = "YOUR_SECRET_KEY";
    /**
     * Once set, this stays for the object's life, so later calls skip both the stored-config step
     * and the network step.
     */
    private String token;

    private static WordDetect instance;

    /**
     * Returns null or blank when neither the stored copy nor a fresh request yields a token;
     * detectWord reports that as a server error.
     */
    private String getToken()
    {
        if (Validation.isBlank(token))
        {
            String str = ConfigManager.getWordDetectToken();
            if (!Validation.isBlank(str))
            {
                // The stored string is the JSON form of an AccessToken written below; if parsing
                // yields null, the stored copy is simply ignored.
                AccessToken accessToken = JsonManager.fromJson(str,
                        AccessToken.class);
                // Example: with the clock at T ms, a stored expires_in of T plus 30 minutes fails
                // this check because it needs more than T plus 60 minutes, so a new token is
                // requested below.
                if (accessToken != null
                        && !Validation.isBlank(accessToken.access_token)
                        && accessToken.expires_in > System
                                .currentTimeMillis() + timeout)
                {
                    token = accessToken.access_token;
                }
            }

            // Reached when there was no stored copy or it failed the checks above.
            if (Validation.isBlank(token))
            {
                AccessToken accessToken = AccessToken.getAccessToken(apiKey,
                        secretKey);
                if (accessToken != null
                        && !Validation.isBlank(accessToken.access_token))
                {
                    // The token is saved before use so that a later instance or a later app start
                    // can reuse it without a network call.
                    ConfigManager
                            .setWordDetectToken(JsonManager.toJson(accessToken));
                    token = accessToken.access_token;
                }
            }
        }
        return token;
    }

    public static WordDetect getInstance()
    {
        // Lazy creation keeps one shared object, so every caller shares the same token cache.
        if (instance == null)
        {
            instance = new WordDetect();
        }
        return instance;
    }

    public WordResponse detectWord(String image)
    {
        WordResponse response = new WordResponse();
        String accessToken = getToken();
        if (Validation.isBlank(accessToken))
        {
            response.status = ResponseType.Fail;
            response.message = MainApplication
                    .getResString(R.string.server_error);
        }
        else
        {
            HttpRequest httpRequest = new HttpRequest(
                    "https://aip.baidubce.com/rest/2.0/ocr/v1/general_basic?access_token="
                            + accessToken);
            httpRequest.header = new HashMap<String, String>();
            httpRequest.header.put("Content-Type",
                    "application/x-www-form-urlencoded");

            httpRequest.body = new FormBody.Builder();
            httpRequest.body.add("language_type", "CHN_ENG");
            httpRequest.body.add("probability", "true");
            httpRequest.body.add("detect_direction", "true");
            // The image string is placed unchanged into the form field, after the fixed request
            // options above.
            httpRequest.body.add("image", image);

            DataResponse httpResponse = new HttpHelper().request(httpRequest);
            // On a transport or HTTP failure, the helper's own status and message are passed
            // straight into the returned response.
            if (httpResponse.isSuccessful())
            {
                WordResponse detect = JsonManager
                        .fromJson((String)httpResponse.result,
                                WordResponse.class);
                // A reply that fails to parse or has no words_result is treated as a server error;
                // an empty result list is reported separately as nothing detected.
                if (detect == null || detect.words_result == null)
                {
                    response.status = ResponseType.Fail;
                    response.message = MainApplication
                            .getResString(R.string.server_error);
                }
                else
                {
                    if (detect.words_result.isEmpty())
                    {
                        response.status = ResponseType.Fail;
                        response.message = MainApplication
                                .getResString(R.string.detect_empty);
                    }
                    else
                    {
                        // On success the parsed object itself is returned with status and message
                        // filled in, instead of the response created at the top.
                        detect.status = ResponseType.Success;
                        detect.message = MainApplication
                                .getResString(R.string.net_successed);
                        return detect;
                    }
                }
            }
            else
            {
                response.status = httpResponse.status;
                response.message = httpResponse.message;
            }
        }
        return response;
    }
}
