/*
 * Wraps an EMS number taken unchanged from the scanned text. parseResult runs the single
 * EmsResultParser and returns its result, or null when that parser rejects the scan; getNu and
 * getDisplayResult both return the stored string.
 */
package com.google.zxing.client.result;

import com.google.zxing.Result;

public final class EmsParsedResult extends ParsedResult {
    private final String emsNumber;
    private static final ResultParser[] PARSERS = {
            new EmsResultParser()
    };

    EmsParsedResult(String emsNumber) {
        super(ParsedResultType.EMS);
        this.emsNumber = emsNumber;
    }

    public static ParsedResult parseResult(Result result) {
        for (ResultParser parser : PARSERS) {
            ParsedResult parsedResult = parser.parse(result);
            if (parsedResult != null) {
                return parsedResult;
            }
        }
        return null;
    }

    public String getNu() {
        return emsNumber;
    }

    @Override
    public String getDisplayResult() {
        return emsNumber;
    }

}
