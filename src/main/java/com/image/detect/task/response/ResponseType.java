/*
 * Integer status codes stored in BaseResponse.status; only Success counts as successful.
 */
package com.image.detect.task.response;

public class ResponseType {
    public final static int Fail = 0;
    public final static int Success = 1;
    public final static int Leave = 2;
    public final static int Error = 3;
    public final static int Expire = 4;
    public final static int Timeout = 5;
}
