/*
 * Integer codes stored in AdSlot.BiddingType that mark a slot as common, bidding or expect.
 */
package com.image.detect.model.ad.api;

public class AdBiddingType {
    public static final int Common = 0;
    public static final int Bidding = 1;
    public static final int Expect = 2;
}
