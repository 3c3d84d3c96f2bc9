/*
 * Response holder that pairs a version number with an AdBiddingApi configuration.
 */
package com.image.detect.model.ad.api.response;

import com.image.detect.model.ad.api.AdBiddingApi;

public class AdApiResponse {

    public Integer version;

    public AdBiddingApi adBiddingApi;
}
