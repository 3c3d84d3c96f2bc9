/*
 * Account kinds a user can sign in with.
 */
package com.image.detect.model;

public enum OperatorType {

    App,
    WeiXin,
    DouYin,
    QQ,
    Sina,

}
