/*
 * Enumerates ten named statistics event kinds, such as Click, Open and Show.
 */
package com.image.detect.model.social;

public enum StatisticsEventType {

    Click, Setting, Error,
    Granted, AlwaysDenied, Denied,
    Open, Show,
    Auto, Manual

}
