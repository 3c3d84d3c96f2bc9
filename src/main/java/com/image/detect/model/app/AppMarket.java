/*
 * Serializable holder for one market's logo, referenced from AppVersionMarket.
 */
package com.image.detect.model.app;

import java.io.Serializable;

public class AppMarket implements Serializable {
    public String MarketLogo;
}
