/*
 * Kinds of ad placement, named as strings in AdBiddingSlot.SlotType.
 */
package com.image.detect.model.ad.api;

public enum AdSlotType {
    Splash,
    Banner,
    Express,
    ExpressSmall,
    Native,
    NativeGrid,
    Reward
}
