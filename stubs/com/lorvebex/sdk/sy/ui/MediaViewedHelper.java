/* Replacement for the maker's SDK class (not served by any registry), written from the app's calls. */
package com.lorvebex.sdk.sy.ui;

import android.app.Activity;

import com.lorvebex.sdk.singleton.GlobalSingleton;

/** Whether the syndicate content with an id was opened; 1 and "1" name the same content. */
public class MediaViewedHelper {

    public static void setMediaViewed(int id, Activity activity) {
        GlobalSingleton.setIntPersistant(1, "media_viewed_" + id, activity);
    }

    public static int getMediaViewed(String id, Activity activity) {
        return GlobalSingleton.getIntPersistant("media_viewed_" + id, activity, 0);
    }
}
