/*
 * Shows a consent screen with a terms page in a WebView and two rows for the ad choice, stored as
 * the persistent string "npa" ("0" from the yes row, "1" from the no row). Each tap on a row saves
 * the value, posts a MenuCheckChangeEvent and redraws the two marker images; a
 * TermsCheckChangeEvent delivered on the main thread redraws them too. Continue stores the int 1
 * under "consent" plus the package name, removes the fragment tagged FRAGMENT_CONSENT and calls
 * listeners.onAdsConsentWasSaved(). Exit finishes the host activity.
 */
package com.lorvebex.alphasharkbettingtips.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.lorvebex.alphasharkbettingtips.R;
import com.lorvebex.alphasharkbettingtips.events.MenuCheckChangeEvent;
import com.lorvebex.alphasharkbettingtips.events.TermsCheckChangeEvent;
import com.lorvebex.sdk.helpers.AdsConsentWrapper;
import com.lorvebex.sdk.singleton.GlobalSingleton;
import com.lorvebex.sdk.ui.base.BaseFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ConsentFragment extends BaseFragment
{
    View parent_ads_no,parent_ads_yes,parent_notifications;

    /**
     * Markers for the two rows: refreshInterface gives exactly one of them the round_black
     * drawable and clears the other.
     */
    ImageView img_ads_no,img_ads_yes;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.z_sy_fragment_consent_b, container, false);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        // Runs after onCreateView has assigned rootView, which both init methods search for their
        // views.
        initActions();

        initTermsText();
    }


    /*
    Set terms text in WebView
     */
    private void initTermsText() {
        WebView webView = rootView.findViewById(R.id.web);
        webView.loadUrl("http://app-terms.example/syndicate/longshot/static/tc.html");

    }

    /*
    Initialize views and click actions
     */
    private void initActions() {

        // Each time this screen opens, "npa" keeps the stored choice, "0" when none was stored.
        GlobalSingleton.setStringPersistant(GlobalSingleton.getStringPersistant("npa",GlobalSingleton.getInstance().getActivity(),"0"),"npa",GlobalSingleton.getInstance().getActivity());


        parent_notifications = rootView.findViewById(R.id.parent_notifications);
        parent_ads_no = rootView.findViewById(R.id.parent_ads_no);
        parent_ads_yes = rootView.findViewById(R.id.parent_ads_yes);

        img_ads_no = rootView.findViewById(R.id.img_ads_no);
        img_ads_yes = rootView.findViewById(R.id.img_ads_yes);

        // The yes row stores "0", the value refreshInterface reads as yes; the event is posted
        // before the redraw, and both happen on every tap, even when the choice is unchanged.
        parent_ads_yes.setOnClickListener(view -> {
            GlobalSingleton.setStringPersistant("0","npa",GlobalSingleton.getInstance().getActivity());
            sendGlobalChangeEvent();
            refreshInterface();
        });
        parent_ads_no.setOnClickListener(view -> {
            GlobalSingleton.setStringPersistant("1","npa",GlobalSingleton.getInstance().getActivity());
            sendGlobalChangeEvent();
            refreshInterface();
        });

        refreshInterface();
        rootView.findViewById(R.id.bt_exit)
                .setOnClickListener(view -> {
                    getActivity().finish();
                });

        rootView.findViewById(R.id.bt_continue)
                .setOnClickListener(view -> {
                    // The key includes the package name, so the consent flag is kept per
                    // application package.
                    GlobalSingleton.setIntPersistant(1,"consent"+ GlobalSingleton.getInstance().getActivity().getPackageName(), GlobalSingleton.getInstance().getActivity());
                    clearFragmentByTag("FRAGMENT_CONSENT");


                    // listeners is a public field that nothing here assigns, so the host must set
                    // it before the user can tap Continue.
                    listeners.onAdsConsentWasSaved();
                });

    }

    private void refreshInterface() {


        // Only a stored "0" (any case) marks the yes row; "1" or any other value marks the no row.
        // A missing value reads as "0", so yes is marked by default.
        if ("0".equalsIgnoreCase(GlobalSingleton.getStringPersistant("npa",GlobalSingleton.getInstance().getActivity(),"0")))
        {
            img_ads_yes.setImageResource(R.drawable.round_black);
            img_ads_no.setImageDrawable(null);

        }
        else{
            img_ads_yes.setImageDrawable(null);
            img_ads_no.setImageResource(R.drawable.round_black);
        }

    }

    /*
    Send global event that the ads choice changed
     */
    private void sendGlobalChangeEvent() {
        // Posted on the default EventBus, so any subscriber to MenuCheckChangeEvent learns that
        // the ad choice was saved.
        EventBus.getDefault().post(new MenuCheckChangeEvent());
    }




    /************** EVENT BUS *********************/


    public AdsConsentWrapper.AdsConsentWrapperResponse listeners;

    /**
     * Delivered on the main thread because refreshInterface changes ImageViews.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TermsCheckChangeEvent event) {
        refreshInterface();
    }



}
