/*
 * Pairs an AppMarket with that market's mobile URL for one app version.
 */
package com.image.detect.model.app;

import java.io.Serializable;

public class AppVersionMarket implements Serializable {
    public AppMarket market;
    public String AppMobileUrl;
}
