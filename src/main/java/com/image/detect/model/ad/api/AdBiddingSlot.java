/*
 * Describes one ad placement: its slots split into common, expect and bidding lists, its request
 * and timeout settings, and JSON conditions that decide whether it applies to the current device
 * and user. clearUnSupportAdSlot prunes the lists in place using AdSlot.isValid, and isValid
 * checks the placement's own conditions.
 */
package com.image.detect.model.ad.api;

import com.google.gson.reflect.TypeToken;
import com.image.detect.json.JsonManager;
import com.image.detect.validation.Validation;

import java.util.ArrayList;
import java.util.List;

public class AdBiddingSlot {
    public String Id;

    public List<AdSlot> commonAdSlots;
    public List<AdSlot> expectAdSlots;
    public List<AdSlot> biddingAdSlots;

    public String ConditionalJson;
    private List<List<Conditional>> conditionals;
    /**
     * Parses ConditionalJson on the first call and caches the result. A blank string yields an
     * empty list, which Conditional.isValid treats as always satisfied.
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

    public String GmSlotId;
    public String SlotType;//AdSlotType
    public int RequestType;//AdRequestType
    public int RequestCount;
    public int BiddingTimeout;
    public int TotalTimeout;
    public int Timeout;

    public void clearUnSupportAdSlot(ConditionalInfo conditionalInfo, boolean isNew) {
        clearUnSupportAdSlot(biddingAdSlots, conditionalInfo, isNew);
        clearUnSupportAdSlot(expectAdSlots, conditionalInfo, isNew);
        clearUnSupportAdSlot(commonAdSlots, conditionalInfo, isNew);
    }
    private void clearUnSupportAdSlot(List<AdSlot> commonAdSlots, ConditionalInfo conditionalInfo, boolean isNew) {
        if (commonAdSlots != null) {
            // Walks backwards so that removing index i does not shift slots that are not yet
            // checked.
            for (int i = commonAdSlots.size() - 1; i >= 0; i--) {
                AdSlot slot = commonAdSlots.get(i);
                if (!slot.isValid(conditionalInfo, isNew)) {
                    commonAdSlots.remove(i);
                }
            }
        }
    }

    public boolean isValid(ConditionalInfo conditionalInfo, boolean isNew) {
        // Passes an empty ad version, so any AdVersion condition here is compared against an empty
        // string.
        return Conditional.isValid(getConditionals(), conditionalInfo, isNew, "");
    }
}
