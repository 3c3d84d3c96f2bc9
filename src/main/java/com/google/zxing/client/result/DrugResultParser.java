/*
 * Recognises a drug code only in CODE_128 barcodes whose text, after getMassagedText, is exactly
 * twenty digits beginning with 8; anything else yields null.
 */
package com.google.zxing.client.result;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class DrugResultParser extends ResultParser {

    /**
     * The pattern is anchored at both ends, so digit strings that are longer or shorter fail.
     */
    private static final Pattern DRUG_PATTERN = Pattern.compile("^8[0-9]{19}$");

    @Override
    public DrugParsedResult parse(Result result) {
        BarcodeFormat format = result.getBarcodeFormat();
        if (format == BarcodeFormat.CODE_128) {
            String rawText = getMassagedText(result);
            Matcher matcher = DRUG_PATTERN.matcher(rawText);
            if (matcher.matches()) {
                return new DrugParsedResult(rawText);
            }
        }
        return null;
    }

}
