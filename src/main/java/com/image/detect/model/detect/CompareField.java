package com.image.detect.model.detect;

/**
 * Field a keyword is compared against: Name or Type.
 */
public enum CompareField {

    //region 枚举

    Name, Type

    //endregion

}
