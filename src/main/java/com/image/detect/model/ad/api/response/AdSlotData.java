/*
 * A versioned list of AdBiddingSlot entries for one ad placement.
 */
package com.image.detect.model.ad.api.response;

import com.image.detect.model.ad.api.AdBiddingSlot;

import java.util.List;

public class AdSlotData {

    public int version;

    public List<AdBiddingSlot> adSlots;
}
