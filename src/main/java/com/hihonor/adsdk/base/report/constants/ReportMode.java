/*
 * Annotation kept only in source, exposing report modes 1 and 2 as int constants.
 */
package com.hihonor.adsdk.base.report.constants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ReportMode {
    public static final int MODE_1 = 1;
    public static final int MODE_2 = 2;
}
