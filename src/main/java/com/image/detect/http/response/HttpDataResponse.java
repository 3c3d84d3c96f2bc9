/*
 * Generic response wrapper that adds a typed result payload to HttpResponse.
 */
package com.image.detect.http.response;

public class HttpDataResponse<T> extends HttpResponse {
    public T result;
}
