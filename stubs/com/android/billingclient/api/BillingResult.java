package com.android.billingclient.api;

/**
 * Stand-in for Play Billing's result of a call: its response code.
 */
public class BillingResult {

    private final int responseCode;

    public BillingResult(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
