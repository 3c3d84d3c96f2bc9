/*
 * Data response that also carries an integer data version alongside its result.
 */
package com.image.detect.http.response;

public class HttpVersionDataResponse<T> extends HttpDataResponse<T> {
    public Integer dataVersion;
}
