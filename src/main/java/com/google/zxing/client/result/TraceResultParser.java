/*
 * Accepts QR codes whose entire text is a prefix, a slash, then 16 or 20 digits. It returns the
 * prefix as the company code and the unsplit text as the product code.
 */
package com.google.zxing.client.result;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class TraceResultParser extends ResultParser {

    /**
     * Group 1 is the part before the slash; group 2 is matched but not used.
     */
    private static final Pattern TRACE_PATTERN = Pattern.compile("^(86.1000.[0-9]{2})/([0-9]{16}|[0-9]{20})$");

    @Override
    public TraceParsedResult parse(Result result) {
        BarcodeFormat format = result.getBarcodeFormat();
        if (format == BarcodeFormat.QR_CODE) {
            String rawText = getMassagedText(result);
            Matcher matcher = TRACE_PATTERN.matcher(rawText);
            if (matcher.matches()) {
                return new TraceParsedResult(matcher.group(1), rawText);
            }
        }
        return null;
    }

}
