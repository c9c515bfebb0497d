/* Replacement for the maker's SDK class (not served by any registry), written from the app's calls. */
package com.lorvebex.sdk.helpers;

import android.app.Activity;
import android.app.AlertDialog;

import com.lorvebex.alphasharkbettingtips.BuildConfig;

import org.json.JSONObject;

public class AppUpdateHelper {

    /** Prompts to update from the store page when the settings name a newer version than this build. */
    public static void init(Activity activity, JSONObject settings) {
        if (settings.optInt("latest_version") <= BuildConfig.VERSION_CODE)
            return;
        new AlertDialog.Builder(activity)
                .setTitle("Update available")
                .setMessage("A new version of the app is out.")
                .setPositiveButton("Update", (dialog, which) -> AppUtils.rateUs(activity))
                .setNegativeButton("Later", null)
                .show();
    }
}
