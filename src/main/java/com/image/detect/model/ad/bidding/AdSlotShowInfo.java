/*
 * Show or expose record that AdBidding uploads; the sign key joins biddingId, adn, slotId and the
 * timestamp with hyphens.
 */
package com.image.detect.model.ad.bidding;

import com.image.detect.http.request.BaseData;

import java.util.Date;

public class AdSlotShowInfo implements BaseData {
    public Date date;
    public String biddingId;
    public double ecpm;
    public String adn;
    public String slotId;

    @Override
    public String getSignKey(long timestamp) {
        return biddingId + "-" + adn + "-" + slotId + "-" + timestamp;
    }
}
