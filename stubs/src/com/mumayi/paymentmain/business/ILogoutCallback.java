package com.mumayi.paymentmain.business;

/**
 * Stand-in for the Mumayi user-center SDK (a sign-in service that is not bundled here): the float's logout.
 */
public interface ILogoutCallback {
    void onLogoutSuccess(String message);

    void onLogoutFail(String message);
}
