/*
 * Holds a drug code read from a scan as one string. parseResult tries each parser in PARSERS in
 * order and returns the first non-null result, so it returns what DrugResultParser gives or null.
 */
package com.google.zxing.client.result;

import com.google.zxing.Result;

public final class DrugParsedResult extends ParsedResult {
    private final String drugNumber;
    private static final ResultParser[] PARSERS = {
            new DrugResultParser()
    };

    DrugParsedResult(String drugNumber) {
        super(ParsedResultType.DRUG);
        this.drugNumber = drugNumber;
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
        return drugNumber;
    }

    @Override
    public String getDisplayResult() {
        return drugNumber;
    }

}
