/*
 * Two date fields, FreeVipTime and VipDeadlineDate, with no behaviour.
 */
package com.image.detect.http.response;

import java.util.Date;

public class VipDeadlineDateResponse {

    public Date FreeVipTime;
    public Date VipDeadlineDate;
}
