/* Plain stand-in for the maker's rewarded-video ads (no ad network here): it reports the ad as shown. */
package com.lorvebex.sdk.helpers;

import android.app.Activity;

public class RewardedVideoWrapper {

    public interface RewardedVideoCallbacks {
        boolean onAdDenied();

        void adWasDisplayed();

        boolean adNotLoaded();
    }

    public static void startRewardedVideo(Activity activity, RewardedVideoCallbacks callbacks) {
        callbacks.adWasDisplayed();
    }
}
