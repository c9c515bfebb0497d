/* Replacement for the maker's SDK class (not served by any registry), written from the app's calls.
 * Prices and interstitial times belong to the billing and ad services: plain stand-ins here. */
package com.lorvebex.sdk.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorvebex.sdk.helpers.smartbanners.SmartBannerView;
import com.lorvebex.sdk.singleton.GlobalSingleton;
import com.lorvebex.sdk.storage.Tip;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

public class AppUtils {

    public static final String STORE_URL = "https://play.google.com/store/apps/details?id=";
    private static String livescoreUrl;

    private static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.US).format(date);
    }

    /** Today as the day part of Tip.time, "yyyy-MM-dd". */
    public static String today() {
        return format("yyyy-MM-dd", new Date());
    }

    private static String day(Tip tip) {
        return tip.time.split(" ")[0];
    }

    public static ArrayList<Tip> getMatchesFromJSONArray(JSONArray array) throws JSONException {
        ArrayList<Tip> tips = new Gson().fromJson(array.toString(), new TypeToken<ArrayList<Tip>>() {}.getType());
        for (Tip tip : tips) {
            try {
                tip.formattedTime = format("EEE-dd", new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(tip.time));
            } catch (ParseException e) {
                throw new JSONException("Bad tip time: " + tip.time);
            }
        }
        return tips;
    }

    /** A sorted copy: days newest first, within a day by start hour. */
    public static ArrayList<Tip> sortbySports_StartHour(ArrayList<Tip> tips) {
        ArrayList<Tip> sorted = new ArrayList<>(tips);
        sorted.sort(Comparator.comparing(AppUtils::day).reversed().thenComparing(tip -> tip.time));
        return sorted;
    }

    /** Puts a "no games" row (null title) for today on top when today has no game. */
    public static ArrayList<Tip> setNoGamesToday(ArrayList<Tip> tips) {
        String today = today();
        for (Tip tip : tips)
            if (day(tip).equals(today))
                return tips;
        Tip noGames = new Tip();
        noGames.time = today + " 00:00";
        noGames.formattedTime = format("EEE-dd", new Date());
        tips.add(0, noGames);
        return tips;
    }

    /** True when every tip of the newest day is settled (won, lost or push). */
    public static boolean isFirstDayValidated(ArrayList<Tip> tips) {
        ArrayList<Tip> sorted = sortbySports_StartHour(tips);
        for (Tip tip : sorted) {
            if (!day(tip).equals(day(sorted.get(0))))
                break;
            try {
                if (Integer.parseInt(tip.win) == -1)
                    return false;
            } catch (NumberFormatException unsettled) {
                return false;
            }
        }
        return true;
    }

    /** The space that a list keeps above its first row for the banner: its height and margins. */
    public static int calculateListPaddingTop_PX_BasedOnBannerRatioMargins_DP(SmartBannerView banner, Activity activity) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) banner.getView().getLayoutParams();
        return params.height + params.topMargin + params.bottomMargin;
    }

    public static void saveSettings(JSONObject settings) {
        GlobalSingleton.getInstance().video_ads_enabled = settings.optInt("video_ads_enabled");
        GlobalSingleton.getInstance().video_ads_hour = settings.optString("video_ads_hour");
        livescoreUrl = settings.optString("livescore_url");
    }

    public static void initPrices(JSONArray store) {
    }

    public static void initPriceMessages(JSONObject prices) {
    }

    public static void initInterstitialTimes(JSONObject settings) {
    }

    public static void livescoreAction(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(livescoreUrl)));
    }

    /** Opens the app's store page. */
    public static void rateUs(Context context) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_URL + context.getPackageName()))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static boolean getDidRate(Context context) {
        return GlobalSingleton.getIntPersistant("did_rate", context, 0) == 1;
    }

    public static void saveDidRate(Context context) {
        GlobalSingleton.setIntPersistant(1, "did_rate", context);
    }
}
