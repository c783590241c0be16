/*
 * Keeps only the resultStatus and result values of the raw string; either stays null when the
 * string is null or lacks that key, and other keys such as memo are ignored.
 */
package com.drasalin.xiaoniu.model;

/**
 * Parses the pay SDK's result string, "resultStatus={..};memo={..};result={..}".
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(String rawResult) {
        if (rawResult == null) return;
        // E.g. resultStatus={A};memo={};result={B} splits into resultStatus={A, memo={ and
        // result={B}; only the last part still ends in }, which is stripped, so resultStatus is A
        // and result is B.
        for (String part : rawResult.split("\\};")) {
            int eq = part.indexOf("={");
            if (eq < 0) continue;
            String key = part.substring(0, eq).trim();
            String value = part.substring(eq + 2);
            if (value.endsWith("}")) value = value.substring(0, value.length() - 1);
            if (key.equals("resultStatus")) resultStatus = value;
            else if (key.equals("result")) result = value;
        }
    }

    public String getResultStatus() { return resultStatus; }
    public String getResult() { return result; }
}
