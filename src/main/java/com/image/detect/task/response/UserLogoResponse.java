/*
 * An HttpDataResponse of Operator, plus the raw reply text.
 */
package com.image.detect.task.response;

import com.image.detect.http.response.HttpDataResponse;
import com.image.detect.model.Operator;

public class UserLogoResponse extends HttpDataResponse<Operator> {
    public String response;
}
