/*
 * Shows the consent screen's ads choice ("npa") as an app option, reusing the consent layout and,
 * when simple is set, hiding its terms page and exit and continue buttons. A tap on either ads row
 * stores "0" or "1" under "npa", posts TermsCheckChangeEvent for the other screen and redraws the
 * two marks from the stored value. A MenuCheckChangeEvent from the consent screen triggers the
 * same redraw, so both screens show one choice.
 */
package com.lorvebex.alphasharkbettingtips.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorvebex.alphasharkbettingtips.R;
import com.lorvebex.alphasharkbettingtips.events.MenuCheckChangeEvent;
import com.lorvebex.alphasharkbettingtips.events.TermsCheckChangeEvent;
import com.lorvebex.sdk.singleton.GlobalSingleton;
import com.lorvebex.sdk.ui.base.BaseFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * App options: the ads choice of the consent screen ("npa"), on the same layout. simple leaves out
 * the terms and the consent buttons.
 */
public class OptionsFragment extends BaseFragment {

    /**
     * Read only in onActivityCreated, so it must be set before the fragment's view is created to
     * take effect.
     */
    public boolean simple;

    ImageView img_ads_no, img_ads_yes;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.z_sy_fragment_consent_b, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (simple) {
            rootView.findViewById(R.id.web).setVisibility(View.GONE);
            rootView.findViewById(R.id.bt_exit).setVisibility(View.GONE);
            rootView.findViewById(R.id.bt_continue).setVisibility(View.GONE);
        }
        img_ads_no = rootView.findViewById(R.id.img_ads_no);
        img_ads_yes = rootView.findViewById(R.id.img_ads_yes);
        // Yes maps to "0" and no to "1": "npa" holds the non-personalised flag, not the
        // personalised one.
        rootView.findViewById(R.id.parent_ads_yes).setOnClickListener(view -> saveChoice("0"));
        rootView.findViewById(R.id.parent_ads_no).setOnClickListener(view -> saveChoice("1"));
        refreshInterface();
    }

    private void saveChoice(String npa) {
        GlobalSingleton.setStringPersistant(npa, "npa", GlobalSingleton.getInstance().getActivity());
        // Posted only after the value is stored, so a screen that refreshes on this event reads
        // the new choice.
        EventBus.getDefault().post(new TermsCheckChangeEvent());
        refreshInterface();
    }

    private void refreshInterface() {
        // A missing value defaults to "0", so a fresh install marks the yes row; any stored value
        // other than "0" (ignoring case) marks no.
        boolean personalised = "0".equalsIgnoreCase(GlobalSingleton.getStringPersistant("npa", GlobalSingleton.getInstance().getActivity(), "0"));
        img_ads_yes.setImageResource(personalised ? R.drawable.round_black : 0);
        // Resource 0 clears the image, so exactly one of the two marks is drawn; for example, a
        // stored "1" leaves img_ads_yes empty and draws round_black on img_ads_no.
        img_ads_no.setImageResource(personalised ? 0 : R.drawable.round_black);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MenuCheckChangeEvent event) {
        refreshInterface();
    }
}
