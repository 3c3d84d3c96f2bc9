/*
 * Upload record for a whole bidding round with one AdSlotLoadInfo per slot; the sign key joins
 * biddingId and the timestamp with a hyphen, as in "b1-1700".
 */
package com.image.detect.model.ad.bidding;

import com.image.detect.http.request.BaseData;

import java.util.Date;
import java.util.List;

public class AdLoadInfo implements BaseData {
    public Date date;
    public String biddingId;
    public double ecpm;
    public boolean isFill;
    public long requestTime;
    public boolean isTimeout;
    public List<AdSlotLoadInfo> adLoadInfos;

    @Override
    public String getSignKey(long timestamp) {
        return biddingId + "-" + timestamp;
    }
}
