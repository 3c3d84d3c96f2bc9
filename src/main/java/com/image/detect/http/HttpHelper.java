/*
 * Runs one blocking HTTP call with OkHttp and turns the outcome into a DataResponse of status,
 * message and body text. request builds a fresh client per call with the request's timeouts and an
 * optional cookie jar backed by the request's own map, adds headers, picks a JSON or form POST or
 * a GET, and appends URL-encoded query parameters. close may come from another thread: the
 * volatile closed flag and call field let it cancel a call in flight or one not yet built.
 */
package com.image.detect.http;

import com.image.detect.MainApplication;
import com.image.detect.R;
import com.image.detect.task.response.DataResponse;
import com.image.detect.task.response.ResponseType;
import com.image.detect.validation.Validation;

import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.apache.http.conn.ConnectTimeoutException;

public class HttpHelper {
    /**
     * Set only while request is running, so close can reach the live call from another thread.
     */
    private volatile Call call;
    private volatile boolean closed;
    /**
     * Never throws; every failure becomes a status and a localized message in the returned
     * response.
     */
    public DataResponse<String> request(final HttpRequest request) {
        DataResponse<String> response = new DataResponse<>();
        try {
            Response httpResponse;
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            if (request.connectTimeout != null && request.connectTimeout > 0)
                builder.connectTimeout(request.connectTimeout, TimeUnit.MILLISECONDS);
            if (request.readTimeout != null && request.readTimeout > 0)
                builder.readTimeout(request.readTimeout, TimeUnit.MILLISECONDS);
            if (request.cookies != null) {
                // Cookies from each response are stored by name into request.cookies, replacing
                // same-named ones, and every stored cookie is sent on each request regardless of
                // host, so the caller's map holds the updated cookies afterwards.
                CookieJar cookieJar = new CookieJar() {
                    @Override
                    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                        if (!cookies.isEmpty()) {
                            for (int i = 0; i < cookies.size(); i++) {
                                Cookie cookie = cookies.get(i);
                                request.cookies.put(cookie.name(), cookie);
                            }
                        }
                    }

                    @Override
                    public List<Cookie> loadForRequest(HttpUrl url) {
                        return new ArrayList<Cookie>(request.cookies.values());
                    }
                };
                builder.cookieJar(cookieJar);
            }
            Request.Builder builderRequest = new Request.Builder();
            if (request.header != null) {
                Map.Entry<String, String> entry;
                Iterator<Map.Entry<String, String>> iterator = request.header.entrySet().iterator();
                while (iterator.hasNext()) {
                    entry = iterator.next();
                    builderRequest.addHeader(entry.getKey(), entry.getValue());
                }
            }
            // A non-blank json wins over the form body; with neither, no method is set and OkHttp
            // sends a GET.
            if (Validation.isBlank(request.json)) {
                if (request.body != null)
                    builderRequest.post(request.body.build());
            } else {
                RequestBody requestBody = RequestBody.create(request.json, MediaType.parse("application/json; charset=utf-8"));
                builderRequest.post(requestBody);
            }

            // The base URL passes through ServerHost.redirect before use, with or without
            // parameters.
            if (request.params == null || request.params.isEmpty()) {
                builderRequest.url(ServerHost.redirect(request.url));
            } else {
                StringBuilder strBuilder = new StringBuilder();
                strBuilder.append(ServerHost.redirect(request.url));
                // The '?' test looks at request.url before redirection: "a?x=1" plus {k: "v w"}
                // becomes "a?x=1&k=v+w", since URLEncoder encodes a space as '+'.
                if (request.url.contains("?")) {
                    strBuilder.append("&");
                } else {
                    strBuilder.append("?");
                }

                Map.Entry<String, String> entry;
                Iterator<Map.Entry<String, String>> iterator = request.params.entrySet().iterator();

                while (iterator.hasNext()) {
                    entry = iterator.next();
                    strBuilder.append(URLEncoder.encode(String.valueOf(entry.getKey()), "UTF-8"));
                    strBuilder.append("=");
                    strBuilder.append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
                    strBuilder.append("&");
                }
                // Removes the '&' left after the last pair; the map is known non-empty here, so
                // one is always present.
                strBuilder.deleteCharAt(strBuilder.length() - 1);
                builderRequest.url(strBuilder.toString());
            }
            call = builder.build().newCall(builderRequest.build());
            // close() may have run before the call existed
            if (closed) {
                // Once cancelled, execute throws instead of sending, and the catch below reports a
                // network error.
                call.cancel();
            }
            try (Response httpResponseTemp = call.execute()) {
                httpResponse = httpResponseTemp;
                if (httpResponse.isSuccessful()) {
                    ResponseBody body = httpResponse.body();
                    if (body == null) {
                        response.status = ResponseType.Fail;
                        response.message = MainApplication.getResString(R.string.server_error);
                    } else {
                        response.result = body.string();
                        response.status = ResponseType.Success;
                        response.message = MainApplication.getResString(R.string.net_successed);
                    }
                } else {
                    // A 408 reply is treated as a timeout; every other non-success code becomes a
                    // server error.
                    if (httpResponse.code() == HttpURLConnection.HTTP_CLIENT_TIMEOUT) {
                        response.status = ResponseType.Timeout;
                        response.message = MainApplication.getResString(R.string.net_timeout);
                    } else {
                        response.status = ResponseType.Fail;
                        response.message = MainApplication.getResString(R.string.server_error);
                    }
                }
            }
        } catch (Throwable ex) {
            // Socket and connect timeouts map to Timeout, an unknown host to a connection failure,
            // and anything else, a cancel included, to a general network error.
            if (ex instanceof SocketTimeoutException || ex instanceof ConnectTimeoutException) {
                response.status = ResponseType.Timeout;
                response.message = MainApplication.getResString(R.string.net_timeout);
            } else if (ex instanceof UnknownHostException) {
                response.status = ResponseType.Error;
                response.message = MainApplication.getResString(R.string.net_failed);
            } else {
                response.status = ResponseType.Error;
                response.message = MainApplication.getResString(R.string.net_error);
            }
        }
        // Cleared on every path so a later close does not cancel a finished call.
        call = null;
        return response;
    }
    /**
     * Setting closed first covers a close that lands before the call exists; the check after
     * newCall then cancels it.
     */
    public void close() {
        closed = true;
        try{
            if (call != null) {
                call.cancel();
                call = null;
            }
        }catch(Throwable ex ){}
    }
}
