/*
 * Sends a feedback entry, optionally with one picture, to the server on a background thread and
 * delivers the result to the listener on the main thread. It follows the same steps as
 * CommentAddTask: encode the picture when a Uri is given, wrap the request in DataRequest, and
 * post the JSON through HttpHelper. It always returns a non-null HttpDataResponse whose status and
 * message describe any failure.
 */
package com.image.detect.task;

import android.net.Uri;

import com.google.gson.reflect.TypeToken;
import com.image.detect.MainApplication;
import com.image.detect.R;
import com.image.detect.http.HttpHelper;
import com.image.detect.http.HttpRequest;
import com.image.detect.http.request.DataRequest;
import com.image.detect.http.request.FeedbackRequest;
import com.image.detect.http.response.HttpDataResponse;
import com.image.detect.image.ImageFormat;
import com.image.detect.image.ImageHandler;
import com.image.detect.json.JsonManager;
import com.image.detect.listener.OnTaskCompleteListener;
import com.image.detect.model.app.Feedback;
import com.image.detect.task.response.DataResponse;
import com.image.detect.task.response.ResponseType;
import com.image.detect.validation.Validation;

public class FeedbackAddTask extends ThreadTask<HttpDataResponse<Feedback>> {
    private final Uri uri;
    private final Feedback feedback;
    private final OnTaskCompleteListener<HttpDataResponse<Feedback>> onTaskCompleteListener;

    public FeedbackAddTask(Feedback feedback, Uri uri, OnTaskCompleteListener<HttpDataResponse<Feedback>> onTaskCompleteListener) {
        this.feedback = feedback;
        this.uri = uri;
        this.onTaskCompleteListener = onTaskCompleteListener;
    }

    @Override
    protected HttpDataResponse<Feedback> done() {
        FeedbackRequest feedbackRequest = new FeedbackRequest(feedback);

        // Without a Uri, pictureFormat and pictureBytes are left as FeedbackRequest sets them.
        if (uri != null) {
            ImageFormat format = ImageFormat.getFormat(uri, true);
            String picture = ImageHandler.bitmapToString(uri, format.format);
            // An unreadable image stops the task with Fail and picture_read_error, and nothing is
            // sent.
            if (Validation.isBlank(picture)) {
                HttpDataResponse<Feedback> response = new HttpDataResponse<>();
                response.status = ResponseType.Fail;
                response.message = MainApplication.getResString(R.string.picture_read_error);
                return response;
            }
            feedbackRequest.pictureFormat = format.extension;
            // Unlike comments, feedback carries its single picture directly as the encoded string
            // rather than in a list.
            feedbackRequest.pictureBytes = picture;
        }

        HttpRequest request = new HttpRequest("https://app.detect.example/api/FeedbackContent/Add");
        request.json = JsonManager.toJson(new DataRequest(feedbackRequest));

        DataResponse response = new HttpHelper().request(request);
        if (response.isSuccessful()) {
            // A successful transport whose body does not parse into HttpDataResponse of Feedback
            // becomes Fail with server_error.
            HttpDataResponse<Feedback> httpResponse = JsonManager.fromJson((String) response.result, new TypeToken<HttpDataResponse<Feedback>>() {
            });
            if (httpResponse == null) {
                httpResponse = new HttpDataResponse<>();
                httpResponse.status = ResponseType.Fail;
                httpResponse.message = MainApplication.getResString(R.string.server_error);
            }
            return httpResponse;
        }

        // Otherwise, the status and message from HttpHelper are passed on unchanged.
        HttpDataResponse<Feedback> httpResponse = new HttpDataResponse<>();
        httpResponse.status = response.status;
        httpResponse.message = response.message;
        return httpResponse;
    }

    @Override
    protected void onComplete(boolean isForeground, HttpDataResponse<Feedback> result) {
        onTaskCompleteListener.onComplete(isForeground, result);
    }
}
