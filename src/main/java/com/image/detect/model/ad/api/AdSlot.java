/*
 * Describes one slot of a placement: its network, bidding type, timeouts, price and JSON
 * conditions. isValid decides whether the slot applies on this device.
 */
package com.image.detect.model.ad.api;

import com.google.gson.reflect.TypeToken;
import com.image.detect.json.JsonManager;
import com.image.detect.validation.Validation;

import java.util.ArrayList;
import java.util.List;

public class AdSlot {
    public String SlotId;
    public String Adn;//AdAdn
    public int BiddingType;//AdBiddingType
    /**
     * These are boxed, so unlike the int fields they may be left null.
     */
    public Integer Timeout;
    public Integer TradeTimeout;
    public double Ecpm;
    public double ShowRatio;
    public int IsNative;
    public int CanInteraction = 1;
    public int ShowedCount = 0;

    public String ConditionalJson;
    private List<List<Conditional>> conditionals;
    /**
     * Lazily parses ConditionalJson once, as AdBiddingSlot does; blank JSON gives an empty list,
     * which is always valid.
     */
    public List<List<Conditional>> getConditionals() {
        if (conditionals == null) {
            if (Validation.isBlank(ConditionalJson)) {
                conditionals = new ArrayList<>();
            } else {
                conditionals = JsonManager.fromJson(ConditionalJson, new TypeToken<List<List<Conditional>>>() {
                });
            }
        }
        return conditionals;
    }
    public int getCentEcpm() {
        // Converts to cents by truncating toward zero: an Ecpm of 1.5 gives 150, and 0.019 gives
        // 1.
        return (int)(Ecpm * 100);
    }

    public boolean isValid(ConditionalInfo conditionalInfo, boolean isNew) {
        // Rejects a blank Adn, or one missing from supportAdnMap, before any condition is read.
        if (Validation.isBlank(Adn) || !conditionalInfo.supportAdnMap.containsKey(Adn)) {
            return false;
        }
        // Only the matching network's SDK is asked for its version; an Adn outside these six keeps
        // the empty string.
        String adVersion = "";
        if (AdAdn.Gdt.name().equals(Adn)) {
            adVersion = GuangDianTongAd.getAdVersion();
        } else if (AdAdn.Sigmob.name().equals(Adn)) {
            adVersion = SigmobAd.getAdVersion();
        } else if (AdAdn.Hw.name().equals(Adn)) {
            adVersion = HuaWeiAd.getAdVersion();
        } else if (AdAdn.Honor.name().equals(Adn)) {
            adVersion = HonorAd.getAdVersion();
        } else if (AdAdn.Ks.name().equals(Adn)) {
            adVersion = KuaiShouAd.getAdVersion();
        } else if (AdAdn.Um.name().equals(Adn)) {
            adVersion = UMengAd.getAdVersion();
        }
        return Conditional.isValid(getConditionals(), conditionalInfo, isNew, adVersion);
    }
}
