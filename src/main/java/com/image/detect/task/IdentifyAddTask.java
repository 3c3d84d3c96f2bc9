/*
 * Uploads a picture for identification on a background thread and delivers the server reply to the
 * listener on the main thread. done() scales the image to the maximum upload size from the
 * operator's detect settings, encodes it in the Uri's format, wraps it with the identify data in
 * DataRequest, and posts the JSON through HttpHelper. Every path returns a non-null
 * HttpDataResponse. A picture that cannot be loaded gives Error, one that cannot be encoded gives
 * Fail, and a reply that does not parse gives Fail with server_error.
 */
package com.image.detect.task;

import android.graphics.Bitmap;
import android.net.Uri;

import com.google.gson.reflect.TypeToken;
import com.image.detect.MainApplication;
import com.image.detect.R;
import com.image.detect.http.HttpHelper;
import com.image.detect.http.HttpRequest;
import com.image.detect.http.request.DataRequest;
import com.image.detect.http.request.DetectIdentifyRequest;
import com.image.detect.http.response.HttpDataResponse;
import com.image.detect.image.ImageFormat;
import com.image.detect.image.ImageHandler;
import com.image.detect.json.JsonManager;
import com.image.detect.listener.OnTaskCompleteListener;
import com.image.detect.model.OperatorInfo;
import com.image.detect.model.detect.DetectIdentify;
import com.image.detect.task.response.DataResponse;
import com.image.detect.task.response.ResponseType;
import com.image.detect.validation.Validation;

public class IdentifyAddTask extends ThreadTask<HttpDataResponse<DetectIdentify>> {
    private final Uri uri;
    private final DetectIdentify identify;
    private final OnTaskCompleteListener<HttpDataResponse<DetectIdentify>> onTaskCompleteListener;

    public IdentifyAddTask(DetectIdentify identify, Uri uri, OnTaskCompleteListener<HttpDataResponse<DetectIdentify>> onTaskCompleteListener) {
        this.identify = identify;
        this.uri = uri;
        this.onTaskCompleteListener = onTaskCompleteListener;
    }

    @Override
    protected HttpDataResponse<DetectIdentify> done() {
        try {
            // The same limit is used for both width and height, so the bitmap is bounded by a
            // square of UploadPictureMaxSize on each side.
            int Width = OperatorInfo.getInstance().getDetectSetting().UploadPictureMaxSize,
                    Height = Width;

            Bitmap bitmap = ImageHandler.getScaledBitmap(uri, Width, Height);
            // A null bitmap means the image could not be decoded: the task returns Error with
            // picture_read_fail, and nothing is sent.
            if (bitmap == null) {
                HttpDataResponse<DetectIdentify> response = new HttpDataResponse<>();
                response.status = ResponseType.Error;
                response.message = MainApplication.getResString(R.string.picture_read_fail);
                return response;
            }
            ImageFormat format = ImageFormat.getFormat(uri, true);
            // Unlike the comment and feedback tasks, this encodes the already scaled bitmap rather
            // than the original Uri; the format is still taken from the Uri.
            String picture = ImageHandler.bitmapToString(bitmap, format.format);
            // A blank encoding is reported as Fail with picture_read_error, which is a different
            // status from the Error above.
            if (Validation.isBlank(picture)) {
                HttpDataResponse<DetectIdentify> response = new HttpDataResponse<>();
                response.status = ResponseType.Fail;
                response.message = MainApplication.getResString(R.string.picture_read_error);
                return response;
            }

            DetectIdentifyRequest identifyRequest = new DetectIdentifyRequest(identify);
            identifyRequest.pictureFormat = format.extension;
            identifyRequest.pictureBytes = picture;

            DataRequest dataRequest = new DataRequest(identifyRequest);

            HttpRequest request = new HttpRequest("https://app.detect.example/api/DetectIdentify/Add");
            request.json = JsonManager.toJson(dataRequest);

            DataResponse response = new HttpHelper().request(request);
            if (response.isSuccessful()) {
                // A reply that does not parse becomes Fail with server_error. A transport failure,
                // handled below, keeps HttpHelper's status and message.
                HttpDataResponse<DetectIdentify> httpResponse = JsonManager.fromJson((String) response.result, new TypeToken<HttpDataResponse<DetectIdentify>>() {
                });
                if (httpResponse == null) {
                    httpResponse = new HttpDataResponse<>();
                    httpResponse.status = ResponseType.Fail;
                    httpResponse.message = MainApplication.getResString(R.string.server_error);
                }
                return httpResponse;
            }

            HttpDataResponse<DetectIdentify> httpResponse = new HttpDataResponse<>();
            httpResponse.status = response.status;
            httpResponse.message = response.message;
            return httpResponse;
        } catch (Throwable ignored) {
            HttpDataResponse<DetectIdentify> response = new HttpDataResponse<>();
            response.status = ResponseType.Error;
            response.message = MainApplication.getResString(R.string.picture_read_fail);
            return response;
        }
    }

    @Override
    protected void onComplete(boolean isForeground, HttpDataResponse<DetectIdentify> result) {
        onTaskCompleteListener.onComplete(isForeground, result);
    }
}
