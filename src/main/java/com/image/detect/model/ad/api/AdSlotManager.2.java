package com.image.detect.model.ad.api;

import com.image.detect.model.app.AppManager;

import java.util.ArrayList;

/**
 * Builds the banner bidding configuration on first request and keeps it in bannerSlot. A
 * fixed-order chain of conditions chooses the setup: the first matching branch wins and the rest
 * are never evaluated. Every branch fills the same three lists with the same per-list conventions
 * for BiddingType and Ecpm.
 */
public class AdSlotManager {


    /**
     * Holds the built banner configuration. It stays unset until getBannerSlot fills it, and from
     * then on the same instance is handed back.
     */
    private AdBiddingSlot bannerSlot;

    /**
     * Source of appStore, manufacturer and isHms, which steer the branch choice. Only their values
     * at the moment the slot is first built matter, because the result is kept afterwards.
     */
    private final ConditionalInfo conditionalInfo = new ConditionalInfo();


    /**
     * Returns the banner configuration, building it only when isEmpty(bannerSlot) holds. Each
     * branch starts from three fresh lists, so the returned slot never carries null lists. How
     * many entries each list has depends on the branch and, for the shielded "HuaWei" store, on
     * isHms.
     */
    public AdBiddingSlot getBannerSlot() {
        // Once the stored slot passes this check, the whole build is skipped. Later changes to
        // conditionalInfo or to the shield flag have no effect on what is returned.
        if (isEmpty(bannerSlot)) {
            // 填充
            AdBiddingSlot bestSlot = new AdBiddingSlot();
            // The slot type is stored as the enum constant's name, so renaming AdSlotType.Banner
            // changes this string as well.
            bestSlot.SlotType = AdSlotType.Banner.name();
            // All three lists start empty and are filled in the order bidding, expect, common in
            // every branch. Bidding entries always carry BiddingType 1, expect entries BiddingType
            // 2 and common entries BiddingType 0.
            bestSlot.biddingAdSlots = new ArrayList<>();
            bestSlot.expectAdSlots = new ArrayList<>();
            bestSlot.commonAdSlots = new ArrayList<>();

            // The shield flag gates the first three branches. When it is false none of them can
            // match, and selection falls through to isHms, then the manufacturer, then the
            // default.
            boolean alwayShield = AppManager.getInstance().isAlwayShield();
            // The literal-first equals accepts a null appStore and is case-sensitive. Only the
            // exact spelling "HuaWei" selects this branch.
            boolean alwayShieldHuawei = alwayShield && "HuaWei".equals(conditionalInfo.appStore);
            // Same rule as above, with the exact string "Honor" in appStore. This is the store
            // value, not the device manufacturer; the manufacturer check further down is a
            // separate branch.
            boolean alwayShieldHonor = alwayShield && "Honor".equals(conditionalInfo.appStore);
            // Here equals is called on appStore itself, so appStore must be non-null whenever
            // alwayShield is true. When alwayShield is false, the && short-circuits and appStore
            // is not read at all.
            boolean alwayShieldOtherStores = alwayShield && (conditionalInfo.appStore.equals("Oppo")
                    || conditionalInfo.appStore.equals("Vivo") || conditionalInfo.appStore.equals("XiaoMi")
                    || conditionalInfo.appStore.equals("TengXun"));


            // Read once, and used only by the "Honor" manufacturer branch. That branch is reached
            // only when no shield branch matched and isHms is false.
            String manufacturer = conditionalInfo.manufacturer;
            // Branch order matters. The shielded stores are checked before isHms, so a shielded
            // "HuaWei" store build uses this mixed list even on an HMS device. A shielded "Honor"
            // store also wins over the Honor manufacturer check further down.
            if (alwayShieldHuawei) {
                // Every branch sets its own Id. All branches except the shielded "Honor" store one
                // share the same GmSlotId.
                bestSlot.Id = "c8ba9fd1-b429-4b6b-878a-c9f2168253fa";
                bestSlot.GmSlotId = "b66022e682db81";
                // RequestType 0 and RequestCount 3 are identical in all six branches. Change them
                // in every branch together, or the branches will start to differ in request
                // behaviour.
                bestSlot.RequestType = 0;
                bestSlot.RequestCount = 3;
                // The three timeouts are the same in every branch. TotalTimeout is five times each
                // of the other two: 10_000 against 2000.
                bestSlot.TotalTimeout = 10_000;
                bestSlot.BiddingTimeout = 2000;
                bestSlot.Timeout = 2000;
                // Computed once, so every entry below is exactly one of three kinds:
                // unconditional, HMS-only or non-HMS-only. With isHms true the expect list ends up
                // as Hw 50, Gdt 30, Hw 29, Hw 16, Gdt 13, Hw 8, Gdt 5, Hw 3, Gdt 2, Ks 2. With it
                // false the list is Gdt 60, Gdt 43, Gdt 30, Gdt 20, Gdt 13, Gdt 8, Gdt 5, Ks 5,
                // Gdt 2, Ks 2. Either way the list has ten entries.
                boolean nonHms = !conditionalInfo.isHms;
                {
                    {
                        // The Hw bidding entry is added only on HMS devices. That gives HMS
                        // devices four bidding entries (Hw, Gdt, Ks, Um) and other devices three
                        // (Gdt, Ks, Um).
                        if (conditionalInfo.isHms) {
                            AdSlot adSlot = new AdSlot();
                            adSlot.Adn = "Hw";
                            adSlot.SlotId = "z6xerkq6ni";
                            // Bidding entries carry Ecpm 0 in every branch. Only expect-list
                            // entries hold a nonzero Ecpm.
                            adSlot.Ecpm = 0.0d;
                            adSlot.BiddingType = 1;
                            adSlot.IsNative = 0;
                            adSlot.CanInteraction = 0;
                            adSlot.ShowRatio = 0.0d;
                            bestSlot.biddingAdSlots.add(adSlot);
                        }
                    }
                    {
                        // Unconditional, so this Gdt bidding entry is present for both HMS and
                        // non-HMS devices.
                        AdSlot adSlot = new AdSlot();
                        adSlot.Adn = "Gdt";
                        adSlot.SlotId = "9272596350224447";
                        adSlot.Ecpm = 0.0d;
                        adSlot.BiddingType = 1;
                        adSlot.IsNative = 1;
                        adSlot.CanInteraction = 0;
                        adSlot.ShowRatio = 0.0d;
                        bestSlot.biddingAdSlots.add(adSlot);
                    }
                    {
                        AdSlot adSlot = new AdSlot();
                        adSlot.Adn = "Ks";
                        adSlot.SlotId = "8796000761";
                        adSlot.Ecpm = 0.0d;
                        adSlot.BiddingType = 1;
                        adSlot.IsNative = 1;
                        adSlot.CanInteraction = 0;
                        adSlot.ShowRatio = 0.0d;
                        bestSlot.biddingAdSlots.add(adSlot);
                    }
                    {
                        AdSlot adSlot = new AdSlot();
                        // This Um slot id also appears in the bidding list of the shielded
                        // other-stores branch.
                        adSlot.Adn = "Um";
                        adSlot.SlotId = "100003637";
                        adSlot.Ecpm = 0.0d;
                        adSlot.BiddingType = 1;
                        adSlot.IsNative = 0;
                        adSlot.CanInteraction = 0;
                        adSlot.ShowRatio = 0.0d;
                        bestSlot.biddingAdSlots.add(adSlot);
                    }
                }
                {
                    {

                        {
                            // Start of the expect list, with fifteen candidates in all. They are
                            // added in descending Ecpm order across both device kinds, so
                            // whichever filter applies, the surviving ten entries stay sorted. A
                            // new entry belongs at the place its Ecpm fits.
                            if (nonHms) {
                                {
                                    AdSlot adSlot = new AdSlot();
                                    adSlot.Adn = "Gdt";
                                    adSlot.SlotId = "3252190350021916";
                                    adSlot.Ecpm = 60.0d;
                                    adSlot.BiddingType = 2;
                                    adSlot.IsNative = 1;
                                    adSlot.CanInteraction = 0;
                                    adSlot.ShowRatio = 0.0d;
                                    bestSlot.expectAdSlots.add(adSlot);
                                }
                            }
                        }
                        {
                            // HMS-only. It sits between the non-HMS 60 and 43 entries, so the
                            // merged order stays descending.
                            if (conditionalInfo.isHms) {
                                AdSlot adSlot = new AdSlot();
                                adSlot.Adn = "Hw";
                                adSlot.SlotId = "p1g123bxeq";
                                adSlot.Ecpm = 50.0d;
                                adSlot.BiddingType = 2;
                                adSlot.IsNative = 0;
                                adSlot.CanInteraction = 0;
                                adSlot.ShowRatio = 0.0d;
                                bestSlot.expectAdSlots.add(adSlot);
                            }
                        }
                        {
                            if (nonHms) {
                                {
                                    AdSlot adSlot = new AdSlot();
                                    adSlot.Adn = "Gdt";
                                    adSlot.SlotId = "4242990360331561";
                                    adSlot.Ecpm = 43.0d;
                                    adSlot.BiddingType = 2;
                                    adSlot.IsNative = 1;
                                    adSlot.CanInteraction = 0;
                                    adSlot.ShowRatio = 0.0d;
                                    bestSlot.expectAdSlots.add(adSlot);
                                }
                            }
                        }
                        {
                            // Unconditional, so both device kinds share this 30 entry.
                            AdSlot adSlot = new AdSlot();
                            adSlot.Adn = "Gdt";
                            adSlot.SlotId = "4272499320444068";
                            adSlot.Ecpm = 30.0d;
                            adSlot.BiddingType = 2;
                            adSlot.IsNative = 1;
                            adSlot.CanInteraction = 0;
                            adSlot.ShowRatio = 0.0d;
                            bestSlot.expectAdSlots.add(adSlot);
                        }
                        {
                            // HMS-only, at 29, just below the shared 30 entry.
                            if (conditionalInfo.isHms) {
                                AdSlot adSlot = new AdSlot();
                                adSlot.Adn = "Hw";
                                adSlot.SlotId = "m4rxce9bko";
                                adSlot.Ecpm = 29.0d;
                                adSlot.BiddingType = 2;
                                adSlot.IsNative = 0;
                                adSlot.CanInteraction = 0;
                                adSlot.ShowRatio = 0.0d;
                                bestSlot.expectAdSlots.add(adSlot);
                            }
                        }
                        {
                            if (nonHms) {
                                {
                                    AdSlot adSlot = new AdSlot();
                                    adSlot.Adn = "Gdt";
                                    adSlot.SlotId = "1232091330342586";
                                    adSlot.Ecpm = 20.0d;
                                    adSlot.BiddingType = 2;
                                    adSlot.IsNative = 1;
                                    adSlot.CanInteraction = 0;
                                    adSlot.ShowRatio = 0.0d;
                                    bestSlot.expectAdSlots.add(adSlot);
                                }
                            }
                        }
                        {
                            // HMS-only at 16. Non-HMS devices have 20 at this step instead.
                            if (conditionalInfo.isHms) {
                                AdSlot adSlot = new AdSlot();
                                adSlot.Adn = "Hw";
                                adSlot.SlotId = "i4bgak8ae5";
                                adSlot.Ecpm = 16.0d;
                                adSlot.BiddingType = 2;
                                adSlot.IsNative = 0;
                                adSlot.CanInteraction = 0;
                                adSlot.ShowRatio = 0.0d;
                                bestSlot.expectAdSlots.add(adSlot);
                            }
                        }
                        {
                            // Unconditional 13, shared by both device kinds.
                            AdSlot adSlot = new AdSlot();
                            adSlot.Adn = "Gdt";
                            adSlot.SlotId = "6252895350746963";
                            adSlot.Ecpm = 13.0d;
                            adSlot.BiddingType = 2;
                            adSlot.IsNative = 1;
                            adSlot.CanInteraction = 0;
                            adSlot.ShowRatio = 0.0d;
                            bestSlot.expectAdSlots.add(adSlot);
                        }
                        {
                            // Two entries follow at Ecpm 8, one HMS-only and one non-HMS-only.
                            // Each filtered list therefore keeps exactly one entry at 8.
                            if (conditionalInfo.isHms) {
                                AdSlot adSlot = new AdSlot();
                                adSlot.Adn = "Hw";
                                adSlot.SlotId = "h7mm9uhpsl";
                                adSlot.Ecpm = 8.0d;
                                adSlot.BiddingType = 2;
                                adSlot.IsNative = 0;
                                adSlot.CanInteraction = 0;
                                adSlot.ShowRatio = 0.0d;
                                bestSlot.expectAdSlots.add(adSlot);
                            }
                        }
                        {
                            if (nonHms) {
                                {
                                    AdSlot adSlot = new AdSlot();
                                    adSlot.Adn = "Gdt";
                                    adSlot.SlotId = "5292292390151320";
                                    adSlot.Ecpm = 8.0d;
                                    adSlot.BiddingType = 2;
                                    adSlot.IsNative = 1;
                                    adSlot.CanInteraction = 0;
                                    adSlot.ShowRatio = 0.0d;
                                    bestSlot.expectAdSlots.add(adSlot);
                                }
                            }
                        }
                        {
                            // Unconditional Gdt at 5. On non-HMS devices the Ks entry at 5 follows
                            // it. With equal Ecpm, insertion order alone decides which comes
                            // first.
                            AdSlot adSlot = new AdSlot();
                            adSlot.Adn = "Gdt";
                            adSlot.SlotId = "5272696330250744";
                            adSlot.Ecpm = 5.0d;
                            adSlot.BiddingType = 2;
                            adSlot.IsNative = 1;
                            adSlot.CanInteraction = 0;
                            adSlot.ShowRatio = 0.0d;
                            bestSlot.expectAdSlots.add(adSlot);
                        }
                        {
                            if (nonHms) {
                                {
                                    AdSlot adSlot = new AdSlot();
                                    adSlot.Adn = "Ks";
                                    adSlot.SlotId = "8796000762";
                                    adSlot.Ecpm = 5.0d;
                                    adSlot.BiddingType = 2;
                                    adSlot.IsNative = 1;
                                    adSlot.CanInteraction = 0;
                                    adSlot.ShowRatio = 0.0d;
                                    bestSlot.expectAdSlots.add(adSlot);
                                }
                            }
                        }
                        {
                            // HMS-only at 3. Non-HMS devices have no entry between 5 and 2.
                            if (conditionalInfo.isHms) {
                                AdSlot adSlot = new AdSlot();
                                adSlot.Adn = "Hw";
                                adSlot.SlotId = "b2zl9ssgb5";
                                adSlot.Ecpm = 3.0d;
                                adSlot.BiddingType = 2;
                                adSlot.IsNative = 0;
                                adSlot.CanInteraction = 0;
                                adSlot.ShowRatio = 0.0d;
                                bestSlot.expectAdSlots.add(adSlot);
                            }
                        }
                        {
                            // The last two entries are both unconditional at 2, so every device
                            // ends its expect list with Gdt 2 then Ks 2.
                            AdSlot adSlot = new AdSlot();
                            adSlot.Adn = "Gdt";
                            adSlot.SlotId = "1232396310462687";
                            adSlot.Ecpm = 2.0d;
                            adSlot.BiddingType = 2;
                            adSlot.IsNative = 1;
                            adSlot.CanInteraction = 0;
                            adSlot.ShowRatio = 0.0d;
                            bestSlot.expectAdSlots.add(adSlot);
                        }
                        {
                            AdSlot adSlot = new AdSlot();
                            adSlot.Adn = "Ks";
                            adSlot.SlotId = "8796000763";
                            adSlot.Ecpm = 2.0d;
                            adSlot.BiddingType = 2;
                            adSlot.IsNative = 1;
                            adSlot.CanInteraction = 0;
                            adSlot.ShowRatio = 0.0d;
                            bestSlot.expectAdSlots.add(adSlot);
                        }
                    }
                }
                {
                    {
                        // Common entries carry BiddingType 0 and Ecpm 0. HMS devices get Hw, Gdt
                        // and Ks here; other devices get only Gdt and Ks.
                        if (conditionalInfo.isHms) {
                            AdSlot adSlot = new AdSlot();
                            adSlot.Adn = "Hw";
                            adSlot.SlotId = "a32l73u7iz";
                            adSlot.Ecpm = 0.0d;
                            adSlot.BiddingType = 0;
                            adSlot.IsNative = 0;
                            adSlot.CanInteraction = 0;
                            adSlot.ShowRatio = 0.0d;
                            bestSlot.commonAdSlots.add(adSlot);
                        }
                    }
                    {
                        AdSlot adSlot = new AdSlot();
                        adSlot.Adn = "Gdt";
                        adSlot.SlotId = "1242692320478102";
                        adSlot.Ecpm = 0.0d;
                        adSlot.BiddingType = 0;
                        adSlot.IsNative = 1;
                        adSlot.CanInteraction = 0;
                        adSlot.ShowRatio = 0.0d;
                        bestSlot.commonAdSlots.add(adSlot);
                    }
                    {
                        AdSlot adSlot = new AdSlot();
                        adSlot.Adn = "Ks";
                        adSlot.SlotId = "8796000353";
                        adSlot.Ecpm = 0.0d;
                        adSlot.BiddingType = 0;
                        adSlot.IsNative = 1;
                        adSlot.CanInteraction = 0;
                        adSlot.ShowRatio = 0.0d;
                        bestSlot.commonAdSlots.add(adSlot);
                    }
                }
            } else if (alwayShieldHonor) {
                // GmSlotId is not assigned in this branch, unlike the other five. It keeps the
                // value a new AdBiddingSlot starts with.
                bestSlot.Id = "b393bac8-db0d-40f8-bfab-1d51b13eaebb";
                bestSlot.RequestType = 0;
                bestSlot.RequestCount = 3;
                bestSlot.TotalTimeout = 10_000;
                bestSlot.BiddingTimeout = 2000;
                bestSlot.Timeout = 2000;
                {
                    {
                        AdSlot adSlot = new AdSlot();
                        adSlot.Adn = "Honor";
                        adSlot.SlotId = "2112463642106658816";
                        adSlot.Ecpm = 0.0d;
                        adSlot.BiddingType = 1;
                        adSlot.IsNative = 0;
                        adSlot.CanInteraction = 0;
                        adSlot.ShowRatio = 0.0d;
                        bestSlot.biddingAdSlots.add(adSlot);
                    }
                    {
                        // This Gdt bidding id is also used in the shielded other-stores branch.
                        AdSlot adSlot = new AdSlot();
                        adSlot.Adn = "Gdt";
                        adSlot.SlotId = "2179434956661270";
                        adSlot.Ecpm = 0.0d;
                        adSlot.BiddingType = 1;
                        adSlot.IsNative = 0;
                        adSlot.CanInteraction = 0;
                        adSlot.ShowRatio = 0.0d;
                        bestSlot.biddingAdSlots.add(adSlot);
                    }
                    {
                        AdSlot adSlot = new AdSlot();
                        adSlot.Adn = "Ks";
                        adSlot.SlotId = "8796000921";
                        adSlot.Ecpm = 0.0d;
                        adSlot.BiddingType = 1;
                        adSlot.IsNative = 0;
                        adSlot.CanInteraction = 0;
                        adSlot.ShowRatio = 0.0d;
                        bestSlot.biddingAdSlots.add(adSlot);
                    }
                    {
                        AdSlot adSlot = new AdSlot();
                        adSlot.Adn = "Sigmob";
                        adSlot.SlotId = "sp104d74f490b8";
                        adSlot.Ecpm = 0.0d;
                        adSlot.BiddingType = 1;
                        adSlot.IsNative = 1;
                        adSlot.CanInteraction = 0;
                        adSlot.ShowRatio = 0.0d;
                        bestSlot.biddingAdSlots.add(adSlot);
                    }
                    {
                        AdSlot adSlot = new AdSlot();
                        adSlot.Adn = "Um";
                        adSlot.SlotId = "100014689";
                        adSlot.Ecpm = 0.0d;
                        adSlot.BiddingType = 1;
                        adSlot.IsNative = 0;
                        adSlot.CanInteraction = 0;
                        adSlot.ShowRatio = 0.0d;
                        bestSlot.biddingAdSlots.add(adSlot);
                    }
                }
                {
                    {
                        {
                            // Expect entries come in pairs of equal Ecpm, Honor first and then
                            // Gdt: 60, 33, 17, 8, 3. Keep each pair together when changing a
                            // value, so the descending order holds.
                            AdSlot adSlot = new AdSlot();
                            adSlot.Adn = "Honor";
                            adSlot.SlotId = "2112463572548321280";
                            adSlot.Ecpm = 60.0d;
                            adSlot.BiddingType = 2;
                            adSlot.IsNative = 0;
                            adSlot.CanInteraction = 0;
                            adSlot.ShowRatio = 0.0d;
                            bestSlot.expectAdSlots.add(adSlot);
                        }
                        {
                            AdSlot adSlot = new AdSlot();
                            adSlot.Adn = "Gdt";
                            adSlot.SlotId = "5319346747183648";
                            adSlot.Ecpm = 60.0d;
                            adSlot.BiddingType = 2;
                            adSlot.IsNative = 0;
                            adSlot.CanInteraction = 0;
                            adSlot.ShowRatio = 0.0d;
                            bestSlot.expectAdSlots.add(adSlot);
                        }
                        {
                            AdSlot adSlot = new AdSlot();
                            adSlot.Adn = "Honor";
                            adSlot.SlotId = "2112463907297951744";
                            adSlot.Ecpm = 33.0d;
                            adSlot.BiddingType = 2;
                            adSlot.IsNative = 0;
                            adSlot.CanInteraction = 0;
                            adSlot.ShowRatio = 0.0d;
                            bestSlot.expectAdSlots.add(adSlot);
                        }
                        {
                            AdSlot adSlot = new AdSlot();
                            adSlot.Adn = "Gdt";
                            adSlot.SlotId = "3349245757798062";
                            adSlot.Ecpm = 33.0d;
                            adSlot.BiddingType = 2;
                            adSlot.IsNative = 0;
                            adSlot.CanInteraction = 0;
                            adSlot.ShowRatio = 0.0d;
                            bestSlot.expectAdSlots.add(adSlot);
                        }
                        {
                            AdSlot adSlot = new AdSlot();
                            adSlot.Adn = "Honor";
                            adSlot.SlotId = "2112464098899918848";
                            adSlot.Ecpm = 17.0d;
                            adSlot.BiddingType = 2;
                            adSlot.IsNative = 0;
                            adSlot.CanInteraction = 0;
                            adSlot.ShowRatio = 0.0d;
                            bestSlot.expectAdSlots.add(adSlot);
                        }
                        {
                            AdSlot adSlot = new AdSlot();
                            adSlot.Adn = "Gdt";
                            adSlot.SlotId = "9399648787298087";
                            adSlot.Ecpm = 17.0d;
                            adSlot.BiddingType = 2;
                            adSlot.IsNative = 0;
                            adSlot.CanInteraction = 0;
                            adSlot.ShowRatio = 0.0d;
                            bestSlot.expectAdSlots.add(adSlot);
                        }
                        {
                            AdSlot adSlot = new AdSlot();
                            adSlot.Adn = "Honor";
                            adSlot.SlotId = "2112464278382837760";
                            adSlot.Ecpm = 8.0d;
                            adSlot.BiddingType = 2;
                            adSlot.IsNative = 0;
                            adSlot.CanInteraction = 0;
                            adSlot.ShowRatio = 0.0d;
                            bestSlot.expectAdSlots.add(adSlot);
                        }
                        {
                            AdSlot adSlot = new AdSlot();
                            adSlot.Adn = "Gdt";
                            adSlot.SlotId = "4349242737693230";
                            adSlot.Ecpm = 8.0d;
                            adSlot.BiddingType = 2;
                            adSlot.IsNative = 0;
                            adSlot.CanInteraction = 0;
                            adSlot.ShowRatio = 0.0d;
                            bestSlot.expectAdSlots.add(adSlot);
                        }
                        {
                            AdSlot adSlot = new AdSlot();
                            adSlot.Adn = "Honor";
                            adSlot.SlotId = "2112464419227303936";
                            adSlot.Ecpm = 3.0d;
                            adSlot.BiddingType = 2;
                            adSlot.IsNative = 0;
                            adSlot.CanInteraction = 0;
                            adSlot.ShowRatio = 0.0d;
                            bestSlot.expectAdSlots.add(adSlot);
                        }
                        {
                            AdSlot adSlot = new AdSlot();
                            adSlot.Adn = "Gdt";
                            adSlot.SlotId = "1399245787597281";
                            adSlot.Ecpm = 3.0d;
                            adSlot.BiddingType = 2;
                            adSlot.IsNative = 0;
                            adSlot.CanInteraction = 0;
                            adSlot.ShowRatio = 0.0d;
                            bestSlot.expectAdSlots.add(adSlot);
                        }
                    }
                }
                {
                    {
                        {
                            // Four common entries. Only the Sigmob one has IsNative 1.
                            AdSlot adSlot = new AdSlot();
                            adSlot.Adn = "Honor";
                            adSlot.SlotId = "2112464612583276544";
                            adSlot.Ecpm = 0.0d;
                            adSlot.BiddingType = 0;
                            adSlot.IsNative = 0;
                            adSlot.CanInteraction = 0;
                            adSlot.ShowRatio = 0.0d;
                            bestSlot.commonAdSlots.add(adSlot);
                        }
                        {
                            // The same common Gdt id is used in the shielded other-stores branch.
                            AdSlot adSlot = new AdSlot();
                            adSlot.Adn = "Gdt";
                            adSlot.SlotId = "8173964801131655";
                            adSlot.Ecpm = 0.0d;
                            adSlot.BiddingType = 0;
                            adSlot.IsNative = 0;
                            adSlot.CanInteraction = 0;
                            adSlot.ShowRatio = 0.0d;
                            bestSlot.commonAdSlots.add(adSlot);
                        }
                        {
                            AdSlot adSlot = new AdSlot();
                            adSlot.Adn = "Ks";
                            adSlot.SlotId = "8796000920";
                            adSlot.Ecpm = 0.0d;
                            adSlot.BiddingType = 0;
                            adSlot.IsNative = 0;
                            adSlot.CanInteraction = 0;
                            adSlot.ShowRatio = 0.0d;
                            bestSlot.commonAdSlots.add(adSlot);
                        }
                        {
                            AdSlot adSlot = new AdSlot();
                            adSlot.Adn = "Sigmob";
                            adSlot.SlotId = "sp104d74f794cc";
                            adSlot.Ecpm = 0.0d;
                            adSlot.BiddingType = 0;
                            adSlot.IsNative = 1;
                            adSlot.CanInteraction = 0;
                            adSlot.ShowRatio = 0.0d;
                            bestSlot.commonAdSlots.add(adSlot);
                        }
                    }
                }
            } else if (alwayShieldOtherStores) {
                bestSlot.Id = "50c313ec-dc3e-440c-a5cd-ab6d12c9d842";
                bestSlot.GmSlotId = "b66022e682db81";
                bestSlot.RequestType = 0;
                bestSlot.RequestCount = 3;
                bestSlot.TotalTimeout = 10_000;
                bestSlot.BiddingTimeout = 2000;
                bestSlot.Timeout = 2000;
                {
                    {
                        AdSlot adSlot = new AdSlot();
                        adSlot.Adn = "Gdt";
                        adSlot.SlotId = "2179434956661270";
                        adSlot.Ecpm = 0.0d;
                        adSlot.BiddingType = 1;
                        adSlot.IsNative = 0;
                        adSlot.CanInteraction = 0;
                        adSlot.ShowRatio = 0.0d;
                        bestSlot.biddingAdSlots.add(adSlot);
                    }
                    {
                        AdSlot adSlot = new AdSlot();
                        adSlot.Adn = "Ks";
                        adSlot.SlotId = "8796000735";
                        adSlot.Ecpm = 0.0d;
                        adSlot.BiddingType = 1;
                        adSlot.IsNative = 0;
                        adSlot.CanInteraction = 0;
                        adSlot.ShowRatio = 0.0d;
                        bestSlot.biddingAdSlots.add(adSlot);
                    }
                    {
                        AdSlot adSlot = new AdSlot();
                        adSlot.Adn = "Um";
                        adSlot.SlotId = "100003637";
                        adSlot.Ecpm = 0.0d;
                        adSlot.BiddingType = 1;
                        adSlot.IsNative = 1;
                        adSlot.CanInteraction = 0;
                        adSlot.ShowRatio = 0.0d;
                        bestSlot.biddingAdSlots.add(adSlot);
                    }
                }
                {
                    {
                        {
                            // Descending Ecpm: 60, 43, 30, 20, 13, 8, 5, 5, 2, 2. A Ks entry
                            // follows Gdt at each of the two repeated values.
                            AdSlot adSlot = new AdSlot();
                            adSlot.Adn = "Gdt";
                            adSlot.SlotId = "6144853823969045";
                            adSlot.Ecpm = 60.0d;
                            adSlot.BiddingType = 2;
                            adSlot.IsNative = 0;
                            adSlot.CanInteraction = 0;
                            adSlot.ShowRatio = 0.0d;
                            bestSlot.expectAdSlots.add(adSlot);
                        }
                        {
                            AdSlot adSlot = new AdSlot();
                            adSlot.Adn = "Gdt";
                            adSlot.SlotId = "1119937936469221";
                            adSlot.Ecpm = 43.0d;
                            adSlot.BiddingType = 2;
                            adSlot.IsNative = 0;
                            adSlot.CanInteraction = 0;
                            adSlot.ShowRatio = 0.0d;
                            bestSlot.expectAdSlots.add(adSlot);
                        }
                        {
                            AdSlot adSlot = new AdSlot();
                            adSlot.Adn = "Gdt";
                            adSlot.SlotId = "1169033976966222";
                            adSlot.Ecpm = 30.0d;
                            adSlot.BiddingType = 2;
                            adSlot.IsNative = 0;
                            adSlot.CanInteraction = 0;
                            adSlot.ShowRatio = 0.0d;
                            bestSlot.expectAdSlots.add(adSlot);
                        }
                        {
                            AdSlot adSlot = new AdSlot();
                            adSlot.Adn = "Gdt";
                            adSlot.SlotId = "5183269821038623";
                            adSlot.Ecpm = 20.0d;
                            adSlot.BiddingType = 2;
                            adSlot.IsNative = 0;
                            adSlot.CanInteraction = 0;
                            adSlot.ShowRatio = 0.0d;
                            bestSlot.expectAdSlots.add(adSlot);
                        }
                        {
                            AdSlot adSlot = new AdSlot();
                            adSlot.Adn = "Gdt";
                            adSlot.SlotId = "7169935916668253";
                            adSlot.Ecpm = 13.0d;
                            adSlot.BiddingType = 2;
                            adSlot.IsNative = 0;
                            adSlot.CanInteraction = 0;
                            adSlot.ShowRatio = 0.0d;
                            bestSlot.expectAdSlots.add(adSlot);
                        }
                        {
                            AdSlot adSlot = new AdSlot();
                            adSlot.Adn = "Gdt";
                            adSlot.SlotId = "2149131966269264";
                            adSlot.Ecpm = 8.0d;
                            adSlot.BiddingType = 2;
                            adSlot.IsNative = 0;
                            adSlot.CanInteraction = 0;
                            adSlot.ShowRatio = 0.0d;
                            bestSlot.expectAdSlots.add(adSlot);
                        }
                        {
                            AdSlot adSlot = new AdSlot();
                            adSlot.Adn = "Gdt";
                            adSlot.SlotId = "9133661891532604";
                            adSlot.Ecpm = 5.0d;
                            adSlot.BiddingType = 2;
                            adSlot.IsNative = 0;
                            adSlot.CanInteraction = 0;
                            adSlot.ShowRatio = 0.0d;
                            bestSlot.expectAdSlots.add(adSlot);
                        }
                        {
                            // Equal to the Gdt entry above at 5. Insertion order puts Gdt first.
                            AdSlot adSlot = new AdSlot();
                            adSlot.Adn = "Ks";
                            adSlot.SlotId = "8796000737";
                            adSlot.Ecpm = 5.0d;
                            adSlot.BiddingType = 2;
                            adSlot.IsNative = 0;
                            adSlot.CanInteraction = 0;
                            adSlot.ShowRatio = 0.0d;
                            bestSlot.expectAdSlots.add(adSlot);
                        }
                        {
                            AdSlot adSlot = new AdSlot();
                            adSlot.Adn = "Gdt";
                            adSlot.SlotId = "3119737966367226";
                            adSlot.Ecpm = 2.0d;
                            adSlot.BiddingType = 2;
                            adSlot.IsNative = 0;
                            adSlot.CanInteraction = 0;
                            adSlot.ShowRatio = 0.0d;
                            bestSlot.expectAdSlots.add(adSlot);
                        }
                        {
                            AdSlot adSlot = new AdSlot();
                            adSlot.Adn = "Ks";
                            adSlot.SlotId = "8796000738";
                            adSlot.Ecpm = 2.0d;
                            adSlot.BiddingType = 2;
                            adSlot.IsNative = 0;
                            adSlot.CanInteraction = 0;
                            adSlot.ShowRatio = 0.0d;
                            bestSlot.expectAdSlots.add(adSlot);
                        }
                    }
                }
                {
                    {
                        {
                            // This common Gdt id is the same as in the shielded "Honor" store
                            // branch.
                            AdSlot adSlot = new AdSlot();
                            adSlot.Adn = "Gdt";
                            adSlot.SlotId = "8173964801131655";
                            adSlot.Ecpm = 0.0d;
                            adSlot.BiddingType = 0;
                            adSlot.IsNative = 0;
                            adSlot.CanInteraction = 0;
                            adSlot.ShowRatio = 0.0d;
                            bestSlot.commonAdSlots.add(adSlot);
                        }
                        {
                            AdSlot adSlot = new AdSlot();
                            adSlot.Adn = "Ks";
                            adSlot.SlotId = "8796000739";
                            adSlot.Ecpm = 0.0d;
                            adSlot.BiddingType = 0;
                            adSlot.IsNative = 0;
                            adSlot.CanInteraction = 0;
                            adSlot.ShowRatio = 0.0d;
                            bestSlot.commonAdSlots.add(adSlot);
                        }
                    }
                }
            } else if (conditionalInfo.isHms) {
                // From here on the branches no longer consult the shield flag. They depend only on
                // isHms and the manufacturer.
                bestSlot.Id = "aa947a91-87a6-4d59-b6d0-8178f287ef07";
                bestSlot.GmSlotId = "b66022e682db81";
                bestSlot.RequestType = 0;
                bestSlot.RequestCount = 3;
                bestSlot.TotalTimeout = 10_000;
                bestSlot.BiddingTimeout = 2000;
                bestSlot.Timeout = 2000;

                {
                    {
                        {
                            // Five bidding entries: Hw, Gdt, Ks, Sigmob, Um. Of these, only Sigmob
                            // has IsNative 1.
                            AdSlot adSlot = new AdSlot();
                            adSlot.Adn = "Hw";
                            adSlot.SlotId = "w49gj4k47x";
                            adSlot.Ecpm = 0.0d;
                            adSlot.BiddingType = 1;
                            adSlot.IsNative = 0;
                            adSlot.CanInteraction = 0;
                            adSlot.ShowRatio = 0.0d;
                            bestSlot.biddingAdSlots.add(adSlot);
                        }
                        {
                            // This Gdt bidding id is also used in the Honor manufacturer and
                            // default branches.
                            AdSlot adSlot = new AdSlot();
                            adSlot.Adn = "Gdt";
                            adSlot.SlotId = "1139450436782430";
                            adSlot.Ecpm = 0.0d;
                            adSlot.BiddingType = 1;
                            adSlot.IsNative = 0;
                            adSlot.CanInteraction = 0;
                            adSlot.ShowRatio = 0.0d;
                            bestSlot.biddingAdSlots.add(adSlot);
                        }
                        {
                            AdSlot adSlot = new AdSlot();
                            adSlot.Adn = "Ks";
                            adSlot.SlotId = "8796000860";
                            adSlot.Ecpm = 0.0d;
                            adSlot.BiddingType = 1;
                            adSlot.IsNative = 0;
                            adSlot.CanInteraction = 0;
                            adSlot.ShowRatio = 0.0d;
                            bestSlot.biddingAdSlots.add(adSlot);
                        }
                        {
                            AdSlot adSlot = new AdSlot();
                            adSlot.Adn = "Sigmob";
                            adSlot.SlotId = "sp104c9c64e274";
                            adSlot.Ecpm = 0.0d;
                            adSlot.BiddingType = 1;
                            adSlot.IsNative = 1;
                            adSlot.CanInteraction = 0;
                            adSlot.ShowRatio = 0.0d;
                            bestSlot.biddingAdSlots.add(adSlot);
                        }
                        {
                            AdSlot adSlot = new AdSlot();
                            adSlot.Adn = "Um";
                            adSlot.SlotId = "100014578";
                            adSlot.Ecpm = 0.0d;
                            adSlot.BiddingType = 1;
                            adSlot.IsNative = 0;
                            adSlot.CanInteraction = 0;
                            adSlot.ShowRatio = 0.0d;
                            bestSlot.biddingAdSlots.add(adSlot);
                        }
                    }
                }
                {
                    {
                        {
                            // Hw and Gdt pairs at equal Ecpm, Hw first: 30, 20, 13, 7, 3. That
                            // gives ten entries in descending order.
                            AdSlot adSlot = new AdSlot();
                            adSlot.Adn = "Hw";
                            adSlot.SlotId = "p0msbmm1pj";
                            adSlot.Ecpm = 30.0d;
                            adSlot.BiddingType = 2;
                            adSlot.IsNative = 0;
                            adSlot.CanInteraction = 0;
                            adSlot.ShowRatio = 0.0d;
                            bestSlot.expectAdSlots.add(adSlot);
                        }
                        {
                            AdSlot adSlot = new AdSlot();
                            adSlot.Adn = "Gdt";
                            adSlot.SlotId = "8339777445239027";
                            adSlot.Ecpm = 30.0d;
                            adSlot.BiddingType = 2;
                            adSlot.IsNative = 0;
                            adSlot.CanInteraction = 0;
                            adSlot.ShowRatio = 0.0d;
                            bestSlot.expectAdSlots.add(adSlot);
                        }
                        {
                            AdSlot adSlot = new AdSlot();
                            adSlot.Adn = "Hw";
                            adSlot.SlotId = "o63mkmq2ej";
                            adSlot.Ecpm = 20.0d;
                            adSlot.BiddingType = 2;
                            adSlot.IsNative = 0;
                            adSlot.CanInteraction = 0;
                            adSlot.ShowRatio = 0.0d;
                            bestSlot.expectAdSlots.add(adSlot);
                        }
                        {
                            AdSlot adSlot = new AdSlot();
                            adSlot.Adn = "Gdt";
                            adSlot.SlotId = "4309878475730215";
                            adSlot.Ecpm = 20.0d;
                            adSlot.BiddingType = 2;
                            adSlot.IsNative = 0;
                            adSlot.CanInteraction = 0;
                            adSlot.ShowRatio = 0.0d;
                            bestSlot.expectAdSlots.add(adSlot);
                        }
                        {
                            AdSlot adSlot = new AdSlot();
                            adSlot.Adn = "Hw";
                            adSlot.SlotId = "o4vz1suwcj";
                            adSlot.Ecpm = 13.0d;
                            adSlot.BiddingType = 2;
                            adSlot.IsNative = 0;
                            adSlot.CanInteraction = 0;
                            adSlot.ShowRatio = 0.0d;
                            bestSlot.expectAdSlots.add(adSlot);
                        }
                        {
                            AdSlot adSlot = new AdSlot();
                            adSlot.Adn = "Gdt";
                            adSlot.SlotId = "1389974485234597";
                            adSlot.Ecpm = 13.0d;
                            adSlot.BiddingType = 2;
                            adSlot.IsNative = 0;
                            adSlot.CanInteraction = 0;
                            adSlot.ShowRatio = 0.0d;
                            bestSlot.expectAdSlots.add(adSlot);
                        }
                        {
                            AdSlot adSlot = new AdSlot();
                            adSlot.Adn = "Hw";
                            adSlot.SlotId = "l8aindzr8u";
                            adSlot.Ecpm = 7.0d;
                            adSlot.BiddingType = 2;
                            adSlot.IsNative = 0;
                            adSlot.CanInteraction = 0;
                            adSlot.ShowRatio = 0.0d;
                            bestSlot.expectAdSlots.add(adSlot);
                        }
                        {
                            AdSlot adSlot = new AdSlot();
                            adSlot.Adn = "Gdt";
                            adSlot.SlotId = "5339879435230776";
                            adSlot.Ecpm = 7.0d;
                            adSlot.BiddingType = 2;
                            adSlot.IsNative = 0;
                            adSlot.CanInteraction = 0;
                            adSlot.ShowRatio = 0.0d;
                            bestSlot.expectAdSlots.add(adSlot);
                        }
                        {
                            AdSlot adSlot = new AdSlot();
                            adSlot.Adn = "Hw";
                            adSlot.SlotId = "d825wnd2fc";
                            adSlot.Ecpm = 3.0d;
                            adSlot.BiddingType = 2;
                            adSlot.IsNative = 0;
                            adSlot.CanInteraction = 0;
                            adSlot.ShowRatio = 0.0d;
                            bestSlot.expectAdSlots.add(adSlot);
                        }
                        {
                            AdSlot adSlot = new AdSlot();
                            adSlot.Adn = "Gdt";
                            adSlot.SlotId = "1369374435041063";
                            adSlot.Ecpm = 3.0d;
                            adSlot.BiddingType = 2;
                            adSlot.IsNative = 0;
                            adSlot.CanInteraction = 0;
                            adSlot.ShowRatio = 0.0d;
                            bestSlot.expectAdSlots.add(adSlot);
                        }
                    }
                }
                {
                    {
                        {
                            // Four common entries: Hw, Gdt, Ks, Sigmob.
                            AdSlot adSlot = new AdSlot();
                            adSlot.Adn = "Hw";
                            adSlot.SlotId = "a6se5pehps";
                            adSlot.Ecpm = 0.0d;
                            adSlot.BiddingType = 0;
                            adSlot.IsNative = 0;
                            adSlot.CanInteraction = 0;
                            adSlot.ShowRatio = 0.0d;
                            bestSlot.commonAdSlots.add(adSlot);
                        }
                        {
                            // This common Gdt id is shared with the Honor manufacturer and default
                            // branches.
                            AdSlot adSlot = new AdSlot();
                            adSlot.Adn = "Gdt";
                            adSlot.SlotId = "3082613346834160";
                            adSlot.Ecpm = 0.0d;
                            adSlot.BiddingType = 0;
                            adSlot.IsNative = 0;
                            adSlot.CanInteraction = 0;
                            adSlot.ShowRatio = 0.0d;
                            bestSlot.commonAdSlots.add(adSlot);
                        }
                        {
                            AdSlot adSlot = new AdSlot();
                            adSlot.Adn = "Ks";
                            adSlot.SlotId = "8796000861";
                            adSlot.Ecpm = 0.0d;
                            adSlot.BiddingType = 0;
                            adSlot.IsNative = 0;
                            adSlot.CanInteraction = 0;
                            adSlot.ShowRatio = 0.0d;
                            bestSlot.commonAdSlots.add(adSlot);
                        }
                        {
                            AdSlot adSlot = new AdSlot();
                            adSlot.Adn = "Sigmob";
                            adSlot.SlotId = "sp104c9c685064";
                            adSlot.Ecpm = 0.0d;
                            adSlot.BiddingType = 0;
                            adSlot.IsNative = 1;
                            adSlot.CanInteraction = 0;
                            adSlot.ShowRatio = 0.0d;
                            bestSlot.commonAdSlots.add(adSlot);
                        }
                    }
                }
            } else if ("Honor".equals(manufacturer)) {
                bestSlot.Id = "07d2b35b-728b-4f07-b65a-8382963deeb2";
                bestSlot.GmSlotId = "b66022e682db81";
                bestSlot.RequestType = 0;
                bestSlot.RequestCount = 3;
                bestSlot.TotalTimeout = 10_000;
                bestSlot.BiddingTimeout = 2000;
                bestSlot.Timeout = 2000;
                {
                    {
                        {
                            // Five bidding entries: Honor, Gdt, Ks, Sigmob, Um. Only Sigmob has
                            // IsNative 1.
                            AdSlot adSlot = new AdSlot();
                            adSlot.Adn = "Honor";
                            adSlot.SlotId = "2112474045201383424";
                            adSlot.Ecpm = 0.0d;
                            adSlot.BiddingType = 1;
                            adSlot.IsNative = 0;
                            adSlot.CanInteraction = 0;
                            adSlot.ShowRatio = 0.0d;
                            bestSlot.biddingAdSlots.add(adSlot);
                        }
                        {
                            AdSlot adSlot = new AdSlot();
                            adSlot.Adn = "Gdt";
                            adSlot.SlotId = "1139450436782430";
                            adSlot.Ecpm = 0.0d;
                            adSlot.BiddingType = 1;
                            adSlot.IsNative = 0;
                            adSlot.CanInteraction = 0;
                            adSlot.ShowRatio = 0.0d;
                            bestSlot.biddingAdSlots.add(adSlot);
                        }
                        {
                            AdSlot adSlot = new AdSlot();
                            adSlot.Adn = "Ks";
                            adSlot.SlotId = "8796000881";
                            adSlot.Ecpm = 0.0d;
                            adSlot.BiddingType = 1;
                            adSlot.IsNative = 0;
                            adSlot.CanInteraction = 0;
                            adSlot.ShowRatio = 0.0d;
                            bestSlot.biddingAdSlots.add(adSlot);
                        }
                        {
                            AdSlot adSlot = new AdSlot();
                            adSlot.Adn = "Sigmob";
                            adSlot.SlotId = "sp104d49894263";
                            adSlot.Ecpm = 0.0d;
                            adSlot.BiddingType = 1;
                            adSlot.IsNative = 1;
                            adSlot.CanInteraction = 0;
                            adSlot.ShowRatio = 0.0d;
                            bestSlot.biddingAdSlots.add(adSlot);
                        }
                        {
                            AdSlot adSlot = new AdSlot();
                            adSlot.Adn = "Um";
                            adSlot.SlotId = "100014644";
                            adSlot.Ecpm = 0.0d;
                            adSlot.BiddingType = 1;
                            adSlot.IsNative = 0;
                            adSlot.CanInteraction = 0;
                            adSlot.ShowRatio = 0.0d;
                            bestSlot.biddingAdSlots.add(adSlot);
                        }
                    }
                }
                {
                    {
                        {
                            // Honor and Gdt pairs at equal Ecpm, Honor first: 30, 20, 13, 7, 3.
                            // This is the same ladder as the HMS branch.
                            AdSlot adSlot = new AdSlot();
                            adSlot.Adn = "Honor";
                            adSlot.SlotId = "2108077131643617280";
                            adSlot.Ecpm = 30.0d;
                            adSlot.BiddingType = 2;
                            adSlot.IsNative = 0;
                            adSlot.CanInteraction = 0;
                            adSlot.ShowRatio = 0.0d;
                            bestSlot.expectAdSlots.add(adSlot);
                        }
                        {
                            AdSlot adSlot = new AdSlot();
                            adSlot.Adn = "Gdt";
                            adSlot.SlotId = "3430501799646518";
                            adSlot.Ecpm = 30.0d;
                            adSlot.BiddingType = 2;
                            adSlot.IsNative = 0;
                            adSlot.CanInteraction = 0;
                            adSlot.ShowRatio = 0.0d;
                            bestSlot.expectAdSlots.add(adSlot);
                        }
                        {
                            AdSlot adSlot = new AdSlot();
                            adSlot.Adn = "Honor";
                            adSlot.SlotId = "2112159272181170176";
                            adSlot.Ecpm = 20.0d;
                            adSlot.BiddingType = 2;
                            adSlot.IsNative = 0;
                            adSlot.CanInteraction = 0;
                            adSlot.ShowRatio = 0.0d;
                            bestSlot.expectAdSlots.add(adSlot);
                        }
                        {
                            AdSlot adSlot = new AdSlot();
                            adSlot.Adn = "Gdt";
                            adSlot.SlotId = "2420102749940776";
                            adSlot.Ecpm = 20.0d;
                            adSlot.BiddingType = 2;
                            adSlot.IsNative = 0;
                            adSlot.CanInteraction = 0;
                            adSlot.ShowRatio = 0.0d;
                            bestSlot.expectAdSlots.add(adSlot);
                        }
                        {
                            AdSlot adSlot = new AdSlot();
                            adSlot.Adn = "Honor";
                            adSlot.SlotId = "2112159406244364288";
                            adSlot.Ecpm = 13.0d;
                            adSlot.BiddingType = 2;
                            adSlot.IsNative = 0;
                            adSlot.CanInteraction = 0;
                            adSlot.ShowRatio = 0.0d;
                            bestSlot.expectAdSlots.add(adSlot);
                        }
                        {
                            AdSlot adSlot = new AdSlot();
                            adSlot.Adn = "Gdt";
                            adSlot.SlotId = "9470206729743994";
                            adSlot.Ecpm = 13.0d;
                            adSlot.BiddingType = 2;
                            adSlot.IsNative = 0;
                            adSlot.CanInteraction = 0;
                            adSlot.ShowRatio = 0.0d;
                            bestSlot.expectAdSlots.add(adSlot);
                        }
                        {
                            AdSlot adSlot = new AdSlot();
                            adSlot.Adn = "Honor";
                            adSlot.SlotId = "2112159570576539648";
                            adSlot.Ecpm = 7.0d;
                            adSlot.BiddingType = 2;
                            adSlot.IsNative = 0;
                            adSlot.CanInteraction = 0;
                            adSlot.ShowRatio = 0.0d;
                            bestSlot.expectAdSlots.add(adSlot);
                        }
                        {
                            AdSlot adSlot = new AdSlot();
                            adSlot.Adn = "Gdt";
                            adSlot.SlotId = "1440001799251180";
                            adSlot.Ecpm = 7.0d;
                            adSlot.BiddingType = 2;
                            adSlot.IsNative = 0;
                            adSlot.CanInteraction = 0;
                            adSlot.ShowRatio = 0.0d;
                            bestSlot.expectAdSlots.add(adSlot);
                        }
                        {
                            AdSlot adSlot = new AdSlot();
                            adSlot.Adn = "Honor";
                            adSlot.SlotId = "2112159703308697600";
                            adSlot.Ecpm = 3.0d;
                            adSlot.BiddingType = 2;
                            adSlot.IsNative = 0;
                            adSlot.CanInteraction = 0;
                            adSlot.ShowRatio = 0.0d;
                            bestSlot.expectAdSlots.add(adSlot);
                        }
                        {
                            AdSlot adSlot = new AdSlot();
                            adSlot.Adn = "Gdt";
                            adSlot.SlotId = "1450603719953508";
                            adSlot.Ecpm = 3.0d;
                            adSlot.BiddingType = 2;
                            adSlot.IsNative = 0;
                            adSlot.CanInteraction = 0;
                            adSlot.ShowRatio = 0.0d;
                            bestSlot.expectAdSlots.add(adSlot);
                        }
                    }
                }
                {
                    {
                        {
                            // Four common entries. The Gdt id matches the HMS and default
                            // branches.
                            AdSlot adSlot = new AdSlot();
                            adSlot.Adn = "Honor";
                            adSlot.SlotId = "2112093576559460352";
                            adSlot.Ecpm = 0.0d;
                            adSlot.BiddingType = 0;
                            adSlot.IsNative = 0;
                            adSlot.CanInteraction = 0;
                            adSlot.ShowRatio = 0.0d;
                            bestSlot.commonAdSlots.add(adSlot);
                        }
                        {
                            AdSlot adSlot = new AdSlot();
                            adSlot.Adn = "Gdt";
                            adSlot.SlotId = "3082613346834160";
                            adSlot.Ecpm = 0.0d;
                            adSlot.BiddingType = 0;
                            adSlot.IsNative = 0;
                            adSlot.CanInteraction = 0;
                            adSlot.ShowRatio = 0.0d;
                            bestSlot.commonAdSlots.add(adSlot);
                        }
                        {
                            AdSlot adSlot = new AdSlot();
                            adSlot.Adn = "Ks";
                            adSlot.SlotId = "8796000880";
                            adSlot.Ecpm = 0.0d;
                            adSlot.BiddingType = 0;
                            adSlot.IsNative = 0;
                            adSlot.CanInteraction = 0;
                            adSlot.ShowRatio = 0.0d;
                            bestSlot.commonAdSlots.add(adSlot);
                        }
                        {
                            AdSlot adSlot = new AdSlot();
                            adSlot.Adn = "Sigmob";
                            adSlot.SlotId = "sp104d498d58c8";
                            adSlot.Ecpm = 0.0d;
                            adSlot.BiddingType = 0;
                            adSlot.IsNative = 1;
                            adSlot.CanInteraction = 0;
                            adSlot.ShowRatio = 0.0d;
                            bestSlot.commonAdSlots.add(adSlot);
                        }
                    }
                }
            } else {
                bestSlot.Id = "d963820d-e161-464e-945a-b3a3ab037c59";
                bestSlot.GmSlotId = "b66022e682db81";
                bestSlot.RequestType = 0;
                bestSlot.RequestCount = 3;
                bestSlot.TotalTimeout = 10_000;
                bestSlot.BiddingTimeout = 2000;
                bestSlot.Timeout = 2000;
                {
                    {
                        {
                            // Bidding order is Gdt, Sigmob, Ks, Um. Here Sigmob comes before Ks,
                            // whereas the other branches list Ks first.
                            AdSlot adSlot = new AdSlot();
                            adSlot.Adn = "Gdt";
                            adSlot.SlotId = "1139450436782430";
                            adSlot.Ecpm = 0.0d;
                            adSlot.BiddingType = 1;
                            adSlot.IsNative = 0;
                            adSlot.CanInteraction = 0;
                            adSlot.ShowRatio = 0.0d;
                            bestSlot.biddingAdSlots.add(adSlot);
                        }
                        {
                            AdSlot adSlot = new AdSlot();
                            adSlot.Adn = "Sigmob";
                            adSlot.SlotId = "sp104d4e18a24c";
                            adSlot.Ecpm = 0.0d;
                            adSlot.BiddingType = 1;
                            adSlot.IsNative = 1;
                            adSlot.CanInteraction = 0;
                            adSlot.ShowRatio = 0.0d;
                            bestSlot.biddingAdSlots.add(adSlot);
                        }
                        {
                            AdSlot adSlot = new AdSlot();
                            adSlot.Adn = "Ks";
                            adSlot.SlotId = "8796000740";
                            adSlot.Ecpm = 0.0d;
                            adSlot.BiddingType = 1;
                            adSlot.IsNative = 0;
                            adSlot.CanInteraction = 0;
                            adSlot.ShowRatio = 0.0d;
                            bestSlot.biddingAdSlots.add(adSlot);
                        }
                        {
                            AdSlot adSlot = new AdSlot();
                            adSlot.Adn = "Um";
                            adSlot.SlotId = "100003636";
                            adSlot.Ecpm = 0.0d;
                            adSlot.BiddingType = 1;
                            adSlot.IsNative = 0;
                            adSlot.CanInteraction = 0;
                            adSlot.ShowRatio = 0.0d;
                            bestSlot.biddingAdSlots.add(adSlot);
                        }
                    }
                }

                {
                    {
                        {
                            // Descending Ecpm: 29, 21, 15, 10, 7, 4, 2, 2, 1, 1. Ks follows Gdt at
                            // each of the two repeated values, 2 and 1.
                            AdSlot adSlot = new AdSlot();
                            adSlot.Adn = "Gdt";
                            adSlot.SlotId = "1205975311814156";
                            adSlot.Ecpm = 29.0d;
                            adSlot.BiddingType = 2;
                            adSlot.IsNative = 0;
                            adSlot.CanInteraction = 0;
                            adSlot.ShowRatio = 0.0d;
                            bestSlot.expectAdSlots.add(adSlot);
                        }
                        {
                            AdSlot adSlot = new AdSlot();
                            adSlot.Adn = "Gdt";
                            adSlot.SlotId = "1265776331514167";
                            adSlot.Ecpm = 21.0d;
                            adSlot.BiddingType = 2;
                            adSlot.IsNative = 0;
                            adSlot.CanInteraction = 0;
                            adSlot.ShowRatio = 0.0d;
                            bestSlot.expectAdSlots.add(adSlot);
                        }
                        {
                            AdSlot adSlot = new AdSlot();
                            adSlot.Adn = "Gdt";
                            adSlot.SlotId = "7255079391314240";
                            adSlot.Ecpm = 15.0d;
                            adSlot.BiddingType = 2;
                            adSlot.IsNative = 0;
                            adSlot.CanInteraction = 0;
                            adSlot.ShowRatio = 0.0d;
                            bestSlot.expectAdSlots.add(adSlot);
                        }
                        {
                            AdSlot adSlot = new AdSlot();
                            adSlot.Adn = "Gdt";
                            adSlot.SlotId = "9215877381914291";
                            adSlot.Ecpm = 10.0d;
                            adSlot.BiddingType = 2;
                            adSlot.IsNative = 0;
                            adSlot.CanInteraction = 0;
                            adSlot.ShowRatio = 0.0d;
                            bestSlot.expectAdSlots.add(adSlot);
                        }
                        {
                            AdSlot adSlot = new AdSlot();
                            adSlot.Adn = "Gdt";
                            adSlot.SlotId = "5265878391618214";
                            adSlot.Ecpm = 7.0d;
                            adSlot.BiddingType = 2;
                            adSlot.IsNative = 0;
                            adSlot.CanInteraction = 0;
                            adSlot.ShowRatio = 0.0d;
                            bestSlot.expectAdSlots.add(adSlot);
                        }
                        {
                            AdSlot adSlot = new AdSlot();
                            adSlot.Adn = "Gdt";
                            adSlot.SlotId = "8215046624367779";
                            adSlot.Ecpm = 4.0d;
                            adSlot.BiddingType = 2;
                            adSlot.IsNative = 0;
                            adSlot.CanInteraction = 0;
                            adSlot.ShowRatio = 0.0d;
                            bestSlot.expectAdSlots.add(adSlot);
                        }
                        {
                            AdSlot adSlot = new AdSlot();
                            adSlot.Adn = "Gdt";
                            adSlot.SlotId = "9265142604762945";
                            adSlot.Ecpm = 2.0d;
                            adSlot.BiddingType = 2;
                            adSlot.IsNative = 0;
                            adSlot.CanInteraction = 0;
                            adSlot.ShowRatio = 0.0d;
                            bestSlot.expectAdSlots.add(adSlot);
                        }
                        {
                            // Equal to the Gdt entry above at 2. Insertion order puts Gdt first.
                            AdSlot adSlot = new AdSlot();
                            adSlot.Adn = "Ks";
                            adSlot.SlotId = "8796000741";
                            adSlot.Ecpm = 2.0d;
                            adSlot.BiddingType = 2;
                            adSlot.IsNative = 0;
                            adSlot.CanInteraction = 0;
                            adSlot.ShowRatio = 0.0d;
                            bestSlot.expectAdSlots.add(adSlot);
                        }
                        {
                            AdSlot adSlot = new AdSlot();
                            adSlot.Adn = "Gdt";
                            adSlot.SlotId = "3265446604479190";
                            adSlot.Ecpm = 1.0d;
                            adSlot.BiddingType = 2;
                            adSlot.IsNative = 0;
                            adSlot.CanInteraction = 0;
                            adSlot.ShowRatio = 0.0d;
                            bestSlot.expectAdSlots.add(adSlot);
                        }
                        {
                            // Equal to the Gdt entry above at 1, and it is the last expect entry
                            // of this branch.
                            AdSlot adSlot = new AdSlot();
                            adSlot.Adn = "Ks";
                            adSlot.SlotId = "8796000744";
                            adSlot.Ecpm = 1.0d;
                            adSlot.BiddingType = 2;
                            adSlot.IsNative = 0;
                            adSlot.CanInteraction = 0;
                            adSlot.ShowRatio = 0.0d;
                            bestSlot.expectAdSlots.add(adSlot);
                        }
                    }
                }
                {
                    {
                        {
                            // Three common entries: Gdt, Ks, Sigmob. Only Sigmob has IsNative 1.
                            AdSlot adSlot = new AdSlot();
                            adSlot.Adn = "Gdt";
                            adSlot.SlotId = "3082613346834160";
                            adSlot.Ecpm = 0.0d;
                            adSlot.BiddingType = 0;
                            adSlot.IsNative = 0;
                            adSlot.CanInteraction = 0;
                            adSlot.ShowRatio = 0.0d;
                            bestSlot.commonAdSlots.add(adSlot);
                        }
                        {
                            AdSlot adSlot = new AdSlot();
                            adSlot.Adn = "Ks";
                            adSlot.SlotId = "8796000756";
                            adSlot.Ecpm = 0.0d;
                            adSlot.BiddingType = 0;
                            adSlot.IsNative = 0;
                            adSlot.CanInteraction = 0;
                            adSlot.ShowRatio = 0.0d;
                            bestSlot.commonAdSlots.add(adSlot);
                        }
                        {
                            AdSlot adSlot = new AdSlot();
                            adSlot.Adn = "Sigmob";
                            adSlot.SlotId = "sp104d4e239924";
                            adSlot.Ecpm = 0.0d;
                            adSlot.BiddingType = 0;
                            adSlot.IsNative = 1;
                            adSlot.CanInteraction = 0;
                            adSlot.ShowRatio = 0.0d;
                            bestSlot.commonAdSlots.add(adSlot);
                        }
                    }
                }
            }
            // Assigned only after all three lists are filled, so the stored slot is always a
            // complete one from a single branch.
            bannerSlot = bestSlot;
        }
        // This returns the stored instance itself, with its ArrayLists. A caller that adds to or
        // removes from those lists changes what every later call returns.
        return bannerSlot;
    }

}
