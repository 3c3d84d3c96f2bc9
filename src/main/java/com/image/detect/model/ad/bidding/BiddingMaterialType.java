/*
 * Material categories for bids; BannerAdBidding assigns Banner.
 */
package com.image.detect.model.ad.bidding;

public enum BiddingMaterialType {
    HorizontalImage,
    VerticalImage,
    HorizontalVideo,
    VerticalVideo,
    ThreeImage,
    Banner,
    Other
}
