/*
 * Base HTTP response that adds a token and user identity fields to BaseResponse.
 */
package com.image.detect.http.response;

import com.image.detect.task.response.BaseResponse;

public class HttpResponse extends BaseResponse {
    public String token;
    public String userId;
    public String userType;
}
