/* Plain stand-in for the maker's billing check (no store here): it finds no paid transaction. */
package com.lorvebex.sdk;

import android.app.Activity;

public class PurchaseChecker {

    public interface PHResponse {
        void didStartChecking();

        void didFinishChecking();
    }

    public static void checkAllTransactions(Activity activity, PHResponse response) {
        response.didStartChecking();
        response.didFinishChecking();
    }
}
