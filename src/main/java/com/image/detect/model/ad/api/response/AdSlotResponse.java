/*
 * Groups slot data for the banner, splash, small express and reward placements.
 */
package com.image.detect.model.ad.api.response;

public class AdSlotResponse {

    public AdSlotData bannerSlot;

    public AdSlotData splashSlot;

    public AdSlotData expressSmallSlot;

    public AdSlotData rewardSlot;


}
