/*
 * Adds one payload field of type T to the base response fields.
 */
package com.image.detect.http.response;

public class DataResponse<T> extends BaseResponse{
    public T result;
}
