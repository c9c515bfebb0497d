/*
 * Shows the logged-in account and offers logout. On each view creation it sends the stored token
 * to the account service and writes the answered email and credits into txt_account; a failure
 * leaves the text and shows a toast. Logout deletes the token, closes the "VIP_ACC" screen and
 * posts AccountRefreshEvent so other screens follow.
 */
package com.lorvebex.alphasharkbettingtips.ui.vip.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvebex.alphasharkbettingtips.R;
import com.lorvebex.sdk.storage.AccountRefreshEvent;
import com.lorvebex.sdk.ui.base.BaseFragment;

import org.greenrobot.eventbus.EventBus;

/** The logged-in account, as the account service tells it, and log out. */
public class MyAccountFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_account, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        SharedPreferences preferences = getActivity().getSharedPreferences("fgwr4t6566678w", Context.MODE_PRIVATE);
        TextView txt_account = rootView.findViewById(R.id.txt_account);
        LoginSignupFragment.callAccount(getActivity(), "account&token=" + Uri.encode(preferences.getString("token", "")),
                answer -> txt_account.setText(answer.optString("email") + "\nCredits: " + answer.optInt("credits")));
        rootView.findViewById(R.id.bt_logout).setOnClickListener(v -> {
            // The token is removed first, so screens reacting to the posted event see the
            // logged-out state.
            preferences.edit().remove("token").apply();
            clearFragmentByTag("VIP_ACC");
            EventBus.getDefault().post(new AccountRefreshEvent());
        });
    }
}
