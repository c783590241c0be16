// Stand-in for the Alipay payment service: every payment answers unpaid (6001) unless a test sets another status.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    private static volatile String resultStatus = "6001";

    public PayTask(Activity activity) {
    }

    /** For tests only: the status that later payments answer with, e.g. "9000" for paid. */
    public static void setResultStatus(String status) {
        resultStatus = status;
    }

    public String pay(String orderInfo, boolean showLoading) {
        String memo = "9000".equals(resultStatus) ? "" : "payment service not available";
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={}";
    }
}
