/* Replacement for the maker's SDK class (not served by any registry), written from the app's calls. */
package com.lorvebex.sdk.singleton;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.lorvebex.sdk.helpers.AppUtils;
import com.lorvebex.sdk.helpers.smartbanners.storage.SmartBannerData;
import com.lorvebex.sdk.storage.Tip;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Map;

public class GlobalSingleton {

    private static GlobalSingleton instance;
    private static boolean rateCoveringGames;

    private Activity activity;
    public ArrayList<Tip> games_1 = new ArrayList<>(), games_2 = new ArrayList<>(), games_3 = new ArrayList<>(),
            games_4 = new ArrayList<>(), games_5 = new ArrayList<>(), games_6 = new ArrayList<>(), games_7 = new ArrayList<>();
    public Map<Integer, SmartBannerData> smartBannersMap;
    public int video_ads_enabled;
    /** "HH:mm": until then the free VIP lists open after a rewarded video. */
    public String video_ads_hour = "";

    public static void init(Activity activity) {
        instance = new GlobalSingleton();
        instance.activity = activity;
    }

    public static GlobalSingleton getInstance() {
        return instance;
    }

    public Activity getActivity() {
        return activity;
    }

    public static void setRateCoveringGames(JSONObject settings) {
        rateCoveringGames = settings.optInt("rate_covering_games") == 1;
    }

    public static boolean rateCoveringGamesEnabled() {
        return rateCoveringGames;
    }

    /** Sets rate "3", where the rate prompt shows, on the game of today that starts last. */
    public static ArrayList<Tip> setRate3ForLastGameToday(ArrayList<Tip> tips) {
        String today = AppUtils.today();
        Tip last = null;
        for (Tip tip : tips)
            if (tip.time.startsWith(today) && (last == null || tip.time.compareTo(last.time) >= 0))
                last = tip;
        if (last != null)
            last.rate = "3";
        return tips;
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("global_singleton", Context.MODE_PRIVATE);
    }

    public static void setStringPersistant(String value, String key, Context context) {
        preferences(context).edit().putString(key, value).apply();
    }

    public static String getStringPersistant(String key, Context context, String defaultValue) {
        return preferences(context).getString(key, defaultValue);
    }

    public static void setIntPersistant(int value, String key, Context context) {
        preferences(context).edit().putInt(key, value).apply();
    }

    public static int getIntPersistant(String key, Context context, int defaultValue) {
        return preferences(context).getInt(key, defaultValue);
    }
}
