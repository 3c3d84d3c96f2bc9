/*
 * Fetches an OAuth client-credentials token by sending a form body, then stores its expiry as an
 * absolute time in milliseconds. That lets a persisted token later be compared directly with
 * System.currentTimeMillis().
 */
package com.image.detect.model.detect;

import com.image.detect.http.HttpHelper;
import com.image.detect.http.HttpRequest;
import com.image.detect.json.JsonManager;
import com.image.detect.task.response.DataResponse;
import com.image.detect.validation.Validation;

import okhttp3.FormBody;

public class AccessToken {

    public String access_token;
    public long expires_in;

    public static AccessToken getAccessToken(String apiKey, String secretKey) {
        HttpRequest httpRequest = new HttpRequest("https://aip.baidubce.com/oauth/2.0/token");
        httpRequest.body = new FormBody.Builder();
        httpRequest.body.add("grant_type", "client_credentials");
        httpRequest.body.add("client_id", apiKey);
        httpRequest.body.add("client_secret", secretKey);
        AccessToken result = null;
        DataResponse dataResponse = new HttpHelper().request(httpRequest);
        if (dataResponse.isSuccessful()) {
            result = JsonManager.fromJson((String) dataResponse.result, AccessToken.class);
            if (result != null && !Validation.isBlank(result.access_token)) {
                // The server gives expires_in in seconds from now, so 3600 becomes now +
                // 3,600,000. The conversion runs only when a non-blank token came back.
                result.expires_in = System.currentTimeMillis() + result.expires_in * 1000L;
            }
        }
        // Null when the request fails or the JSON doesn't parse; a blank token is returned with
        // expires_in unconverted.
        return result;
    }

}
