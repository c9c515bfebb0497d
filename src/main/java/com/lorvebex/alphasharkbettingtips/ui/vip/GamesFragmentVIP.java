/*
 * Lists tips like GamesFragment under its own title and adds a row click that unlocks a hidden
 * tip. Logged out (no "token" stored), the click opens the login screen; logged in, it asks the
 * account service and writes the returned prediction into the tip. Rows are redrawn after an
 * unlock and on every AccountRefreshEvent.
 */
package com.lorvebex.alphasharkbettingtips.ui.vip;

import android.content.Context;
import android.os.Bundle;
import android.net.Uri;
import android.widget.ListView;
import android.widget.Toast;

import com.lorvebex.alphasharkbettingtips.R;
import com.lorvebex.alphasharkbettingtips.ui.GamesFragment;
import com.lorvebex.alphasharkbettingtips.ui.vip.account.LoginSignupFragment;
import com.lorvebex.sdk.storage.AccountRefreshEvent;
import com.lorvebex.sdk.storage.Tip;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/** The VIP tips: a locked row opens the login when logged out, else asks the account service to unlock it. */
public class GamesFragmentVIP extends GamesFragment {

    public GamesFragmentVIP() {
        // Set in the constructor so the inherited title is in place before any lifecycle method
        // runs.
        title_txt = "VIP TIPS";
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The clicked item is taken from the adapter and cast to Tip, so the adapter must hold Tip
        // objects.
        list().setOnItemClickListener((parent, view, position, id) -> unlock((Tip) parent.getItemAtPosition(position)));
    }

    private ListView list() {
        return rootView.findViewById(R.id.list);
    }

    private void unlock(Tip tip) {
        // Rows without a title, or whose tip is already readable, do nothing on click.
        if (tip.title == null || !tip.isObfuscated())
            return;
        String token = getActivity().getSharedPreferences("fgwr4t6566678w", Context.MODE_PRIVATE).getString("token", null);
        if (token == null) {
            LoginSignupFragment login = new LoginSignupFragment();
            login.islogin = true;
            // Shown in login mode under the tag "VIP_LOGIN", the tag that a successful submit
            // clears.
            addFragmentWithTag(login, "VIP_LOGIN", getActivity());
            return;
        }
        // The price goes into the query as is; on a 200 answer the tip's prediction is replaced
        // and the rows are rebound, while any other answer only shows a toast from callAccount.
        LoginSignupFragment.callAccount(getActivity(), "unlock&token=" + Uri.encode(token) + "&price=" + tip.price, answer -> {
            tip.prediction = answer.optString("prediction");
            list().invalidateViews();
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AccountRefreshEvent event) {
        // Login and logout both post this event, so the rows' lock text follows the account state
        // without reopening the screen.
        list().invalidateViews();
    }
}
