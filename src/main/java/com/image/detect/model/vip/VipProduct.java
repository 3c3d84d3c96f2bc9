/*
 * Plain data holder for a purchasable VIP product, with its list price, promotion price and their
 * currencies.
 */
package com.image.detect.model.vip;

public class VipProduct {

    public String ProductId;
    public String ProductName;
    public Double ProductPrice;
    public String ProductPriceCurrency;
    public String ProductPromotion;
    public Double PromotionPrice;
    public String PayCurrency;
    public long TimeSpan;

    public VipProduct() {
    }
}
