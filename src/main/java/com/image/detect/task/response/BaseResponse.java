/*
 * Carries a status and message; status starts as Fail.
 */
package com.image.detect.task.response;

public class BaseResponse {
    public int status = ResponseType.Fail;
    public String message;

    public boolean isSuccessful() {
        return status == ResponseType.Success;
    }
}
