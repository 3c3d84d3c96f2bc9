/*
 * Runs an HttpRequest on a ThreadTask worker and passes the result and possibly updated cookies to
 * the listener. done publishes its HttpHelper before checking stopped, so a stop before, during or
 * after helper creation still closes the request.
 */
package com.image.detect.http;

import com.image.detect.listener.OnHttpCompleteListener;
import com.image.detect.task.ThreadTask;
import com.image.detect.task.response.DataResponse;

public class HttpTask extends ThreadTask<DataResponse<String>> {
    private volatile HttpHelper helper;
    private volatile boolean stopped;
    private final HttpRequest request;
    private final OnHttpCompleteListener onHttpCompleteListener;

    public HttpTask(HttpRequest request, OnHttpCompleteListener onHttpCompleteListener) {
        this.request = request;
        this.onHttpCompleteListener = onHttpCompleteListener;
    }
    public HttpTask(boolean serialExecutor, HttpRequest request, OnHttpCompleteListener onHttpCompleteListener) {
        super(serialExecutor);
        this.request = request;
        this.onHttpCompleteListener = onHttpCompleteListener;
    }

    @Override
    protected DataResponse<String> done() {
        HttpHelper h = new HttpHelper();
        helper = h;
        // Covers a stop that set stopped before helper was visible, which would otherwise leave
        // the request uncancelled.
        if (stopped) {
            h.close();
        }
        return h.request(request);
    }

    @Override
    protected void onComplete(boolean isForeground, DataResponse<String> result) {
        onHttpCompleteListener.onComplete(isForeground, result, request.cookies);
    }

    @Override
    public void stop(boolean mayInterruptIfRunning) {
        super.stop(mayInterruptIfRunning);
        // Only an interrupting stop cancels the network call; otherwise the request runs to
        // completion.
        if(mayInterruptIfRunning) {
            stopped = true;
            HttpHelper h = helper;
            if (h != null) {
                h.close();
                helper = null;
            }
        }
    }
}
