/*
 * Holds a traceability QR code as a company prefix and a product code. parseResult runs
 * TraceResultParser and returns its result or null.
 */
package com.google.zxing.client.result;

import com.google.zxing.Result;

public class TraceParsedResult extends ParsedResult {
    private final String productCode;
    private final String companyCode;
    private static final ResultParser[] PARSERS = {
            new TraceResultParser()
    };

    /**
     * Parameters come company code first, the reverse of the field order. TraceResultParser passes
     * the whole scanned text as productCode, so getDisplayResult shows the prefix as well.
     */
    TraceParsedResult(String companyCode, String productCode) {
        super(ParsedResultType.TRACE);
        this.companyCode = companyCode;
        this.productCode = productCode;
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

    public String getCompanyCode() {
        return companyCode;
    }

    public String getProductCode() {
        return productCode;
    }

    @Override
    public String getDisplayResult() {
        return productCode;
    }

}
