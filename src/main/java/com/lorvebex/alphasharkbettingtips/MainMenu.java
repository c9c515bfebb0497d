/*
 * Shows the main menu that MainActivity opens after a successful download. Two buttons open game
 * lists taken from GlobalSingleton at click time. A third button opens the free VIP menu. The
 * syndicate button and its "new" badge are refreshed on every resume and whenever a
 * SyndicateRefresh event arrives. MainActivity posts that event on each back press.
 */
package com.lorvebex.alphasharkbettingtips;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lorvebex.alphasharkbettingtips.ui.GamesFragment;
import com.lorvebex.alphasharkbettingtips.ui.vip.GamesFragmentVIP;
import com.lorvebex.sdk.helpers.smartbanners.SmartBannerView;
import com.lorvebex.sdk.singleton.GlobalSingleton;
import com.lorvebex.sdk.sy.SyndicateWrapper;
import com.lorvebex.sdk.sy.storage.SyndicateRefresh;
import com.lorvebex.sdk.sy.ui.MediaViewedHelper;
import com.lorvebex.sdk.ui.base.BaseFragment;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainMenu extends BaseFragment {


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_menu, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initActions();
        initBanners();
    }


    /**
     * Runs on the main thread because it changes view visibility. This keeps the badge current
     * when the user returns here with back.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SyndicateRefresh event) {
        initSyndicate();
    }

    /**
     * Also refreshed on resume, since syndicate content may have been viewed on another screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        initSyndicate();
    }

    /**
     * Both views open the syndicate screen into R.id.container. A click first records media 1 as
     * viewed, which can hide the badge the next time this runs.
     */
    private void initSyndicate() {
        ImageView sy_btn_new = rootView.findViewById(R.id.sy_btn_new);
        View sy_btn = rootView.findViewById(R.id.sy_btn);
        View.OnClickListener onClickListener = v -> {
            MediaViewedHelper.setMediaViewed(1, GlobalSingleton.getInstance().getActivity());
            SyndicateWrapper.showSyndicate(R.id.container, GlobalSingleton.getInstance().getActivity());
        };
        sy_btn.setOnClickListener(onClickListener);
        // The badge shows when there is new content, or when media "1" has a viewed count of 0.
        // Otherwise it is hidden and keeps any old listener.
        if (SyndicateWrapper.hasNewContent(GlobalSingleton.getInstance().getActivity())) {
            sy_btn_new.setVisibility(View.VISIBLE);
            sy_btn_new.setOnClickListener(onClickListener);
        } else if (MediaViewedHelper.getMediaViewed("1", GlobalSingleton.getInstance().getActivity()) == 0) {
            sy_btn_new.setVisibility(View.VISIBLE);
            sy_btn_new.setOnClickListener(onClickListener);
        } else {
            sy_btn_new.setVisibility(View.GONE);
        }
    }

    private void initActions() {
        // Opens the VIP list with games_3. It is read inside the listener, so it reflects the
        // latest download.
        rootView.findViewById(R.id.bt1).setOnClickListener(v -> {
            GamesFragmentVIP gameFragment = new GamesFragmentVIP();
            gameFragment.games = GlobalSingleton.getInstance().games_3;
            addFragmentWithTag(gameFragment, "F_GAMES", GlobalSingleton.getInstance().getActivity());
        });
        rootView.findViewById(R.id.bt2).setOnClickListener(v -> {
            GamesFragment gameFragment = new GamesFragment();
            gameFragment.title_txt = "FREE TIPS";
            gameFragment.banner_id = 3;
            gameFragment.games = GlobalSingleton.getInstance().games_1;
            // showRate3 follows rateCoveringGamesEnabled, which reads the settings MainActivity
            // passed to setRateCoveringGames.
            gameFragment.showRate3 = GlobalSingleton.rateCoveringGamesEnabled();
            addFragmentWithTag(gameFragment, "F_GAMES", GlobalSingleton.getInstance().getActivity());
        });
        // Pushed under its own tag, "FVIP_GAMES", unlike the two game lists, which share
        // "F_GAMES".
        rootView.findViewById(R.id.bt3).setOnClickListener(v -> {
            addFragmentWithTag(new FVIPMenu(), "FVIP_GAMES", GlobalSingleton.getInstance().getActivity());
        });
    }

    private void initBanners() {
        RelativeLayout cont_banner = rootView.findViewById(R.id.cont_banner);

        // Skipped while smartBannersMap is null. Otherwise the banner with id 2 goes into
        // cont_banner.
        if (GlobalSingleton.getInstance().smartBannersMap == null) {
            return;
        }
        SmartBannerView.buildBannerWithSettings(GlobalSingleton.getInstance().getActivity(), GlobalSingleton.getInstance().smartBannersMap.get(2), cont_banner);
    }
}
