/*
 * Per-slot load result that AdBidding fills in while loading; canUpload accepts any slot that was
 * requested or filled.
 */
package com.image.detect.model.ad.bidding;

public class AdSlotLoadInfo {
    public boolean isValid;
    public double ecpm;
    public boolean isRequest;
    public boolean isLoad;
    public boolean isFill;
    public boolean isReport;
    public boolean isWin;
    public long requestTime;
    public String adn;
    public String slotId;
    public int errorCode;

    public boolean canUpload() {
        return isRequest || isFill;
    }
}
