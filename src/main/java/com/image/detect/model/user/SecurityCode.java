/*
 * Request payload that adds an account type and account identifier to AppData and builds a signing
 * key from them.
 */
package com.image.detect.model.user;

import com.image.detect.http.request.BaseData;
import com.image.detect.model.AppData;

public class SecurityCode extends AppData implements BaseData {

    public String AccountType;
    public String SecurityAccount;

    public SecurityCode() {
    }

    @Override
    public String getSignKey(long TimeSpan) {
        // Fields are joined with dashes in a fixed order, ending with the given TimeSpan; a null
        // field appears as the text null.
        return AppId + "-" + AppName + "-" + AccountType + "-" + SecurityAccount + "-" + TimeSpan;
    }
}
