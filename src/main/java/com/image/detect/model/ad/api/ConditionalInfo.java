/*
 * Captures, once in the constructor, the device and app facts that Conditional.isValid compares
 * against.
 */
package com.image.detect.model.ad.api;

import android.os.Build;

import com.image.detect.config.ConfigManager;
import com.image.detect.model.OperatorInfo;

import java.util.HashMap;

public class ConditionalInfo {
    public final HashMap<String, String> supportAdnMap = new HashMap<>();
    public final boolean isHms;
    public final String appStore;
    public final String manufacturer;
    public final int appVersion;
    public final int androidVersion;

    public ConditionalInfo() {
        this.isHms = OperatorInfo.isHms();
        this.appStore = OperatorInfo.getAppStore();
        this.manufacturer = OperatorInfo.getManufacturer();
        this.appVersion = ConfigManager.getVersionCode();
        this.androidVersion = Build.VERSION.SDK_INT;
        // Every AdAdn name is added with an empty value. Only the keys matter, because
        // AdSlot.isValid rejects any Adn missing from this map.
        for (AdAdn adn : AdAdn.values()) {
            supportAdnMap.put(adn.name(), "");
        }
    }
}
