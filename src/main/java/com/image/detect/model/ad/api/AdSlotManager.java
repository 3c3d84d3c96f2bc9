package com.image.detect.model.ad.api;

import com.image.detect.model.app.AppManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one AdBiddingSlot per ad kind. Each slot stays null until it is updated, except the splash
 * slot, which getSplashSlot fills with a built-in layout when it is null or has no entries.
 */
public class AdSlotManager {

    private AdBiddingSlot splashSlot;
    private AdBiddingSlot bannerSlot;
    private AdBiddingSlot expressSmallSlot;
    private AdBiddingSlot rewardSlot;

    /**
     * Created once per manager and never replaced. Its appStore, isHms and manufacturer fields
     * pick which built-in splash layout getSplashSlot builds.
     */
    private final ConditionalInfo conditionalInfo = new ConditionalInfo();

    /**
     * Clears all four slots. The next getSplashSlot call treats the null splash slot as empty and
     * rebuilds the built-in layout from the current conditionalInfo and shield state.
     */
    public void resetAdSlot() {
        splashSlot = null;
        bannerSlot = null;
        expressSmallSlot = null;
        rewardSlot = null;
    }

    /**
     * A null result from getValidAdSlot keeps the previous splash slot, so an update can replace a
     * slot but never clear it; only resetAdSlot clears. useLargeCache is passed straight to
     * getValidAdSlot and has no link to the local of the same name in getSplashSlot.
     */
    public void updateSplashSlot(List<AdBiddingSlot> adSlots, boolean useLargeCache) {
        AdBiddingSlot adBiddingSlot = getValidAdSlot(adSlots, useLargeCache);
        if (adBiddingSlot != null) {
            this.splashSlot = adBiddingSlot;
        }
    }

    /**
     * Same rule as the splash update: a null result leaves the current banner slot in place.
     */
    public void updateBannerSlot(List<AdBiddingSlot> adSlots, boolean useLargeCache) {
        AdBiddingSlot adBiddingSlot = getValidAdSlot(adSlots, useLargeCache);
        if (adBiddingSlot != null) {
            this.bannerSlot = adBiddingSlot;
        }
    }

    /**
     * Same rule as the splash update: a null result leaves the current express small slot in
     * place.
     */
    public void updateExpressSmallSlot(List<AdBiddingSlot> adSlots, boolean useLargeCache) {
        AdBiddingSlot adBiddingSlot = getValidAdSlot(adSlots, useLargeCache);
        if (adBiddingSlot != null) {
            this.expressSmallSlot = adBiddingSlot;
        }
    }

    /**
     * Same rule as the splash update: a null result leaves the current reward slot in place.
     */
    public void updateRewardSlot(List<AdBiddingSlot> adSlots, boolean useLargeCache) {
        AdBiddingSlot adBiddingSlot = getValidAdSlot(adSlots, useLargeCache);
        if (adBiddingSlot != null) {
            this.rewardSlot = adBiddingSlot;
        }
    }

    // A missing list counts as empty; the slot is empty only if all three lists are.
    public boolean isEmpty(AdBiddingSlot adBiddingSlot) {
        if (adBiddingSlot == null)
            return true;
        // Starts true, and each non-null list ANDs in its own emptiness. For example, an empty
        // bidding list, a null expect list and a common list of one entry give true, then skip,
        // then false, so the slot is not empty.
        boolean flag = true;
        if (adBiddingSlot.biddingAdSlots != null) {
            flag &= adBiddingSlot.biddingAdSlots.isEmpty();
        }
        if (adBiddingSlot.expectAdSlots != null) {
            flag &= adBiddingSlot.expectAdSlots.isEmpty();
        }
        if (adBiddingSlot.commonAdSlots != null) {
            flag &= adBiddingSlot.commonAdSlots.isEmpty();
        }
        return flag;
    }

    /**
     * Builds and caches the built-in splash layout only when splashSlot is null or all three of
     * its lists are empty; otherwise it returns the stored slot unchanged. The branches are
     * checked in order and the first match wins: the three shielded store branches, then isHms,
     * then a manufacturer of "Honor", then the default. Moving a branch changes which devices get
     * which layout. Across every branch, the bidding entries use BiddingType 1 with Ecpm 0, the
     * expect entries use BiddingType 2 with a positive Ecpm, and the common entries use
     * BiddingType 0 with Ecpm 0. Keep that pairing when adding entries.
     */
    public AdBiddingSlot getSplashSlot() {
        if (isEmpty(splashSlot)) {
            // Reused for every entry, but each entry is a new AdSlot, so reassigning it after add
            // does not touch entries already in a list.
            AdSlot adSlot;
            // All three lists start empty and non-null, so isEmpty checks real lists on the built
            // slot.
            AdBiddingSlot slot = new AdBiddingSlot();
            slot.SlotType = AdSlotType.Splash.name();
            slot.biddingAdSlots = new ArrayList<>();
            slot.expectAdSlots = new ArrayList<>();
            slot.commonAdSlots = new ArrayList<>();

            // Read only while building. Because the built slot is cached, a later change to
            // isAlwayShield has no effect until the slot is reset or becomes empty again. It gates
            // only the three store branches; the isHms and manufacturer branches ignore it.
            boolean isShield = AppManager.getInstance().isAlwayShield();
            // Calling equals on the literal tolerates a null appStore.
            if (isShield && "HuaWei".equals(conditionalInfo.appStore)) {
                // Every branch sets its own Id. Five branches share the same GmSlotId.
                slot.Id = "828b11cc-17f0-4398-b48b-1f9767982eb3";
                slot.GmSlotId = "b66022e459cd9f";
                // The same RequestCount and timeout triple is set in every branch: TotalTimeout
                // 5000, BiddingTimeout 2500, Timeout 2000. Changing one branch alone makes the
                // layouts differ.
                slot.RequestType = 0;
                slot.RequestCount = 3;
                slot.TotalTimeout = 5000;
                slot.BiddingTimeout = 2500;
                slot.Timeout = 2000;
                // A local value, always the inverse of isHms. In this branch, an entry guarded by
                // isHms and an entry guarded by useLargeCache never appear together. With isHms
                // the slot gets 5 bidding, 12 expect and 3 common entries. Without it, the slot
                // gets 4 bidding, 12 expect and 2 common entries.
                boolean useLargeCache = !conditionalInfo.isHms;
                // The Hw bidding entry comes first only when isHms is set. Without it, Gdt leads
                // the bidding list.
                if (conditionalInfo.isHms) {
                    // 获取竞价Slot，华为 n9znnp3i67
                    adSlot = new AdSlot();
                    adSlot.Adn = "Hw";
                    adSlot.SlotId = "n9znnp3i67";
                    adSlot.Ecpm = 0.00;
                    adSlot.BiddingType = 1;
                    adSlot.IsNative = 0;
                    adSlot.CanInteraction = 0;
                    adSlot.ShowRatio = 0.00;
                    slot.biddingAdSlots.add(adSlot);
                }

                // 获取竞价Slot，广点通 7253464054877261
                adSlot = new AdSlot();
                // In this branch, every entry other than Hw sets IsNative and CanInteraction to 1.
                // The Hw entries here, and every entry in the other branches, use 0.
                adSlot.Adn = "Gdt";
                adSlot.SlotId = "7253464054877261";
                adSlot.Ecpm = 0.00;
                adSlot.BiddingType = 1;
                adSlot.IsNative = 1;
                adSlot.CanInteraction = 1;
                adSlot.ShowRatio = 0.00;
                slot.biddingAdSlots.add(adSlot);

                // 获取竞价Slot， 快手 8796000773
                adSlot = new AdSlot();
                adSlot.Adn = "Ks";
                adSlot.SlotId = "8796000773";
                adSlot.Ecpm = 0.00;
                adSlot.BiddingType = 1;
                adSlot.IsNative = 1;
                adSlot.CanInteraction = 1;
                adSlot.ShowRatio = 0.00;
                slot.biddingAdSlots.add(adSlot);

                // 获取竞价Slot，sigmob 开屏 sp100b3a711d28
                adSlot = new AdSlot();
                adSlot.Adn = "Sigmob";
                adSlot.SlotId = "sp100b3a711d28";
                adSlot.Ecpm = 0.00;
                adSlot.BiddingType = 1;
                adSlot.IsNative = 1;
                adSlot.CanInteraction = 1;
                adSlot.ShowRatio = 0.00;
                slot.biddingAdSlots.add(adSlot);

                // 获取竞价Slot，Um 100004561
                adSlot = new AdSlot();
                adSlot.Adn = "Um";
                adSlot.SlotId = "100004561";
                adSlot.Ecpm = 0.0;
                adSlot.BiddingType = 1;
                adSlot.IsNative = 1;
                adSlot.CanInteraction = 1;
                adSlot.ShowRatio = 0.00;
                slot.biddingAdSlots.add(adSlot);

                //  前置ECPM投放 100/64/50/40/35/25
                // 获取 前置ECPM Slot 100
                if (conditionalInfo.isHms) {
                    adSlot = new AdSlot();
                    adSlot.Adn = "Hw";
                    adSlot.SlotId = "k8td7nbjui";
                    adSlot.Ecpm = 100;
                    adSlot.BiddingType = 2;
                    adSlot.IsNative = 0;
                    adSlot.CanInteraction = 0;
                    adSlot.ShowRatio = 0.00;
                    slot.expectAdSlots.add(adSlot);
                }

                // 获取 前置ECPM Slot 64
                if (conditionalInfo.isHms) {
                    adSlot = new AdSlot();
                    adSlot.Adn = "Hw";
                    adSlot.SlotId = "k85bi3bsxm";
                    adSlot.Ecpm = 64;
                    adSlot.BiddingType = 2;
                    adSlot.IsNative = 0;
                    adSlot.CanInteraction = 0;
                    adSlot.ShowRatio = 0.00;
                    slot.expectAdSlots.add(adSlot);
                }

                // 获取 前置ECPM Slot 50
                adSlot = new AdSlot();
                adSlot.Adn = "Gdt";
                adSlot.SlotId = "1253560054474577";
                adSlot.Ecpm = 50;
                adSlot.BiddingType = 2;
                adSlot.IsNative = 1;
                adSlot.CanInteraction = 1;
                adSlot.ShowRatio = 0.00;
                slot.expectAdSlots.add(adSlot);

                // 获取 前置ECPM Slot 40
                if (conditionalInfo.isHms) {
                    adSlot = new AdSlot();
                    adSlot.Adn = "Hw";
                    adSlot.SlotId = "k1qdmvxtvt";
                    adSlot.Ecpm = 40;
                    adSlot.BiddingType = 2;
                    adSlot.IsNative = 0;
                    adSlot.CanInteraction = 0;
                    adSlot.ShowRatio = 0.00;
                    slot.expectAdSlots.add(adSlot);
                }

                // 获取 前置ECPM Slot 35
                if (useLargeCache) {
                    adSlot = new AdSlot();
                    adSlot.Adn = "Gdt";
                    adSlot.SlotId = "2223066074270558";
                    adSlot.Ecpm = 35;
                    adSlot.BiddingType = 2;
                    adSlot.IsNative = 1;
                    adSlot.CanInteraction = 1;
                    adSlot.ShowRatio = 0.00;
                    slot.expectAdSlots.add(adSlot);
                }

                // 获取 前置ECPM Slot 25
                if (conditionalInfo.isHms) {
                    adSlot = new AdSlot();
                    adSlot.Adn = "Hw";
                    adSlot.SlotId = "k0cernjkoi";
                    adSlot.Ecpm = 25;
                    adSlot.BiddingType = 2;
                    adSlot.IsNative = 0;
                    adSlot.CanInteraction = 0;
                    adSlot.ShowRatio = 0.00;
                    slot.expectAdSlots.add(adSlot);
                }

                // 获取 前置ECPM Slot
                adSlot = new AdSlot();
                adSlot.Adn = "Gdt";
                adSlot.SlotId = "2223361024177615";
                adSlot.Ecpm = 24;
                adSlot.BiddingType = 2;
                adSlot.IsNative = 1;
                adSlot.CanInteraction = 1;
                adSlot.ShowRatio = 0.00;
                slot.expectAdSlots.add(adSlot);

                // 获取 前置ECPM Slot
                if (useLargeCache) {
                    adSlot = new AdSlot();
                    adSlot.Adn = "Gdt";
                    adSlot.SlotId = "8233360074875883";
                    adSlot.Ecpm = 16;
                    adSlot.BiddingType = 2;
                    adSlot.IsNative = 1;
                    adSlot.CanInteraction = 1;
                    adSlot.ShowRatio = 0.00;
                    slot.expectAdSlots.add(adSlot);
                }

                // 获取 前置ECPM Slot
                if (conditionalInfo.isHms) {
                    adSlot = new AdSlot();
                    adSlot.Adn = "Hw";
                    adSlot.SlotId = "g6sgb8p9sn";
                    adSlot.Ecpm = 14;
                    adSlot.BiddingType = 2;
                    adSlot.IsNative = 0;
                    adSlot.CanInteraction = 0;
                    adSlot.ShowRatio = 0.00;
                    slot.expectAdSlots.add(adSlot);
                }

                // 获取 前置ECPM Slot
                adSlot = new AdSlot();
                adSlot.Adn = "Gdt";
                adSlot.SlotId = "5213969024586098";
                adSlot.Ecpm = 11;
                adSlot.BiddingType = 2;
                adSlot.IsNative = 1;
                adSlot.CanInteraction = 1;
                adSlot.ShowRatio = 0.00;
                slot.expectAdSlots.add(adSlot);

                // 获取 前置ECPM Slot
                if (conditionalInfo.isHms) {
                    adSlot = new AdSlot();
                    adSlot.Adn = "Hw";
                    adSlot.SlotId = "e901hq5udl";
                    adSlot.Ecpm = 8;
                    adSlot.BiddingType = 2;
                    adSlot.IsNative = 0;
                    adSlot.CanInteraction = 0;
                    adSlot.ShowRatio = 0.00;
                    slot.expectAdSlots.add(adSlot);
                }

                // 获取 前置ECPM Slot
                if (useLargeCache) {
                    adSlot = new AdSlot();
                    adSlot.Adn = "Gdt";
                    adSlot.SlotId = "8263660004580102";
                    adSlot.Ecpm = 7;
                    adSlot.BiddingType = 2;
                    adSlot.IsNative = 1;
                    adSlot.CanInteraction = 1;
                    adSlot.ShowRatio = 0.00;
                    slot.expectAdSlots.add(adSlot);
                }

                // 获取 前置ECPM Slot
                adSlot = new AdSlot();
                adSlot.Adn = "Gdt";
                adSlot.SlotId = "4263860094989137";
                adSlot.Ecpm = 4;
                adSlot.BiddingType = 2;
                adSlot.IsNative = 1;
                adSlot.CanInteraction = 1;
                adSlot.ShowRatio = 0.00;
                slot.expectAdSlots.add(adSlot);

                // Two entries share Ecpm 4 here. Between equal values the list keeps insertion
                // order, Gdt before Ks, and the same holds at 2 and at 1.
                if (useLargeCache) {
                    adSlot = new AdSlot();
                    adSlot.Adn = "Ks";
                    adSlot.SlotId = "8796000777";
                    adSlot.Ecpm = 4;
                    adSlot.BiddingType = 2;
                    adSlot.IsNative = 1;
                    adSlot.CanInteraction = 1;
                    adSlot.ShowRatio = 0.00;
                    slot.expectAdSlots.add(adSlot);
                }

                // 获取 前置ECPM Slot
                if (conditionalInfo.isHms) {
                    adSlot = new AdSlot();
                    adSlot.Adn = "Hw";
                    adSlot.SlotId = "d15v3s9v7c";
                    adSlot.Ecpm = 3;
                    adSlot.BiddingType = 2;
                    adSlot.IsNative = 0;
                    adSlot.CanInteraction = 0;
                    adSlot.ShowRatio = 0.00;
                    slot.expectAdSlots.add(adSlot);
                }

                // 获取 前置ECPM Slot
                adSlot = new AdSlot();
                adSlot.Adn = "Gdt";
                adSlot.SlotId = "4253668064082118";
                adSlot.Ecpm = 2;
                adSlot.BiddingType = 2;
                adSlot.IsNative = 1;
                adSlot.CanInteraction = 1;
                adSlot.ShowRatio = 0.00;
                slot.expectAdSlots.add(adSlot);

                if (useLargeCache) {
                    adSlot = new AdSlot();
                    adSlot.Adn = "Ks";
                    adSlot.SlotId = "8796000776";
                    adSlot.Ecpm = 2;
                    adSlot.BiddingType = 2;
                    adSlot.IsNative = 1;
                    adSlot.CanInteraction = 1;
                    adSlot.ShowRatio = 0.00;
                    slot.expectAdSlots.add(adSlot);
                }

                // 获取 前置ECPM Slot
                if (useLargeCache) {
                    adSlot = new AdSlot();
                    adSlot.Adn = "Gdt";
                    adSlot.SlotId = "9213068034682369";
                    adSlot.Ecpm = 1;
                    adSlot.BiddingType = 2;
                    adSlot.IsNative = 1;
                    adSlot.CanInteraction = 1;
                    adSlot.ShowRatio = 0.00;
                    slot.expectAdSlots.add(adSlot);
                }

                if (useLargeCache) {
                    adSlot = new AdSlot();
                    adSlot.Adn = "Ks";
                    adSlot.SlotId = "8796000775";
                    adSlot.Ecpm = 1;
                    adSlot.BiddingType = 2;
                    adSlot.IsNative = 1;
                    adSlot.CanInteraction = 1;
                    adSlot.ShowRatio = 0.00;
                    slot.expectAdSlots.add(adSlot);
                }

                //  通投ECPM投放
                // 获取 通投ECPM Slot
                if (conditionalInfo.isHms) {
                    // The common list gets Hw only with isHms. Gdt and Ks are always added after
                    // it.
                    adSlot = new AdSlot();
                    adSlot.Adn = "Hw";
                    adSlot.SlotId = "d0rexcuway";
                    adSlot.Ecpm = 0;
                    adSlot.BiddingType = 0;
                    adSlot.IsNative = 0;
                    adSlot.CanInteraction = 0;
                    adSlot.ShowRatio = 0.00;
                    slot.commonAdSlots.add(adSlot);
                }

                // 获取 通投ECPM Slot
                adSlot = new AdSlot();
                adSlot.Adn = "Gdt";
                adSlot.SlotId = "8273762094389496";
                adSlot.Ecpm = 0;
                adSlot.BiddingType = 0;
                adSlot.IsNative = 1;
                adSlot.CanInteraction = 1;
                adSlot.ShowRatio = 0.00;
                slot.commonAdSlots.add(adSlot);

                // 获取 通投ECPM Slot
                adSlot = new AdSlot();
                adSlot.Adn = "Ks";
                adSlot.SlotId = "8796000774";
                adSlot.Ecpm = 0;
                adSlot.BiddingType = 0;
                adSlot.IsNative = 1;
                adSlot.CanInteraction = 1;
                adSlot.ShowRatio = 0.00;
                slot.commonAdSlots.add(adSlot);
            }
            // 荣耀
            else if (isShield && "Honor".equals(conditionalInfo.appStore)) {
                slot.Id = "5d5b2242-c137-4bab-bd06-adf359a99523";
                slot.RequestType = 0;
                slot.RequestCount = 3;
                slot.TotalTimeout = 5000;
                slot.BiddingTimeout = 2500;
                slot.Timeout = 2000;

                // 获取竞价Slot，荣耀 2112399100932653056
                adSlot = new AdSlot();
                // Honor leads the bidding list, followed by Gdt, Ks, Sigmob and Um.
                adSlot.Adn = "Honor";
                adSlot.SlotId = "2112399100932653056";
                adSlot.Ecpm = 0.0;
                adSlot.BiddingType = 1;
                adSlot.IsNative = 0;
                adSlot.CanInteraction = 0;
                adSlot.ShowRatio = 0.00;
                slot.biddingAdSlots.add(adSlot);

                // 获取竞价Slot，广点通2139333971873105
                adSlot = new AdSlot();
                adSlot.Adn = "Gdt";
                adSlot.SlotId = "2139333971873105";
                adSlot.Ecpm = 0.00;
                adSlot.BiddingType = 1;
                adSlot.IsNative = 0;
                adSlot.CanInteraction = 0;
                adSlot.ShowRatio = 0.00;
                slot.biddingAdSlots.add(adSlot);

                // 获取竞价Slot， 快手 8796000903
                adSlot = new AdSlot();
                adSlot.Adn = "Ks";
                adSlot.SlotId = "8796000903";
                adSlot.Ecpm = 0.00;
                adSlot.BiddingType = 1;
                adSlot.IsNative = 0;
                adSlot.CanInteraction = 0;
                adSlot.ShowRatio = 0.00;
                slot.biddingAdSlots.add(adSlot);

                // 获取竞价Slot，sigmob sp104d689f9a68
                adSlot = new AdSlot();
                adSlot.Adn = "Sigmob";
                adSlot.SlotId = "sp104d689f9a68";
                adSlot.Ecpm = 0.00;
                adSlot.BiddingType = 1;
                adSlot.IsNative = 0;
                adSlot.CanInteraction = 0;
                adSlot.ShowRatio = 0.00;
                slot.biddingAdSlots.add(adSlot);

                // 获取竞价Slot，Um 100014673
                adSlot = new AdSlot();
                adSlot.Adn = "Um";
                adSlot.SlotId = "100014673";
                adSlot.Ecpm = 0.0;
                adSlot.BiddingType = 1;
                adSlot.IsNative = 0;
                adSlot.CanInteraction = 0;
                adSlot.ShowRatio = 0.00;
                slot.biddingAdSlots.add(adSlot);

                // 获取 前置ECPM Slot 荣耀 2112376870105776128
                adSlot = new AdSlot();
                adSlot.Adn = "Honor";
                adSlot.SlotId = "2112376870105776128";
                adSlot.Ecpm = 150;
                adSlot.BiddingType = 2;
                adSlot.IsNative = 0;
                adSlot.CanInteraction = 0;
                adSlot.ShowRatio = 0.00;
                slot.expectAdSlots.add(adSlot);

                // 获取 前置ECPM Slot 广点通 3399643763267396
                adSlot = new AdSlot();
                adSlot.Adn = "Gdt";
                adSlot.SlotId = "3399643763267396";
                adSlot.Ecpm = 150;
                adSlot.BiddingType = 2;
                adSlot.IsNative = 0;
                adSlot.CanInteraction = 0;
                adSlot.ShowRatio = 0.00;
                slot.expectAdSlots.add(adSlot);

                // 获取 前置ECPM Slot 荣耀 2112376934950764544
                adSlot = new AdSlot();
                adSlot.Adn = "Honor";
                adSlot.SlotId = "2112376934950764544";
                adSlot.Ecpm = 69;
                adSlot.BiddingType = 2;
                adSlot.IsNative = 0;
                adSlot.CanInteraction = 0;
                adSlot.ShowRatio = 0.00;
                slot.expectAdSlots.add(adSlot);

                // 获取 前置ECPM Slot 广点通 5379649783666433
                adSlot = new AdSlot();
                adSlot.Adn = "Gdt";
                adSlot.SlotId = "5379649783666433";
                adSlot.Ecpm = 69;
                adSlot.BiddingType = 2;
                adSlot.IsNative = 0;
                adSlot.CanInteraction = 0;
                adSlot.ShowRatio = 0.00;
                slot.expectAdSlots.add(adSlot);

                // 获取 前置ECPM Slot 荣耀 2112377077731426304
                adSlot = new AdSlot();
                adSlot.Adn = "Honor";
                adSlot.SlotId = "2112377077731426304";
                adSlot.Ecpm = 31;
                adSlot.BiddingType = 2;
                adSlot.IsNative = 0;
                adSlot.CanInteraction = 0;
                adSlot.ShowRatio = 0.00;
                slot.expectAdSlots.add(adSlot);

                // 获取 前置ECPM Slot 广点通 6359347713568469
                adSlot = new AdSlot();
                adSlot.Adn = "Gdt";
                adSlot.SlotId = "6359347713568469";
                adSlot.Ecpm = 31;
                adSlot.BiddingType = 2;
                adSlot.IsNative = 0;
                adSlot.CanInteraction = 0;
                adSlot.ShowRatio = 0.00;
                slot.expectAdSlots.add(adSlot);

                // 获取 前置ECPM Slot 荣耀 2112377273304875008
                adSlot = new AdSlot();
                adSlot.Adn = "Honor";
                adSlot.SlotId = "2112377273304875008";
                adSlot.Ecpm = 12;
                adSlot.BiddingType = 2;
                adSlot.IsNative = 0;
                adSlot.CanInteraction = 0;
                adSlot.ShowRatio = 0.00;
                slot.expectAdSlots.add(adSlot);

                // 获取 前置ECPM Slot 广点通 2329140753768514
                adSlot = new AdSlot();
                adSlot.Adn = "Gdt";
                adSlot.SlotId = "2329140753768514";
                adSlot.Ecpm = 12;
                adSlot.BiddingType = 2;
                adSlot.IsNative = 0;
                adSlot.CanInteraction = 0;
                adSlot.ShowRatio = 0.00;
                slot.expectAdSlots.add(adSlot);

                // 获取 前置ECPM Slot 快手 8796000902
                adSlot = new AdSlot();
                adSlot.Adn = "Ks";
                adSlot.SlotId = "8796000902";
                adSlot.Ecpm = 12;
                adSlot.BiddingType = 2;
                adSlot.IsNative = 0;
                adSlot.CanInteraction = 0;
                adSlot.ShowRatio = 0.00;
                slot.expectAdSlots.add(adSlot);

                // 获取 前置ECPM Slot 4
                adSlot = new AdSlot();
                adSlot.Adn = "Honor";
                adSlot.SlotId = "2112377407110905856";
                adSlot.Ecpm = 4;
                adSlot.BiddingType = 2;
                adSlot.IsNative = 0;
                adSlot.CanInteraction = 0;
                adSlot.ShowRatio = 0.00;
                slot.expectAdSlots.add(adSlot);

                // 获取 前置ECPM Slot 4 广点通
                adSlot = new AdSlot();
                adSlot.Adn = "Gdt";
                adSlot.SlotId = "4329944773268585";
                adSlot.Ecpm = 4;
                adSlot.BiddingType = 2;
                adSlot.IsNative = 0;
                adSlot.CanInteraction = 0;
                adSlot.ShowRatio = 0.00;
                slot.expectAdSlots.add(adSlot);

                // 获取 前置ECPM Slot 4 快手
                adSlot = new AdSlot();
                adSlot.Adn = "Ks";
                adSlot.SlotId = "8796000901";
                adSlot.Ecpm = 4;
                adSlot.BiddingType = 2;
                adSlot.IsNative = 0;
                adSlot.CanInteraction = 0;
                adSlot.ShowRatio = 0.00;
                slot.expectAdSlots.add(adSlot);

                // 获取 荣耀通投ECPM Slot
                adSlot = new AdSlot();
                adSlot.Adn = "Honor";
                adSlot.SlotId = "2112377532789948416";
                adSlot.Ecpm = 0;
                adSlot.BiddingType = 0;
                adSlot.IsNative = 0;
                adSlot.CanInteraction = 0;
                adSlot.ShowRatio = 0.00;
                slot.commonAdSlots.add(adSlot);

                // 获取 广点通通投ECPM Slot
                adSlot = new AdSlot();
                adSlot.Adn = "Gdt";
                adSlot.SlotId = "9339042723862619";
                adSlot.Ecpm = 0;
                adSlot.BiddingType = 0;
                adSlot.IsNative = 0;
                adSlot.CanInteraction = 0;
                adSlot.ShowRatio = 0.00;
                slot.commonAdSlots.add(adSlot);

                // 获取 快手通投ECPM Slot
                adSlot = new AdSlot();
                adSlot.Adn = "Ks";
                adSlot.SlotId = "8796000900";
                adSlot.Ecpm = 0;
                adSlot.BiddingType = 0;
                adSlot.IsNative = 0;
                adSlot.CanInteraction = 0;
                adSlot.ShowRatio = 0.00;
                slot.commonAdSlots.add(adSlot);

                // 获取 通投ECPM Slot
                adSlot = new AdSlot();
                adSlot.Adn = "Sigmob";
                adSlot.SlotId = "sp104d68a30b99";
                adSlot.Ecpm = 0;
                adSlot.BiddingType = 0;
                adSlot.IsNative = 0;
                adSlot.CanInteraction = 0;
                adSlot.ShowRatio = 0.00;
                slot.commonAdSlots.add(adSlot);

            }
            else if (isShield && (conditionalInfo.appStore.equals("Oppo")
                    || conditionalInfo.appStore.equals("Vivo")
                    || conditionalInfo.appStore.equals("XiaoMi")
                    || conditionalInfo.appStore.equals("TengXun"))) {
                // Builds 4 bidding entries, 13 expect entries and a single common entry. It has no
                // Hw or Honor entries at all.
                slot.Id = "928047df-120a-42a6-8d7b-7de8384dea6f";
                slot.GmSlotId = "b66022e459cd9f";
                slot.RequestType = 0;
                slot.RequestCount = 3;
                slot.TotalTimeout = 5000;
                slot.BiddingTimeout = 2500;
                slot.Timeout = 2000;

                // 获取竞价Slot，广点通 2139333971873105
                adSlot = new AdSlot();
                adSlot.Adn = "Gdt";
                adSlot.SlotId = "2139333971873105";
                adSlot.Ecpm = 0.00;
                adSlot.BiddingType = 1;
                adSlot.IsNative = 0;
                adSlot.CanInteraction = 0;
                adSlot.ShowRatio = 0.00;
                slot.biddingAdSlots.add(adSlot);

                // 获取竞价Slot， 快手 8796000718
                adSlot = new AdSlot();
                adSlot.Adn = "Ks";
                adSlot.SlotId = "8796000718";
                adSlot.Ecpm = 0.00;
                adSlot.BiddingType = 1;
                adSlot.IsNative = 0;
                adSlot.CanInteraction = 0;
                adSlot.ShowRatio = 0.00;
                slot.biddingAdSlots.add(adSlot);

                // 获取竞价Slot，sigmob 开屏 ff72076a436
                adSlot = new AdSlot();
                adSlot.Adn = "Sigmob";
                adSlot.SlotId = "ff72076a436";
                adSlot.Ecpm = 0.00;
                adSlot.BiddingType = 1;
                adSlot.IsNative = 0;
                adSlot.CanInteraction = 0;
                adSlot.ShowRatio = 0.00;
                slot.biddingAdSlots.add(adSlot);

                // 获取竞价Slot，Um 100003633
                adSlot = new AdSlot();
                adSlot.Adn = "Um";
                adSlot.SlotId = "100003633";
                adSlot.Ecpm = 0.0;
                adSlot.BiddingType = 1;
                adSlot.IsNative = 0;
                adSlot.CanInteraction = 0;
                adSlot.ShowRatio = 0.00;
                slot.biddingAdSlots.add(adSlot);


                // 获取 前置ECPM Slot 3199139901388453
                adSlot = new AdSlot();
                adSlot.Adn = "Gdt";
                adSlot.SlotId = "3199139901388453";
                adSlot.Ecpm = 100;
                adSlot.BiddingType = 2;
                adSlot.IsNative = 0;
                adSlot.CanInteraction = 0;
                adSlot.ShowRatio = 0.00;
                slot.expectAdSlots.add(adSlot);

                // 获取 前置ECPM Slot -74 6153563881737079
                adSlot = new AdSlot();
                adSlot.Adn = "Gdt";
                adSlot.SlotId = "6153563881737079";
                adSlot.Ecpm = 74;
                adSlot.BiddingType = 2;
                adSlot.IsNative = 0;
                adSlot.CanInteraction = 0;
                adSlot.ShowRatio = 0.00;
                slot.expectAdSlots.add(adSlot);

                // 获取 前置ECPM Slot -54 5179834962803425
                adSlot = new AdSlot();
                adSlot.Adn = "Gdt";
                adSlot.SlotId = "5179834962803425";
                adSlot.Ecpm = 54;
                adSlot.BiddingType = 2;
                adSlot.IsNative = 0;
                adSlot.CanInteraction = 0;
                adSlot.ShowRatio = 0.00;
                slot.expectAdSlots.add(adSlot);

                // 获取 前置ECPM Slot -39 7143169871638150
                adSlot = new AdSlot();
                adSlot.Adn = "Gdt";
                adSlot.SlotId = "7143169871638150";
                adSlot.Ecpm = 39;
                adSlot.BiddingType = 2;
                adSlot.IsNative = 0;
                adSlot.CanInteraction = 0;
                adSlot.ShowRatio = 0.00;
                slot.expectAdSlots.add(adSlot);

                // 获取 前置ECPM Slot -28 8149738982413790
                adSlot = new AdSlot();
                adSlot.Adn = "Gdt";
                adSlot.SlotId = "8149738982413790";
                adSlot.Ecpm = 28;
                adSlot.BiddingType = 2;
                adSlot.IsNative = 0;
                adSlot.CanInteraction = 0;
                adSlot.ShowRatio = 0.00;
                slot.expectAdSlots.add(adSlot);

                // 获取 前置ECPM Slot -19 广点通 4199432902722993
                adSlot = new AdSlot();
                adSlot.Adn = "Gdt";
                adSlot.SlotId = "4199432902722993";
                adSlot.Ecpm = 19;
                adSlot.BiddingType = 2;
                adSlot.IsNative = 0;
                adSlot.CanInteraction = 0;
                adSlot.ShowRatio = 0.00;
                slot.expectAdSlots.add(adSlot);

                // 获取 前置ECPM Slot -19 快手 8796000323
                adSlot = new AdSlot();
                adSlot.Adn = "Ks";
                adSlot.SlotId = "8796000323";
                adSlot.Ecpm = 19;
                adSlot.BiddingType = 2;
                adSlot.IsNative = 0;
                adSlot.CanInteraction = 0;
                adSlot.ShowRatio = 0.00;
                slot.expectAdSlots.add(adSlot);

                // 获取 前置ECPM Slot -12 广点通 1103360881331191
                adSlot = new AdSlot();
                adSlot.Adn = "Gdt";
                adSlot.SlotId = "1103360881331191";
                adSlot.Ecpm = 12;
                adSlot.BiddingType = 2;
                adSlot.IsNative = 0;
                adSlot.CanInteraction = 0;
                adSlot.ShowRatio = 0.00;
                slot.expectAdSlots.add(adSlot);

                // 获取 前置ECPM Slot -12 快手 8796000747
                adSlot = new AdSlot();
                adSlot.Adn = "Ks";
                adSlot.SlotId = "8796000747";
                adSlot.Ecpm = 12;
                adSlot.BiddingType = 2;
                adSlot.IsNative = 0;
                adSlot.CanInteraction = 0;
                adSlot.ShowRatio = 0.00;
                slot.expectAdSlots.add(adSlot);

                // 获取 前置ECPM Slot -7 广点通 8129330912547144
                adSlot = new AdSlot();
                adSlot.Adn = "Gdt";
                adSlot.SlotId = "8129330912547144";
                adSlot.Ecpm = 7;
                adSlot.BiddingType = 2;
                adSlot.IsNative = 0;
                adSlot.CanInteraction = 0;
                adSlot.ShowRatio = 0.00;
                slot.expectAdSlots.add(adSlot);

                // 获取 前置ECPM Slot -7 快手 8796000723
                adSlot = new AdSlot();
                adSlot.Adn = "Ks";
                adSlot.SlotId = "8796000723";
                adSlot.Ecpm = 7;
                adSlot.BiddingType = 2;
                adSlot.IsNative = 0;
                adSlot.CanInteraction = 0;
                adSlot.ShowRatio = 0.00;
                slot.expectAdSlots.add(adSlot);

                // 获取 前置ECPM Slot -3 广点通 2109137902056301
                adSlot = new AdSlot();
                adSlot.Adn = "Gdt";
                adSlot.SlotId = "2109137902056301";
                adSlot.Ecpm = 3;
                adSlot.BiddingType = 2;
                adSlot.IsNative = 0;
                adSlot.CanInteraction = 0;
                adSlot.ShowRatio = 0.00;
                slot.expectAdSlots.add(adSlot);

                // 获取 前置ECPM Slot -3 快手 8796000724
                adSlot = new AdSlot();
                adSlot.Adn = "Ks";
                adSlot.SlotId = "8796000724";
                adSlot.Ecpm = 3;
                adSlot.BiddingType = 2;
                adSlot.IsNative = 0;
                adSlot.CanInteraction = 0;
                adSlot.ShowRatio = 0.00;
                slot.expectAdSlots.add(adSlot);

                //  通投ECPM投放
                adSlot = new AdSlot();
                adSlot.Adn = "Ks";
                adSlot.SlotId = "8796000384";
                adSlot.Ecpm = 0;
                adSlot.BiddingType = 0;
                adSlot.IsNative = 0;
                adSlot.CanInteraction = 0;
                adSlot.ShowRatio = 0.00;
                slot.commonAdSlots.add(adSlot);
            }
            else if (conditionalInfo.isHms) {
                slot.Id = "390a9aca-aa40-474b-b2d5-2bc0eccac51b";
                slot.GmSlotId = "b66022e459cd9f";
                slot.RequestType = 0;
                slot.RequestCount = 3;
                slot.TotalTimeout = 5000;
                slot.BiddingTimeout = 2500;
                slot.Timeout = 2000;
                // 获取竞价Slot，华为 y92xn46ym1
                adSlot = new AdSlot();
                adSlot.Adn = "Hw";
                adSlot.SlotId = "y92xn46ym1";
                adSlot.Ecpm = 0.00;
                adSlot.BiddingType = 1;
                adSlot.IsNative = 0;
                adSlot.CanInteraction = 0;
                adSlot.ShowRatio = 0.00;
                slot.biddingAdSlots.add(adSlot);

                // 获取竞价Slot，广点通 5159134970204949
                adSlot = new AdSlot();
                adSlot.Adn = "Gdt";
                adSlot.SlotId = "5159134970204949";
                adSlot.Ecpm = 0.00;
                adSlot.BiddingType = 1;
                adSlot.IsNative = 0;
                adSlot.CanInteraction = 0;
                adSlot.ShowRatio = 0.00;
                slot.biddingAdSlots.add(adSlot);

                // 获取竞价Slot， 快手 8796000847
                adSlot = new AdSlot();
                adSlot.Adn = "Ks";
                adSlot.SlotId = "8796000847";
                adSlot.Ecpm = 0.00;
                adSlot.BiddingType = 1;
                adSlot.IsNative = 0;
                adSlot.CanInteraction = 0;
                adSlot.ShowRatio = 0.00;
                slot.biddingAdSlots.add(adSlot);

                // 获取竞价Slot，sigmob sp104c7609c11d
                adSlot = new AdSlot();
                adSlot.Adn = "Sigmob";
                adSlot.SlotId = "sp104c7609c11d";
                adSlot.Ecpm = 0.00;
                adSlot.BiddingType = 1;
                adSlot.IsNative = 0;
                adSlot.CanInteraction = 0;
                adSlot.ShowRatio = 0.00;
                slot.biddingAdSlots.add(adSlot);

                // 获取竞价Slot，Um 100014547
                adSlot = new AdSlot();
                adSlot.Adn = "Um";
                adSlot.SlotId = "100014547";
                adSlot.Ecpm = 0.0;
                adSlot.BiddingType = 1;
                adSlot.IsNative = 0;
                adSlot.CanInteraction = 0;
                adSlot.ShowRatio = 0.00;
                slot.biddingAdSlots.add(adSlot);

                // 获取 前置ECPM Slot 华为 y35dg00hma
                adSlot = new AdSlot();
                adSlot.Adn = "Hw";
                adSlot.SlotId = "y35dg00hma";
                adSlot.Ecpm = 150;
                adSlot.BiddingType = 2;
                adSlot.IsNative = 0;
                adSlot.CanInteraction = 0;
                adSlot.ShowRatio = 0.00;
                slot.expectAdSlots.add(adSlot);

                // 获取 前置ECPM Slot 广点通 5359968785825693
                adSlot = new AdSlot();
                adSlot.Adn = "Gdt";
                adSlot.SlotId = "5359968785825693";
                adSlot.Ecpm = 150;
                adSlot.BiddingType = 2;
                adSlot.IsNative = 0;
                adSlot.CanInteraction = 0;
                adSlot.ShowRatio = 0.00;
                slot.expectAdSlots.add(adSlot);

                // 获取 前置ECPM Slot 华为 u1lyfnebgz
                adSlot = new AdSlot();
                adSlot.Adn = "Hw";
                adSlot.SlotId = "u1lyfnebgz";
                adSlot.Ecpm = 69;
                adSlot.BiddingType = 2;
                adSlot.IsNative = 0;
                adSlot.CanInteraction = 0;
                adSlot.ShowRatio = 0.00;
                slot.expectAdSlots.add(adSlot);

                // 获取 前置ECPM Slot 广点通 2399062795237071
                adSlot = new AdSlot();
                adSlot.Adn = "Gdt";
                adSlot.SlotId = "2399062795237071";
                adSlot.Ecpm = 69;
                adSlot.BiddingType = 2;
                adSlot.IsNative = 0;
                adSlot.CanInteraction = 0;
                adSlot.ShowRatio = 0.00;
                slot.expectAdSlots.add(adSlot);

                // 获取 前置ECPM Slot 华为 t6hb9b3lmk
                adSlot = new AdSlot();
                adSlot.Adn = "Hw";
                adSlot.SlotId = "t6hb9b3lmk";
                adSlot.Ecpm = 31;
                adSlot.BiddingType = 2;
                adSlot.IsNative = 0;
                adSlot.CanInteraction = 0;
                adSlot.ShowRatio = 0.00;
                slot.expectAdSlots.add(adSlot);

                // 获取 前置ECPM Slot 广点通 5309763725030416
                adSlot = new AdSlot();
                adSlot.Adn = "Gdt";
                adSlot.SlotId = "5309763725030416";
                adSlot.Ecpm = 31;
                adSlot.BiddingType = 2;
                adSlot.IsNative = 0;
                adSlot.CanInteraction = 0;
                adSlot.ShowRatio = 0.00;
                slot.expectAdSlots.add(adSlot);

                // 获取 前置ECPM Slot 华为 t2p8ypjh9d
                adSlot = new AdSlot();
                adSlot.Adn = "Hw";
                adSlot.SlotId = "t2p8ypjh9d";
                adSlot.Ecpm = 12;
                adSlot.BiddingType = 2;
                adSlot.IsNative = 0;
                adSlot.CanInteraction = 0;
                adSlot.ShowRatio = 0.00;
                slot.expectAdSlots.add(adSlot);

                // 获取 前置ECPM Slot 广点通 3389660725640204
                adSlot = new AdSlot();
                adSlot.Adn = "Gdt";
                adSlot.SlotId = "3389660725640204";
                adSlot.Ecpm = 12;
                adSlot.BiddingType = 2;
                adSlot.IsNative = 0;
                adSlot.CanInteraction = 0;
                adSlot.ShowRatio = 0.00;
                slot.expectAdSlots.add(adSlot);

                // 获取 前置ECPM Slot 快手 8796000848
                adSlot = new AdSlot();
                adSlot.Adn = "Ks";
                adSlot.SlotId = "8796000848";
                adSlot.Ecpm = 12;
                adSlot.BiddingType = 2;
                adSlot.IsNative = 0;
                adSlot.CanInteraction = 0;
                adSlot.ShowRatio = 0.00;
                slot.expectAdSlots.add(adSlot);

                // 获取 前置ECPM Slot 华为 i8b9qek6sk
                adSlot = new AdSlot();
                adSlot.Adn = "Hw";
                adSlot.SlotId = "i8b9qek6sk";
                adSlot.Ecpm = 4;
                adSlot.BiddingType = 2;
                adSlot.IsNative = 0;
                adSlot.CanInteraction = 0;
                adSlot.ShowRatio = 0.00;
                slot.expectAdSlots.add(adSlot);

                // 获取 前置ECPM Slot 4 广点通
                adSlot = new AdSlot();
                adSlot.Adn = "Gdt";
                adSlot.SlotId = "1309861755453033";
                adSlot.Ecpm = 4;
                adSlot.BiddingType = 2;
                adSlot.IsNative = 0;
                adSlot.CanInteraction = 0;
                adSlot.ShowRatio = 0.00;
                slot.expectAdSlots.add(adSlot);

                // 获取 前置ECPM Slot 4 快手
                adSlot = new AdSlot();
                adSlot.Adn = "Ks";
                adSlot.SlotId = "8796000849";
                adSlot.Ecpm = 4;
                adSlot.BiddingType = 2;
                adSlot.IsNative = 0;
                adSlot.CanInteraction = 0;
                adSlot.ShowRatio = 0.00;
                slot.expectAdSlots.add(adSlot);


                // 获取华为通投ECPM Slot
                adSlot = new AdSlot();
                adSlot.Adn = "Hw";
                adSlot.SlotId = "d0aigsawph";
                adSlot.Ecpm = 0;
                adSlot.BiddingType = 0;
                adSlot.IsNative = 0;
                adSlot.CanInteraction = 0;
                adSlot.ShowRatio = 0.00;
                slot.commonAdSlots.add(adSlot);

                // 获取广点通通投ECPM Slot 3072615366238084
                adSlot = new AdSlot();
                adSlot.Adn = "Gdt";
                adSlot.SlotId = "3072615366238084";
                adSlot.Ecpm = 0;
                adSlot.BiddingType = 0;
                adSlot.IsNative = 0;
                adSlot.CanInteraction = 0;
                adSlot.ShowRatio = 0.00;
                slot.commonAdSlots.add(adSlot);

                //  拿快手通投ECPM投放
                adSlot = new AdSlot();
                adSlot.Adn = "Ks";
                adSlot.SlotId = "8796000850";
                adSlot.Ecpm = 0;
                adSlot.BiddingType = 0;
                adSlot.IsNative = 0;
                adSlot.CanInteraction = 0;
                adSlot.ShowRatio = 0.00;
                slot.commonAdSlots.add(adSlot);

                //  拿sigmob通投ECPM投放
                adSlot = new AdSlot();
                adSlot.Adn = "Sigmob";
                adSlot.SlotId = "sp104c760e5f64";
                adSlot.Ecpm = 0;
                adSlot.BiddingType = 0;
                adSlot.IsNative = 0;
                adSlot.CanInteraction = 0;
                adSlot.ShowRatio = 0.00;
                slot.commonAdSlots.add(adSlot);
            }
            // 荣耀Android原生（非HMS Core）
            else if ("Honor".equals(conditionalInfo.manufacturer)) {
                slot.Id = "72680768-501f-4833-ac49-9a9ae353174f";
                slot.GmSlotId = "b66022e459cd9f";
                slot.RequestType = 0;
                slot.RequestCount = 3;
                slot.TotalTimeout = 5000;
                slot.BiddingTimeout = 2500;
                slot.Timeout = 2000;

                // 获取竞价Slot，荣耀 2112477981265362944
                adSlot = new AdSlot();
                adSlot.Adn = "Honor";
                adSlot.SlotId = "2112477981265362944";
                adSlot.Ecpm = 0.0;
                adSlot.BiddingType = 1;
                adSlot.IsNative = 0;
                adSlot.CanInteraction = 0;
                adSlot.ShowRatio = 0.00;
                slot.biddingAdSlots.add(adSlot);

                // 获取竞价Slot，广点通 5159134970204949
                adSlot = new AdSlot();
                adSlot.Adn = "Gdt";
                adSlot.SlotId = "5159134970204949";
                adSlot.Ecpm = 0.00;
                adSlot.BiddingType = 1;
                adSlot.IsNative = 0;
                adSlot.CanInteraction = 0;
                adSlot.ShowRatio = 0.00;
                slot.biddingAdSlots.add(adSlot);

                // 获取竞价Slot， 快手 8796000876
                adSlot = new AdSlot();
                adSlot.Adn = "Ks";
                adSlot.SlotId = "8796000876";
                adSlot.Ecpm = 0.00;
                adSlot.BiddingType = 1;
                adSlot.IsNative = 0;
                adSlot.CanInteraction = 0;
                adSlot.ShowRatio = 0.00;
                slot.biddingAdSlots.add(adSlot);

                // 获取竞价Slot，sigmob sp104d48e07aa8
                adSlot = new AdSlot();
                adSlot.Adn = "Sigmob";
                adSlot.SlotId = "sp104d48e07aa8";
                adSlot.Ecpm = 0.00;
                adSlot.BiddingType = 1;
                adSlot.IsNative = 0;
                adSlot.CanInteraction = 0;
                adSlot.ShowRatio = 0.00;
                slot.biddingAdSlots.add(adSlot);

                // 获取竞价Slot，Um 100014638
                adSlot = new AdSlot();
                adSlot.Adn = "Um";
                adSlot.SlotId = "100014638";
                adSlot.Ecpm = 0.0;
                adSlot.BiddingType = 1;
                adSlot.IsNative = 0;
                adSlot.CanInteraction = 0;
                adSlot.ShowRatio = 0.00;
                slot.biddingAdSlots.add(adSlot);

                // 获取 前置ECPM Slot 荣耀 2108075727445950464
                adSlot = new AdSlot();
                adSlot.Adn = "Honor";
                adSlot.SlotId = "2108075727445950464";
                adSlot.Ecpm = 150;
                adSlot.BiddingType = 2;
                adSlot.IsNative = 0;
                adSlot.CanInteraction = 0;
                adSlot.ShowRatio = 0.00;
                slot.expectAdSlots.add(adSlot);

                // 获取 前置ECPM Slot 广点通 3460506799237173
                adSlot = new AdSlot();
                adSlot.Adn = "Gdt";
                adSlot.SlotId = "3460506799237173";
                adSlot.Ecpm = 150;
                adSlot.BiddingType = 2;
                adSlot.IsNative = 0;
                adSlot.CanInteraction = 0;
                adSlot.ShowRatio = 0.00;
                slot.expectAdSlots.add(adSlot);

                // 获取 前置ECPM Slot 荣耀 2112154239716818944
                adSlot = new AdSlot();
                adSlot.Adn = "Honor";
                adSlot.SlotId = "2112154239716818944";
                adSlot.Ecpm = 69;
                adSlot.BiddingType = 2;
                adSlot.IsNative = 0;
                adSlot.CanInteraction = 0;
                adSlot.ShowRatio = 0.00;
                slot.expectAdSlots.add(adSlot);

                // 获取 前置ECPM Slot 广点通 9450607759733249
                adSlot = new AdSlot();
                adSlot.Adn = "Gdt";
                adSlot.SlotId = "9450607759733249";
                adSlot.Ecpm = 69;
                adSlot.BiddingType = 2;
                adSlot.IsNative = 0;
                adSlot.CanInteraction = 0;
                adSlot.ShowRatio = 0.00;
                slot.expectAdSlots.add(adSlot);

                // 获取 前置ECPM Slot 荣耀 2112154408117338112
                adSlot = new AdSlot();
                adSlot.Adn = "Honor";
                adSlot.SlotId = "2112154408117338112";
                adSlot.Ecpm = 31;
                adSlot.BiddingType = 2;
                adSlot.IsNative = 0;
                adSlot.CanInteraction = 0;
                adSlot.ShowRatio = 0.00;
                slot.expectAdSlots.add(adSlot);

                // 获取 前置ECPM Slot 广点通 1480308749238430
                adSlot = new AdSlot();
                adSlot.Adn = "Gdt";
                adSlot.SlotId = "1480308749238430";
                adSlot.Ecpm = 31;
                adSlot.BiddingType = 2;
                adSlot.IsNative = 0;
                adSlot.CanInteraction = 0;
                adSlot.ShowRatio = 0.00;
                slot.expectAdSlots.add(adSlot);

                // 获取 前置ECPM Slot 荣耀 2112154564012933120
                adSlot = new AdSlot();
                adSlot.Adn = "Honor";
                adSlot.SlotId = "2112154564012933120";
                adSlot.Ecpm = 12;
                adSlot.BiddingType = 2;
                adSlot.IsNative = 0;
                adSlot.CanInteraction = 0;
                adSlot.ShowRatio = 0.00;
                slot.expectAdSlots.add(adSlot);

                // 获取 前置ECPM Slot 广点通 3460001789037402
                adSlot = new AdSlot();
                adSlot.Adn = "Gdt";
                adSlot.SlotId = "3460001789037402";
                adSlot.Ecpm = 12;
                adSlot.BiddingType = 2;
                adSlot.IsNative = 0;
                adSlot.CanInteraction = 0;
                adSlot.ShowRatio = 0.00;
                slot.expectAdSlots.add(adSlot);

                // 获取 前置ECPM Slot 快手 8796000875
                adSlot = new AdSlot();
                adSlot.Adn = "Ks";
                adSlot.SlotId = "8796000875";
                adSlot.Ecpm = 12;
                adSlot.BiddingType = 2;
                adSlot.IsNative = 0;
                adSlot.CanInteraction = 0;
                adSlot.ShowRatio = 0.00;
                slot.expectAdSlots.add(adSlot);

                // 获取 前置ECPM Slot 荣耀 2112154713497010176
                adSlot = new AdSlot();
                adSlot.Adn = "Honor";
                adSlot.SlotId = "2112154713497010176";
                adSlot.Ecpm = 4;
                adSlot.BiddingType = 2;
                adSlot.IsNative = 0;
                adSlot.CanInteraction = 0;
                adSlot.ShowRatio = 0.00;
                slot.expectAdSlots.add(adSlot);

                // 获取 前置ECPM Slot 4 广点通
                adSlot = new AdSlot();
                adSlot.Adn = "Gdt";
                adSlot.SlotId = "1420203779930473";
                adSlot.Ecpm = 4;
                adSlot.BiddingType = 2;
                adSlot.IsNative = 0;
                adSlot.CanInteraction = 0;
                adSlot.ShowRatio = 0.00;
                slot.expectAdSlots.add(adSlot);

                // 获取 前置ECPM Slot 4 快手
                adSlot = new AdSlot();
                adSlot.Adn = "Ks";
                adSlot.SlotId = "8796000874";
                adSlot.Ecpm = 4;
                adSlot.BiddingType = 2;
                adSlot.IsNative = 0;
                adSlot.CanInteraction = 0;
                adSlot.ShowRatio = 0.00;
                slot.expectAdSlots.add(adSlot);

                // 获取荣耀通投ECPM Slot
                adSlot = new AdSlot();
                adSlot.Adn = "Honor";
                adSlot.SlotId = "2112092481183154176";
                adSlot.Ecpm = 0;
                adSlot.BiddingType = 0;
                adSlot.IsNative = 0;
                adSlot.CanInteraction = 0;
                adSlot.ShowRatio = 0.00;
                slot.commonAdSlots.add(adSlot);

                // 获取广点通通投ECPM Slot 3072615366238084
                adSlot = new AdSlot();
                adSlot.Adn = "Gdt";
                adSlot.SlotId = "3072615366238084";
                adSlot.Ecpm = 0;
                adSlot.BiddingType = 0;
                adSlot.IsNative = 0;
                adSlot.CanInteraction = 0;
                adSlot.ShowRatio = 0.00;
                slot.commonAdSlots.add(adSlot);

                //  拿快手通投ECPM投放
                adSlot = new AdSlot();
                adSlot.Adn = "Ks";
                adSlot.SlotId = "8796000873";
                adSlot.Ecpm = 0;
                adSlot.BiddingType = 0;
                adSlot.IsNative = 0;
                adSlot.CanInteraction = 0;
                adSlot.ShowRatio = 0.00;
                slot.commonAdSlots.add(adSlot);

                //  拿sigmob通投ECPM投放
                adSlot = new AdSlot();
                adSlot.Adn = "Sigmob";
                adSlot.SlotId = "sp104d48e43c9e\t";
                adSlot.Ecpm = 0;
                adSlot.BiddingType = 0;
                adSlot.IsNative = 0;
                adSlot.CanInteraction = 0;
                adSlot.ShowRatio = 0.00;
                slot.commonAdSlots.add(adSlot);
            }
            else {
                slot.Id = "8ee08133-1985-4548-84ad-7fffef7c77b9";
                slot.GmSlotId = "b66022e459cd9f";
                slot.RequestType = 0;
                slot.RequestCount = 3;
                slot.TotalTimeout = 5000;
                slot.BiddingTimeout = 2500;
                slot.Timeout = 2000;

                // 获取竞价Slot，广点通 5159134970204949
                adSlot = new AdSlot();
                adSlot.Adn = "Gdt";
                adSlot.SlotId = "5159134970204949";
                adSlot.Ecpm = 0.00;
                adSlot.BiddingType = 1;
                adSlot.IsNative = 0;
                adSlot.CanInteraction = 0;
                adSlot.ShowRatio = 0.00;
                slot.biddingAdSlots.add(adSlot);

                // 获取竞价Slot， 快手 8796000704
                adSlot = new AdSlot();
                adSlot.Adn = "Ks";
                adSlot.SlotId = "8796000704";
                adSlot.Ecpm = 0.00;
                adSlot.BiddingType = 1;
                adSlot.IsNative = 0;
                adSlot.CanInteraction = 0;
                adSlot.ShowRatio = 0.00;
                slot.biddingAdSlots.add(adSlot);

                // 获取竞价Slot，sigmob 开屏 fcc17d188d4
                adSlot = new AdSlot();
                adSlot.Adn = "Sigmob";
                adSlot.SlotId = "fcc17d188d4";
                adSlot.Ecpm = 0.00;
                adSlot.BiddingType = 1;
                adSlot.IsNative = 0;
                adSlot.CanInteraction = 0;
                adSlot.ShowRatio = 0.00;
                slot.biddingAdSlots.add(adSlot);

                // 获取竞价Slot，Um 100003632
                adSlot = new AdSlot();
                adSlot.Adn = "Um";
                adSlot.SlotId = "100003632";
                adSlot.Ecpm = 0.0;
                adSlot.BiddingType = 1;
                adSlot.IsNative = 0;
                adSlot.CanInteraction = 0;
                adSlot.ShowRatio = 0.00;
                slot.biddingAdSlots.add(adSlot);

                // 获取 前置ECPM Slot 广点通 2244887235182425
                adSlot = new AdSlot();
                adSlot.Adn = "Gdt";
                adSlot.SlotId = "2244887235182425";
                adSlot.Ecpm = 150;
                adSlot.BiddingType = 2;
                adSlot.IsNative = 0;
                adSlot.CanInteraction = 0;
                adSlot.ShowRatio = 0.00;
                slot.expectAdSlots.add(adSlot);

                // 获取 前置ECPM Slot -100 广点通 1270435215365339
                adSlot = new AdSlot();
                adSlot.Adn = "Gdt";
                adSlot.SlotId = "1270435215365339";
                adSlot.Ecpm = 100;
                adSlot.BiddingType = 2;
                adSlot.IsNative = 0;
                adSlot.CanInteraction = 0;
                adSlot.ShowRatio = 0.00;
                slot.expectAdSlots.add(adSlot);

                // 获取 前置ECPM Slot -64 广点通 8280731235469544
                adSlot = new AdSlot();
                adSlot.Adn = "Gdt";
                adSlot.SlotId = "8280731235469544";
                adSlot.Ecpm = 64;
                adSlot.BiddingType = 2;
                adSlot.IsNative = 0;
                adSlot.CanInteraction = 0;
                adSlot.ShowRatio = 0.00;
                slot.expectAdSlots.add(adSlot);

                // 获取 前置ECPM Slot -40 广点通 2230335215460660
                adSlot = new AdSlot();
                adSlot.Adn = "Gdt";
                adSlot.SlotId = "2230335215460660";
                adSlot.Ecpm = 40;
                adSlot.BiddingType = 2;
                adSlot.IsNative = 0;
                adSlot.CanInteraction = 0;
                adSlot.ShowRatio = 0.00;
                slot.expectAdSlots.add(adSlot);

                // 获取 前置ECPM Slot -25 广点通 6270835265864654
                adSlot = new AdSlot();
                adSlot.Adn = "Gdt";
                adSlot.SlotId = "6270835265864654";
                adSlot.Ecpm = 25;
                adSlot.BiddingType = 2;
                adSlot.IsNative = 0;
                adSlot.CanInteraction = 0;
                adSlot.ShowRatio = 0.00;
                slot.expectAdSlots.add(adSlot);

                // 获取 前置ECPM Slot -25 快手 8796000708
                adSlot = new AdSlot();
                adSlot.Adn = "Ks";
                adSlot.SlotId = "8796000708";
                adSlot.Ecpm = 25;
                adSlot.BiddingType = 2;
                adSlot.IsNative = 0;
                adSlot.CanInteraction = 0;
                adSlot.ShowRatio = 0.00;
                slot.expectAdSlots.add(adSlot);

                // 获取 前置ECPM Slot -14 广点通 9029019533217984
                adSlot = new AdSlot();
                adSlot.Adn = "Gdt";
                adSlot.SlotId = "9029019533217984";
                adSlot.Ecpm = 14;
                adSlot.BiddingType = 2;
                adSlot.IsNative = 0;
                adSlot.CanInteraction = 0;
                adSlot.ShowRatio = 0.00;
                slot.expectAdSlots.add(adSlot);

                // 获取 前置ECPM Slot -14 快手 8796000755
                adSlot = new AdSlot();
                adSlot.Adn = "Ks";
                adSlot.SlotId = "8796000755";
                adSlot.Ecpm = 14;
                adSlot.BiddingType = 2;
                adSlot.IsNative = 0;
                adSlot.CanInteraction = 0;
                adSlot.ShowRatio = 0.00;
                slot.expectAdSlots.add(adSlot);

                // 获取 前置ECPM Slot -8 广点通 9109632970610581
                adSlot = new AdSlot();
                adSlot.Adn = "Gdt";
                adSlot.SlotId = "9109632970610581";
                adSlot.Ecpm = 8;
                adSlot.BiddingType = 2;
                adSlot.IsNative = 0;
                adSlot.CanInteraction = 0;
                adSlot.ShowRatio = 0.00;
                slot.expectAdSlots.add(adSlot);

                // 获取 前置ECPM Slot -8 快手 8796000709
                adSlot = new AdSlot();
                adSlot.Adn = "Ks";
                adSlot.SlotId = "8796000709";
                adSlot.Ecpm = 8;
                adSlot.BiddingType = 2;
                adSlot.IsNative = 0;
                adSlot.CanInteraction = 0;
                adSlot.ShowRatio = 0.00;
                slot.expectAdSlots.add(adSlot);

                // 获取 前置ECPM Slot -3 广点通 5129633960517536
                adSlot = new AdSlot();
                adSlot.Adn = "Gdt";
                adSlot.SlotId = "5129633960517536";
                adSlot.Ecpm = 3;
                adSlot.BiddingType = 2;
                adSlot.IsNative = 0;
                adSlot.CanInteraction = 0;
                adSlot.ShowRatio = 0.00;
                slot.expectAdSlots.add(adSlot);

                // 获取 前置ECPM Slot -3 快手 8796000710
                adSlot = new AdSlot();
                adSlot.Adn = "Ks";
                adSlot.SlotId = "8796000710";
                adSlot.Ecpm = 3;
                adSlot.BiddingType = 2;
                adSlot.IsNative = 0;
                adSlot.CanInteraction = 0;
                adSlot.ShowRatio = 0.00;
                slot.expectAdSlots.add(adSlot);

                //  通投ECPM投放
                adSlot = new AdSlot();
                adSlot.Adn = "Ks";
                adSlot.SlotId = "8796000021";
                adSlot.Ecpm = 0;
                adSlot.BiddingType = 0;
                adSlot.IsNative = 0;
                adSlot.CanInteraction = 0;
                adSlot.ShowRatio = 0.00;
                slot.commonAdSlots.add(adSlot);

                // 获取广点通通投ECPM Slot 3072615366238084
                adSlot = new AdSlot();
                adSlot.Adn = "Gdt";
                adSlot.SlotId = "3072615366238084";
                adSlot.Ecpm = 0;
                adSlot.BiddingType = 0;
                adSlot.IsNative = 0;
                adSlot.CanInteraction = 0;
                adSlot.ShowRatio = 0.00;
                slot.commonAdSlots.add(adSlot);
            }
            // Stored only after all three lists are filled. The same instance is returned until an
            // update replaces it or resetAdSlot clears it. If a caller empties all its lists, the
            // next call rebuilds it.
            splashSlot = slot;
        }
        // Never null: either the stored slot had entries, or a new one was just built and stored.
        return splashSlot;
    }
}
