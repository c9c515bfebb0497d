/*
 * Shows two buttons that each open a list of tips, and a banner. Each button either opens its
 * screen at once or first plays a rewarded video. The choice depends on three settings held in
 * GlobalSingleton. The Safe screen gets the games_2 list and the Special screen gets games_4. The
 * same list also feeds the gate check for its button. Both screens are pushed under the "F_GAMES"
 * tag through addFragmentWithTag on the host activity.
 */
package com.lorvebex.alphasharkbettingtips;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.lorvebex.alphasharkbettingtips.ui.GamesFragment;
import com.lorvebex.sdk.helpers.AppUtils;
import com.lorvebex.sdk.helpers.RewardedVideoWrapper;
import com.lorvebex.sdk.helpers.smartbanners.SmartBannerView;
import com.lorvebex.sdk.singleton.GlobalSingleton;
import com.lorvebex.sdk.ui.base.BaseFragment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FVIPMenu extends BaseFragment {


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is not attached here, because the container adds it. It is kept in rootView,
        // which initActions and initBanners later search.
        rootView = inflater.inflate(R.layout.fragment_free_vip, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs only after onCreateView has set rootView, since both helpers call
        // rootView.findViewById.
        initActions();
        initBanners();
    }

    private void initActions() {
        rootView.findViewById(R.id.bt1).setOnClickListener(v -> {
            // The video is skipped when any test passes: video ads are off (flag 0), or
            // isFirstDayValidated returns true for games_2, or video_ads_hour sorts before the
            // current time. Zero-padded "HH:mm" strings sort in clock order. So with
            // video_ads_hour "09:00" and a clock of "14:30", compareToIgnoreCase is negative and
            // the screen opens with no video.
            if (GlobalSingleton.getInstance().video_ads_enabled == 0 ||
                    AppUtils.isFirstDayValidated(GlobalSingleton.getInstance().games_2) ||
                    GlobalSingleton.getInstance().video_ads_hour.compareToIgnoreCase(
                            new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date()))
                            < 0) {
                gotoSafe();
                return;
            }
            // Navigation happens only in adWasDisplayed. If the ad is denied or not loaded, the
            // callback returns false without calling gotoSafe, so the user stays on this menu.
            RewardedVideoWrapper.startRewardedVideo(GlobalSingleton.getInstance().getActivity(), new RewardedVideoWrapper.RewardedVideoCallbacks() {
                @Override
                public boolean onAdDenied() {
                    return false;
                }

                @Override
                public void adWasDisplayed() {
                    gotoSafe();
                }

                @Override
                public boolean adNotLoaded() {
                    return false;
                }
            });
        });
        rootView.findViewById(R.id.bt2).setOnClickListener(v -> {
            // Same gate as bt1, but isFirstDayValidated checks games_4, the list the Special
            // screen shows.
            if (GlobalSingleton.getInstance().video_ads_enabled == 0 ||
                    AppUtils.isFirstDayValidated(GlobalSingleton.getInstance().games_4) ||
                    GlobalSingleton.getInstance().video_ads_hour.compareToIgnoreCase(
                            new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date()))
                            < 0) {
                gotoSpecial();
                return;
            }
            RewardedVideoWrapper.startRewardedVideo(GlobalSingleton.getInstance().getActivity(), new RewardedVideoWrapper.RewardedVideoCallbacks() {
                @Override
                public boolean onAdDenied() {
                    return false;
                }

                @Override
                public void adWasDisplayed() {
                    gotoSpecial();
                }

                @Override
                public boolean adNotLoaded() {
                    return false;
                }
            });
        });
    }

    /**
     * Builds a GamesFragment with banner id 4 and games_2. It reads the list when called, so it
     * gets whatever the latest download stored.
     */
    final void gotoSafe() {
        GamesFragment gameFragment = new GamesFragment();
        gameFragment.title_txt = "SAFE TIPS";
        gameFragment.banner_id = 4;
        gameFragment.games = GlobalSingleton.getInstance().games_2;
        addFragmentWithTag(gameFragment, "F_GAMES", GlobalSingleton.getInstance().getActivity());
    }

    /**
     * Same as gotoSafe, but with banner id 5 and the games_4 list.
     */
    final void gotoSpecial() {
        GamesFragment gameFragment = new GamesFragment();
        gameFragment.title_txt = "SPECIAL TIPS";
        gameFragment.banner_id = 5;
        gameFragment.games = GlobalSingleton.getInstance().games_4;
        addFragmentWithTag(gameFragment, "F_GAMES", GlobalSingleton.getInstance().getActivity());
    }

    private void initBanners() {
        RelativeLayout banner_cont = rootView.findViewById(R.id.banner_cont);


        // smartBannersMap stays null until MainActivity finishes a download, so no banner is built
        // before then.
        if (GlobalSingleton.getInstance().smartBannersMap == null) {
            return;
        }
        // Uses the banner whose id is 6, from the map MainActivity.initSmartBanners builds by
        // banner id.
        SmartBannerView.buildBannerWithSettings(GlobalSingleton.getInstance().getActivity(), GlobalSingleton.getInstance().smartBannersMap.get(6), banner_cont);
    }
}
