package com.image.detect.model.ad.api;

import com.image.detect.model.app.AppManager;

import java.util.ArrayList;

/**
 * Builds and caches the bidding configuration for the ExpressSmall ad slot. The configuration is
 * picked once per manager from the app store, HMS availability and manufacturer, and is then
 * reused.
 */
public class AdSlotManager {
    /**
     * One ConditionalInfo per manager. Its appStore, isHms and manufacturer fields choose the
     * branch below that builds the slot.
     */
    private final ConditionalInfo conditionalInfo = new ConditionalInfo();

    /**
     * Holds the built slot. Nothing in this class clears it.
     */
    private AdBiddingSlot expressSmallSlot;

    /**
     * Returns the ExpressSmall configuration, building it on the first call where the cached field
     * counts as empty. Branches are tested top to bottom and the first match wins. A shielded
     * HuaWei or Honor store therefore beats isHms, and isHms beats an Honor manufacturer. Every
     * branch fills the three lists the same way. biddingAdSlots entries use BiddingType 1 and Ecpm
     * 0. expectAdSlots entries use BiddingType 2 with a fixed Ecpm, appended in non-increasing
     * price order. commonAdSlots entries use BiddingType 0 and Ecpm 0.
     */
    public AdBiddingSlot getExpressSmallSlot(){

        // A build runs only while the cache counts as empty. Once a slot is stored, later changes
        // to the store, HMS state, manufacturer or shield flag are not picked up.
        if(isEmpty(this.expressSmallSlot)){

            // The slot is filled completely before it is assigned to the field, so this method
            // never leaves a half-built configuration in the field.
            AdBiddingSlot slot = new AdBiddingSlot();
            slot.SlotType = AdSlotType.ExpressSmall.name();
            // All three lists start empty in every branch, so a list that gets no entries stays
            // empty rather than null.
            slot.biddingAdSlots = new ArrayList<>();
            slot.expectAdSlots = new ArrayList<>();
            slot.commonAdSlots = new ArrayList<>();

            // Read once per build, and every shielded branch below depends on this single value.
            boolean alwayShield = AppManager.getInstance().isAlwayShield();
            // Equals is called on the constant, so a null appStore just fails this test and moves
            // on.
            if (alwayShield && "HuaWei".equals(conditionalInfo.appStore)){

                // Request settings shared by every branch: RequestType 0 and RequestCount 3.
                // TotalTimeout 10000 is five times the 2000 used for both BiddingTimeout and
                // Timeout.
                slot.Id = "574ecfe8-8f04-4828-87f8-904617adc9a3";
                slot.GmSlotId = "b66022e58b6558";
                slot.RequestType = 0;
                slot.RequestCount = 3;
                slot.TotalTimeout = 10000;
                slot.BiddingTimeout = 2000;
                slot.Timeout = 2000;

                // some slots are only added when HMS is not available
                boolean noHw = !conditionalInfo.isHms;
                // With HMS this branch bids on four networks (Hw, Gdt, Ks, Um). Without HMS it
                // bids on three.
                if (conditionalInfo.isHms){

                    AdSlot hwNativeBid = new AdSlot();
                    hwNativeBid.Adn = "Hw";
                    hwNativeBid.SlotId = "z6s7s649co";
                    hwNativeBid.Ecpm = 0;
                    hwNativeBid.BiddingType = 1;
                    hwNativeBid.IsNative = 1;
                    // In this branch only the Hw entries use CanInteraction 1. Every other network
                    // here uses 0.
                    hwNativeBid.CanInteraction = 1;
                    hwNativeBid.ShowRatio = 0;
                    slot.biddingAdSlots.add(hwNativeBid);
                }

                // Gdt, Ks and Um bid in both HMS states.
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

                // This Um slot id also appears in the Oppo, Vivo, XiaoMi and TengXun branch. There
                // it is flagged IsNative 1, here 0.
                AdSlot umBid = new AdSlot();
                umBid.Adn = "Um";
                umBid.SlotId = "100003635";
                umBid.Ecpm = 0;
                umBid.BiddingType = 1;
                umBid.IsNative = 0;
                umBid.CanInteraction = 0;
                umBid.ShowRatio = 0;
                slot.biddingAdSlots.add(umBid);


                // isHms and noHw are exact opposites, so each guarded entry is added under only
                // one of the two states. With HMS the expect prices run 40, 30, 25, 16, 14, 8, 8,
                // 3, 2, 2. Without HMS they run 40, 30, 23, 16, 12, 8, 5, 5, 2, 2. Both give ten
                // entries.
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

                // Without HMS, Gdt takes the top price of 40 that Hw holds when HMS is present.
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

                // The unguarded entries at 30, 16, 8, 2 and 2 are present in both states, which
                // keeps the ladder descending either way.
                AdSlot gdtNative30 = new AdSlot();
                gdtNative30.Adn = "Gdt";
                gdtNative30.SlotId = "1232790258193288";
                gdtNative30.Ecpm = 30;
                gdtNative30.BiddingType = 2;
                gdtNative30.IsNative = 1;
                gdtNative30.CanInteraction = 0;
                gdtNative30.ShowRatio = 0;
                slot.expectAdSlots.add(gdtNative30);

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

                AdSlot gdtNative16 = new AdSlot();
                gdtNative16.Adn = "Gdt";
                gdtNative16.SlotId = "5262691249658209";
                gdtNative16.Ecpm = 16;
                gdtNative16.BiddingType = 2;
                gdtNative16.IsNative = 1;
                gdtNative16.CanInteraction = 0;
                gdtNative16.ShowRatio = 0;
                slot.expectAdSlots.add(gdtNative16);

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

                // This comes after hwNative8, so at the shared price of 8 the Hw entry comes
                // before the Gdt one.
                AdSlot gdtNative8 = new AdSlot();
                gdtNative8.Adn = "Gdt";
                gdtNative8.SlotId = "5282494219460712";
                gdtNative8.Ecpm = 8;
                gdtNative8.BiddingType = 2;
                gdtNative8.IsNative = 1;
                gdtNative8.CanInteraction = 0;
                gdtNative8.ShowRatio = 0;
                slot.expectAdSlots.add(gdtNative8);

                // This registers a Gdt slot, because Adn sets the network. Together with the next
                // block it gives two price-5 entries without HMS: Gdt first, then Ks.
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

                AdSlot gdtNative2 = new AdSlot();
                gdtNative2.Adn = "Gdt";
                gdtNative2.SlotId = "5282396219786440";
                gdtNative2.Ecpm = 2;
                gdtNative2.BiddingType = 2;
                gdtNative2.IsNative = 1;
                gdtNative2.CanInteraction = 0;
                gdtNative2.ShowRatio = 0;
                slot.expectAdSlots.add(gdtNative2);

                AdSlot ksNative2 = new AdSlot();
                ksNative2.Adn = "Ks";
                ksNative2.SlotId = "8796000759";
                ksNative2.Ecpm = 2;
                ksNative2.BiddingType = 2;
                ksNative2.IsNative = 1;
                ksNative2.CanInteraction = 0;
                ksNative2.ShowRatio = 0;
                slot.expectAdSlots.add(ksNative2);

                // With HMS the fallback list holds Hw, Gdt and Ks. Without HMS it holds only Gdt
                // and Ks.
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


                AdSlot gdtNativeCommon = new AdSlot();
                gdtNativeCommon.Adn = "Gdt";
                gdtNativeCommon.SlotId = "2242897219592027";
                gdtNativeCommon.Ecpm = 0;
                gdtNativeCommon.BiddingType = 0;
                gdtNativeCommon.IsNative = 1;
                gdtNativeCommon.CanInteraction = 0;
                gdtNativeCommon.ShowRatio = 0;
                slot.commonAdSlots.add(gdtNativeCommon);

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

                // This branch assigns no GmSlotId, so the slot keeps whatever value AdBiddingSlot
                // starts with. Every other branch sets one.
                slot.Id="5254167e-39e4-451c-8a39-cec9acbd3cce";
                slot.RequestType=0;
                slot.RequestCount=3;
                slot.TotalTimeout=10000;
                slot.BiddingTimeout=2000;
                slot.Timeout=2000;

                // Five bidders: Honor, Gdt, Ks, Sigmob and Um. Every entry in this branch has
                // IsNative 0 and CanInteraction 0.
                AdSlot honorNativeBid=new AdSlot();
                honorNativeBid.Adn="Honor";
                honorNativeBid.SlotId="2112442398123229184";
                honorNativeBid.Ecpm=0;
                honorNativeBid.BiddingType=1;
                honorNativeBid.IsNative=0;
                honorNativeBid.CanInteraction=0;
                honorNativeBid.ShowRatio=0;
                slot.biddingAdSlots.add(honorNativeBid);

                // The same Gdt bidding id is written in the Oppo, Vivo, XiaoMi and TengXun branch.
                // Each branch holds its own copy of the literal, so changing one does not change
                // the other.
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

                // Prices come from Ecpm, not from the variable suffixes. The prices are 50, 29,
                // 16, 8 and 3, while the names say 50, 30, 20, 12 and 5. Each price has an Honor
                // entry followed by a Gdt one, and Ks adds a third at 3, for eleven entries.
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

                AdSlot ksNativeExcept5=new AdSlot();
                ksNativeExcept5.Adn="Ks";
                ksNativeExcept5.SlotId="8796000915";
                ksNativeExcept5.Ecpm=3;
                ksNativeExcept5.BiddingType=2;
                ksNativeExcept5.IsNative=0;
                ksNativeExcept5.CanInteraction=0;
                ksNativeExcept5.ShowRatio=0;
                slot.expectAdSlots.add(ksNativeExcept5);

                // Fallback order here is Honor, Gdt, Ks, Sigmob.
                AdSlot honorNativeCommon0=new AdSlot();
                honorNativeCommon0.Adn="Honor";
                honorNativeCommon0.SlotId="2112443485053648896";
                honorNativeCommon0.Ecpm=0;
                honorNativeCommon0.BiddingType=0;
                honorNativeCommon0.IsNative=0;
                honorNativeCommon0.CanInteraction=0;
                honorNativeCommon0.ShowRatio=0;
                slot.commonAdSlots.add(honorNativeCommon0);

                // This Gdt fallback id is also used by the Oppo, Vivo, XiaoMi and TengXun branch.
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

                // Reached when alwayShield holds, the store is neither HuaWei nor Honor, and it is
                // Oppo, Vivo, XiaoMi or TengXun. The test for this branch calls equals on appStore
                // itself, so appStore must be non-null on this path.
                slot.Id = "edc30db3-3946-400a-b761-f7b949a3228f";
                slot.GmSlotId = "b66022e58b6558";
                slot.RequestType = 0;
                slot.RequestCount = 3;
                slot.TotalTimeout = 10000;
                slot.BiddingTimeout = 2000;
                slot.Timeout = 2000;

                // Three bidders here: Gdt, Ks and Um.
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

                AdSlot umBid = new AdSlot();
                umBid.Adn = "Um";
                umBid.SlotId = "100003635";
                umBid.Ecpm = 0;
                umBid.BiddingType = 1;
                // On this branch's Um bidder IsNative is 1, the only native flag in the branch.
                umBid.IsNative = 1;
                umBid.CanInteraction = 0;
                umBid.ShowRatio = 0;
                slot.biddingAdSlots.add(umBid);


                // Gdt alone at 40, 30, 23, 16, 12 and 8, then Gdt and Ks pairs at 5 and 2, for ten
                // entries.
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

                AdSlot ksNativeExcept2 = new AdSlot();
                ksNativeExcept2.Adn = "Ks";
                ksNativeExcept2.SlotId = "8796000728";
                ksNativeExcept2.Ecpm = 2;
                ksNativeExcept2.BiddingType = 2;
                ksNativeExcept2.IsNative = 0;
                ksNativeExcept2.CanInteraction = 0;
                ksNativeExcept2.ShowRatio = 0;
                slot.expectAdSlots.add(ksNativeExcept2);

                // The fallback holds only Gdt and Ks.
                AdSlot gdtNativeCommon0 = new AdSlot();
                gdtNativeCommon0.Adn = "Gdt";
                gdtNativeCommon0.SlotId = "4163667861438497";
                gdtNativeCommon0.Ecpm = 0;
                gdtNativeCommon0.BiddingType = 0;
                gdtNativeCommon0.IsNative = 0;
                gdtNativeCommon0.CanInteraction = 0;
                gdtNativeCommon0.ShowRatio = 0;
                slot.commonAdSlots.add(gdtNativeCommon0);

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

                // Reached with HMS whenever no shielded store matched. That includes alwayShield
                // with a store outside the listed ones.
                slot.Id="292ee29f-5701-42f6-960a-205bdb653bfc";
                slot.GmSlotId="b66022e58b6558";
                slot.RequestType=0;
                slot.RequestCount=3;
                slot.TotalTimeout=10000;
                slot.BiddingTimeout=2000;
                slot.Timeout=2000;

                // Five bidders: Hw, Gdt, Ks, Sigmob and Um. Every entry in this branch has
                // IsNative 0 and CanInteraction 0.
                AdSlot hwNativeBid = new AdSlot();
                hwNativeBid.Adn = "Hw";
                hwNativeBid.SlotId = "v4abolmtwf";
                hwNativeBid.Ecpm = 0;
                hwNativeBid.BiddingType = 1;
                hwNativeBid.IsNative = 0;
                hwNativeBid.CanInteraction = 0;
                hwNativeBid.ShowRatio = 0;
                slot.biddingAdSlots.add(hwNativeBid);

                AdSlot gdtNative0Bid = new AdSlot();
                gdtNative0Bid.Adn = "Gdt";
                // This Gdt bidding id, and the Gdt fallback id below, are also written in the
                // Honor-manufacturer and default branches.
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


                // Hw then Gdt at 30, 20, 13, 7 and 3, with Ks last at 3, for eleven entries. At
                // each price Hw comes before Gdt.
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

                AdSlot ksNative3Except = new AdSlot();
                ksNative3Except.Adn = "Ks";
                ksNative3Except.SlotId = "8796000856";
                ksNative3Except.Ecpm = 3;
                ksNative3Except.BiddingType = 2;
                ksNative3Except.IsNative = 0;
                ksNative3Except.CanInteraction = 0;
                ksNative3Except.ShowRatio = 0;
                slot.expectAdSlots.add(ksNative3Except);

                // Fallback order is Hw, Gdt, Ks, Sigmob.
                AdSlot hwCommon0 = new AdSlot();
                hwCommon0.Adn = "Hw";
                hwCommon0.SlotId = "c3gy5lgaim";
                hwCommon0.Ecpm = 0;
                hwCommon0.BiddingType = 0;
                hwCommon0.IsNative = 0;
                hwCommon0.CanInteraction = 0;
                hwCommon0.ShowRatio = 0;
                slot.commonAdSlots.add(hwCommon0);

                AdSlot gdtNativeCommon0 = new AdSlot();
                gdtNativeCommon0.Adn = "Gdt";
                gdtNativeCommon0.SlotId = "1027194810357709";
                gdtNativeCommon0.Ecpm = 0;
                gdtNativeCommon0.BiddingType = 0;
                gdtNativeCommon0.IsNative = 0;
                gdtNativeCommon0.CanInteraction = 0;
                gdtNativeCommon0.ShowRatio = 0;
                slot.commonAdSlots.add(gdtNativeCommon0);

                AdSlot ksNativeCommon0 = new AdSlot();
                ksNativeCommon0.Adn = "Ks";
                ksNativeCommon0.SlotId = "8796000857";
                ksNativeCommon0.Ecpm = 0;
                // The fields are set in a different order than in the other entries, but the
                // values match the other fallbacks.
                ksNativeCommon0.IsNative = 0;
                ksNativeCommon0.BiddingType = 0;
                ksNativeCommon0.CanInteraction = 0;
                ksNativeCommon0.ShowRatio = 0;
                slot.commonAdSlots.add(ksNativeCommon0);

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

                // Reached only without HMS and with no matching shielded store. Equals is called
                // on the constant, so a null manufacturer falls through to the default branch.
                slot.Id="9bcf2d1d-cb60-41d2-be0c-8975e01f1831";
                slot.GmSlotId="b66022e58b6558";
                slot.RequestType=0;
                slot.RequestCount=3;
                slot.TotalTimeout=10000;
                slot.BiddingTimeout=2000;
                slot.Timeout=2000;

                // Bidders: Honor, Gdt, Ks, Sigmob and Um.
                AdSlot honorNativeBid=new AdSlot();
                honorNativeBid.Adn="Honor";
                honorNativeBid.SlotId="2112475910986924032";
                honorNativeBid.Ecpm=0;
                honorNativeBid.BiddingType=1;
                honorNativeBid.IsNative=0;
                honorNativeBid.CanInteraction=0;
                honorNativeBid.ShowRatio=0;
                slot.biddingAdSlots.add(honorNativeBid);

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


                // Honor then Gdt at 30, 20, 13, 7 and 3, then Ks at 3, for eleven entries. This is
                // the same price ladder as the HMS branch, with Honor in place of Hw.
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

                AdSlot ksNativeExcept3=new AdSlot();
                ksNativeExcept3.Adn="Ks";
                ksNativeExcept3.SlotId="8796000878";
                ksNativeExcept3.Ecpm=3;
                ksNativeExcept3.BiddingType=2;
                ksNativeExcept3.IsNative=0;
                ksNativeExcept3.CanInteraction=0;
                ksNativeExcept3.ShowRatio=0;
                slot.expectAdSlots.add(ksNativeExcept3);

                // Fallback order is Honor, Gdt, Ks, Sigmob.
                AdSlot honorNativeCommon0=new AdSlot();
                honorNativeCommon0.Adn="Honor";
                honorNativeCommon0.SlotId="2112094149436768256";
                honorNativeCommon0.Ecpm=0;
                honorNativeCommon0.BiddingType=0;
                honorNativeCommon0.IsNative=0;
                honorNativeCommon0.CanInteraction=0;
                honorNativeCommon0.ShowRatio=0;
                slot.commonAdSlots.add(honorNativeCommon0);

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
                // Default for every remaining case: no shielded store match, no HMS, and a
                // manufacturer other than Honor.
                slot.Id="fbc049f7-c774-410f-b869-c020abe88325";
                slot.GmSlotId="b66022e58b6558";
                slot.RequestType=0;
                slot.RequestCount=3;
                slot.TotalTimeout=10000;
                slot.BiddingTimeout=2000;
                slot.Timeout=2000;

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

                // In this branch Sigmob is the only network flagged IsNative 1, here and in its
                // fallback entry.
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


                // Gdt alone at 30, 20, 13 and 8, then Gdt and Ks pairs at 5, 2 and 1, for ten
                // entries. This is the only ladder that goes down to a price of 1.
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

                AdSlot ksNativeExcept1=new AdSlot();
                ksNativeExcept1.Adn="Ks";
                ksNativeExcept1.SlotId="8796000734";
                ksNativeExcept1.Ecpm=1;
                ksNativeExcept1.BiddingType=2;
                ksNativeExcept1.IsNative=0;
                ksNativeExcept1.CanInteraction=0;
                ksNativeExcept1.ShowRatio=0;
                slot.expectAdSlots.add(ksNativeExcept1);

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

                // IsNative 1 here matches the Sigmob bidder above.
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

            // Assigned only after a branch has filled every list. Later calls return this same
            // instance for as long as the cache does not count as empty.
            this.expressSmallSlot = slot;
        }

        // This can be the instance built on an earlier call. All callers share it, so a change one
        // caller makes to its lists is seen by later callers.
        return this.expressSmallSlot;
    }
}
