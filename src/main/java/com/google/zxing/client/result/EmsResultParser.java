/*
 * Accepts CODE_128, CODE_39 and CODE_93 scans whose whole text matches EMS_PATTERN and returns
 * that text unchanged; other formats and other text return null.
 */
package com.google.zxing.client.result;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class EmsResultParser extends ResultParser {

    /**
     * Four to forty ASCII letters, digits or hyphens; a space, or a text of only two characters,
     * fails.
     */
    private static final Pattern EMS_PATTERN = Pattern.compile("^[0-9a-zA-Z\\-]{4,40}$");

    @Override
    public EmsParsedResult parse(Result result) {
        BarcodeFormat format = result.getBarcodeFormat();
        if ( format == BarcodeFormat.CODE_128 || format == BarcodeFormat.CODE_39 || format == BarcodeFormat.CODE_93  ) {
            String rawText = getMassagedText(result);
            Matcher matcher = EMS_PATTERN.matcher(rawText);
            if (matcher.matches()) {
                return new EmsParsedResult(rawText);
            }
        }
        return null;
    }
}
