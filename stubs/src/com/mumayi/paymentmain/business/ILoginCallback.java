package com.mumayi.paymentmain.business;

/**
 * Stand-in for the Mumayi user-center SDK (a sign-in service that is not bundled here): the login result.
 */
public interface ILoginCallback {
    void onLoginSuccess(String result);

    void onLoginFail(String error, String message);
}
