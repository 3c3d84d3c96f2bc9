/*
 * Uploads a new user logo: it reads the image at the given Uri, encodes it to a string in its
 * detected format, and posts it as JSON to the logo-update endpoint. done() makes the request and
 * waits for the reply, then turns each outcome into a UserLogoResponse: unreadable image,
 * unparseable reply, transport failure, or parsed result. onComplete passes that response and the
 * isForeground flag to the listener given to the constructor.
 */
package com.image.detect.task;

import android.net.Uri;

import com.google.gson.reflect.TypeToken;
import com.image.detect.MainApplication;
import com.image.detect.R;
import com.image.detect.http.HttpHelper;
import com.image.detect.http.HttpRequest;
import com.image.detect.http.request.DataRequest;
import com.image.detect.http.request.LogoRequest;
import com.image.detect.image.ImageFormat;
import com.image.detect.image.ImageHandler;
import com.image.detect.json.JsonManager;
import com.image.detect.listener.OnTaskCompleteListener;
import com.image.detect.task.response.DataResponse;
import com.image.detect.task.response.ResponseType;
import com.image.detect.task.response.UserLogoResponse;
import com.image.detect.validation.Validation;

public class UserLogoTask extends ThreadTask<UserLogoResponse> {
    private final Uri uri;
    private final OnTaskCompleteListener<UserLogoResponse> onTaskCompleteListener;

    public UserLogoTask(Uri uri, OnTaskCompleteListener<UserLogoResponse> onTaskCompleteListener) {
        super();
        this.uri = uri;
        this.onTaskCompleteListener = onTaskCompleteListener;
    }

    @Override
    protected UserLogoResponse done() {
        // 读取本地图片
        ImageFormat imageFormat = ImageFormat.getFormat(uri, true);
        // The same ImageFormat feeds both the encoding here and the extension sent later, so the
        // server receives a logoFormat that matches the encoded bytes.
        String logo = ImageHandler.bitmapToString(uri, imageFormat.format);

        // isBlank treats null, empty and whitespace-only strings alike, so any failed read returns
        // Fail with picture_read_error before any network call is made.
        if (Validation.isBlank(logo)) {
            UserLogoResponse userLogoResponse = new UserLogoResponse();
            userLogoResponse.status = ResponseType.Fail;
            userLogoResponse.message = MainApplication.getResString(R.string.picture_read_error);
            return userLogoResponse;
        }

        // 修改头像
        LogoRequest logoRequest = new LogoRequest();
        logoRequest.logoFormat = imageFormat.extension;
        logoRequest.logo = logo;
        HttpRequest httpRequest = new HttpRequest("https://app.example/api/User/UpdateLogo");
        httpRequest.json = JsonManager.toJson(new DataRequest(logoRequest));
        // request returns the reply directly, so done() blocks until the HTTP exchange finishes.
        DataResponse<String> httpResponse = new HttpHelper().request(httpRequest);
        if (httpResponse.isSuccessful()) {
            UserLogoResponse userLogoResponse = JsonManager.fromJson(httpResponse.result,
                    new TypeToken<UserLogoResponse>() {
                    });
            // A null parse result is reported as a server error rather than passed on as an empty
            // success.
            if (userLogoResponse == null) {
                userLogoResponse = new UserLogoResponse();
                userLogoResponse.status = ResponseType.Fail;
                userLogoResponse.message = MainApplication.getResString(R.string.server_error);
            } else {
                // Keeps the raw body text next to the parsed fields.
                userLogoResponse.response = httpResponse.result;
            }
            return userLogoResponse;
        } else {
            // A transport-level failure copies the HTTP layer's status code and message unchanged,
            // so callers see codes such as Timeout as produced there.
            UserLogoResponse userLogoResponse = new UserLogoResponse();
            userLogoResponse.status = httpResponse.status;
            userLogoResponse.message = httpResponse.message;
            return userLogoResponse;
        }
    }

    @Override
    protected void onComplete(boolean isForeground, UserLogoResponse response) {
        // Passes the result straight through; the listener given to the constructor must be
        // non-null.
        onTaskCompleteListener.onComplete(isForeground, response);
    }
}
