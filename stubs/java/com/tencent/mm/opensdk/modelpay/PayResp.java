// 替身：微信开放 SDK com.tencent.mm.opensdk.modelpay.PayResp
package com.tencent.mm.opensdk.modelpay;

import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * Only extData is declared; the SDK's PayResp also carries prepayId and returnKey.
 */
public class PayResp extends BaseResp {
    public String extData;
}
