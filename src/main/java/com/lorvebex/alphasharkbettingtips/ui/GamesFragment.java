/*
 * Shows a titled list of Tips under an optional smart banner that hides when the list scrolls down
 * and reappears when it scrolls up. The host sets title_txt, games, showRate3 and banner_id before
 * onActivityCreated. onActivityCreated runs initTitle, initBanners, initAnimations and initList in
 * that order. initBanners works out padding_top, and initList passes it to GamesAdapter as the
 * spacer height above the first row. hide and show share isHidden, so repeated scroll callbacks
 * start an animation only when the state changes.
 */
package com.lorvebex.alphasharkbettingtips.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvebex.alphasharkbettingtips.R;
import com.lorvebex.sdk.helpers.AppUtils;
import com.lorvebex.sdk.helpers.smartbanners.SmartBannerView;
import com.lorvebex.sdk.singleton.GlobalSingleton;
import com.lorvebex.sdk.storage.Tip;
import com.lorvebex.sdk.ui.ObsevableListView;
import com.lorvebex.sdk.ui.base.BaseFragment;

import java.util.ArrayList;

public class GamesFragment extends BaseFragment {





    public String title_txt = "";
    public ArrayList<Tip> games;
    ObsevableListView list;


    /**
     * When true, setRate3ForLastGameToday runs on the sorted list before setNoGamesToday.
     */
    public boolean showRate3 = false;

    //BANNERS
    public int banner_id;
    /**
     * Stays null when there is no banner map or no cont_banner container; hide and show then do
     * nothing.
     */
    SmartBannerView banner;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_games, container, false);


        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initTitle();
        initBanners();
        initAnimations();
        initList();

    }

    private void initList() {


        list= rootView.findViewById(R.id.list);

        list.resetCountObservableFix();



        // Sorting comes first, and setNoGamesToday runs last on the final order.
        ArrayList<Tip> arr = AppUtils.sortbySports_StartHour(games);

        if (showRate3)
            arr = GlobalSingleton.setRate3ForLastGameToday(arr);

        arr = AppUtils.setNoGamesToday(arr);


        // The resource argument 0 has no effect here, because GamesAdapter.getView inflates
        // cell_game itself.
        GamesAdapter adapter = new GamesAdapter(padding_top,GlobalSingleton.getInstance().getActivity(),0,arr);
        list.setAdapter(adapter);


        list.setListeners(new ObsevableListView.OnScrollStateChanged() {
            @Override
            public void onScrolledUp() {
                show();
            }

            @Override
            public void onScrolledDown() {
                hide();
            }
        });
    }


    /**************** TITLE AND BANNERS *****************/
    private void initTitle() {



        if (rootView == null)
            return;


        TextView tx_title = rootView.findViewById(R.id.title);
        if (tx_title != null) {

            // A null title clears the view instead of leaving the layout's text.
            if(title_txt != null)
                tx_title.setText(title_txt);
            else
                tx_title.setText("");
        }
    }


    private void initBanners() {
        if (rootView == null)
            return;
        // Returning early leaves banner null and padding_top 0.
        if (GlobalSingleton.getInstance().smartBannersMap == null)
            return;

        RelativeLayout parent = rootView.findViewById(R.id.cont_banner);

        if (parent == null)
            return;


        banner = SmartBannerView.buildBannerWithSettings(GlobalSingleton.getInstance().getActivity(),GlobalSingleton.getInstance().smartBannersMap.get(banner_id),parent);


        // A NullPointerException from the padding calculation falls back to 0, so the list starts
        // with no spacer.
        try {
            this.padding_top = AppUtils.calculateListPaddingTop_PX_BasedOnBannerRatioMargins_DP(banner, GlobalSingleton.getInstance().getActivity());
        }
        catch (NullPointerException ex){
            //no object
            this.padding_top = 0;
        }

    }



    Animation animDown,animUp;
    private void initAnimations() {

        // Both animations are loaded even without a banner. Their listeners use banner, which is
        // safe only because hide and show start them just when banner is non-null.
        animDown = AnimationUtils.loadAnimation(GlobalSingleton.getInstance().getActivity(),  R.anim.go_down);
        animUp = AnimationUtils.loadAnimation(GlobalSingleton.getInstance().getActivity(), R.anim.go_up);

        // The banner becomes visible as soon as go_down starts, so it can be seen while it moves
        // in.
        animDown.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // comenzo animacion
                banner.getView().setVisibility(View.VISIBLE);

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // At the end of go_up the banner becomes GONE and gives up its layout space.
        animUp.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                //termino animacion
                banner.getView().setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });




    }


    public boolean isHidden = false;

    int padding_top = 0;
    public void hide()
    {
        if (isHidden || banner == null)// already hidden, or no banner
            return;

        // Clearing first cancels an animation still running in the other direction before the new
        // one starts.
        banner.getView().clearAnimation();
        banner.getView().startAnimation(animUp);


        // The flag changes at once, not when the animation ends, so a quick scroll the other way
        // can reverse it straight away.
        isHidden = true;
    }
    public void show()
    {

        if (!isHidden || banner == null)// already shown, or no banner
            return;

        banner.getView().clearAnimation();
        banner.getView().startAnimation(animDown);


        isHidden = false;
    }


}
