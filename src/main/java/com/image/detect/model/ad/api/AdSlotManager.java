/*
 * Keeps one cached AdBiddingSlot for each of four ad kinds (splash, banner, express small and
 * reward). When a cached slot is missing or holds no entries, its getter builds a fixed default
 * layout from the shared ConditionalInfo and the AppManager isAlwayShield flag. Each layout fills
 * three lists: biddingAdSlots with Ecpm 0, expectAdSlots appended from the highest Ecpm down, and
 * commonAdSlots with Ecpm 0. Callers push candidate lists through the update methods, which keep
 * the first candidate that passes AdBiddingSlot.isValid after trimming it, fall back to the last
 * one, and leave the cache alone for an empty list. A built layout is stored and returned as the
 * same object on every later call until resetAdSlot clears all four fields. Inside each getter the
 * branch depends on isAlwayShield, the appStore string and isHms, and for three of the four
 * getters also on the manufacturer, tested in a fixed order where the first match wins.
 */
package com.image.detect.model.ad.api;

import com.image.detect.model.app.AppManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one AdBiddingSlot per ad kind. Each getter (splash, banner, express small, reward) fills
 * its slot with a built-in layout when it is null or has no entries.
 */
public class AdSlotManager {

    /**
     * Cached splash layout. It is null until getSplashSlot builds one or updateSplashSlot stores a
     * candidate, and resetAdSlot sets it back to null. A non-null value whose three lists are all
     * empty or null counts the same as null, so the getter replaces it with the built-in layout.
     */
    private AdBiddingSlot splashSlot;
    /**
     * Cached banner layout. updateBannerSlot writes it, and getBannerSlot builds it lazily. The
     * same emptiness test as for the splash field decides when the built-in banner layout
     * overwrites whatever is stored here.
     */
    private AdBiddingSlot bannerSlot;
    /**
     * Cached express small layout, filled by updateExpressSmallSlot or lazily by
     * getExpressSmallSlot. Once set to a slot with at least one entry in any list, it is returned
     * as is until the next reset or update.
     */
    private AdBiddingSlot expressSmallSlot;
    /**
     * Cached reward layout, filled by updateRewardSlot or lazily by getRewardSlot. Like the other
     * three fields, it is shared with every caller of the getter, because the getter returns this
     * reference and not a copy.
     */
    private AdBiddingSlot rewardSlot;

    /**
     * Created once per manager and never replaced. Its appStore, isHms and manufacturer fields
     * pick which built-in layout each getter builds, and getValidAdSlot checks against it.
     */
    private final ConditionalInfo conditionalInfo = new ConditionalInfo();

    /**
     * Drops all four cached layouts at once, so the next call to any getter rebuilds its built-in
     * layout from isAlwayShield and the ConditionalInfo fields as they stand at that moment.
     * Without this call, a layout built earlier keeps being returned even after those inputs
     * change, because the getters only rebuild when the cached slot is empty. conditionalInfo
     * itself is not touched here.
     */
    public void resetAdSlot() {
        splashSlot = null;
        bannerSlot = null;
        expressSmallSlot = null;
        rewardSlot = null;
    }

    /**
     * Stores whatever getValidAdSlot picks from adSlots. useLargeCache is passed through unchanged
     * as the isGlobal flag that isValid and clearUnSupportAdSlot receive. getValidAdSlot returns
     * null only when the list is empty, so an empty list leaves the current splash slot in place
     * and can never clear it.
     */
    public void updateSplashSlot(List<AdBiddingSlot> adSlots, boolean useLargeCache) {
        // The result may be the last candidate even when no candidate passed isValid. In that case
        // it is stored without clearUnSupportAdSlot having run on it.
        AdBiddingSlot adBiddingSlot = getValidAdSlot(adSlots, useLargeCache);
        if (adBiddingSlot != null) {
            // If the stored candidate has no entries in any list, getSplashSlot still replaces it
            // with the built-in splash layout on its next call, because the getter tests isEmpty
            // before returning.
            this.splashSlot = adBiddingSlot;
        }
    }

    /**
     * Same flow as the splash update, applied to the banner field: first the first valid candidate
     * after trimming, else the last candidate untrimmed, else no change for an empty list.
     */
    public void updateBannerSlot(List<AdBiddingSlot> adSlots, boolean useLargeCache) {
        AdBiddingSlot adBiddingSlot = getValidAdSlot(adSlots, useLargeCache);
        if (adBiddingSlot != null) {
            this.bannerSlot = adBiddingSlot;
        }
    }

    /**
     * Same selection as the other update methods, writing the express small field. adSlots must be
     * non-null, since getValidAdSlot reads its size directly.
     */
    public void updateExpressSmallSlot(List<AdBiddingSlot> adSlots, boolean useLargeCache) {
        AdBiddingSlot adBiddingSlot = getValidAdSlot(adSlots, useLargeCache);
        if (adBiddingSlot != null) {
            this.expressSmallSlot = adBiddingSlot;
        }
    }

    /**
     * Same selection as the other update methods, writing the reward field. A stored reward slot
     * survives later empty lists and is dropped only by resetAdSlot or by a later non-empty list.
     */
    public void updateRewardSlot(List<AdBiddingSlot> adSlots, boolean useLargeCache) {
        AdBiddingSlot adBiddingSlot = getValidAdSlot(adSlots, useLargeCache);
        if (adBiddingSlot != null) {
            this.rewardSlot = adBiddingSlot;
        }
    }

    // A missing list counts as empty; the slot is empty only if all three lists are.
    public boolean isEmpty(AdBiddingSlot adBiddingSlot) {
        // A null slot counts as empty before any list is read, which also keeps the field reads
        // below from running on null.
        if (adBiddingSlot == null)
            return true;
        // Worked case: biddingAdSlots with one entry, expectAdSlots null, commonAdSlots empty. The
        // first check sets flag to false, the null list is skipped, and the last check ANDs in
        // true, so the result stays false and the slot is not empty. The &= form evaluates every
        // present list and never short-circuits.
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
     * Returns the cached splash slot, first building the default one when isEmpty says the cache
     * is null or has no entries. Six branches are tried in order: shield with store "HuaWei",
     * shield with store "Honor", shield with one of four other stores, isHms, manufacturer
     * "Honor", and a final fallback. Only the first match runs. The finished layout is assigned to
     * splashSlot, so later calls return that same object and its lists.
     */
    public AdBiddingSlot getSplashSlot() {
        // Only an empty or missing cache triggers a rebuild. A slot set by updateSplashSlot that
        // holds any entry is returned unchanged, even if it came from the last-candidate fallback.
        if (isEmpty(splashSlot)) {
            AdSlot adSlot;
            // A fresh slot is built on every rebuild, so earlier callers holding the previous
            // object do not see the new entries.
            AdBiddingSlot slot = new AdBiddingSlot();
            slot.SlotType = AdSlotType.Splash.name();
            // All three lists are created before branching. Every branch can then append without
            // null checks, and each branch adds at least one entry, so the finished slot never
            // looks empty to isEmpty.
            slot.biddingAdSlots = new ArrayList<>();
            slot.expectAdSlots = new ArrayList<>();
            slot.commonAdSlots = new ArrayList<>();

            // isAlwayShield is read once per rebuild. The first three branches need it true. The
            // isHms, manufacturer and fallback branches are reached when it is false, or when it
            // is true but appStore matches none of the shield cases.
            boolean isShield = AppManager.getInstance().isAlwayShield();
            // The literal is on the left of equals, so a null appStore just fails this test. isHms
            // does not choose this branch; it only switches individual entries inside it on or
            // off.
            if (isShield && "HuaWei".equals(conditionalInfo.appStore)) {
                // This GmSlotId value is the same one set by every other splash branch that
                // assigns a GmSlotId.
                slot.Id = "828b11cc-17f0-4398-b48b-1f9767982eb3";
                slot.GmSlotId = "b66022e459cd9f";
                slot.RequestType = 0;
                // RequestCount 3 with TotalTimeout 5000, BiddingTimeout 2500 and Timeout 2000 are
                // the same in all six splash branches. Here BiddingTimeout is exactly half of
                // TotalTimeout.
                slot.RequestCount = 3;
                slot.TotalTimeout = 5000;
                slot.BiddingTimeout = 2500;
                slot.Timeout = 2000;
                // This local useLargeCache depends only on isHms and is separate from the
                // parameter of the same name on the update methods. Because it is exactly !isHms,
                // every guarded entry below belongs to exactly one of two variants: the isHms
                // variant gets the "Hw" tiers, and the other variant gets extra "Gdt" and "Ks"
                // tiers.
                boolean useLargeCache = !conditionalInfo.isHms;
                // With isHms true the bidding list ends up with five entries and "Hw" first. With
                // isHms false it holds four, starting at "Gdt".
                if (conditionalInfo.isHms) {
                    // 获取竞价Slot，华为 n9znnp3i67
                    adSlot = new AdSlot();
                    // This "Hw" bidder keeps IsNative 0 and CanInteraction 0, while the other four
                    // bidders in this branch use 1 for both.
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
                // Unconditional, so this entry leads the bidding list when isHms is false and
                // comes second when it is true.
                adSlot.Adn = "Gdt";
                adSlot.SlotId = "7253464054877261";
                adSlot.Ecpm = 0.00;
                adSlot.BiddingType = 1;
                // In this branch every "Gdt", "Ks", "Sigmob" and "Um" entry sets IsNative 1 and
                // CanInteraction 1. The other splash branches set both to 0 throughout.
                adSlot.IsNative = 1;
                adSlot.CanInteraction = 1;
                adSlot.ShowRatio = 0.00;
                slot.biddingAdSlots.add(adSlot);

                // 获取竞价Slot， 快手 8796000773
                adSlot = new AdSlot();
                // Third bidder when isHms is true, second otherwise. Like every bidding entry in
                // this class, it pairs Ecpm 0 with BiddingType 1.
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
                // The "Sigmob" bidder appears in both variants of this branch. Only the "Hw"
                // bidder above depends on isHms.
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
                // Last bidder in both variants. The bidding list is complete before any expect
                // entry is appended.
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
                    // Every expect entry in this class uses BiddingType 2, which separates these
                    // preset tiers from the BiddingType 1 bidders and the BiddingType 0 common
                    // entries.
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

                // "Ks" tier at 4, non-isHms variant only. It has no explanatory comment of its own
                // but follows the same guard as the other large-cache tiers.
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

                // "Ks" tier at 2 for the non-isHms variant. It again follows a "Gdt" tier of equal
                // value.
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

                // Last expect entry of the non-isHms variant, so that list bottoms out at Ecpm 1
                // with "Gdt" then "Ks".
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
                // Unconditional "Gdt" common entry. It comes first in the common list when isHms
                // is false.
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
                // Last common entry in both variants. After it the branch ends and control goes to
                // the splashSlot assignment.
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
                // The "Honor" store branch runs only when isAlwayShield is true and appStore is
                // exactly "Honor". It does not read isHms or manufacturer, and none of its entries
                // are conditional. It yields 5 bidding, 12 expect and 4 common entries.
                slot.Id = "5d5b2242-c137-4bab-bd06-adf359a99523";
                slot.RequestType = 0;
                slot.RequestCount = 3;
                slot.TotalTimeout = 5000;
                slot.BiddingTimeout = 2500;
                slot.Timeout = 2000;

                // 获取竞价Slot，荣耀 2112399100932653056
                adSlot = new AdSlot();
                // "Honor" is the first bidder in this branch, followed by "Gdt", "Ks", "Sigmob"
                // and "Um".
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
                // This "Gdt" bidding SlotId is also used by the four-store shield branch below.
                // Editing it here does not change that branch, because each branch holds its own
                // literal.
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
                // Expect tiers here come in "Honor" then "Gdt" pairs of equal Ecpm: 150, 69, 31,
                // 12 and 4. A "Ks" entry joins the 12 and 4 tiers.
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
                // Second pair, at Ecpm 69.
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
                // Third pair, at Ecpm 31. All values stay in descending order through the pairs.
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
                // Fourth pair, at Ecpm 12. A third entry at the same value follows the "Gdt" one.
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
                // The three Ecpm 12 entries run "Honor", "Gdt", "Ks", in that order.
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
                // Lowest tier, at Ecpm 4. It repeats the "Honor", "Gdt", "Ks" order used at 12.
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
                // Last expect entry of this branch. The list has no tier below Ecpm 4.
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
                // The common list here holds four BiddingType 0 entries, in the order "Honor",
                // "Gdt", "Ks", "Sigmob".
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
                // Fourth and last common entry. After it control goes to the splashSlot
                // assignment.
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
                // Reached for isAlwayShield with appStore "Oppo", "Vivo", "XiaoMi" or "TengXun",
                // compared case-sensitively. Unlike the two tests above, this one calls equals on
                // appStore itself, so it needs a non-null appStore whenever isAlwayShield is true.
                // No entry depends on isHms. The branch yields 4 bidding, 13 expect and 1 common
                // entry.
                slot.Id = "928047df-120a-42a6-8d7b-7de8384dea6f";
                slot.GmSlotId = "b66022e459cd9f";
                slot.RequestType = 0;
                slot.RequestCount = 3;
                slot.TotalTimeout = 5000;
                slot.BiddingTimeout = 2500;
                slot.Timeout = 2000;

                // 获取竞价Slot，广点通 2139333971873105
                adSlot = new AdSlot();
                // This "Gdt" bidding SlotId is the same literal used by the "Honor" store branch
                // above.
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
                // The bidders here are "Gdt", "Ks", "Sigmob" and "Um". This branch has no "Hw" or
                // "Honor" entry anywhere.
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
                // The expect list starts at 100. The top six tiers (100, 74, 54, 39, 28, 19) are
                // "Gdt" only; after that, "Gdt" and "Ks" share the 19, 12, 7 and 3 tiers in that
                // order.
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
                // Second "Gdt"-only tier, at 74.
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
                // Fifth "Gdt"-only tier, at 28.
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
                // First "Ks" expect entry in this branch. It shares Ecpm 19 with the "Gdt" entry
                // before it.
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
                // "Ks" at 12, placed after the "Gdt" 12.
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
                // Last expect entry, so the list of 13 ends at Ecpm 3.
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
                // The only common entry in this branch, so commonAdSlots has size 1 here.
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
                // Reached when no shield branch matched and isHms is true, whatever the
                // manufacturer. A device with manufacturer "Honor" and isHms true therefore lands
                // here and not in the manufacturer branch below. It builds 5 bidding, 12 expect
                // and 4 common entries, none of them conditional.
                slot.Id = "390a9aca-aa40-474b-b2d5-2bc0eccac51b";
                slot.GmSlotId = "b66022e459cd9f";
                slot.RequestType = 0;
                slot.RequestCount = 3;
                slot.TotalTimeout = 5000;
                slot.BiddingTimeout = 2500;
                slot.Timeout = 2000;
                // 获取竞价Slot，华为 y92xn46ym1
                adSlot = new AdSlot();
                // "Hw" leads the bidding list, followed by "Gdt", "Ks", "Sigmob" and "Um".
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
                // This "Gdt" bidding SlotId is shared with the manufacturer and fallback splash
                // branches.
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
                // The expect ladder here has the same values as the "Honor" store branch: 150, 69,
                // 31, 12 and 4 in "Hw"/"Gdt" pairs, with "Ks" joining at 12 and 4.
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
                // Second pair, at 69.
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
                // Fourth pair starts here, at Ecpm 12.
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
                // Third entry at Ecpm 12, after the "Hw" and "Gdt" ones.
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
                // Last expect entry, at Ecpm 4.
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
                // Common list: "Hw", "Gdt", "Ks", then "Sigmob".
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
                // This "Gdt" common SlotId is the same literal in the manufacturer and fallback
                // splash branches.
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
                // Last common entry of this branch.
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
                // Reached when no earlier branch matched, isHms is false and manufacturer equals
                // "Honor". A null manufacturer fails the test and falls through to the fallback.
                // The layout matches the isHms branch tier for tier (5 bidding, 12 expect, 4
                // common), with "Honor" entries where that branch has "Hw".
                slot.Id = "72680768-501f-4833-ac49-9a9ae353174f";
                slot.GmSlotId = "b66022e459cd9f";
                slot.RequestType = 0;
                slot.RequestCount = 3;
                slot.TotalTimeout = 5000;
                slot.BiddingTimeout = 2500;
                slot.Timeout = 2000;

                // 获取竞价Slot，荣耀 2112477981265362944
                adSlot = new AdSlot();
                // "Honor" bidder first, then the same networks in the same order as the isHms
                // branch.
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
                // Same "Gdt" bidding SlotId as the isHms and fallback splash branches.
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
                // Expect ladder 150, 69, 31, 12, 4 in "Honor"/"Gdt" pairs, with "Ks" joining at 12
                // and 4.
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
                // Third pair, at 31.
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
                // "Ks" at 12, the third entry at that value.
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
                // Last expect entry, at 4.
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
                // Common list order: "Honor", "Gdt", "Ks", "Sigmob".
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
                // Shared "Gdt" common SlotId, also used in the isHms and fallback splash branches.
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
                // Final common entry. The branch ends here.
                adSlot.Adn = "Sigmob";
                adSlot.SlotId = "sp104d48e43c9e";
                adSlot.Ecpm = 0;
                adSlot.BiddingType = 0;
                adSlot.IsNative = 0;
                adSlot.CanInteraction = 0;
                adSlot.ShowRatio = 0.00;
                slot.commonAdSlots.add(adSlot);
            }
            else {
                // Fallback for every remaining case: isHms false, manufacturer not "Honor", and
                // either isAlwayShield false or an appStore that is none of the six store names
                // tested above. It builds 4 bidding, 12 expect and 2 common entries from "Gdt",
                // "Ks", "Sigmob" and "Um" only.
                slot.Id = "8ee08133-1985-4548-84ad-7fffef7c77b9";
                slot.GmSlotId = "b66022e459cd9f";
                slot.RequestType = 0;
                slot.RequestCount = 3;
                slot.TotalTimeout = 5000;
                slot.BiddingTimeout = 2500;
                slot.Timeout = 2000;

                // 获取竞价Slot，广点通 5159134970204949
                adSlot = new AdSlot();
                // Same "Gdt" bidding SlotId as the isHms and manufacturer branches.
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
                // Top expect tier. Unlike the isHms and manufacturer branches, Ecpm 150 holds a
                // single "Gdt" entry here, followed by "Gdt"-only tiers at 100, 64 and 40.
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
                // "Gdt"-only tier at 100.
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
                // Last "Gdt"-only tier, at 40. From 25 down, "Gdt" and "Ks" share every tier.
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
                // "Ks" at 25, paired with the "Gdt" 25 before it.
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
                // "Ks" at 14.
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
                // "Ks" at 8.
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
                // Last expect entry. The list of 12 ends at Ecpm 3.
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
                // The common list here starts with "Ks" and then "Gdt", the reverse of the order
                // used by the isHms and manufacturer branches.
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
                // Same "Gdt" common SlotId as the isHms and manufacturer branches.
                adSlot.Adn = "Gdt";
                adSlot.SlotId = "3072615366238084";
                adSlot.Ecpm = 0;
                adSlot.BiddingType = 0;
                adSlot.IsNative = 0;
                adSlot.CanInteraction = 0;
                adSlot.ShowRatio = 0.00;
                slot.commonAdSlots.add(adSlot);
            }
            // Caches the freshly built layout, so later calls skip the rebuild. It stays until
            // resetAdSlot runs or updateSplashSlot stores another candidate.
            splashSlot = slot;
        }
        // Returns the field itself, which is either a stored candidate or the layout just built.
        // Every caller gets the same instance.
        return splashSlot;
    }

    /**
     * Builds and caches the default banner layout when bannerSlot is empty, using the same six-way
     * branch order as the splash getter. The shield and store tests are computed up front into
     * booleans, and manufacturer is read into a local, so the if-chain below only tests flags. In
     * every banner branch TotalTimeout is 10_000, BiddingTimeout 2000 and Timeout 2000.
     */
    public AdBiddingSlot getBannerSlot() {
        if (isEmpty(bannerSlot)) {
            // 填充
            AdBiddingSlot bestSlot = new AdBiddingSlot();
            // The slot type name is taken from the AdSlotType constant, so it matches what the
            // other getters write for their own kinds.
            bestSlot.SlotType = AdSlotType.Banner.name();
            // The three lists are created before the branch, for the same reason as in the splash
            // getter: each branch only appends.
            bestSlot.biddingAdSlots = new ArrayList<>();
            bestSlot.expectAdSlots = new ArrayList<>();
            bestSlot.commonAdSlots = new ArrayList<>();

            // Read once, so all three flags below see the same value.
            boolean alwayShield = AppManager.getInstance().isAlwayShield();
            // Null-safe form: a null appStore makes this flag false.
            boolean alwayShieldHuawei = alwayShield && "HuaWei".equals(conditionalInfo.appStore);
            boolean alwayShieldHonor = alwayShield && "Honor".equals(conditionalInfo.appStore);
            // This flag calls equals on appStore, and it is evaluated whenever alwayShield is
            // true, even when an earlier flag already matched. appStore must therefore be non-null
            // in that case.
            boolean alwayShieldOtherStores = alwayShield && (conditionalInfo.appStore.equals("Oppo")
                    || conditionalInfo.appStore.equals("Vivo") || conditionalInfo.appStore.equals("XiaoMi")
                    || conditionalInfo.appStore.equals("TengXun"));


            // Used only by the "Honor" manufacturer test near the end of the chain.
            String manufacturer = conditionalInfo.manufacturer;
            // With isHms true this branch adds 4 bidding, 10 expect and 3 common entries. With
            // isHms false it adds 3, 10 and 2.
            if (alwayShieldHuawei) {
                bestSlot.Id = "c8ba9fd1-b429-4b6b-878a-c9f2168253fa";
                // This GmSlotId is shared with the other banner branches that set one.
                bestSlot.GmSlotId = "b66022e682db81";
                bestSlot.RequestType = 0;
                bestSlot.RequestCount = 3;
                // 10_000 uses a digit separator and equals 10000. It is twice the splash
                // TotalTimeout.
                bestSlot.TotalTimeout = 10_000;
                bestSlot.BiddingTimeout = 2000;
                bestSlot.Timeout = 2000;
                // nonHms is exactly !isHms, so each guarded entry below belongs to one variant
                // only. The nested braces are plain blocks that scope each adSlot variable, which
                // lets the next block declare the same name again.
                boolean nonHms = !conditionalInfo.isHms;
                {
                    {
                        // "Hw" bidder, isHms variant only. It keeps IsNative 0, unlike the "Gdt"
                        // and "Ks" bidders below.
                        if (conditionalInfo.isHms) {
                            AdSlot adSlot = new AdSlot();
                            adSlot.Adn = "Hw";
                            adSlot.SlotId = "z6xerkq6ni";
                            adSlot.Ecpm = 0.0d;
                            adSlot.BiddingType = 1;
                            adSlot.IsNative = 0;
                            adSlot.CanInteraction = 0;
                            adSlot.ShowRatio = 0.0d;
                            bestSlot.biddingAdSlots.add(adSlot);
                        }
                    }
                    {
                        // In this branch the "Gdt" and "Ks" entries use IsNative 1 with
                        // CanInteraction 0. Every banner entry in the class keeps CanInteraction
                        // 0.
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
                        // "Um" bidder with IsNative 0. It is the last bidder in both variants.
                        AdSlot adSlot = new AdSlot();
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
                            // Top of the expect list only when isHms is false. With isHms true the
                            // list starts at the "Hw" 50 tier instead.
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
                            // "Hw" tier at 50, isHms variant only.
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
                            // Non-isHms "Gdt" tier at 43.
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
                            // Unconditional "Gdt" tier at 30. It is present in both variants and
                            // keeps the descending order in each.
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
                            // "Hw" tier at 29, isHms variant only.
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
                            // Non-isHms "Gdt" tier at 20.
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
                            // "Hw" tier at 16, isHms variant only.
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
                            // Unconditional "Gdt" tier at 13.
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
                            // "Hw" tier at 8, isHms variant only.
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
                            // Non-isHms "Gdt" tier at 8. Exactly one of this entry and the "Hw" 8
                            // above is present.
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
                            // Unconditional "Gdt" tier at 5.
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
                            // Non-isHms "Ks" tier at 5, after the "Gdt" 5.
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
                            // "Hw" tier at 3, the last "Hw" expect entry.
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
                            // Unconditional "Gdt" tier at 2.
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
                            // Unconditional, so both variants end at Ecpm 2 with "Gdt" then "Ks".
                            // That gives 10 expect entries in each variant.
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
                        // "Hw" common entry, isHms variant only.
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
                        // Unconditional "Gdt" common entry, first in the common list when isHms is
                        // false.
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
                        // Last common entry for both variants.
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
                // Reached for isAlwayShield with appStore "Honor". No entry is conditional, giving
                // 5 bidding, 10 expect and 4 common entries.
                bestSlot.Id = "b393bac8-db0d-40f8-bfab-1d51b13eaebb";
                bestSlot.RequestType = 0;
                bestSlot.RequestCount = 3;
                bestSlot.TotalTimeout = 10_000;
                bestSlot.BiddingTimeout = 2000;
                bestSlot.Timeout = 2000;
                {
                    {
                        // "Honor" is the first bidder, followed by "Gdt", "Ks", "Sigmob" and "Um".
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
                        // This "Gdt" bidding SlotId is also used by the four-store banner branch.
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
                        // The "Sigmob" entries in this branch use IsNative 1, while the rest use
                        // 0.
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
                            // Expect tiers are "Honor"/"Gdt" pairs at 60, 33, 17, 8 and 3, with no
                            // "Ks" tier.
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
                            // Second pair, at 33.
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
                            // Third pair, at 17.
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
                            // Fourth pair, at 8.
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
                            // Last pair, at 3, ending the list of 10.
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
                            // Common list: "Honor", "Gdt", "Ks", "Sigmob".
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
                            // This "Gdt" common SlotId is shared with the four-store banner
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
                            adSlot.SlotId = "8796000920";
                            adSlot.Ecpm = 0.0d;
                            adSlot.BiddingType = 0;
                            adSlot.IsNative = 0;
                            adSlot.CanInteraction = 0;
                            adSlot.ShowRatio = 0.0d;
                            bestSlot.commonAdSlots.add(adSlot);
                        }
                        {
                            // Final common entry, "Sigmob" with IsNative 1.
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
                // Reached for isAlwayShield with appStore "Oppo", "Vivo", "XiaoMi" or "TengXun".
                // It builds 3 bidding ("Gdt", "Ks", "Um"), 10 expect and 2 common entries. Its
                // expect values 60, 43, 30, 20, 13, 8, 5, 5, 2, 2 match the non-isHms variant of
                // the "HuaWei" banner branch, but with different SlotIds and IsNative 0.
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
                        // Same "Um" SlotId as the "HuaWei" banner branch, but with IsNative 1 here
                        // where that branch uses 0.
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
                            // Top expect tier, "Gdt" at 60. "Gdt" alone fills every tier down to
                            // 5.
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
                            // "Gdt" tier at 20.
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
                            // First "Ks" expect entry, sharing Ecpm 5 with the "Gdt" entry before
                            // it.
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
                            // Last expect entry, "Ks" at 2.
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
                            // "Gdt" common SlotId shared with the "Honor" store banner branch.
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
                            // Last of the two common entries.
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
                // Reached when no shield branch matched and isHms is true, whatever the
                // manufacturer. It builds 5 bidding, 10 expect and 4 common entries, none
                // conditional.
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
                            // "Hw" bidder first, then "Gdt", "Ks", "Sigmob", "Um".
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
                            // This "Gdt" bidding SlotId is shared with the manufacturer and
                            // fallback banner branches.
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
                            // "Sigmob" bidder with IsNative 1, the only bidder here not at 0.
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
                            // The ladder here tops out at 30, not 60 as in the shield branches. It
                            // pairs "Hw" and "Gdt" at 30, 20, 13, 7 and 3, with no "Ks" tier.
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
                            // Second pair, at 20.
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
                            // Fourth pair, at 7.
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
                            // Last expect entry, "Gdt" at 3.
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
                            // Common list: "Hw", "Gdt", "Ks", "Sigmob".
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
                            // This "Gdt" common SlotId is shared with the manufacturer and
                            // fallback banner branches.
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
                            // Final common entry, with IsNative 1.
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
                // Reached when no earlier branch matched, isHms is false and manufacturer equals
                // "Honor". It mirrors the isHms banner branch tier for tier (5, 10, 4), with
                // "Honor" where that branch has "Hw".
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
                            AdSlot adSlot = new AdSlot();
                            // "Honor" bidder first.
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
                            // Same "Gdt" bidding SlotId as the isHms and fallback banner branches.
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
                            // Expect ladder 30, 20, 13, 7, 3 in "Honor"/"Gdt" pairs.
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
                            // Fourth pair, at 7.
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
                            // Last expect entry, "Gdt" at 3.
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
                            // Common list: "Honor", "Gdt", "Ks", "Sigmob".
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
                            // Shared "Gdt" common SlotId.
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
                            // Final common entry, with IsNative 1.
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
                // Fallback banner layout for every case the earlier branches miss. It builds 4
                // bidding, 10 expect and 3 common entries from "Gdt", "Ks", "Sigmob" and "Um".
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
                            // Same "Gdt" bidding SlotId as the isHms and manufacturer banner
                            // branches.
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
                            // Here "Sigmob" is the second bidder, ahead of "Ks". The other banner
                            // branches that have both list "Ks" first.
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
                            // The expect ladder starts at 29 and falls through "Gdt"-only tiers at
                            // 21, 15, 10, 7 and 4. "Gdt" and "Ks" then share the 2 and 1 tiers.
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
                            // "Gdt"-only tier at 15.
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
                            // Last "Gdt"-only tier, at 4.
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
                            // "Ks" at 2, after the "Gdt" 2.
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
                            // Last expect entry, so this list bottoms out at Ecpm 1.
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
                            // Shared "Gdt" common SlotId, first of three common entries.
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
                            // Last common entry, "Sigmob" with IsNative 1.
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
            // Caches the banner layout. A later updateBannerSlot call or resetAdSlot replaces it.
            bannerSlot = bestSlot;
        }
        // Returns the cached field itself, shared across callers.
        return bannerSlot;
    }

    /**
     * Builds the default express small layout when the cached one is empty, with the same six-way
     * branch order as the other getters: shield plus "HuaWei", shield plus "Honor", shield plus
     * four stores, isHms, manufacturer "Honor", fallback. Every branch uses TotalTimeout 10000,
     * BiddingTimeout 2000 and Timeout 2000.
     */
    public AdBiddingSlot getExpressSmallSlot(){

        // A stored slot with any entry in any list skips the whole build.
        if(isEmpty(this.expressSmallSlot)){

            // A new slot with three empty lists. Each branch only appends to them.
            AdBiddingSlot slot = new AdBiddingSlot();
            slot.SlotType = AdSlotType.ExpressSmall.name();
            slot.biddingAdSlots = new ArrayList<>();
            slot.expectAdSlots = new ArrayList<>();
            slot.commonAdSlots = new ArrayList<>();

            // Read once per build, so all branch tests see one value.
            boolean alwayShield = AppManager.getInstance().isAlwayShield();
            // With isHms true this branch adds 4 bidding, 10 expect and 3 common entries. With
            // isHms false it adds 3, 10 and 2.
            if (alwayShield && "HuaWei".equals(conditionalInfo.appStore)){

                slot.Id = "574ecfe8-8f04-4828-87f8-904617adc9a3";
                // This GmSlotId is shared with the other express small branches that set one.
                slot.GmSlotId = "b66022e58b6558";
                slot.RequestType = 0;
                slot.RequestCount = 3;
                slot.TotalTimeout = 10000;
                slot.BiddingTimeout = 2000;
                slot.Timeout = 2000;

                // some slots are only added when HMS is not available
                boolean noHw = !conditionalInfo.isHms;
                // Because noHw is the exact negation of isHms, each guarded entry below belongs to
                // exactly one variant. Both variants end up with 10 expect entries.
                if (conditionalInfo.isHms){

                    // Each "Hw" entry in this branch sets IsNative 1 and CanInteraction 1. The
                    // "Gdt" and "Ks" entries set IsNative 1 with CanInteraction 0.
                    AdSlot hwNativeBid = new AdSlot();
                    hwNativeBid.Adn = "Hw";
                    hwNativeBid.SlotId = "z6s7s649co";
                    hwNativeBid.Ecpm = 0;
                    hwNativeBid.BiddingType = 1;
                    hwNativeBid.IsNative = 1;
                    hwNativeBid.CanInteraction = 1;
                    hwNativeBid.ShowRatio = 0;
                    slot.biddingAdSlots.add(hwNativeBid);
                }

                // Unconditional "Gdt" bidder. It comes first in the list when isHms is false.
                AdSlot gdtNativeBid = new AdSlot();
                gdtNativeBid.Adn = "Gdt";
                gdtNativeBid.SlotId = "8222692258573987";
                gdtNativeBid.Ecpm = 0;
                gdtNativeBid.BiddingType = 1;
                gdtNativeBid.IsNative = 1;
                gdtNativeBid.CanInteraction = 0;
                gdtNativeBid.ShowRatio = 0;
                slot.biddingAdSlots.add(gdtNativeBid);

                AdSlot ksNativeBid = new AdSlot();
                ksNativeBid.Adn = "Ks";
                ksNativeBid.SlotId = "8796000757";
                ksNativeBid.Ecpm = 0;
                ksNativeBid.BiddingType = 1;
                ksNativeBid.IsNative = 1;
                ksNativeBid.CanInteraction = 0;
                ksNativeBid.ShowRatio = 0;
                slot.biddingAdSlots.add(ksNativeBid);

                // "Um" bidder with IsNative 0, last in both variants.
                AdSlot umBid = new AdSlot();
                umBid.Adn = "Um";
                umBid.SlotId = "100003635";
                umBid.Ecpm = 0;
                umBid.BiddingType = 1;
                umBid.IsNative = 0;
                umBid.CanInteraction = 0;
                umBid.ShowRatio = 0;
                slot.biddingAdSlots.add(umBid);


                // "Hw" tier at 40, top of the isHms variant.
                if (conditionalInfo.isHms){
                    AdSlot hwNative40 = new AdSlot();
                    hwNative40.Adn = "Hw";
                    hwNative40.SlotId = "y30qy71f8l";
                    hwNative40.Ecpm = 40;
                    hwNative40.BiddingType = 2;
                    hwNative40.IsNative = 1;
                    hwNative40.CanInteraction = 1;
                    hwNative40.ShowRatio = 0;
                    slot.expectAdSlots.add(hwNative40);
                }

                // "Gdt" tier at 40, top of the non-isHms variant. Exactly one of the two 40 tiers
                // is present.
                if (noHw) {
                    AdSlot gdtNative40 = new AdSlot();
                    gdtNative40.Adn = "Gdt";
                    gdtNative40.SlotId = "9272995238383864";
                    gdtNative40.Ecpm = 40;
                    gdtNative40.BiddingType = 2;
                    gdtNative40.IsNative = 1;
                    gdtNative40.CanInteraction = 0;
                    gdtNative40.ShowRatio = 0;
                    slot.expectAdSlots.add(gdtNative40);
                }

                // Unconditional "Gdt" tier at 30.
                AdSlot gdtNative30 = new AdSlot();
                gdtNative30.Adn = "Gdt";
                gdtNative30.SlotId = "1232790258193288";
                gdtNative30.Ecpm = 30;
                gdtNative30.BiddingType = 2;
                gdtNative30.IsNative = 1;
                gdtNative30.CanInteraction = 0;
                gdtNative30.ShowRatio = 0;
                slot.expectAdSlots.add(gdtNative30);

                // "Hw" tier at 25, isHms variant only.
                if (conditionalInfo.isHms){
                    AdSlot hwNative25 = new AdSlot();
                    hwNative25.Adn = "Hw";
                    hwNative25.SlotId = "y017dja6dj";
                    hwNative25.Ecpm = 25;
                    hwNative25.BiddingType = 2;
                    hwNative25.IsNative = 1;
                    hwNative25.CanInteraction = 1;
                    hwNative25.ShowRatio = 0;
                    slot.expectAdSlots.add(hwNative25);
                }

                // "Gdt" tier at 23, non-isHms variant only.
                if (noHw) {
                    AdSlot gdtNative23 = new AdSlot();
                    gdtNative23.Adn = "Gdt";
                    gdtNative23.SlotId = "6212093269241525";
                    gdtNative23.Ecpm = 23;
                    gdtNative23.BiddingType = 2;
                    gdtNative23.IsNative = 1;
                    gdtNative23.CanInteraction = 0;
                    gdtNative23.ShowRatio = 0;
                    slot.expectAdSlots.add(gdtNative23);
                }

                // Unconditional "Gdt" tier at 16.
                AdSlot gdtNative16 = new AdSlot();
                gdtNative16.Adn = "Gdt";
                gdtNative16.SlotId = "5262691249658209";
                gdtNative16.Ecpm = 16;
                gdtNative16.BiddingType = 2;
                gdtNative16.IsNative = 1;
                gdtNative16.CanInteraction = 0;
                gdtNative16.ShowRatio = 0;
                slot.expectAdSlots.add(gdtNative16);

                // "Hw" tier at 14, isHms variant only.
                if (conditionalInfo.isHms){
                    AdSlot hwNative14 = new AdSlot();
                    hwNative14.Adn = "Hw";
                    hwNative14.SlotId = "x7imx71ks8";
                    hwNative14.Ecpm = 14;
                    hwNative14.BiddingType = 2;
                    hwNative14.IsNative = 1;
                    hwNative14.CanInteraction = 1;
                    hwNative14.ShowRatio = 0;
                    slot.expectAdSlots.add(hwNative14);
                }

                // "Gdt" tier at 12, non-isHms variant only.
                if (noHw) {
                    AdSlot gdtNative12 = new AdSlot();
                    gdtNative12.Adn = "Gdt";
                    gdtNative12.SlotId = "7252592239462021";
                    gdtNative12.Ecpm = 12;
                    gdtNative12.BiddingType = 2;
                    gdtNative12.IsNative = 1;
                    gdtNative12.CanInteraction = 0;
                    gdtNative12.ShowRatio = 0;
                    slot.expectAdSlots.add(gdtNative12);

                }


                // "Hw" tier at 8. In the isHms variant it sits before the unconditional "Gdt" 8,
                // so that variant has two entries at Ecpm 8.
                if (conditionalInfo.isHms){
                    AdSlot hwNative8 = new AdSlot();
                    hwNative8.Adn = "Hw";
                    hwNative8.SlotId = "x4nj9anuz9";
                    hwNative8.Ecpm = 8;
                    hwNative8.BiddingType = 2;
                    hwNative8.IsNative = 1;
                    hwNative8.CanInteraction = 1;
                    hwNative8.ShowRatio = 0;
                    slot.expectAdSlots.add(hwNative8);

                }

                // Unconditional "Gdt" tier at 8.
                AdSlot gdtNative8 = new AdSlot();
                gdtNative8.Adn = "Gdt";
                gdtNative8.SlotId = "5282494219460712";
                gdtNative8.Ecpm = 8;
                gdtNative8.BiddingType = 2;
                gdtNative8.IsNative = 1;
                gdtNative8.CanInteraction = 0;
                gdtNative8.ShowRatio = 0;
                slot.expectAdSlots.add(gdtNative8);

                // This Ecpm 5 entry has Adn "Gdt" and is present only when noHw holds. The "Ks" 5
                // entry follows it.
                if (noHw) {
                    AdSlot ksNative5 = new AdSlot();
                    ksNative5.Adn = "Gdt";
                    ksNative5.SlotId = "3292495219073549";
                    ksNative5.Ecpm = 5;
                    ksNative5.BiddingType = 2;
                    ksNative5.IsNative = 1;
                    ksNative5.CanInteraction = 0;
                    ksNative5.ShowRatio = 0;
                    slot.expectAdSlots.add(ksNative5);
                }

                // "Ks" tier at 5, non-isHms variant only.
                if (noHw) {
                    AdSlot ksNative5News = new AdSlot();
                    ksNative5News.Adn = "Ks";
                    ksNative5News.SlotId = "8796000758";
                    ksNative5News.Ecpm = 5;
                    ksNative5News.BiddingType = 2;
                    ksNative5News.IsNative = 1;
                    ksNative5News.CanInteraction = 0;
                    ksNative5News.ShowRatio = 0;
                    slot.expectAdSlots.add(ksNative5News);
                }

                // "Hw" tier at 3, the last "Hw" expect entry.
                if (conditionalInfo.isHms){
                    AdSlot hwNative3 = new AdSlot();
                    hwNative3.Adn = "Hw";
                    hwNative3.SlotId = "t4mgpy6w69";
                    hwNative3.Ecpm = 3;
                    hwNative3.BiddingType = 2;
                    hwNative3.IsNative = 1;
                    hwNative3.CanInteraction = 1;
                    hwNative3.ShowRatio = 0;
                    slot.expectAdSlots.add(hwNative3);
                }

                // Unconditional "Gdt" tier at 2.
                AdSlot gdtNative2 = new AdSlot();
                gdtNative2.Adn = "Gdt";
                gdtNative2.SlotId = "5282396219786440";
                gdtNative2.Ecpm = 2;
                gdtNative2.BiddingType = 2;
                gdtNative2.IsNative = 1;
                gdtNative2.CanInteraction = 0;
                gdtNative2.ShowRatio = 0;
                slot.expectAdSlots.add(gdtNative2);

                // Unconditional "Ks" tier at 2, last in both variants.
                AdSlot ksNative2 = new AdSlot();
                ksNative2.Adn = "Ks";
                ksNative2.SlotId = "8796000759";
                ksNative2.Ecpm = 2;
                ksNative2.BiddingType = 2;
                ksNative2.IsNative = 1;
                ksNative2.CanInteraction = 0;
                ksNative2.ShowRatio = 0;
                slot.expectAdSlots.add(ksNative2);

                // "Hw" common entry, isHms variant only.
                if (conditionalInfo.isHms){
                    AdSlot hwNativeCommon = new AdSlot();
                    hwNativeCommon.Adn = "Hw";
                    hwNativeCommon.SlotId = "k56ycmi6ht";
                    hwNativeCommon.Ecpm = 0;
                    hwNativeCommon.BiddingType = 0;
                    hwNativeCommon.IsNative = 1;
                    hwNativeCommon.CanInteraction = 1;
                    hwNativeCommon.ShowRatio = 0;
                    slot.commonAdSlots.add(hwNativeCommon);

                }


                // Unconditional "Gdt" common entry.
                AdSlot gdtNativeCommon = new AdSlot();
                gdtNativeCommon.Adn = "Gdt";
                gdtNativeCommon.SlotId = "2242897219592027";
                gdtNativeCommon.Ecpm = 0;
                gdtNativeCommon.BiddingType = 0;
                gdtNativeCommon.IsNative = 1;
                gdtNativeCommon.CanInteraction = 0;
                gdtNativeCommon.ShowRatio = 0;
                slot.commonAdSlots.add(gdtNativeCommon);

                // Last common entry in both variants.
                AdSlot ksNativeCommon = new AdSlot();
                ksNativeCommon.Adn = "Ks";
                ksNativeCommon.SlotId = "8796000760";
                ksNativeCommon.Ecpm = 0;
                ksNativeCommon.BiddingType = 0;
                ksNativeCommon.IsNative = 1;
                ksNativeCommon.CanInteraction = 0;
                ksNativeCommon.ShowRatio = 0;
                slot.commonAdSlots.add(ksNativeCommon);
            }
            else if (alwayShield && "Honor".equals(conditionalInfo.appStore)){

                // Reached for isAlwayShield with appStore "Honor". Nothing is conditional, and
                // every entry uses IsNative 0 and CanInteraction 0. It yields 5 bidding, 11 expect
                // and 4 common entries.
                slot.Id="5254167e-39e4-451c-8a39-cec9acbd3cce";
                slot.RequestType=0;
                slot.RequestCount=3;
                slot.TotalTimeout=10000;
                slot.BiddingTimeout=2000;
                slot.Timeout=2000;

                // "Honor" bidder first, then "Gdt", "Ks", "Sigmob", "Um".
                AdSlot honorNativeBid=new AdSlot();
                honorNativeBid.Adn="Honor";
                honorNativeBid.SlotId="2112442398123229184";
                honorNativeBid.Ecpm=0;
                honorNativeBid.BiddingType=1;
                honorNativeBid.IsNative=0;
                honorNativeBid.CanInteraction=0;
                honorNativeBid.ShowRatio=0;
                slot.biddingAdSlots.add(honorNativeBid);

                // This "Gdt" bidding SlotId is the same literal used by the four-store express
                // small branch.
                AdSlot gdtNative0Bid=new AdSlot();
                gdtNative0Bid.Adn="Gdt";
                gdtNative0Bid.SlotId="9189738994303514";
                gdtNative0Bid.Ecpm=0;
                gdtNative0Bid.BiddingType=1;
                gdtNative0Bid.IsNative=0;
                gdtNative0Bid.CanInteraction=0;
                gdtNative0Bid.ShowRatio=0;
                slot.biddingAdSlots.add(gdtNative0Bid);

                AdSlot ksNativeBid=new AdSlot();
                ksNativeBid.Adn="Ks";
                ksNativeBid.SlotId="8796000914";
                ksNativeBid.Ecpm=0;
                ksNativeBid.BiddingType=1;
                ksNativeBid.IsNative=0;
                ksNativeBid.CanInteraction=0;
                ksNativeBid.ShowRatio=0;
                slot.biddingAdSlots.add(ksNativeBid);

                AdSlot sigMobNativeBid=new AdSlot();
                sigMobNativeBid.Adn="Sigmob";
                sigMobNativeBid.SlotId="sp104d71fba95d";
                sigMobNativeBid.Ecpm=0;
                sigMobNativeBid.BiddingType=1;
                sigMobNativeBid.IsNative=0;
                sigMobNativeBid.CanInteraction=0;
                sigMobNativeBid.ShowRatio=0;
                slot.biddingAdSlots.add(sigMobNativeBid);

                AdSlot umBid=new AdSlot();
                umBid.Adn="Um";
                umBid.SlotId="100014682";
                umBid.Ecpm=0;
                umBid.BiddingType=1;
                umBid.IsNative=0;
                umBid.CanInteraction=0;
                umBid.ShowRatio=0;
                slot.biddingAdSlots.add(umBid);

                // Expect ladder in "Honor"/"Gdt" pairs at 50, 29, 16, 8 and 3, with a "Ks" entry
                // joining at 3.
                AdSlot honorNativeExcept50=new AdSlot();
                honorNativeExcept50.Adn="Honor";
                honorNativeExcept50.SlotId="2112442607898984448";
                honorNativeExcept50.Ecpm=50;
                honorNativeExcept50.BiddingType=2;
                honorNativeExcept50.IsNative=0;
                honorNativeExcept50.CanInteraction=0;
                honorNativeExcept50.ShowRatio=0;
                slot.expectAdSlots.add(honorNativeExcept50);

                AdSlot gdtNativeExcept50=new AdSlot();
                gdtNativeExcept50.Adn="Gdt";
                gdtNativeExcept50.SlotId="1349341765057320";
                gdtNativeExcept50.Ecpm=50;
                gdtNativeExcept50.BiddingType=2;
                gdtNativeExcept50.IsNative=0;
                gdtNativeExcept50.CanInteraction=0;
                gdtNativeExcept50.ShowRatio=0;
                slot.expectAdSlots.add(gdtNativeExcept50);

                // Several variable names below carry 30, 20, 12 and 5, but the Ecpm values set are
                // 29, 16, 8 and 3. The list order follows the values set, not the names.
                AdSlot honorNativeExcept30=new AdSlot();
                honorNativeExcept30.Adn="Honor";
                honorNativeExcept30.SlotId="2112442861222232064";
                honorNativeExcept30.Ecpm=29;
                honorNativeExcept30.BiddingType=2;
                honorNativeExcept30.IsNative=0;
                honorNativeExcept30.CanInteraction=0;
                honorNativeExcept30.ShowRatio=0;
                slot.expectAdSlots.add(honorNativeExcept30);

                AdSlot gdtNativeExcept30=new AdSlot();
                gdtNativeExcept30.Adn="Gdt";
                gdtNativeExcept30.SlotId="3399243735155393";
                gdtNativeExcept30.Ecpm=29;
                gdtNativeExcept30.BiddingType=2;
                gdtNativeExcept30.IsNative=0;
                gdtNativeExcept30.CanInteraction=0;
                gdtNativeExcept30.ShowRatio=0;
                slot.expectAdSlots.add(gdtNativeExcept30);

                // Third pair, at Ecpm 16.
                AdSlot honorNativeExcept20=new AdSlot();
                honorNativeExcept20.Adn="Honor";
                honorNativeExcept20.SlotId="2112443034986348544";
                honorNativeExcept20.Ecpm=16;
                honorNativeExcept20.BiddingType=2;
                honorNativeExcept20.IsNative=0;
                honorNativeExcept20.CanInteraction=0;
                honorNativeExcept20.ShowRatio=0;
                slot.expectAdSlots.add(honorNativeExcept20);

                AdSlot gdtNativeExcept20=new AdSlot();
                gdtNativeExcept20.Adn="Gdt";
                gdtNativeExcept20.SlotId="3379845735151413";
                gdtNativeExcept20.Ecpm=16;
                gdtNativeExcept20.BiddingType=2;
                gdtNativeExcept20.IsNative=0;
                gdtNativeExcept20.CanInteraction=0;
                gdtNativeExcept20.ShowRatio=0;
                slot.expectAdSlots.add(gdtNativeExcept20);

                // Fourth pair, at Ecpm 8.
                AdSlot honorNativeExcept12=new AdSlot();
                honorNativeExcept12.Adn="Honor";
                honorNativeExcept12.SlotId="2112443183876538368";
                honorNativeExcept12.Ecpm=8;
                honorNativeExcept12.BiddingType=2;
                honorNativeExcept12.IsNative=0;
                honorNativeExcept12.CanInteraction=0;
                honorNativeExcept12.ShowRatio=0;
                slot.expectAdSlots.add(honorNativeExcept12);

                AdSlot gdtNativeExcept12=new AdSlot();
                gdtNativeExcept12.Adn="Gdt";
                gdtNativeExcept12.SlotId="2359346755052541";
                gdtNativeExcept12.Ecpm=8;
                gdtNativeExcept12.BiddingType=2;
                gdtNativeExcept12.IsNative=0;
                gdtNativeExcept12.CanInteraction=0;
                gdtNativeExcept12.ShowRatio=0;
                slot.expectAdSlots.add(gdtNativeExcept12);

                // Lowest tier, at Ecpm 3, shared by "Honor", "Gdt" and "Ks".
                AdSlot honorNativeExcept5=new AdSlot();
                honorNativeExcept5.Adn="Honor";
                honorNativeExcept5.SlotId="2112443332094066688";
                honorNativeExcept5.Ecpm=3;
                honorNativeExcept5.BiddingType=2;
                honorNativeExcept5.IsNative=0;
                honorNativeExcept5.CanInteraction=0;
                honorNativeExcept5.ShowRatio=0;
                slot.expectAdSlots.add(honorNativeExcept5);

                AdSlot gdtNativeExcept5=new AdSlot();
                gdtNativeExcept5.Adn="Gdt";
                gdtNativeExcept5.SlotId="5309346725855582";
                gdtNativeExcept5.Ecpm=3;
                gdtNativeExcept5.BiddingType=2;
                gdtNativeExcept5.IsNative=0;
                gdtNativeExcept5.CanInteraction=0;
                gdtNativeExcept5.ShowRatio=0;
                slot.expectAdSlots.add(gdtNativeExcept5);

                // Last expect entry, making 11 in this branch.
                AdSlot ksNativeExcept5=new AdSlot();
                ksNativeExcept5.Adn="Ks";
                ksNativeExcept5.SlotId="8796000915";
                ksNativeExcept5.Ecpm=3;
                ksNativeExcept5.BiddingType=2;
                ksNativeExcept5.IsNative=0;
                ksNativeExcept5.CanInteraction=0;
                ksNativeExcept5.ShowRatio=0;
                slot.expectAdSlots.add(ksNativeExcept5);

                // Common list: "Honor", "Gdt", "Ks", "Sigmob".
                AdSlot honorNativeCommon0=new AdSlot();
                honorNativeCommon0.Adn="Honor";
                honorNativeCommon0.SlotId="2112443485053648896";
                honorNativeCommon0.Ecpm=0;
                honorNativeCommon0.BiddingType=0;
                honorNativeCommon0.IsNative=0;
                honorNativeCommon0.CanInteraction=0;
                honorNativeCommon0.ShowRatio=0;
                slot.commonAdSlots.add(honorNativeCommon0);

                // This "Gdt" common SlotId is shared with the four-store express small branch.
                AdSlot gdtNativeCommon0=new AdSlot();
                gdtNativeCommon0.Adn="Gdt";
                gdtNativeCommon0.SlotId="4163667861438497";
                gdtNativeCommon0.Ecpm=0;
                gdtNativeCommon0.BiddingType=0;
                gdtNativeCommon0.IsNative=0;
                gdtNativeCommon0.CanInteraction=0;
                gdtNativeCommon0.ShowRatio=0;
                slot.commonAdSlots.add(gdtNativeCommon0);

                AdSlot ksNativeCommon0=new AdSlot();
                ksNativeCommon0.Adn="Ks";
                ksNativeCommon0.SlotId="8796000913";
                ksNativeCommon0.Ecpm=0;
                ksNativeCommon0.BiddingType=0;
                ksNativeCommon0.IsNative=0;
                ksNativeCommon0.CanInteraction=0;
                ksNativeCommon0.ShowRatio=0;
                slot.commonAdSlots.add(ksNativeCommon0);

                // Final common entry of this branch.
                AdSlot sigmobCommon0=new AdSlot();
                sigmobCommon0.Adn="Sigmob";
                sigmobCommon0.SlotId="sp104d71fec235";
                sigmobCommon0.Ecpm=0;
                sigmobCommon0.BiddingType=0;
                sigmobCommon0.IsNative=0;
                sigmobCommon0.CanInteraction=0;
                sigmobCommon0.ShowRatio=0;
                slot.commonAdSlots.add(sigmobCommon0);


            }
            else if (alwayShield &&(conditionalInfo.appStore.equals("Oppo") || conditionalInfo.appStore.equals("Vivo")||conditionalInfo.appStore.equals("XiaoMi")||conditionalInfo.appStore.equals("TengXun"))){

                // Reached for isAlwayShield with appStore "Oppo", "Vivo", "XiaoMi" or "TengXun".
                // It builds 3 bidding, 10 expect and 2 common entries. The expect values 40, 30,
                // 23, 16, 12, 8, 5, 5, 2, 2 match the non-isHms variant of the "HuaWei" branch,
                // but with different SlotIds and IsNative 0.
                slot.Id = "edc30db3-3946-400a-b761-f7b949a3228f";
                slot.GmSlotId = "b66022e58b6558";
                slot.RequestType = 0;
                slot.RequestCount = 3;
                slot.TotalTimeout = 10000;
                slot.BiddingTimeout = 2000;
                slot.Timeout = 2000;

                // Same "Gdt" bidding SlotId as the "Honor" store branch.
                AdSlot gdtNative0Bid = new AdSlot();
                gdtNative0Bid.Adn = "Gdt";
                gdtNative0Bid.SlotId = "9189738994303514";
                gdtNative0Bid.Ecpm = 0;
                gdtNative0Bid.BiddingType = 1;
                gdtNative0Bid.IsNative = 0;
                gdtNative0Bid.CanInteraction = 0;
                gdtNative0Bid.ShowRatio = 0;
                slot.biddingAdSlots.add(gdtNative0Bid);

                AdSlot ksNativeBid = new AdSlot();
                ksNativeBid.Adn = "Ks";
                ksNativeBid.SlotId = "8796000725";
                ksNativeBid.Ecpm = 0;
                ksNativeBid.BiddingType = 1;
                ksNativeBid.IsNative = 0;
                ksNativeBid.CanInteraction = 0;
                ksNativeBid.ShowRatio = 0;
                slot.biddingAdSlots.add(ksNativeBid);

                // Same "Um" SlotId as the "HuaWei" express small branch, but with IsNative 1 here
                // where that branch uses 0.
                AdSlot umBid = new AdSlot();
                umBid.Adn = "Um";
                umBid.SlotId = "100003635";
                umBid.Ecpm = 0;
                umBid.BiddingType = 1;
                umBid.IsNative = 1;
                umBid.CanInteraction = 0;
                umBid.ShowRatio = 0;
                slot.biddingAdSlots.add(umBid);


                // Top expect tier. "Gdt" alone fills every tier from 40 down to 5.
                AdSlot gdtNativeExcept40 = new AdSlot();
                gdtNativeExcept40.Adn = "Gdt";
                gdtNativeExcept40.SlotId = "3163468831637348";
                gdtNativeExcept40.Ecpm = 40;
                gdtNativeExcept40.BiddingType = 2;
                gdtNativeExcept40.IsNative = 0;
                gdtNativeExcept40.CanInteraction = 0;
                gdtNativeExcept40.ShowRatio = 0;
                slot.expectAdSlots.add(gdtNativeExcept40);

                AdSlot gdtNativeExcept30 = new AdSlot();
                gdtNativeExcept30.Adn = "Gdt";
                gdtNativeExcept30.SlotId = "9164854854715733";
                gdtNativeExcept30.Ecpm = 30;
                gdtNativeExcept30.BiddingType = 2;
                gdtNativeExcept30.IsNative = 0;
                gdtNativeExcept30.CanInteraction = 0;
                gdtNativeExcept30.ShowRatio = 0;
                slot.expectAdSlots.add(gdtNativeExcept30);

                AdSlot gdtNativeExcept23 = new AdSlot();
                gdtNativeExcept23.Adn = "Gdt";
                gdtNativeExcept23.SlotId = "5149433934229073";
                gdtNativeExcept23.Ecpm = 23;
                gdtNativeExcept23.BiddingType = 2;
                gdtNativeExcept23.IsNative = 0;
                gdtNativeExcept23.CanInteraction = 0;
                gdtNativeExcept23.ShowRatio = 0;
                slot.expectAdSlots.add(gdtNativeExcept23);

                // "Gdt" tier at 16.
                AdSlot gdtNativeExcept16 = new AdSlot();
                gdtNativeExcept16.Adn = "Gdt";
                gdtNativeExcept16.SlotId = "4183962891230369";
                gdtNativeExcept16.Ecpm = 16;
                gdtNativeExcept16.BiddingType = 2;
                gdtNativeExcept16.IsNative = 0;
                gdtNativeExcept16.CanInteraction = 0;
                gdtNativeExcept16.ShowRatio = 0;
                slot.expectAdSlots.add(gdtNativeExcept16);

                AdSlot gdtNativeExcept12 = new AdSlot();
                gdtNativeExcept12.Adn = "Gdt";
                gdtNativeExcept12.SlotId = "2119937904636650";
                gdtNativeExcept12.Ecpm = 12;
                gdtNativeExcept12.BiddingType = 2;
                gdtNativeExcept12.IsNative = 0;
                gdtNativeExcept12.CanInteraction = 0;
                gdtNativeExcept12.ShowRatio = 0;
                slot.expectAdSlots.add(gdtNativeExcept12);

                AdSlot gdtNativeExcept8 = new AdSlot();
                gdtNativeExcept8.Adn = "Gdt";
                gdtNativeExcept8.SlotId = "2109230964542923";
                gdtNativeExcept8.Ecpm = 8;
                gdtNativeExcept8.BiddingType = 2;
                gdtNativeExcept8.IsNative = 0;
                gdtNativeExcept8.CanInteraction = 0;
                gdtNativeExcept8.ShowRatio = 0;
                slot.expectAdSlots.add(gdtNativeExcept8);

                AdSlot gdtNativeExcept5 = new AdSlot();
                gdtNativeExcept5.Adn = "Gdt";
                gdtNativeExcept5.SlotId = "3129835964368582";
                gdtNativeExcept5.Ecpm = 5;
                gdtNativeExcept5.BiddingType = 2;
                gdtNativeExcept5.IsNative = 0;
                gdtNativeExcept5.CanInteraction = 0;
                gdtNativeExcept5.ShowRatio = 0;
                slot.expectAdSlots.add(gdtNativeExcept5);

                // First "Ks" expect entry, sharing Ecpm 5 with the "Gdt" one before it.
                AdSlot ksNativeExcept5 = new AdSlot();
                ksNativeExcept5.Adn = "Ks";
                ksNativeExcept5.SlotId = "8796000727";
                ksNativeExcept5.Ecpm = 5;
                ksNativeExcept5.BiddingType = 2;
                ksNativeExcept5.IsNative = 0;
                ksNativeExcept5.CanInteraction = 0;
                ksNativeExcept5.ShowRatio = 0;
                slot.expectAdSlots.add(ksNativeExcept5);

                AdSlot gdtNativeExcept2 = new AdSlot();
                gdtNativeExcept2.Adn = "Gdt";
                gdtNativeExcept2.SlotId = "9119434984584056";
                gdtNativeExcept2.Ecpm = 2;
                gdtNativeExcept2.BiddingType = 2;
                gdtNativeExcept2.IsNative = 0;
                gdtNativeExcept2.CanInteraction = 0;
                gdtNativeExcept2.ShowRatio = 0;
                slot.expectAdSlots.add(gdtNativeExcept2);

                // Last expect entry, "Ks" at 2.
                AdSlot ksNativeExcept2 = new AdSlot();
                ksNativeExcept2.Adn = "Ks";
                ksNativeExcept2.SlotId = "8796000728";
                ksNativeExcept2.Ecpm = 2;
                ksNativeExcept2.BiddingType = 2;
                ksNativeExcept2.IsNative = 0;
                ksNativeExcept2.CanInteraction = 0;
                ksNativeExcept2.ShowRatio = 0;
                slot.expectAdSlots.add(ksNativeExcept2);

                // Shared "Gdt" common SlotId.
                AdSlot gdtNativeCommon0 = new AdSlot();
                gdtNativeCommon0.Adn = "Gdt";
                gdtNativeCommon0.SlotId = "4163667861438497";
                gdtNativeCommon0.Ecpm = 0;
                gdtNativeCommon0.BiddingType = 0;
                gdtNativeCommon0.IsNative = 0;
                gdtNativeCommon0.CanInteraction = 0;
                gdtNativeCommon0.ShowRatio = 0;
                slot.commonAdSlots.add(gdtNativeCommon0);

                // Last of the two common entries.
                AdSlot ksNativeCommon0 = new AdSlot();
                ksNativeCommon0.Adn = "Ks";
                ksNativeCommon0.SlotId = "8796000352";
                ksNativeCommon0.Ecpm = 0;
                ksNativeCommon0.BiddingType = 0;
                ksNativeCommon0.IsNative = 0;
                ksNativeCommon0.CanInteraction = 0;
                ksNativeCommon0.ShowRatio = 0;
                slot.commonAdSlots.add(ksNativeCommon0);


            }
            else if (conditionalInfo.isHms){

                // Reached when no shield branch matched and isHms is true, whatever the
                // manufacturer. It builds 5 bidding, 11 expect and 4 common entries, all with
                // IsNative 0.
                slot.Id="292ee29f-5701-42f6-960a-205bdb653bfc";
                slot.GmSlotId="b66022e58b6558";
                slot.RequestType=0;
                slot.RequestCount=3;
                slot.TotalTimeout=10000;
                slot.BiddingTimeout=2000;
                slot.Timeout=2000;

                // "Hw" bidder first, then "Gdt", "Ks", "Sigmob", "Um".
                AdSlot hwNativeBid = new AdSlot();
                hwNativeBid.Adn = "Hw";
                hwNativeBid.SlotId = "v4abolmtwf";
                hwNativeBid.Ecpm = 0;
                hwNativeBid.BiddingType = 1;
                hwNativeBid.IsNative = 0;
                hwNativeBid.CanInteraction = 0;
                hwNativeBid.ShowRatio = 0;
                slot.biddingAdSlots.add(hwNativeBid);

                // This "Gdt" bidding SlotId is shared with the manufacturer and fallback express
                // small branches.
                AdSlot gdtNative0Bid = new AdSlot();
                gdtNative0Bid.Adn = "Gdt";
                gdtNative0Bid.SlotId = "3139234945331470";
                gdtNative0Bid.Ecpm = 0;
                gdtNative0Bid.BiddingType = 1;
                gdtNative0Bid.IsNative = 0;
                gdtNative0Bid.CanInteraction = 0;
                gdtNative0Bid.ShowRatio = 0;
                slot.biddingAdSlots.add(gdtNative0Bid);


                AdSlot ksNativeBid = new AdSlot();
                ksNativeBid.Adn = "Ks";
                ksNativeBid.SlotId = "8796000855";
                ksNativeBid.Ecpm = 0;
                ksNativeBid.BiddingType = 1;
                ksNativeBid.IsNative = 0;
                ksNativeBid.CanInteraction = 0;
                ksNativeBid.ShowRatio = 0;
                slot.biddingAdSlots.add(ksNativeBid);

                AdSlot sigMobNativeBid=new AdSlot();
                sigMobNativeBid.Adn="Sigmob";
                sigMobNativeBid.SlotId="sp104c7f4bffa3";
                sigMobNativeBid.Ecpm=0;
                sigMobNativeBid.BiddingType=1;
                sigMobNativeBid.IsNative=0;
                sigMobNativeBid.CanInteraction=0;
                sigMobNativeBid.ShowRatio=0;
                slot.biddingAdSlots.add(sigMobNativeBid);

                AdSlot umNativeBid=new AdSlot();
                umNativeBid.Adn="Um";
                umNativeBid.SlotId="100014562";
                umNativeBid.Ecpm=0;
                umNativeBid.BiddingType=1;
                umNativeBid.IsNative=0;
                umNativeBid.CanInteraction=0;
                umNativeBid.ShowRatio=0;
                slot.biddingAdSlots.add(umNativeBid);


                // Expect ladder 30, 20, 13, 7, 3 in "Hw"/"Gdt" pairs, with "Ks" joining at 3.
                AdSlot hwNative30 = new AdSlot();
                hwNative30.Adn = "Hw";
                hwNative30.SlotId = "n5badv27dh";
                hwNative30.Ecpm = 30;
                hwNative30.BiddingType = 2;
                hwNative30.IsNative = 0;
                hwNative30.CanInteraction = 0;
                hwNative30.ShowRatio = 0;
                slot.expectAdSlots.add(hwNative30);

                AdSlot gdtNative30 = new AdSlot();
                gdtNative30.Adn = "Gdt";
                gdtNative30.SlotId = "8329363948119583";
                gdtNative30.Ecpm = 30;
                gdtNative30.BiddingType = 2;
                gdtNative30.IsNative = 0;
                gdtNative30.CanInteraction = 0;
                gdtNative30.ShowRatio = 0;
                slot.expectAdSlots.add(gdtNative30);

                AdSlot hwNative20 = new AdSlot();
                hwNative20.Adn = "Hw";
                hwNative20.SlotId = "l30cxqgdti";
                hwNative20.Ecpm = 20;
                hwNative20.BiddingType = 2;
                hwNative20.IsNative = 0;
                hwNative20.CanInteraction = 0;
                hwNative20.ShowRatio = 0;
                slot.expectAdSlots.add(hwNative20);

                AdSlot gdtNative20 = new AdSlot();
                gdtNative20.Adn = "Gdt";
                gdtNative20.SlotId = "9349068908113893";
                gdtNative20.Ecpm = 20;
                gdtNative20.BiddingType = 2;
                gdtNative20.IsNative = 0;
                gdtNative20.CanInteraction = 0;
                gdtNative20.ShowRatio = 0;
                slot.expectAdSlots.add(gdtNative20);

                // Third pair, at 13.
                AdSlot hwNative13 = new AdSlot();
                hwNative13.Adn = "Hw";
                hwNative13.SlotId = "j5dea08kqg";
                hwNative13.Ecpm = 13;
                hwNative13.BiddingType = 2;
                hwNative13.IsNative = 0;
                hwNative13.CanInteraction = 0;
                hwNative13.ShowRatio = 0;
                slot.expectAdSlots.add(hwNative13);

                AdSlot gdtNative13 = new AdSlot();
                gdtNative13.Adn = "Gdt";
                gdtNative13.SlotId = "9379762998623131";
                gdtNative13.Ecpm = 13;
                gdtNative13.BiddingType = 2;
                gdtNative13.IsNative = 0;
                gdtNative13.CanInteraction = 0;
                gdtNative13.ShowRatio = 0;
                slot.expectAdSlots.add(gdtNative13);

                AdSlot hwNative7 = new AdSlot();
                hwNative7.Adn = "Hw";
                hwNative7.SlotId = "h9rdmk2vng";
                hwNative7.Ecpm = 7;
                hwNative7.BiddingType = 2;
                hwNative7.IsNative = 0;
                hwNative7.CanInteraction = 0;
                hwNative7.ShowRatio = 0;
                slot.expectAdSlots.add(hwNative7);

                AdSlot gdtNative7Except = new AdSlot();
                gdtNative7Except.Adn = "Gdt";
                gdtNative7Except.SlotId = "9349061998522328";
                gdtNative7Except.Ecpm = 7;
                gdtNative7Except.BiddingType = 2;
                gdtNative7Except.IsNative = 0;
                gdtNative7Except.CanInteraction = 0;
                gdtNative7Except.ShowRatio = 0;
                slot.expectAdSlots.add(gdtNative7Except);

                // Last "Hw" expect entry, at 3.
                AdSlot hwNative3 = new AdSlot();
                hwNative3.Adn = "Hw";
                hwNative3.SlotId = "f5qsewlqwn";
                hwNative3.Ecpm = 3;
                hwNative3.BiddingType = 2;
                hwNative3.IsNative = 0;
                hwNative3.CanInteraction = 0;
                hwNative3.ShowRatio = 0;
                slot.expectAdSlots.add(hwNative3);

                AdSlot gdtNative3Except = new AdSlot();
                gdtNative3Except.Adn = "Gdt";
                gdtNative3Except.SlotId = "8369462968129664";
                gdtNative3Except.Ecpm = 3;
                gdtNative3Except.BiddingType = 2;
                gdtNative3Except.IsNative = 0;
                gdtNative3Except.CanInteraction = 0;
                gdtNative3Except.ShowRatio = 0;
                slot.expectAdSlots.add(gdtNative3Except);

                // Last expect entry, the third at Ecpm 3.
                AdSlot ksNative3Except = new AdSlot();
                ksNative3Except.Adn = "Ks";
                ksNative3Except.SlotId = "8796000856";
                ksNative3Except.Ecpm = 3;
                ksNative3Except.BiddingType = 2;
                ksNative3Except.IsNative = 0;
                ksNative3Except.CanInteraction = 0;
                ksNative3Except.ShowRatio = 0;
                slot.expectAdSlots.add(ksNative3Except);

                // Common list: "Hw", "Gdt", "Ks", "Sigmob".
                AdSlot hwCommon0 = new AdSlot();
                hwCommon0.Adn = "Hw";
                hwCommon0.SlotId = "c3gy5lgaim";
                hwCommon0.Ecpm = 0;
                hwCommon0.BiddingType = 0;
                hwCommon0.IsNative = 0;
                hwCommon0.CanInteraction = 0;
                hwCommon0.ShowRatio = 0;
                slot.commonAdSlots.add(hwCommon0);

                // Shared "Gdt" common SlotId with the manufacturer and fallback express small
                // branches.
                AdSlot gdtNativeCommon0 = new AdSlot();
                gdtNativeCommon0.Adn = "Gdt";
                gdtNativeCommon0.SlotId = "1027194810357709";
                gdtNativeCommon0.Ecpm = 0;
                gdtNativeCommon0.BiddingType = 0;
                gdtNativeCommon0.IsNative = 0;
                gdtNativeCommon0.CanInteraction = 0;
                gdtNativeCommon0.ShowRatio = 0;
                slot.commonAdSlots.add(gdtNativeCommon0);

                // The fields below are assigned in a different order than elsewhere. The values
                // match the other common entries, and the order of assignment has no effect.
                AdSlot ksNativeCommon0 = new AdSlot();
                ksNativeCommon0.Adn = "Ks";
                ksNativeCommon0.SlotId = "8796000857";
                ksNativeCommon0.Ecpm = 0;
                ksNativeCommon0.IsNative = 0;
                ksNativeCommon0.BiddingType = 0;
                ksNativeCommon0.CanInteraction = 0;
                ksNativeCommon0.ShowRatio = 0;
                slot.commonAdSlots.add(ksNativeCommon0);

                // Final common entry.
                AdSlot sigMobNativeCommon0 = new AdSlot();
                sigMobNativeCommon0.Adn = "Sigmob";
                sigMobNativeCommon0.SlotId = "sp104c7f4fc749";
                sigMobNativeCommon0.Ecpm = 0;
                sigMobNativeCommon0.BiddingType = 0;
                sigMobNativeCommon0.IsNative = 0;
                sigMobNativeCommon0.CanInteraction = 0;
                sigMobNativeCommon0.ShowRatio = 0;
                slot.commonAdSlots.add(sigMobNativeCommon0);

            }
            else if ("Honor".equals(conditionalInfo.manufacturer)){

                // Reached when no earlier branch matched, isHms is false and manufacturer equals
                // "Honor". It mirrors the isHms express small branch tier for tier (5, 11, 4),
                // with "Honor" where that branch has "Hw".
                slot.Id="9bcf2d1d-cb60-41d2-be0c-8975e01f1831";
                slot.GmSlotId="b66022e58b6558";
                slot.RequestType=0;
                slot.RequestCount=3;
                slot.TotalTimeout=10000;
                slot.BiddingTimeout=2000;
                slot.Timeout=2000;

                // "Honor" bidder first.
                AdSlot honorNativeBid=new AdSlot();
                honorNativeBid.Adn="Honor";
                honorNativeBid.SlotId="2112475910986924032";
                honorNativeBid.Ecpm=0;
                honorNativeBid.BiddingType=1;
                honorNativeBid.IsNative=0;
                honorNativeBid.CanInteraction=0;
                honorNativeBid.ShowRatio=0;
                slot.biddingAdSlots.add(honorNativeBid);

                // Same "Gdt" bidding SlotId as the isHms and fallback express small branches.
                AdSlot gdtNative0Bid=new AdSlot();
                gdtNative0Bid.Adn="Gdt";
                gdtNative0Bid.SlotId="3139234945331470";
                gdtNative0Bid.Ecpm=0;
                gdtNative0Bid.BiddingType=1;
                gdtNative0Bid.IsNative=0;
                gdtNative0Bid.CanInteraction=0;
                gdtNative0Bid.ShowRatio=0;
                slot.biddingAdSlots.add(gdtNative0Bid);

                AdSlot ksNativeBid=new AdSlot();
                ksNativeBid.Adn="Ks";
                ksNativeBid.SlotId="8796000879";
                ksNativeBid.Ecpm=0;
                ksNativeBid.BiddingType=1;
                ksNativeBid.IsNative=0;
                ksNativeBid.CanInteraction=0;
                ksNativeBid.ShowRatio=0;
                slot.biddingAdSlots.add(ksNativeBid);

                AdSlot sigMobNativeBid=new AdSlot();
                sigMobNativeBid.Adn="Sigmob";
                sigMobNativeBid.SlotId="sp104d49457ddf";
                sigMobNativeBid.Ecpm=0;
                sigMobNativeBid.BiddingType=1;
                sigMobNativeBid.IsNative=0;
                sigMobNativeBid.CanInteraction=0;
                sigMobNativeBid.ShowRatio=0;
                slot.biddingAdSlots.add(sigMobNativeBid);

                AdSlot umBid=new AdSlot();
                umBid.Adn="Um";
                umBid.SlotId="100014640";
                umBid.Ecpm=0;
                umBid.BiddingType=1;
                umBid.IsNative=0;
                umBid.CanInteraction=0;
                umBid.ShowRatio=0;
                slot.biddingAdSlots.add(umBid);


                // Expect ladder 30, 20, 13, 7, 3 in "Honor"/"Gdt" pairs, with "Ks" at 3.
                AdSlot honorNativeExcept30=new AdSlot();
                honorNativeExcept30.Adn="Honor";
                honorNativeExcept30.SlotId="2108076594333876224";
                honorNativeExcept30.Ecpm=30;
                honorNativeExcept30.BiddingType=2;
                honorNativeExcept30.IsNative=0;
                honorNativeExcept30.CanInteraction=0;
                honorNativeExcept30.ShowRatio=0;
                slot.expectAdSlots.add(honorNativeExcept30);

                AdSlot gdtNativeExcept30=new AdSlot();
                gdtNativeExcept30.Adn="Gdt";
                gdtNativeExcept30.SlotId="8410702759532434";
                gdtNativeExcept30.Ecpm=30;
                gdtNativeExcept30.BiddingType=2;
                gdtNativeExcept30.IsNative=0;
                gdtNativeExcept30.CanInteraction=0;
                gdtNativeExcept30.ShowRatio=0;
                slot.expectAdSlots.add(gdtNativeExcept30);

                AdSlot honorNativeExcept20=new AdSlot();
                honorNativeExcept20.Adn="Honor";
                honorNativeExcept20.SlotId="2112156782688468992";
                honorNativeExcept20.Ecpm=20;
                honorNativeExcept20.BiddingType=2;
                honorNativeExcept20.IsNative=0;
                honorNativeExcept20.CanInteraction=0;
                honorNativeExcept20.ShowRatio=0;
                slot.expectAdSlots.add(honorNativeExcept20);

                AdSlot gdtNativeExcept20=new AdSlot();
                gdtNativeExcept20.Adn="Gdt";
                gdtNativeExcept20.SlotId="6470807799338456";
                gdtNativeExcept20.Ecpm=20;
                gdtNativeExcept20.BiddingType=2;
                gdtNativeExcept20.IsNative=0;
                gdtNativeExcept20.CanInteraction=0;
                gdtNativeExcept20.ShowRatio=0;
                slot.expectAdSlots.add(gdtNativeExcept20);

                // Third pair, at 13.
                AdSlot honorNativeExcept13=new AdSlot();
                honorNativeExcept13.Adn="Honor";
                honorNativeExcept13.SlotId="2112157207462936576";
                honorNativeExcept13.Ecpm=13;
                honorNativeExcept13.BiddingType=2;
                honorNativeExcept13.IsNative=0;
                honorNativeExcept13.CanInteraction=0;
                honorNativeExcept13.ShowRatio=0;
                slot.expectAdSlots.add(honorNativeExcept13);

                AdSlot gdtNativeExcept13=new AdSlot();
                gdtNativeExcept13.Adn="Gdt";
                gdtNativeExcept13.SlotId="3450001789631870";
                gdtNativeExcept13.Ecpm=13;
                gdtNativeExcept13.BiddingType=2;
                gdtNativeExcept13.IsNative=0;
                gdtNativeExcept13.CanInteraction=0;
                gdtNativeExcept13.ShowRatio=0;
                slot.expectAdSlots.add(gdtNativeExcept13);

                AdSlot honorNativeExcept7=new AdSlot();
                honorNativeExcept7.Adn="Honor";
                honorNativeExcept7.SlotId="2112157373943250944";
                honorNativeExcept7.Ecpm=7;
                honorNativeExcept7.BiddingType=2;
                honorNativeExcept7.IsNative=0;
                honorNativeExcept7.CanInteraction=0;
                honorNativeExcept7.ShowRatio=0;
                slot.expectAdSlots.add(honorNativeExcept7);

                AdSlot gdtNativeExcept7=new AdSlot();
                gdtNativeExcept7.Adn="Gdt";
                gdtNativeExcept7.SlotId="6460901719445058";
                gdtNativeExcept7.Ecpm=7;
                gdtNativeExcept7.BiddingType=2;
                gdtNativeExcept7.IsNative=0;
                gdtNativeExcept7.CanInteraction=0;
                gdtNativeExcept7.ShowRatio=0;
                slot.expectAdSlots.add(gdtNativeExcept7);

                AdSlot honorNativeExcept3=new AdSlot();
                honorNativeExcept3.Adn="Honor";
                honorNativeExcept3.SlotId="2112157539342876672";
                honorNativeExcept3.Ecpm=3;
                honorNativeExcept3.BiddingType=2;
                honorNativeExcept3.IsNative=0;
                honorNativeExcept3.CanInteraction=0;
                honorNativeExcept3.ShowRatio=0;
                slot.expectAdSlots.add(honorNativeExcept3);

                AdSlot gdtNativeExcept3=new AdSlot();
                gdtNativeExcept3.Adn="Gdt";
                gdtNativeExcept3.SlotId="1400905719146496";
                gdtNativeExcept3.Ecpm=3;
                gdtNativeExcept3.BiddingType=2;
                gdtNativeExcept3.IsNative=0;
                gdtNativeExcept3.CanInteraction=0;
                gdtNativeExcept3.ShowRatio=0;
                slot.expectAdSlots.add(gdtNativeExcept3);

                // Last expect entry, "Ks" at 3.
                AdSlot ksNativeExcept3=new AdSlot();
                ksNativeExcept3.Adn="Ks";
                ksNativeExcept3.SlotId="8796000878";
                ksNativeExcept3.Ecpm=3;
                ksNativeExcept3.BiddingType=2;
                ksNativeExcept3.IsNative=0;
                ksNativeExcept3.CanInteraction=0;
                ksNativeExcept3.ShowRatio=0;
                slot.expectAdSlots.add(ksNativeExcept3);

                // Common list: "Honor", "Gdt", "Ks", "Sigmob".
                AdSlot honorNativeCommon0=new AdSlot();
                honorNativeCommon0.Adn="Honor";
                honorNativeCommon0.SlotId="2112094149436768256";
                honorNativeCommon0.Ecpm=0;
                honorNativeCommon0.BiddingType=0;
                honorNativeCommon0.IsNative=0;
                honorNativeCommon0.CanInteraction=0;
                honorNativeCommon0.ShowRatio=0;
                slot.commonAdSlots.add(honorNativeCommon0);

                // Shared "Gdt" common SlotId.
                AdSlot gdtNativeCommon0=new AdSlot();
                gdtNativeCommon0.Adn="Gdt";
                gdtNativeCommon0.SlotId="1027194810357709";
                gdtNativeCommon0.Ecpm=0;
                gdtNativeCommon0.BiddingType=0;
                gdtNativeCommon0.IsNative=0;
                gdtNativeCommon0.CanInteraction=0;
                gdtNativeCommon0.ShowRatio=0;
                slot.commonAdSlots.add(gdtNativeCommon0);

                AdSlot ksNativeCommon0=new AdSlot();
                ksNativeCommon0.Adn="Ks";
                ksNativeCommon0.SlotId="8796000877";
                ksNativeCommon0.Ecpm=0;
                ksNativeCommon0.BiddingType=0;
                ksNativeCommon0.IsNative=0;
                ksNativeCommon0.CanInteraction=0;
                ksNativeCommon0.ShowRatio=0;
                slot.commonAdSlots.add(ksNativeCommon0);

                // Final common entry.
                AdSlot sigmobCommon0=new AdSlot();
                sigmobCommon0.Adn="Sigmob";
                sigmobCommon0.SlotId="sp104d494999ad";
                sigmobCommon0.Ecpm=0;
                sigmobCommon0.BiddingType=0;
                sigmobCommon0.IsNative=0;
                sigmobCommon0.CanInteraction=0;
                sigmobCommon0.ShowRatio=0;
                slot.commonAdSlots.add(sigmobCommon0);

            }
            else {
                // Fallback express small layout for every remaining case. It builds 4 bidding, 10
                // expect and 3 common entries from "Gdt", "Ks", "Sigmob" and "Um".
                slot.Id="fbc049f7-c774-410f-b869-c020abe88325";
                slot.GmSlotId="b66022e58b6558";
                slot.RequestType=0;
                slot.RequestCount=3;
                slot.TotalTimeout=10000;
                slot.BiddingTimeout=2000;
                slot.Timeout=2000;

                // Same "Gdt" bidding SlotId as the isHms and manufacturer express small branches.
                AdSlot gdtNative0Bid=new AdSlot();
                gdtNative0Bid.Adn="Gdt";
                gdtNative0Bid.SlotId="3139234945331470";
                gdtNative0Bid.Ecpm=0;
                gdtNative0Bid.BiddingType=1;
                gdtNative0Bid.IsNative=0;
                gdtNative0Bid.CanInteraction=0;
                gdtNative0Bid.ShowRatio=0;
                slot.biddingAdSlots.add(gdtNative0Bid);

                AdSlot ksNativeBid=new AdSlot();
                ksNativeBid.Adn="Ks";
                ksNativeBid.SlotId="8796000730";
                ksNativeBid.Ecpm=0;
                ksNativeBid.BiddingType=1;
                ksNativeBid.IsNative=0;
                ksNativeBid.CanInteraction=0;
                ksNativeBid.ShowRatio=0;
                slot.biddingAdSlots.add(ksNativeBid);

                // "Sigmob" bidder with IsNative 1. It and the "Sigmob" common entry are the only
                // entries in this branch not at 0.
                AdSlot sigMobNativeBid=new AdSlot();
                sigMobNativeBid.Adn="Sigmob";
                sigMobNativeBid.SlotId="sp104d4dc7cf37";
                sigMobNativeBid.Ecpm=0;
                sigMobNativeBid.BiddingType=1;
                sigMobNativeBid.IsNative=1;
                sigMobNativeBid.CanInteraction=0;
                sigMobNativeBid.ShowRatio=0;
                slot.biddingAdSlots.add(sigMobNativeBid);

                AdSlot umBid=new AdSlot();
                umBid.Adn="Um";
                umBid.SlotId="100003634";
                umBid.Ecpm=0;
                umBid.BiddingType=1;
                umBid.IsNative=0;
                umBid.CanInteraction=0;
                umBid.ShowRatio=0;
                slot.biddingAdSlots.add(umBid);


                // Expect ladder: "Gdt"-only tiers at 30, 20, 13 and 8, then "Gdt"/"Ks" pairs at 5,
                // 2 and 1.
                AdSlot gdtNativeExcept30=new AdSlot();
                gdtNativeExcept30.Adn="Gdt";
                gdtNativeExcept30.SlotId="2134853834810792";
                gdtNativeExcept30.Ecpm=30;
                gdtNativeExcept30.BiddingType=2;
                gdtNativeExcept30.IsNative=0;
                gdtNativeExcept30.CanInteraction=0;
                gdtNativeExcept30.ShowRatio=0;
                slot.expectAdSlots.add(gdtNativeExcept30);

                AdSlot gdtNativeExcept20=new AdSlot();
                gdtNativeExcept20.Adn="Gdt";
                gdtNativeExcept20.SlotId="8109030995566292";
                gdtNativeExcept20.Ecpm=20;
                gdtNativeExcept20.BiddingType=2;
                gdtNativeExcept20.IsNative=0;
                gdtNativeExcept20.CanInteraction=0;
                gdtNativeExcept20.ShowRatio=0;
                slot.expectAdSlots.add(gdtNativeExcept20);

                AdSlot gdtNativeExcept13=new AdSlot();
                gdtNativeExcept13.Adn="Gdt";
                gdtNativeExcept13.SlotId="1139030945479189";
                gdtNativeExcept13.Ecpm=13;
                gdtNativeExcept13.BiddingType=2;
                gdtNativeExcept13.IsNative=0;
                gdtNativeExcept13.CanInteraction=0;
                gdtNativeExcept13.ShowRatio=0;
                slot.expectAdSlots.add(gdtNativeExcept13);

                // Last "Gdt"-only tier, at 8.
                AdSlot gdtNativeExcept8=new AdSlot();
                gdtNativeExcept8.Adn="Gdt";
                gdtNativeExcept8.SlotId="5139531925588127";
                gdtNativeExcept8.Ecpm=8;
                gdtNativeExcept8.BiddingType=2;
                gdtNativeExcept8.IsNative=0;
                gdtNativeExcept8.CanInteraction=0;
                gdtNativeExcept8.ShowRatio=0;
                slot.expectAdSlots.add(gdtNativeExcept8);

                AdSlot gdtNativeExcept5=new AdSlot();
                gdtNativeExcept5.Adn="Gdt";
                gdtNativeExcept5.SlotId="1129930965892314";
                gdtNativeExcept5.Ecpm=5;
                gdtNativeExcept5.BiddingType=2;
                gdtNativeExcept5.IsNative=0;
                gdtNativeExcept5.CanInteraction=0;
                gdtNativeExcept5.ShowRatio=0;
                slot.expectAdSlots.add(gdtNativeExcept5);

                // "Ks" at 5, after the "Gdt" 5.
                AdSlot ksNativeExcept5=new AdSlot();
                ksNativeExcept5.Adn="Ks";
                ksNativeExcept5.SlotId="8796000732";
                ksNativeExcept5.Ecpm=5;
                ksNativeExcept5.BiddingType=2;
                ksNativeExcept5.IsNative=0;
                ksNativeExcept5.CanInteraction=0;
                ksNativeExcept5.ShowRatio=0;
                slot.expectAdSlots.add(ksNativeExcept5);

                AdSlot gdtNativeExcept2=new AdSlot();
                gdtNativeExcept2.Adn="Gdt";
                gdtNativeExcept2.SlotId="2119739936902363";
                gdtNativeExcept2.Ecpm=2;
                gdtNativeExcept2.BiddingType=2;
                gdtNativeExcept2.IsNative=0;
                gdtNativeExcept2.CanInteraction=0;
                gdtNativeExcept2.ShowRatio=0;
                slot.expectAdSlots.add(gdtNativeExcept2);

                AdSlot ksNativeExcept2=new AdSlot();
                ksNativeExcept2.Adn="Ks";
                ksNativeExcept2.SlotId="8796000733";
                ksNativeExcept2.Ecpm=2;
                ksNativeExcept2.BiddingType=2;
                ksNativeExcept2.IsNative=0;
                ksNativeExcept2.CanInteraction=0;
                ksNativeExcept2.ShowRatio=0;
                slot.expectAdSlots.add(ksNativeExcept2);

                AdSlot gdtNativeExcept1=new AdSlot();
                gdtNativeExcept1.Adn="Gdt";
                gdtNativeExcept1.SlotId="7149733946712274";
                gdtNativeExcept1.Ecpm=1;
                gdtNativeExcept1.BiddingType=2;
                gdtNativeExcept1.IsNative=0;
                gdtNativeExcept1.CanInteraction=0;
                gdtNativeExcept1.ShowRatio=0;
                slot.expectAdSlots.add(gdtNativeExcept1);

                // Last expect entry, so the list bottoms out at Ecpm 1.
                AdSlot ksNativeExcept1=new AdSlot();
                ksNativeExcept1.Adn="Ks";
                ksNativeExcept1.SlotId="8796000734";
                ksNativeExcept1.Ecpm=1;
                ksNativeExcept1.BiddingType=2;
                ksNativeExcept1.IsNative=0;
                ksNativeExcept1.CanInteraction=0;
                ksNativeExcept1.ShowRatio=0;
                slot.expectAdSlots.add(ksNativeExcept1);

                // Shared "Gdt" common SlotId.
                AdSlot gdtNativeCommon0=new AdSlot();
                gdtNativeCommon0.Adn="Gdt";
                gdtNativeCommon0.SlotId="1027194810357709";
                gdtNativeCommon0.Ecpm=0;
                gdtNativeCommon0.BiddingType=0;
                gdtNativeCommon0.IsNative=0;
                gdtNativeCommon0.CanInteraction=0;
                gdtNativeCommon0.ShowRatio=0;
                slot.commonAdSlots.add(gdtNativeCommon0);

                AdSlot ksNativeCommon0=new AdSlot();
                ksNativeCommon0.Adn="Ks";
                ksNativeCommon0.SlotId="8796000022";
                ksNativeCommon0.Ecpm=0;
                ksNativeCommon0.BiddingType=0;
                ksNativeCommon0.IsNative=0;
                ksNativeCommon0.CanInteraction=0;
                ksNativeCommon0.ShowRatio=0;
                slot.commonAdSlots.add(ksNativeCommon0);

                // Final common entry, with IsNative 1.
                AdSlot sigmobCommon0=new AdSlot();
                sigmobCommon0.Adn="Sigmob";
                sigmobCommon0.SlotId="sp104d4dd0bff1";
                sigmobCommon0.Ecpm=0;
                sigmobCommon0.BiddingType=0;
                sigmobCommon0.IsNative=1;
                sigmobCommon0.CanInteraction=0;
                sigmobCommon0.ShowRatio=0;
                slot.commonAdSlots.add(sigmobCommon0);
            }

            // Caches the built layout for later calls.
            this.expressSmallSlot = slot;
        }

        // Returns the cached field, either a stored candidate or the layout just built.
        return this.expressSmallSlot;
    }

    /**
     * get reward ad slot
     *
     * @return default reward ad slot
     */
    public AdBiddingSlot getRewardSlot() {
        // Unlike the other getters, only two branches exist here. The shield stores, "HuaWei"
        // included, share one layout, and every other case, including an "Honor" store or
        // manufacturer, takes the second. Both branches use TotalTimeout 20000, BiddingTimeout
        // 2000 and Timeout 2000, and every entry has IsNative 0 and CanInteraction 0.
        if (isEmpty(rewardSlot)) {
            AdBiddingSlot slot = new AdBiddingSlot();
            slot.SlotType = AdSlotType.Reward.name();
            // Read once. The only use of it is in the is1056 test.
            String appstore = conditionalInfo.appStore;
            slot.biddingAdSlots = new ArrayList<>();
            slot.expectAdSlots = new ArrayList<>();
            slot.commonAdSlots = new ArrayList<>();
            // is1056 is true only when isAlwayShield holds and appStore is one of five names. The
            // single | operators evaluate every equals call rather than stopping at the first
            // match, with the same result as ||. Because && still short-circuits, appStore is
            // dereferenced only when isAlwayShield is true, and then it must be non-null.
            boolean is1056 = AppManager.getInstance().isAlwayShield() && (appstore.equals("HuaWei") | appstore.equals("Oppo") | appstore.equals("Vivo") | appstore.equals("XiaoMi") | appstore.equals(
                    "TengXun"));
            if (is1056) {
                // Shield-store branch. No isHms test, giving 3 bidding, 10 expect and 1 common
                // entry, with no "Hw" or "Sigmob" entry.
                slot.Id = "3bce894a-47f2-413c-9e34-acd5e049eed0";
                // The same GmSlotId is set in both reward branches.
                slot.GmSlotId = "b66022e7ea104c";
                slot.RequestType = 0;
                slot.RequestCount = 3;
                // TotalTimeout 20000 is twice the banner value and four times the splash value.
                slot.TotalTimeout = 20000;
                slot.BiddingTimeout = 2000;
                slot.Timeout = 2000;

                // Bidders here, in order: "Gdt", "Ks", "Um".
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

                // Every expect entry in this branch is "Ks", at 200, 172, 147, 125, 106, 89, 74,
                // 61, 50 and 40, appended in that descending order.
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

                // "Ks" tier at 147.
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

                // "Ks" tier at 106.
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

                // "Ks" tier at 74.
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

                // "Ks" tier at 50.
                AdSlot ksRewardNonBidding50 = new AdSlot();
                ksRewardNonBidding50.Adn = "Ks";
                ksRewardNonBidding50.SlotId = "8796000410";
                ksRewardNonBidding50.Ecpm = 50;
                ksRewardNonBidding50.BiddingType = 2;
                ksRewardNonBidding50.IsNative = 0;
                ksRewardNonBidding50.CanInteraction = 0;
                ksRewardNonBidding50.ShowRatio = 0;
                slot.expectAdSlots.add(ksRewardNonBidding50);

                // Lowest expect tier in this branch, at 40.
                AdSlot ksRewardNonBidding40 = new AdSlot();
                ksRewardNonBidding40.Adn = "Ks";
                ksRewardNonBidding40.SlotId = "8796000394";
                ksRewardNonBidding40.Ecpm = 40;
                ksRewardNonBidding40.BiddingType = 2;
                ksRewardNonBidding40.IsNative = 0;
                ksRewardNonBidding40.CanInteraction = 0;
                ksRewardNonBidding40.ShowRatio = 0;
                slot.expectAdSlots.add(ksRewardNonBidding40);

                // The single common entry of this branch.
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
                // Fallback reward layout. With isHms true it gets 5 bidding, 18 expect and 3
                // common entries. With isHms false it gets 4, 10 and 2, since every "Hw" entry
                // here is guarded by isHms.
                slot.Id = "79e5248f-a676-4681-95ed-1c6e0c53a6b3";
                slot.GmSlotId = "b66022e7ea104c";
                slot.RequestType = 0;
                slot.RequestCount = 3;
                slot.TotalTimeout = 20000;
                slot.BiddingTimeout = 2000;
                slot.Timeout = 2000;
                // "Hw" bidder, isHms only. It leads the bidding list when present.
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

                // Unconditional "Gdt" bidder, first when isHms is false.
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

                // "Sigmob" appears in this reward branch only, once as a bidder and once as a
                // common entry.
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

                // "Hw" tier at 200. With isHms true it comes before the unconditional "Ks" 200, so
                // two entries share the top value.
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

                // Unconditional "Ks" tier at 200. It heads the list when isHms is false.
                AdSlot ksRewardNonBidding200 = new AdSlot();
                ksRewardNonBidding200.Adn = "Ks";
                ksRewardNonBidding200.SlotId = "8796000341";
                ksRewardNonBidding200.Ecpm = 200;
                ksRewardNonBidding200.BiddingType = 2;
                ksRewardNonBidding200.IsNative = 0;
                ksRewardNonBidding200.CanInteraction = 0;
                ksRewardNonBidding200.ShowRatio = 0;
                slot.expectAdSlots.add(ksRewardNonBidding200);

                // "Ks" tier at 172.
                AdSlot ksReward172 = new AdSlot();
                ksReward172.Adn = "Ks";
                ksReward172.SlotId = "8796000220";
                ksReward172.Ecpm = 172;
                ksReward172.BiddingType = 2;
                ksReward172.IsNative = 0;
                ksReward172.CanInteraction = 0;
                ksReward172.ShowRatio = 0;
                slot.expectAdSlots.add(ksReward172);

                // "Hw" tier at 169, between "Ks" 172 and 147.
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

                // "Ks" tier at 147.
                AdSlot ksReward147 = new AdSlot();
                ksReward147.Adn = "Ks";
                ksReward147.SlotId = "8796000421";
                ksReward147.Ecpm = 147;
                ksReward147.BiddingType = 2;
                ksReward147.IsNative = 0;
                ksReward147.CanInteraction = 0;
                ksReward147.ShowRatio = 0;
                slot.expectAdSlots.add(ksReward147);

                // "Hw" tier at 141, isHms only.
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

                // "Ks" tier at 125.
                AdSlot ksRewardNonBidding125 = new AdSlot();
                ksRewardNonBidding125.Adn = "Ks";
                ksRewardNonBidding125.SlotId = "8796000222";
                ksRewardNonBidding125.Ecpm = 125;
                ksRewardNonBidding125.BiddingType = 2;
                ksRewardNonBidding125.IsNative = 0;
                ksRewardNonBidding125.CanInteraction = 0;
                ksRewardNonBidding125.ShowRatio = 0;
                slot.expectAdSlots.add(ksRewardNonBidding125);

                // "Hw" tier at 113, isHms only.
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

                // "Ks" tier at 106.
                AdSlot ksReward106 = new AdSlot();
                ksReward106.Adn = "Ks";
                ksReward106.SlotId = "8796000420";
                ksReward106.Ecpm = 106;
                ksReward106.BiddingType = 2;
                ksReward106.IsNative = 0;
                ksReward106.CanInteraction = 0;
                ksReward106.ShowRatio = 0;
                slot.expectAdSlots.add(ksReward106);

                // "Ks" tier at 89. It comes before the "Hw" 88 that follows.
                AdSlot ksRewardNonBidding89 = new AdSlot();
                ksRewardNonBidding89.Adn = "Ks";
                ksRewardNonBidding89.SlotId = "8796000224";
                ksRewardNonBidding89.Ecpm = 89;
                ksRewardNonBidding89.BiddingType = 2;
                ksRewardNonBidding89.IsNative = 0;
                ksRewardNonBidding89.CanInteraction = 0;
                ksRewardNonBidding89.ShowRatio = 0;
                slot.expectAdSlots.add(ksRewardNonBidding89);

                // "Hw" tier at 88, isHms only.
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

                // "Ks" tier at 74.
                AdSlot ksRewardNonBidding74 = new AdSlot();
                ksRewardNonBidding74.Adn = "Ks";
                ksRewardNonBidding74.SlotId = "8796000419";
                ksRewardNonBidding74.Ecpm = 74;
                ksRewardNonBidding74.BiddingType = 2;
                ksRewardNonBidding74.IsNative = 0;
                ksRewardNonBidding74.CanInteraction = 0;
                ksRewardNonBidding74.ShowRatio = 0;
                slot.expectAdSlots.add(ksRewardNonBidding74);
                // "Hw" tier at 64, isHms only.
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

                // "Ks" tier at 61.
                AdSlot ksReward61 = new AdSlot();
                ksReward61.Adn = "Ks";
                ksReward61.SlotId = "8796000418";
                ksReward61.Ecpm = 61;
                ksReward61.BiddingType = 2;
                ksReward61.IsNative = 0;
                ksReward61.CanInteraction = 0;
                ksReward61.ShowRatio = 0;
                slot.expectAdSlots.add(ksReward61);

                // "Ks" tier at 50.
                AdSlot ksRewardNonBidding50 = new AdSlot();
                ksRewardNonBidding50.Adn = "Ks";
                ksRewardNonBidding50.SlotId = "8796000417";
                ksRewardNonBidding50.Ecpm = 50;
                ksRewardNonBidding50.BiddingType = 2;
                ksRewardNonBidding50.IsNative = 0;
                ksRewardNonBidding50.CanInteraction = 0;
                ksRewardNonBidding50.ShowRatio = 0;
                slot.expectAdSlots.add(ksRewardNonBidding50);

                // "Hw" tier at 41, isHms only.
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

                // "Ks" tier at 40, the last expect entry when isHms is false.
                AdSlot ksReward40 = new AdSlot();
                ksReward40.Adn = "Ks";
                ksReward40.SlotId = "8796000226";
                ksReward40.Ecpm = 40;
                ksReward40.BiddingType = 2;
                ksReward40.IsNative = 0;
                ksReward40.CanInteraction = 0;
                ksReward40.ShowRatio = 0;
                slot.expectAdSlots.add(ksReward40);

                // "Hw" tier at 20, the lowest expect entry of the isHms variant. It brings that
                // list to 18 entries.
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

                // "Hw" common entry, isHms only, first in the common list when present.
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

                // Unconditional "Ks" common entry.
                AdSlot ksRewardNonBidding0 = new AdSlot();
                ksRewardNonBidding0.Adn = "Ks";
                ksRewardNonBidding0.SlotId = "8796000096";
                ksRewardNonBidding0.Ecpm = 0;
                ksRewardNonBidding0.BiddingType = 0;
                ksRewardNonBidding0.IsNative = 0;
                ksRewardNonBidding0.CanInteraction = 0;
                ksRewardNonBidding0.ShowRatio = 0;
                slot.commonAdSlots.add(ksRewardNonBidding0);

                // Unconditional "Sigmob" common entry, last in both variants.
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
            // Caches the reward layout for later calls until reset or update.
            rewardSlot = slot;
        }
        // Returns the cached field itself, shared by every caller.
        return rewardSlot;
    }

    // Returns the first valid slot (trimmed of unsupported ad slots), else the last one, else null.
    private AdBiddingSlot getValidAdSlot(List<AdBiddingSlot> adBiddingSlotList, boolean isGlobal) {
        // rst stays null unless the list has at least one element and none of them passes isValid.
        AdBiddingSlot rst = null;
        // The list must be non-null, since size is read directly. The size is read once before the
        // loop.
        int size = adBiddingSlotList.size();
        for (int i = 0; i < size; i++) {
            AdBiddingSlot adSlot = adBiddingSlotList.get(i);
            // Each element must be non-null, because isValid is called on it. isGlobal is the flag
            // the update methods receive as useLargeCache.
            if (adSlot.isValid(conditionalInfo, isGlobal)) {
                // Any result of clearUnSupportAdSlot is not used. The element object, which the
                // caller's list still holds, is what gets returned and stored.
                adSlot.clearUnSupportAdSlot(conditionalInfo, isGlobal);
                // Later candidates are not examined. Example: for [A, B, C] where A fails and B
                // and C pass, B is trimmed and returned, and C is never checked.
                return adSlot;
            }
        }
        // No candidate passed. The last element is taken untrimmed, so for [A, B] with both
        // failing, B is returned without clearUnSupportAdSlot ever running on it.
        if (size > 0) {
            rst = adBiddingSlotList.get(size - 1);
        }
        // Null comes back only for an empty list. The update methods then keep their current slot.
        return rst;
    }
}
