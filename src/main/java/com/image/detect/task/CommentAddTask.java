/*
 * Posts a social comment, with at most one picture, to the server on a background thread and hands
 * the parsed reply to the listener on the main thread. done() encodes the picture when a Uri is
 * given, wraps the request in DataRequest, and sends it as JSON through HttpHelper. It always
 * returns a non-null HttpDataResponse, turning each failure into a status and message the listener
 * can show.
 */
package com.image.detect.task;

import android.net.Uri;

import com.google.gson.reflect.TypeToken;
import com.image.detect.MainApplication;
import com.image.detect.R;
import com.image.detect.http.HttpHelper;
import com.image.detect.http.HttpRequest;
import com.image.detect.http.request.CommentAddRequest;
import com.image.detect.http.request.DataRequest;
import com.image.detect.http.response.HttpDataResponse;
import com.image.detect.image.ImageFormat;
import com.image.detect.image.ImageHandler;
import com.image.detect.json.JsonManager;
import com.image.detect.listener.OnTaskCompleteListener;
import com.image.detect.model.social.SocialComment;
import com.image.detect.task.response.DataResponse;
import com.image.detect.task.response.ResponseType;
import com.image.detect.validation.Validation;

import java.util.ArrayList;

public class CommentAddTask extends ThreadTask<HttpDataResponse<SocialComment>> {
    private final Uri uri;
    private final SocialComment comment;
    private final OnTaskCompleteListener<HttpDataResponse<SocialComment>> onTaskCompleteListener;

    public CommentAddTask(SocialComment comment, Uri uri, OnTaskCompleteListener<HttpDataResponse<SocialComment>> onTaskCompleteListener) {
        this.comment = comment;
        this.uri = uri;
        this.onTaskCompleteListener = onTaskCompleteListener;
    }

    @Override
    protected HttpDataResponse<SocialComment> done() {
        CommentAddRequest commentRequest = new CommentAddRequest();
        commentRequest.comment = comment;

        // A null Uri sends the comment as text only, leaving pictures and pictureFormat unset.
        if (uri != null) {
            ImageFormat format = ImageFormat.getFormat(uri, true);
            String picture = ImageHandler.bitmapToString(uri, format.format);
            // If the image cannot be read or encoded, the task fails with picture_read_error
            // before any network call.
            if (Validation.isBlank(picture)) {
                HttpDataResponse<SocialComment> response = new HttpDataResponse<>();
                response.status = ResponseType.Fail;
                response.message = MainApplication.getResString(R.string.picture_read_error);
                return response;
            }
            commentRequest.pictureFormat = format.extension;

            // The request's pictures field is a list, but this path adds only one entry.
            commentRequest.pictures = new ArrayList<>();
            commentRequest.pictures.add(picture);
        }

        HttpRequest request = new HttpRequest("https://app.detect.example/api/SocialComment/AddPictureComment");
        request.json = JsonManager.toJson(new DataRequest(commentRequest));

        DataResponse response = new HttpHelper().request(request);
        if (response.isSuccessful()) {
            // The anonymous TypeToken keeps the generic type, so the JSON is parsed as
            // HttpDataResponse of SocialComment. A reply that does not parse yields null and is
            // reported as Fail with server_error.
            HttpDataResponse<SocialComment> httpResponse = JsonManager.fromJson((String) response.result, new TypeToken<HttpDataResponse<SocialComment>>() {
            });
            if (httpResponse == null) {
                httpResponse = new HttpDataResponse<>();
                httpResponse.status = ResponseType.Fail;
                httpResponse.message = MainApplication.getResString(R.string.server_error);
            }
            return httpResponse;
        }

        // A transport-level failure passes on HttpHelper's own status and message.
        HttpDataResponse<SocialComment> httpResponse = new HttpDataResponse<>();
        httpResponse.status = response.status;
        httpResponse.message = response.message;
        return httpResponse;
    }

    @Override
    protected void onComplete(boolean isForeground, HttpDataResponse<SocialComment> result) {
        // The listener must be non-null. isForeground comes from ThreadTask and is false once stop
        // has been called.
        onTaskCompleteListener.onComplete(isForeground, result);
    }
}
