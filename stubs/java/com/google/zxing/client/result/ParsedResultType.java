// 代替 ZXing core 3.5.3 的 ParsedResultType（com.google.zxing.client.result），遮住 jar 中的同名类：
// 保留 jar 中全部类型（顺序不变），再加上应用的药品、快递、发票、追溯码四种解析结果用到的类型
package com.google.zxing.client.result;

/**
 * 条码内容解析后的类型
 */
public enum ParsedResultType {

    ADDRESSBOOK,
    EMAIL_ADDRESS,
    PRODUCT,
    URI,
    TEXT,
    GEO,
    TEL,
    SMS,
    CALENDAR,
    WIFI,
    ISBN,
    VIN,
    // 药品追溯码
    DRUG,
    // 快递单号
    EMS,
    // 发票
    INVOICE,
    // 商品追溯码
    TRACE,

}
