/*
 * Int codes for DetectSetting.EvaluationType: 0 for exponent, 1 for doubled and 2 for fixed.
 */
package com.image.detect.model.detect;

public class EvaluationType {

    //region 静态字段

    public static final int Exponent = 0;
    public static final int Doubled = 1;
    public static final int Fixed = 2;

    //endregion

}
