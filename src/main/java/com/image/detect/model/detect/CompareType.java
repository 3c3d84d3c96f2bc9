package com.image.detect.model.detect;

/**
 * Keyword match mode: Equal or Contain.
 */
public enum CompareType {

    //region 枚举

    Equal, Contain

    //endregion

}
