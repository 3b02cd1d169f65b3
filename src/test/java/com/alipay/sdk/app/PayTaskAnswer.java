package com.alipay.sdk.app;

/** Test-side only: sets what the billing stand-in's PayTask.pay answers (it answers unpaid by default). */
public final class PayTaskAnswer {
    private PayTaskAnswer() {
    }

    /** Sets the answer; returns the one it replaces. */
    public static String set(String result) {
        String old = PayTask.payResult;
        PayTask.payResult = result;
        return old;
    }
}
