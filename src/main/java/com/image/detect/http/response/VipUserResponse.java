/*
 * Payment completion flag paired with an Operator object.
 */
package com.image.detect.http.response;

import com.image.detect.model.Operator;

public class VipUserResponse {

    public boolean isPayFinished;
    public Operator operators;
}
