/*
 * Hosts every screen and starts the app's data load. onCreate sets up the global singleton and
 * asks for ad consent. Only after consent does it listen for internet; the first connection
 * triggers one download. The download fills the GlobalSingleton game lists, banner map and
 * settings, then opens MainMenu. The side drawer offers login or account, options, legal pages,
 * share, contact and rate. Its account entry is rebuilt on AccountRefreshEvent. Purchases are
 * rechecked on resume and on back navigation, guarded against overlapping checks.
 */
package com.lorvebex.alphasharkbettingtips;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lorvebex.alphasharkbettingtips.ui.OptionsFragment;
import com.lorvebex.alphasharkbettingtips.ui.TextFragment;
import com.lorvebex.alphasharkbettingtips.ui.vip.account.LoginSignupFragment;
import com.lorvebex.alphasharkbettingtips.ui.vip.account.MyAccountFragment;
import com.lorvebex.sdk.PurchaseChecker;
import com.lorvebex.sdk.helpers.AdsConsentWrapper;
import com.lorvebex.sdk.helpers.AppUpdateHelper;
import com.lorvebex.sdk.helpers.AppUtils;
import com.lorvebex.sdk.helpers.IgnitionDownloadManager;
import com.lorvebex.sdk.helpers.NotificationHandler;
import com.lorvebex.sdk.helpers.ratehandler.RateWrapper;
import com.lorvebex.sdk.helpers.smartbanners.SmartBannerView;
import com.lorvebex.sdk.helpers.smartbanners.storage.SmartBannerData;
import com.lorvebex.sdk.helpers.smartbanners.tracker.InstallTracker;
import com.lorvebex.sdk.singleton.GlobalSingleton;
import com.lorvebex.sdk.storage.AccountRefreshEvent;
import com.lorvebex.sdk.storage.AdQueryClickEvent;
import com.lorvebex.sdk.sy.SyndicateWrapper;
import com.lorvebex.sdk.sy.storage.SyndicateRefresh;
import com.lorvebex.sdk.ui.base.BaseActivity;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity {

    /**
     * True between didStartChecking and didFinishChecking. While it is true, checkTransactions
     * starts no new check.
     */
    private Boolean isCheckingTransactions = false;
    boolean downloaded = false;

    /**
     * Called from onResume and onBackPressed. It skips the call when a check is already running.
     */
    private void checkTransactions() {
        if (!isCheckingTransactions) {
            PurchaseChecker.checkAllTransactions(this, new PurchaseChecker.PHResponse() {
                @Override
                public void didStartChecking() {
                    isCheckingTransactions = true;
                }

                @Override
                public void didFinishChecking() {
                    isCheckingTransactions = false;
                }
            });
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first, so install tracking and purchase checks
        // happen whenever the app returns to the front.
        InstallTracker.checkAll(this);
        checkTransactions();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Must run before any code that calls GlobalSingleton.getInstance().getActivity(), which
        // the download and fragments rely on.
        GlobalSingleton.init(this);
        // The internet listener is registered only in the consent callback. No download can start
        // before consent handling completes.
        AdsConsentWrapper.initAdsConsent(this, "http://consent-host.example/apps/app/pp.html", () -> {
            initInternetListener();
        });
        // Built before any data arrives. It reads only the saved token and static pages.
        initSideMenu();
        NotificationHandler.init(this);
    }


    @Override
    public void onInternetConnectedCallback() {
        super.onInternetConnectedCallback();

        // Can fire on every reconnect, but the flag limits the download to one per activity
        // instance. It is set right after starting, not after success.
        if (!downloaded) {
            startDownload();
            downloaded = true;
        }
    }

    /**
     * Shows a loading state and requests the API from a list of paths. On status 200 it stores all
     * data and opens the main menu.
     */
    private void startDownload() {
        showLoading();
        new IgnitionDownloadManager().downloadFromPaths(new String[]{"http://tips-host.example/syndicate/longshot/api.php", "http://tips-host.example/syndicate/longshot/api.php"}, GlobalSingleton.getInstance().getActivity(), response -> {
            // The loader is hidden before any branch, so it also disappears on errors and
            // unexpected bodies.
            hideLoading();
            if (response.err != null) {
                showError();
            } else {
                try {
                    JSONObject mainObject = new JSONObject(response.body);
                    // If the body has no "status" key, nothing further happens and the screen
                    // stays empty.
                    if (mainObject.has("status")) {
                        if(mainObject.getInt("status")==200){
                            JSONObject resultsObject = mainObject.getJSONObject("results");


                            // Each games_N list is replaced only when its key is present. A
                            // missing key keeps the previous value in GlobalSingleton.
                            if (resultsObject.has("games_1")) {
                                GlobalSingleton.getInstance().games_1 = AppUtils.getMatchesFromJSONArray(resultsObject.getJSONArray("games_1"));
                            }
                            if (resultsObject.has("games_2")) {
                                GlobalSingleton.getInstance().games_2 = AppUtils.getMatchesFromJSONArray(resultsObject.getJSONArray("games_2"));
                            }
                            if (resultsObject.has("games_3")) {
                                GlobalSingleton.getInstance().games_3 = AppUtils.getMatchesFromJSONArray(resultsObject.getJSONArray("games_3"));
                            }
                            if (resultsObject.has("games_4")) {
                                GlobalSingleton.getInstance().games_4 = AppUtils.getMatchesFromJSONArray(resultsObject.getJSONArray("games_4"));
                            }
                            if (resultsObject.has("games_5")) {
                                GlobalSingleton.getInstance().games_5 = AppUtils.getMatchesFromJSONArray(resultsObject.getJSONArray("games_5"));
                            }
                            if (resultsObject.has("games_6")) {
                                GlobalSingleton.getInstance().games_6 = AppUtils.getMatchesFromJSONArray(resultsObject.getJSONArray("games_6"));
                            }


                            if (resultsObject.has("games_1")) {
                                GlobalSingleton.getInstance().games_1 = AppUtils.getMatchesFromJSONArray(resultsObject.getJSONArray("games_1"));
                            }
                            if (resultsObject.has("games_7")) {
                                GlobalSingleton.getInstance().games_7 = AppUtils.getMatchesFromJSONArray(resultsObject.getJSONArray("games_7"));
                            }

                            // The getJSONObject calls throw JSONException if settings, banners,
                            // prices or syndicate are missing. That ends the setup at that point
                            // and shows the generic toast.
                            JSONObject settingsObject = mainObject.getJSONObject("results").getJSONObject("settings");
                            GlobalSingleton.setRateCoveringGames(settingsObject);
                            // Must come before initBanners, which reads the map this call stores.
                            initSmartBanners(mainObject.getJSONObject("results").getJSONObject("banners").getJSONArray("smart_banners"));
                            AppUtils.initPrices(settingsObject.getJSONObject("prices").getJSONArray("store"));
                            AppUtils.initPriceMessages(settingsObject.getJSONObject("prices"));
                            AppUpdateHelper.init(GlobalSingleton.getInstance().getActivity(), settingsObject);

                            AppUtils.initInterstitialTimes(settingsObject);
                            AppUtils.saveSettings(settingsObject);
                            initSyndicate(mainObject.getJSONObject("results").getJSONObject("syndicate"));
                            initBanners();
                            // The menu opens only after all lists and settings are stored, since
                            // its buttons read them from GlobalSingleton.
                            gotoMenu();
                            initSyndicateSideMenuAction();
                            initInterstitialAds();
                        }else{
                            // For any status other than 200 the server message is shown. A missing
                            // "message" key throws and falls to the generic toast.
                            Toast.makeText(this, mainObject.getString("message"), Toast.LENGTH_LONG).show();
                        }

                    }
                } catch (JSONException e) {
                    Toast.makeText(this, "Service temporary unavailable. Please try again Later.", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Set only after a successful download, so the app icon opens the syndicate screen only once
     * its data is loaded.
     */
    private void initSyndicateSideMenuAction() {
        findViewById(R.id.app_icon).setOnClickListener(v -> {
            SyndicateWrapper.showSyndicate(R.id.container, this);
        });
    }

    /**
     * Delivered on the main thread because it rebuilds drawer views. Re-running initSideMenu swaps
     * the account entry between Login and My Account.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AccountRefreshEvent event) {
        initSideMenu();
    }

    private void initSideMenu() {

        TextView txt_menu_acc = findViewById(R.id.txt_menu_acc);

        SharedPreferences sharedPreferences = getSharedPreferences("fgwr4t6566678w", Context.MODE_PRIVATE);
        // A null token means no saved session, and it decides which account entry the drawer
        // shows.
        String token = sharedPreferences.getString("token", null);

        if (token == null) {
            txt_menu_acc.setOnClickListener(v -> {
                LoginSignupFragment signupFragment = new LoginSignupFragment();
                // islogin is set to true so the shared login/signup screen opens in login mode.
                signupFragment.islogin = true;
                addFragmentWithTag(signupFragment, "VIP_LOGIN");
                closeDrawer();
            });
            txt_menu_acc.setText("Login");
        } else {
            txt_menu_acc.setOnClickListener(v -> {
                addFragmentWithTag(new MyAccountFragment(), "VIP_ACC");
                closeDrawer();
            });
            txt_menu_acc.setText("My Account");
        }


        // Each drawer item first calls clearFragmentsMenu, so opening one drawer screen removes
        // any earlier one instead of stacking them. All use the "MENU_TX" tag, which the clear
        // step matches.
        findViewById(R.id.menu_app_options).setOnClickListener(v -> {
            clearFragmentsMenu();
            OptionsFragment optionsFragment = new OptionsFragment();
            optionsFragment.simple = true;
            addFragmentWithTag(optionsFragment, "MENU_TX");
            closeDrawer();
        });

        findViewById(R.id.menu_pp).setOnClickListener(v -> {
            clearFragmentsMenu();
            TextFragment pp = new TextFragment();
            pp.url = "http://tips-host.example/syndicate/longshot/static/pp.html";
            pp.title = "Privacy Policy";
            addFragmentWithTag(pp, "MENU_TX");
            closeDrawer();
        });
        findViewById(R.id.menu_terms).setOnClickListener(v -> {
            clearFragmentsMenu();
            TextFragment terms = new TextFragment();
            terms.url = "http://tips-host.example/syndicate/longshot/static/tc.html";
            terms.title = "Terms & Conditions";
            addFragmentWithTag(terms, "MENU_TX");
            closeDrawer();
        });
        findViewById(R.id.menu_share).setOnClickListener(v -> {
            clearFragmentsMenu();
            shareApp();
            closeDrawer();
        });
        findViewById(R.id.menu_contact).setOnClickListener(v -> {
            clearFragmentsMenu();
            final String subject = "Long Shot Betting Tips";
            final String text = "";

            // Uses ACTION_SEND with the message/rfc822 type and a chooser, so only apps that
            // handle that type are listed. If none exists, ActivityNotFoundException is caught and
            // a toast is shown.
            Intent email = new Intent(Intent.ACTION_SEND);
            email.setType("message/rfc822");
            email.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@contact.example"});
            email.putExtra(Intent.EXTRA_SUBJECT, subject);
            email.putExtra(Intent.EXTRA_TEXT, text);

            try {
                startActivity(Intent.createChooser(email, "Send email using..."));
            } catch (ActivityNotFoundException noEmail) {
                Toast.makeText(this, "No email clients installed.", Toast.LENGTH_SHORT).show();
            }

            closeDrawer();
        });
        findViewById(R.id.menu_rate).setOnClickListener(v -> {
            clearFragmentsMenu();
            RateWrapper.showRate(this);
            closeDrawer();
        });
    }

    /**
     * Walks the back stack from the top down. It pops every entry whose name starts with "menu_",
     * ignoring case. POP_BACK_STACK_INCLUSIVE also removes that entry and everything above it.
     */
    private void clearFragmentsMenu() {
        try {
            FragmentManager fragmentManager = getSupportFragmentManager();
            for (int i = fragmentManager.getBackStackEntryCount() - 1; i >= 0; --i) {
                String entryName = fragmentManager.getBackStackEntryAt(i).getName();
                // Lowercasing makes the "MENU_TX" tag match. An entry with no name throws
                // NullPointerException here; the catch logs it and the loop stops.
                if (entryName.toLowerCase().startsWith("menu_")) {
                    fragmentManager.popBackStack(fragmentManager.getBackStackEntryAt(i).getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void initSyndicate(JSONObject jsonObject) {
        SyndicateWrapper.onDownloadData(jsonObject, this);
    }

    /**
     * Each array element is converted to SmartBannerData with Gson and keyed by its id. Elements
     * that getJSONObject cannot read are logged and skipped.
     */
    private void initSmartBanners(JSONArray smart_banners) {
        Gson gson = new GsonBuilder()
                .create();
        Map<Integer, SmartBannerData> smartBannersMap = new HashMap<>();

        for (int i = 0; i < smart_banners.length(); i++) {
            try {
                JSONObject jsonObject = smart_banners.getJSONObject(i);
                SmartBannerData smartBannerData = gson.fromJson(jsonObject.toString(), SmartBannerData.class);
                // If two banners share an id, the later one replaces the earlier one in the map.
                smartBannersMap.put(smartBannerData.id, smartBannerData);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Replaces the whole map. The keys read elsewhere are 1 here, 2 in MainMenu and 6 in
        // FVIPMenu.
        GlobalSingleton.getInstance().smartBannersMap = smartBannersMap;

    }

    /**
     * Called after download, it puts the main menu
     */
    private void gotoMenu() {
        addFragmentWithTag(new MainMenu(), "F_MENU");
    }

    private void initBanners() {
        RelativeLayout ad_banner = findViewById(R.id.ad_banner);

        // The map is null before a successful download, and then no banner is built.
        if (GlobalSingleton.getInstance().smartBannersMap == null)
            return;
        SmartBannerView.buildBannerWithSettings(GlobalSingleton.getInstance().getActivity(), GlobalSingleton.getInstance().smartBannersMap.get(1), ad_banner);
    }

    /**
     * Every back press first posts SyndicateRefresh, which makes MainMenu update its syndicate
     * badge.
     */
    @Override
    public void onBackPressed() {
        EventBus.getDefault().post(new SyndicateRefresh());
        // When closeDrawer returns true, the press only closes the drawer and posts
        // AdQueryClickEvent, and navigation is left alone.
        if (closeDrawer()) {
            EventBus.getDefault().post(new AdQueryClickEvent());
            return;
        }
        // With one back stack entry left, the activity finishes instead of popping to an empty
        // container. Otherwise the ad event is posted, purchases are rechecked and the default
        // back runs.
        if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
            finish();
        } else {
            EventBus.getDefault().post(new AdQueryClickEvent());
            checkTransactions();
            super.onBackPressed();
        }
    }
}
