/* Replacement for the maker's SDK class (not served by any registry), written from the app's calls. */
package com.lorvebex.sdk.helpers.ratehandler;

import android.app.Activity;

import com.lorvebex.sdk.helpers.AppUtils;

public class RateWrapper {

    public static void showRate(Activity activity) {
        AppUtils.rateUs(activity);
    }
}
