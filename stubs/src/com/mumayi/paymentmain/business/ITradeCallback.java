package com.mumayi.paymentmain.business;

import android.content.Intent;

/**
 * Stand-in for the Mumayi payment SDK (a billing service that is not bundled here): the trade result.
 */
public interface ITradeCallback {
    void onTradeSuccess(String orderId, int code, Intent data);

    void onTradeFail(String orderId, int code, Intent data);
}
