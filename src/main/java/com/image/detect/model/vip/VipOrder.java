/*
 * Order payload for buying a VIP product, adding product, price and payment fields to AppData;
 * getSignKey builds its signing key.
 */
package com.image.detect.model.vip;

import com.image.detect.http.request.BaseData;
import com.image.detect.model.AppData;

public class VipOrder extends AppData implements BaseData {

    public String ProductId;
    public String ProductName;
    public Double ProductPrice;
    public String ProductPriceCurrency;
    public int ProductCount;
    public String PayAppId;
    public String TradeType;
    public String UserType;
    public String PayCurrency;
    public long TimeSpan;

    public String PayType;
    public String PayStatus;

    public VipOrder() {
    }

    @Override
    public String getSignKey(long TimeSpan) {
        // The TimeSpan parameter shadows the TimeSpan field, so the key uses the argument passed
        // in and not the stored value.
        return ProductId + "-" + PayAppId + "-" + AppId + "-" + CreateUserId + "-" + TimeSpan;
    }
}
