/*
 * Adds a typed result payload to status and message.
 */
package com.image.detect.task.response;

public class DataResponse<T> extends BaseResponse {
    public T result;
}
