/*
 * Checks the drug, express, invoice and trace barcode parsers against one table of format, text
 * and expected outcome, then reads the typed fields of accepted results. Each parser is called
 * through its static parseResult, and a null return counts as rejection.
 */
package com.google.zxing.client.result;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.function.Function;

/**
 * 药品、快递、发票、追溯码的条码解析：接受的格式与文本，解析出的字段
 */
public class CodeResultParserTest {

    /**
     * Builds a scan result from only text and format; raw bytes and result points are null.
     */
    private static Result scan(BarcodeFormat format, String text) {
        return new Result(text, null, null, format);
    }

    @Test
    public void parsersAcceptOnlyTheirFormatAndText() {
        // The static parsers are adapted to one Function type so a table row can name any of them.
        Function<Result, ParsedResult> drug = DrugParsedResult::parseResult;
        Function<Result, ParsedResult> ems = EmsParsedResult::parseResult;
        Function<Result, ParsedResult> invoice = InvoiceParsedResult::parseResult;
        Function<Result, ParsedResult> trace = TraceParsedResult::parseResult;
        // After the leading 01, the fields match the getters asserted below: invoice type 04,
        // code, number, fee 12.50, date and check code, followed by a trailing comma.
        String invoiceText = "01,04,044001900111,12345678,12.50,20240301,0123456789,";
        // 解析器、条码格式、文本、期望的类型与显示文本（null：不接受）
        Object[][] table = {
                {drug, BarcodeFormat.CODE_128, "81234567890123456789", ParsedResultType.DRUG, "81234567890123456789"},
                {drug, BarcodeFormat.CODE_128, "71234567890123456789", null, null},
                {drug, BarcodeFormat.QR_CODE, "81234567890123456789", null, null},
                {ems, BarcodeFormat.CODE_39, "SF-1234567890", ParsedResultType.EMS, "SF-1234567890"},
                {ems, BarcodeFormat.CODE_93, "SF1", null, null},
                {ems, BarcodeFormat.CODE_128, "SF 1234", null, null},
                {ems, BarcodeFormat.EAN_13, "6901234567892", null, null},
                {invoice, BarcodeFormat.QR_CODE, invoiceText, ParsedResultType.INVOICE, "12.5，044001900111，12345678"},
                {invoice, BarcodeFormat.QR_CODE, "01,04,044001900111,12345678,0,20240301,1,", null, null},
                {invoice, BarcodeFormat.CODE_128, invoiceText, null, null},
                {trace, BarcodeFormat.QR_CODE, "86.1000.12/1234567890123456", ParsedResultType.TRACE, "86.1000.12/1234567890123456"},
                {trace, BarcodeFormat.QR_CODE, "86.1000.12/12345678901234567", null, null},
        };
        for (Object[] row : table) {
            @SuppressWarnings("unchecked")
            ParsedResult parsed = ((Function<Result, ParsedResult>) row[0]).apply(scan((BarcodeFormat) row[1], (String) row[2]));
            // A null expected type means the parser must reject the scan; the scanned text doubles
            // as the failure message.
            if (row[3] == null) {
                assertNull((String) row[2], parsed);
            } else {
                assertEquals((String) row[2], row[3], parsed.getType());
                // For invoices the display joins fee, code and number with full-width commas, and
                // the fee 12.50 shows as 12.5.
                assertEquals((String) row[2], row[4], parsed.getDisplayResult());
            }
        }

        InvoiceParsedResult parsed = (InvoiceParsedResult) invoice.apply(scan(BarcodeFormat.QR_CODE, invoiceText));
        assertEquals("044001900111", parsed.getCode());
        assertEquals("12345678", parsed.getNumber());
        assertEquals("04", parsed.getInvoiceType());
        // The fee comes back as a double, so 12.50 equals 12.5 exactly.
        assertEquals(12.5, parsed.getFee(), 0);
        assertEquals("20240301", new SimpleDateFormat("yyyyMMdd").format(parsed.getTime()));
        assertEquals("0123456789", parsed.getCheckCode());
        // 12 位代码的“04”类发票：地区码取第 2~5 位；10 位“01”类取前 4 位
        assertEquals("4400", parsed.getAddressCode());
        // A ten-digit code with invoice type 01 and an empty check-code field, which yields an
        // empty string rather than null.
        parsed = (InvoiceParsedResult) invoice.apply(scan(BarcodeFormat.QR_CODE, "01,01,3100191130,00112233,100,20231231,,"));
        assertEquals("3100", parsed.getAddressCode());
        assertEquals("", parsed.getCheckCode());

        // Twenty digits after the slash are accepted like sixteen, while the table's
        // seventeen-digit row is rejected; the company code is the part before the slash and the
        // product code is the whole text.
        TraceParsedResult traced = (TraceParsedResult) trace.apply(scan(BarcodeFormat.QR_CODE, "86.1000.12/12345678901234567890"));
        assertEquals("86.1000.12", traced.getCompanyCode());
        assertEquals("86.1000.12/12345678901234567890", traced.getProductCode());
        // Express scans are also accepted from CODE_128, and getNu returns the full text including
        // the hyphen.
        assertEquals("SF-1234567890", ((EmsParsedResult) ems.apply(scan(BarcodeFormat.CODE_128, "SF-1234567890"))).getNu());
        assertEquals("81234567890123456789", ((DrugParsedResult) drug.apply(scan(BarcodeFormat.CODE_128, "81234567890123456789"))).getNu());
    }
}
