/*
 * Lists four reward kinds: Vip, Vip1, Ad and None.
 */
package com.image.detect.model.ad;

public enum RewardType {
    Vip, Vip1, Ad, None
}
