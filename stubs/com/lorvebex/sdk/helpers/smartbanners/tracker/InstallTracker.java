/* Plain stand-in for the maker's install tracking of banner clicks (no tracking service here). */
package com.lorvebex.sdk.helpers.smartbanners.tracker;

import android.app.Activity;

public class InstallTracker {

    public static void checkAll(Activity activity) {
    }
}
