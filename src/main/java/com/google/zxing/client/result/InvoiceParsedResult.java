/*
 * Carries the fields read from an invoice QR code as final values set once by the package-private
 * constructor. parseResult runs InvoiceResultParser and returns its result or null. The
 * constructor's parameter order differs from the field order: code, number, type, fee, time, check
 * code, address, gov code, industry code.
 */
package com.google.zxing.client.result;

import com.google.zxing.Result;

import java.util.Date;

public final class InvoiceParsedResult extends ParsedResult {

    private final String code;
    private final String number;
    private final String addressCode;
    private final Date time;
    /**
     * Boxed; as produced by InvoiceResultParser it is greater than zero, because that parser
     * rejects non-positive fees.
     */
    private final Double fee;
    private final String govCode;
    private final String checkCode;
    private final String industryCode;
    private final String invoiceType;

    InvoiceParsedResult(String code, String number, String invoiceType, Double fee, Date time, String checkCode, String addressCode, String govCode, String industryCode) {
        super(ParsedResultType.INVOICE);

        this.code = code;
        this.number = number;
        this.invoiceType = invoiceType;
        this.fee = fee;
        this.time = time;
        this.checkCode = checkCode;
        this.addressCode = addressCode;
        this.govCode = govCode;
        this.industryCode = industryCode;
    }

    public String getCode() {
        return code;
    }

    public String getNumber() {
        return number;
    }

    public Double getFee() {
        return fee;
    }

    public String getInvoiceType() {
        return invoiceType;
    }

    public Date getTime() {
        return time;
    }

    public String getCheckCode() {
        return checkCode;
    }

    public String getAddressCode() {
        return addressCode;
    }

    public String getGovCode() {
        return govCode;
    }

    public String getIndustryCode() {
        return industryCode;
    }

    private static final ResultParser[] PARSERS = {
            new InvoiceResultParser()
    };

    public static ParsedResult parseResult(Result result) {
        for (ResultParser parser : PARSERS) {
            ParsedResult parsedResult = parser.parse(result);
            if (parsedResult != null) {
                return parsedResult;
            }
        }
        return null;
    }

    @Override
    public String getDisplayResult() {
        // Joins fee, code and number with full-width commas; a fee of 100.5 gives "100.5，", then
        // the code, another full-width comma and the number, and a null field prints as "null".
        return fee + "，" + code + "，" + number;
    }

}
