/*
 * Turns comma-separated invoice QR text into an InvoiceParsedResult. The text is 01, a two-digit
 * type, a 10- or 12-digit code, an 8-digit number, a positive fee, eight digits parsed as the
 * date, and check-code digits. find is used and the pattern has no end anchor, so trailing text is
 * ignored.
 */
package com.google.zxing.client.result;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.image.detect.convert.DataConvert;

import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class InvoiceResultParser extends ResultParser {

    private static final Pattern INVOICE_PATTERN = Pattern.compile("^(01),([0-9]{2}),([0-9]{10}|[0-9]{12}),([0-9]{8}),([0-9]+(\\.[0-9]+)?),([0-9]{8}),([0-9]*)");

    @Override
    public InvoiceParsedResult parse(Result result) {
        BarcodeFormat format = result.getBarcodeFormat();
        if (format == BarcodeFormat.QR_CODE) {
            String rawText = getMassagedText(result);

            Matcher matcher = INVOICE_PATTERN.matcher(rawText);
            // Group 6 holds only the fee's optional decimals, and group 8 may be empty.
            if (matcher.find()) {

                String address = "";
                String govCode = "";
                String industryCode = "";

                double fee;
                Date time;
                // A failed parse of the fee or the date returns null instead of throwing.
                try {
                    fee = Double.parseDouble(matcher.group(5));
                    if (fee <= 0) {
                        return null;
                    }
                    time = DataConvert.convertToDate(matcher.group(7));
                } catch (Throwable ignored) {
                    return null;
                }

                final String number = matcher.group(3);
                final String type = matcher.group(2);
                // The address is four code digits chosen by type: 01 takes the first four; 08 and
                // 10 skip one (012345678901 gives 1234); 04 goes by length; other types leave it
                // empty.
                switch (type) {
                    case "01":
                        address = number.substring(0, 4);
                        break;
                    case "04":
                        if (number.length() == 12) {
                            address = number.substring(1, 5);
                        } else if (number.length() == 10) {
                            address = number.substring(0, 4);
                        }
                        break;
                    case "08":
                    case "10":
                        address = number.substring(1, 5);
                        break;
                }

                // govCode and industryCode are always empty here.
                return new InvoiceParsedResult(number, matcher.group(4), type, fee, time, matcher.group(8), address, govCode, industryCode);
            }
        }
        return null;
    }

}
