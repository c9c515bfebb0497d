/* Plain stand-in for the maker's push notifications (no push service here). */
package com.lorvebex.sdk.helpers;

import android.app.Activity;

public class NotificationHandler {

    public static void init(Activity activity) {
    }
}
