package com.jalvotro.yikutishu.manager;

import java.util.Map;

/**
 * The result map of an Alipay payment call. resultStatus "9000" means paid and "6001" cancelled
 * by the user; result is the signed result text, when there is one.
 */
public class PayResult {
    private String resultStatus;
    private String result;

    /**
     * Missing keys (or a null map) leave the values null.
     */
    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
