package com.image.detect.model.ad.api;

import com.image.detect.model.app.AppManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the reward ad slot configuration built from fixed values, and picks a usable slot from a
 * list by checking it against conditionalInfo.
 */
public class AdSlotManager {

    /**
     * Built lazily by getRewardSlot and reused on every later call.
     */
    private AdBiddingSlot rewardSlot;
    /**
     * Each manager has its own instance. It is read when the reward slot is first built and on
     * every validation in getValidAdSlot.
     */
    private final ConditionalInfo conditionalInfo = new ConditionalInfo();

    /**
     * get reward ad slot
     *
     * @return default reward ad slot
     */
    public AdBiddingSlot getRewardSlot() {
        // The slot is built once and cached in rewardSlot. Later changes to conditionalInfo or to
        // the shield state do not reach it unless isEmpty reports the cached slot as empty.
        if (isEmpty(rewardSlot)) {
            AdBiddingSlot slot = new AdBiddingSlot();
            slot.SlotType = AdSlotType.Reward.name();
            String appstore = conditionalInfo.appStore;
            slot.biddingAdSlots = new ArrayList<>();
            slot.expectAdSlots = new ArrayList<>();
            slot.commonAdSlots = new ArrayList<>();
            // The && skips the store comparisons unless isAlwayShield() is true, so appStore may
            // be null only while that returns false. The single | operators evaluate every equals
            // call, but the result is the same as with ||. The comparisons are case-sensitive:
            // "huawei" does not match "HuaWei".
            boolean is1056 = AppManager.getInstance().isAlwayShield() && (appstore.equals("HuaWei") | appstore.equals("Oppo") | appstore.equals("Vivo") | appstore.equals("XiaoMi") | appstore.equals(
                    "TengXun"));
            // This branch yields 3 bidding, 10 expect and 1 common entry, with no Hw or Sigmob
            // networks, and it ignores isHms.
            if (is1056) {
                slot.Id = "3bce894a-47f2-413c-9e34-acd5e049eed0";
                slot.GmSlotId = "b66022e7ea104c";
                slot.RequestType = 0;
                slot.RequestCount = 3;
                slot.TotalTimeout = 20000;
                slot.BiddingTimeout = 2000;
                slot.Timeout = 2000;

                // Entries in biddingAdSlots always carry Ecpm 0 and BiddingType 1; no fixed price
                // is set for them here.
                AdSlot gdtRewardBidding = new AdSlot();
                gdtRewardBidding.Adn = "Gdt";
                gdtRewardBidding.SlotId = "8164803005883159";
                gdtRewardBidding.Ecpm = 0;
                gdtRewardBidding.BiddingType = 1;
                gdtRewardBidding.IsNative = 0;
                gdtRewardBidding.CanInteraction = 0;
                gdtRewardBidding.ShowRatio = 0;
                slot.biddingAdSlots.add(gdtRewardBidding);

                AdSlot ksRewardBidding = new AdSlot();
                ksRewardBidding.Adn = "Ks";
                ksRewardBidding.SlotId = "8796000389";
                ksRewardBidding.Ecpm = 0;
                ksRewardBidding.BiddingType = 1;
                ksRewardBidding.IsNative = 0;
                ksRewardBidding.CanInteraction = 0;
                ksRewardBidding.ShowRatio = 0;
                slot.biddingAdSlots.add(ksRewardBidding);

                AdSlot umRewardBidding = new AdSlot();
                umRewardBidding.Adn = "Um";
                umRewardBidding.SlotId = "100003639";
                umRewardBidding.Ecpm = 0;
                umRewardBidding.BiddingType = 1;
                umRewardBidding.IsNative = 0;
                umRewardBidding.CanInteraction = 0;
                umRewardBidding.ShowRatio = 0;
                slot.biddingAdSlots.add(umRewardBidding);

                // expectAdSlots is filled in strictly descending Ecpm order, ten entries from 200
                // down to 40 here. Add any new fixed-price entry at its price rank to keep that
                // order.
                AdSlot ksRewardNonBidding200 = new AdSlot();
                ksRewardNonBidding200.Adn = "Ks";
                ksRewardNonBidding200.SlotId = "8796000390";
                ksRewardNonBidding200.Ecpm = 200;
                ksRewardNonBidding200.BiddingType = 2;
                ksRewardNonBidding200.IsNative = 0;
                ksRewardNonBidding200.CanInteraction = 0;
                ksRewardNonBidding200.ShowRatio = 0;
                slot.expectAdSlots.add(ksRewardNonBidding200);

                AdSlot ksReward172 = new AdSlot();
                ksReward172.Adn = "Ks";
                ksReward172.SlotId = "8796000391";
                ksReward172.Ecpm = 172;
                ksReward172.BiddingType = 2;
                ksReward172.IsNative = 0;
                ksReward172.CanInteraction = 0;
                ksReward172.ShowRatio = 0;
                slot.expectAdSlots.add(ksReward172);

                AdSlot ksReward147 = new AdSlot();
                ksReward147.Adn = "Ks";
                ksReward147.SlotId = "8796000407";
                ksReward147.Ecpm = 147;
                ksReward147.BiddingType = 2;
                ksReward147.IsNative = 0;
                ksReward147.CanInteraction = 0;
                ksReward147.ShowRatio = 0;
                slot.expectAdSlots.add(ksReward147);

                AdSlot ksRewardNonBidding125 = new AdSlot();
                ksRewardNonBidding125.Adn = "Ks";
                ksRewardNonBidding125.SlotId = "8796000392";
                ksRewardNonBidding125.Ecpm = 125;
                ksRewardNonBidding125.BiddingType = 2;
                ksRewardNonBidding125.IsNative = 0;
                ksRewardNonBidding125.CanInteraction = 0;
                ksRewardNonBidding125.ShowRatio = 0;
                slot.expectAdSlots.add(ksRewardNonBidding125);

                AdSlot ksReward106 = new AdSlot();
                ksReward106.Adn = "Ks";
                ksReward106.SlotId = "8796000408";
                ksReward106.Ecpm = 106;
                ksReward106.BiddingType = 2;
                ksReward106.IsNative = 0;
                ksReward106.CanInteraction = 0;
                ksReward106.ShowRatio = 0;
                slot.expectAdSlots.add(ksReward106);

                AdSlot ksRewardNonBidding89 = new AdSlot();
                ksRewardNonBidding89.Adn = "Ks";
                ksRewardNonBidding89.SlotId = "8796000393";
                ksRewardNonBidding89.Ecpm = 89;
                ksRewardNonBidding89.BiddingType = 2;
                ksRewardNonBidding89.IsNative = 0;
                ksRewardNonBidding89.CanInteraction = 0;
                ksRewardNonBidding89.ShowRatio = 0;
                slot.expectAdSlots.add(ksRewardNonBidding89);

                AdSlot ksRewardNonBidding74 = new AdSlot();
                ksRewardNonBidding74.Adn = "Ks";
                ksRewardNonBidding74.SlotId = "8796000409";
                ksRewardNonBidding74.Ecpm = 74;
                ksRewardNonBidding74.BiddingType = 2;
                ksRewardNonBidding74.IsNative = 0;
                ksRewardNonBidding74.CanInteraction = 0;
                ksRewardNonBidding74.ShowRatio = 0;
                slot.expectAdSlots.add(ksRewardNonBidding74);

                AdSlot ksReward61 = new AdSlot();
                ksReward61.Adn = "Ks";
                ksReward61.SlotId = "8796000415";
                ksReward61.Ecpm = 61;
                ksReward61.BiddingType = 2;
                ksReward61.IsNative = 0;
                ksReward61.CanInteraction = 0;
                ksReward61.ShowRatio = 0;
                slot.expectAdSlots.add(ksReward61);

                AdSlot ksRewardNonBidding50 = new AdSlot();
                ksRewardNonBidding50.Adn = "Ks";
                ksRewardNonBidding50.SlotId = "8796000410";
                ksRewardNonBidding50.Ecpm = 50;
                ksRewardNonBidding50.BiddingType = 2;
                ksRewardNonBidding50.IsNative = 0;
                ksRewardNonBidding50.CanInteraction = 0;
                ksRewardNonBidding50.ShowRatio = 0;
                slot.expectAdSlots.add(ksRewardNonBidding50);

                AdSlot ksRewardNonBidding40 = new AdSlot();
                ksRewardNonBidding40.Adn = "Ks";
                ksRewardNonBidding40.SlotId = "8796000394";
                ksRewardNonBidding40.Ecpm = 40;
                ksRewardNonBidding40.BiddingType = 2;
                ksRewardNonBidding40.IsNative = 0;
                ksRewardNonBidding40.CanInteraction = 0;
                ksRewardNonBidding40.ShowRatio = 0;
                slot.expectAdSlots.add(ksRewardNonBidding40);

                // commonAdSlots entries use BiddingType 0 and Ecpm 0, unlike the fixed-price
                // BiddingType 2 entries in expectAdSlots.
                AdSlot ksRewardNonBidding0 = new AdSlot();
                ksRewardNonBidding0.Adn = "Ks";
                ksRewardNonBidding0.SlotId = "8796000403";
                ksRewardNonBidding0.Ecpm = 0;
                ksRewardNonBidding0.BiddingType = 0;
                ksRewardNonBidding0.IsNative = 0;
                ksRewardNonBidding0.CanInteraction = 0;
                ksRewardNonBidding0.ShowRatio = 0;
                slot.commonAdSlots.add(ksRewardNonBidding0);

            } else {
                // This branch differs from the one above in Id and in every SlotId. GmSlotId and
                // the request and timeout values are the same in both, so change them in both
                // places.
                slot.Id = "79e5248f-a676-4681-95ed-1c6e0c53a6b3";
                slot.GmSlotId = "b66022e7ea104c";
                slot.RequestType = 0;
                slot.RequestCount = 3;
                slot.TotalTimeout = 20000;
                slot.BiddingTimeout = 2000;
                slot.Timeout = 2000;
                // Hw entries are added only when isHms is true, in all three lists. Resulting
                // sizes: without HMS there are 4 bidding, 10 expect and 2 common entries; with HMS
                // there are 5, 18 and 3.
                if (conditionalInfo.isHms) {
                    AdSlot hwRewardBidding = new AdSlot();
                    hwRewardBidding.Adn = "Hw";
                    hwRewardBidding.SlotId = "z5cn6sx6dz";
                    hwRewardBidding.Ecpm = 0;
                    hwRewardBidding.BiddingType = 1;
                    hwRewardBidding.IsNative = 0;
                    hwRewardBidding.CanInteraction = 0;
                    hwRewardBidding.ShowRatio = 0;
                    slot.biddingAdSlots.add(hwRewardBidding);
                }

                AdSlot gdtRewardBidding = new AdSlot();
                gdtRewardBidding.Adn = "Gdt";
                gdtRewardBidding.SlotId = "5005229013530822";
                gdtRewardBidding.Ecpm = 0;
                gdtRewardBidding.BiddingType = 1;
                gdtRewardBidding.IsNative = 0;
                gdtRewardBidding.CanInteraction = 0;
                gdtRewardBidding.ShowRatio = 0;
                slot.biddingAdSlots.add(gdtRewardBidding);

                AdSlot ksRewardBidding = new AdSlot();
                ksRewardBidding.Adn = "Ks";
                ksRewardBidding.SlotId = "8796000340";
                ksRewardBidding.Ecpm = 0;
                ksRewardBidding.BiddingType = 1;
                ksRewardBidding.IsNative = 0;
                ksRewardBidding.CanInteraction = 0;
                ksRewardBidding.ShowRatio = 0;
                slot.biddingAdSlots.add(ksRewardBidding);

                AdSlot sigmobRewardBidding = new AdSlot();
                sigmobRewardBidding.Adn = "Sigmob";
                sigmobRewardBidding.SlotId = "sp104cab2bd8eb";
                sigmobRewardBidding.Ecpm = 0;
                sigmobRewardBidding.BiddingType = 1;
                sigmobRewardBidding.IsNative = 0;
                sigmobRewardBidding.CanInteraction = 0;
                sigmobRewardBidding.ShowRatio = 0;
                slot.biddingAdSlots.add(sigmobRewardBidding);

                AdSlot umRewardBidding = new AdSlot();
                umRewardBidding.Adn = "Um";
                umRewardBidding.SlotId = "100003638";
                umRewardBidding.Ecpm = 0;
                umRewardBidding.BiddingType = 1;
                umRewardBidding.IsNative = 0;
                umRewardBidding.CanInteraction = 0;
                umRewardBidding.ShowRatio = 0;
                slot.biddingAdSlots.add(umRewardBidding);

                if (conditionalInfo.isHms) {
                    AdSlot hwRewardNonBidding200 = new AdSlot();
                    hwRewardNonBidding200.Adn = "Hw";
                    hwRewardNonBidding200.SlotId = "u3jljwj0lj";
                    hwRewardNonBidding200.Ecpm = 200;
                    hwRewardNonBidding200.BiddingType = 2;
                    hwRewardNonBidding200.IsNative = 0;
                    hwRewardNonBidding200.CanInteraction = 0;
                    hwRewardNonBidding200.ShowRatio = 0;
                    slot.expectAdSlots.add(hwRewardNonBidding200);
                }

                // With isHms the Hw and Ks entries interleave by price: 200 (Hw), 200 (Ks), 172,
                // 169, 147, 141, and so on down to 20. At an equal price the Hw entry comes first.
                AdSlot ksRewardNonBidding200 = new AdSlot();
                ksRewardNonBidding200.Adn = "Ks";
                ksRewardNonBidding200.SlotId = "8796000341";
                ksRewardNonBidding200.Ecpm = 200;
                ksRewardNonBidding200.BiddingType = 2;
                ksRewardNonBidding200.IsNative = 0;
                ksRewardNonBidding200.CanInteraction = 0;
                ksRewardNonBidding200.ShowRatio = 0;
                slot.expectAdSlots.add(ksRewardNonBidding200);

                AdSlot ksReward172 = new AdSlot();
                ksReward172.Adn = "Ks";
                ksReward172.SlotId = "8796000220";
                ksReward172.Ecpm = 172;
                ksReward172.BiddingType = 2;
                ksReward172.IsNative = 0;
                ksReward172.CanInteraction = 0;
                ksReward172.ShowRatio = 0;
                slot.expectAdSlots.add(ksReward172);

                if (conditionalInfo.isHms) {
                    AdSlot hwReward169 = new AdSlot();
                    hwReward169.Adn = "Hw";
                    hwReward169.SlotId = "q68qso1vhi";
                    hwReward169.Ecpm = 169;
                    hwReward169.BiddingType = 2;
                    hwReward169.IsNative = 0;
                    hwReward169.CanInteraction = 0;
                    hwReward169.ShowRatio = 0;
                    slot.expectAdSlots.add(hwReward169);
                }

                AdSlot ksReward147 = new AdSlot();
                ksReward147.Adn = "Ks";
                ksReward147.SlotId = "8796000421";
                ksReward147.Ecpm = 147;
                ksReward147.BiddingType = 2;
                ksReward147.IsNative = 0;
                ksReward147.CanInteraction = 0;
                ksReward147.ShowRatio = 0;
                slot.expectAdSlots.add(ksReward147);

                if (conditionalInfo.isHms) {
                    AdSlot hwRewardNonBidding141 = new AdSlot();
                    hwRewardNonBidding141.Adn = "Hw";
                    hwRewardNonBidding141.SlotId = "o5w7oi2uwc";
                    hwRewardNonBidding141.Ecpm = 141;
                    hwRewardNonBidding141.BiddingType = 2;
                    hwRewardNonBidding141.IsNative = 0;
                    hwRewardNonBidding141.CanInteraction = 0;
                    hwRewardNonBidding141.ShowRatio = 0;
                    slot.expectAdSlots.add(hwRewardNonBidding141);
                }

                AdSlot ksRewardNonBidding125 = new AdSlot();
                ksRewardNonBidding125.Adn = "Ks";
                ksRewardNonBidding125.SlotId = "8796000222";
                ksRewardNonBidding125.Ecpm = 125;
                ksRewardNonBidding125.BiddingType = 2;
                ksRewardNonBidding125.IsNative = 0;
                ksRewardNonBidding125.CanInteraction = 0;
                ksRewardNonBidding125.ShowRatio = 0;
                slot.expectAdSlots.add(ksRewardNonBidding125);

                if (conditionalInfo.isHms) {
                    AdSlot hwReward113 = new AdSlot();
                    hwReward113.Adn = "Hw";
                    hwReward113.SlotId = "j9x48vpdie";
                    hwReward113.Ecpm = 113;
                    hwReward113.BiddingType = 2;
                    hwReward113.IsNative = 0;
                    hwReward113.CanInteraction = 0;
                    hwReward113.ShowRatio = 0;
                    slot.expectAdSlots.add(hwReward113);
                }

                AdSlot ksReward106 = new AdSlot();
                ksReward106.Adn = "Ks";
                ksReward106.SlotId = "8796000420";
                ksReward106.Ecpm = 106;
                ksReward106.BiddingType = 2;
                ksReward106.IsNative = 0;
                ksReward106.CanInteraction = 0;
                ksReward106.ShowRatio = 0;
                slot.expectAdSlots.add(ksReward106);

                AdSlot ksRewardNonBidding89 = new AdSlot();
                ksRewardNonBidding89.Adn = "Ks";
                ksRewardNonBidding89.SlotId = "8796000224";
                ksRewardNonBidding89.Ecpm = 89;
                ksRewardNonBidding89.BiddingType = 2;
                ksRewardNonBidding89.IsNative = 0;
                ksRewardNonBidding89.CanInteraction = 0;
                ksRewardNonBidding89.ShowRatio = 0;
                slot.expectAdSlots.add(ksRewardNonBidding89);

                if (conditionalInfo.isHms) {
                    AdSlot hwReward88 = new AdSlot();
                    hwReward88.Adn = "Hw";
                    hwReward88.SlotId = "i2f4gdnqne";
                    hwReward88.Ecpm = 88;
                    hwReward88.BiddingType = 2;
                    hwReward88.IsNative = 0;
                    hwReward88.CanInteraction = 0;
                    hwReward88.ShowRatio = 0;
                    slot.expectAdSlots.add(hwReward88);
                }

                AdSlot ksRewardNonBidding74 = new AdSlot();
                ksRewardNonBidding74.Adn = "Ks";
                ksRewardNonBidding74.SlotId = "8796000419";
                ksRewardNonBidding74.Ecpm = 74;
                ksRewardNonBidding74.BiddingType = 2;
                ksRewardNonBidding74.IsNative = 0;
                ksRewardNonBidding74.CanInteraction = 0;
                ksRewardNonBidding74.ShowRatio = 0;
                slot.expectAdSlots.add(ksRewardNonBidding74);
                if (conditionalInfo.isHms) {
                    AdSlot hwReward64 = new AdSlot();
                    hwReward64.Adn = "Hw";
                    hwReward64.SlotId = "h62z1dby4h";
                    hwReward64.Ecpm = 64;
                    hwReward64.BiddingType = 2;
                    hwReward64.IsNative = 0;
                    hwReward64.CanInteraction = 0;
                    hwReward64.ShowRatio = 0;
                    slot.expectAdSlots.add(hwReward64);
                }

                AdSlot ksReward61 = new AdSlot();
                ksReward61.Adn = "Ks";
                ksReward61.SlotId = "8796000418";
                ksReward61.Ecpm = 61;
                ksReward61.BiddingType = 2;
                ksReward61.IsNative = 0;
                ksReward61.CanInteraction = 0;
                ksReward61.ShowRatio = 0;
                slot.expectAdSlots.add(ksReward61);

                AdSlot ksRewardNonBidding50 = new AdSlot();
                ksRewardNonBidding50.Adn = "Ks";
                ksRewardNonBidding50.SlotId = "8796000417";
                ksRewardNonBidding50.Ecpm = 50;
                ksRewardNonBidding50.BiddingType = 2;
                ksRewardNonBidding50.IsNative = 0;
                ksRewardNonBidding50.CanInteraction = 0;
                ksRewardNonBidding50.ShowRatio = 0;
                slot.expectAdSlots.add(ksRewardNonBidding50);

                if (conditionalInfo.isHms) {
                    AdSlot hwReward41 = new AdSlot();
                    hwReward41.Adn = "Hw";
                    hwReward41.SlotId = "f8mxahq2te";
                    hwReward41.Ecpm = 41;
                    hwReward41.BiddingType = 2;
                    hwReward41.IsNative = 0;
                    hwReward41.CanInteraction = 0;
                    hwReward41.ShowRatio = 0;
                    slot.expectAdSlots.add(hwReward41);
                }

                AdSlot ksReward40 = new AdSlot();
                ksReward40.Adn = "Ks";
                ksReward40.SlotId = "8796000226";
                ksReward40.Ecpm = 40;
                ksReward40.BiddingType = 2;
                ksReward40.IsNative = 0;
                ksReward40.CanInteraction = 0;
                ksReward40.ShowRatio = 0;
                slot.expectAdSlots.add(ksReward40);

                if (conditionalInfo.isHms) {
                    AdSlot hwRewardNonBidding20 = new AdSlot();
                    hwRewardNonBidding20.Adn = "Hw";
                    hwRewardNonBidding20.SlotId = "d8pf64unf0";
                    hwRewardNonBidding20.Ecpm = 20;
                    hwRewardNonBidding20.BiddingType = 2;
                    hwRewardNonBidding20.IsNative = 0;
                    hwRewardNonBidding20.CanInteraction = 0;
                    hwRewardNonBidding20.ShowRatio = 0;
                    slot.expectAdSlots.add(hwRewardNonBidding20);
                }

                // When present, the Hw entry goes first in commonAdSlots, ahead of Ks and Sigmob.
                if (conditionalInfo.isHms) {
                    AdSlot hwRewardNonBidding0 = new AdSlot();
                    hwRewardNonBidding0.Adn = "Hw";
                    hwRewardNonBidding0.SlotId = "d6whjp00d9";
                    hwRewardNonBidding0.Ecpm = 0;
                    hwRewardNonBidding0.BiddingType = 0;
                    hwRewardNonBidding0.IsNative = 0;
                    hwRewardNonBidding0.CanInteraction = 0;
                    hwRewardNonBidding0.ShowRatio = 0;
                    slot.commonAdSlots.add(hwRewardNonBidding0);
                }

                AdSlot ksRewardNonBidding0 = new AdSlot();
                ksRewardNonBidding0.Adn = "Ks";
                ksRewardNonBidding0.SlotId = "8796000096";
                ksRewardNonBidding0.Ecpm = 0;
                ksRewardNonBidding0.BiddingType = 0;
                ksRewardNonBidding0.IsNative = 0;
                ksRewardNonBidding0.CanInteraction = 0;
                ksRewardNonBidding0.ShowRatio = 0;
                slot.commonAdSlots.add(ksRewardNonBidding0);

                AdSlot sigmobRewardNonBidding0 = new AdSlot();
                sigmobRewardNonBidding0.Adn = "Sigmob";
                sigmobRewardNonBidding0.SlotId = "sp104cab3663c3";
                sigmobRewardNonBidding0.Ecpm = 0;
                sigmobRewardNonBidding0.BiddingType = 0;
                sigmobRewardNonBidding0.IsNative = 0;
                sigmobRewardNonBidding0.CanInteraction = 0;
                sigmobRewardNonBidding0.ShowRatio = 0;
                slot.commonAdSlots.add(sigmobRewardNonBidding0);
            }
            // The slot is cached only after all three lists are filled, so the cached object is
            // complete when it is first returned.
            rewardSlot = slot;
        }
        return rewardSlot;
    }

    // Returns the first valid slot (trimmed of unsupported ad slots), else the last one, else null.
    private AdBiddingSlot getValidAdSlot(List<AdBiddingSlot> adBiddingSlotList, boolean isGlobal) {
        AdBiddingSlot rst = null;
        int size = adBiddingSlotList.size();
        for (int i = 0; i < size; i++) {
            AdBiddingSlot adSlot = adBiddingSlotList.get(i);
            // Entries are checked in list order, so when several are valid the earliest one wins.
            if (adSlot.isValid(conditionalInfo, isGlobal)) {
                // clearUnSupportAdSlot changes the chosen slot in place, so the object stored in
                // the caller's list is trimmed too. A later call returns that same, already
                // trimmed object.
                adSlot.clearUnSupportAdSlot(conditionalInfo, isGlobal);
                return adSlot;
            }
        }
        // The fallback is the last entry as it stands: it is neither checked with isValid nor
        // trimmed. An empty list yields null, and a null list throws NullPointerException on
        // size().
        if (size > 0) {
            rst = adBiddingSlotList.get(size - 1);
        }
        return rst;
    }
}
