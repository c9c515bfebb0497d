/*
 * Handles login and sign-up on one layout, with islogin choosing the mode, and holds the shared
 * call to the account service. Submit checks both fields, sends the action with the encoded email
 * and password, and on success stores the returned token, closes the "VIP_LOGIN" screens and posts
 * AccountRefreshEvent. callAccount runs one download and turns its answer into either a callback
 * with the parsed JSON or a toast; the VIP list and the account screen use it too.
 */
package com.lorvebex.alphasharkbettingtips.ui.vip.account;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvebex.alphasharkbettingtips.R;
import com.lorvebex.sdk.helpers.IgnitionDownloadManager;
import com.lorvebex.sdk.storage.AccountRefreshEvent;
import com.lorvebex.sdk.ui.base.BaseFragment;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.function.Consumer;

/** Logs in (islogin) or signs up; the account service's token is kept as "token" in "fgwr4t6566678w". */
public class LoginSignupFragment extends BaseFragment {

    /**
     * Ends in "action=", so every query passed to callAccount begins with the action name followed
     * by its own "&" parameters.
     */
    public static final String ACCOUNT_URL = "http://tips-host.example/syndicate/longshot/account.php?action=";

    /**
     * Read only in onActivityCreated; set it before the fragment is shown.
     */
    public boolean islogin;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_login, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        ((TextView) rootView.findViewById(R.id.title)).setText(islogin ? "LOGIN" : "SIGN UP");
        TextView bt_submit = rootView.findViewById(R.id.bt_submit);
        bt_submit.setText(islogin ? "LOG IN" : "SIGN UP");
        bt_submit.setOnClickListener(v -> submit());
        TextView bt_switch = rootView.findViewById(R.id.bt_switch);
        bt_switch.setText(islogin ? "No account yet? Sign up" : "Have an account? Log in");
        // Switching stacks a new fragment of the opposite mode under the same "VIP_LOGIN" tag, so
        // after a success every such screen is cleared by one tag.
        bt_switch.setOnClickListener(v -> {
            LoginSignupFragment other = new LoginSignupFragment();
            other.islogin = !islogin;
            addFragmentWithTag(other, "VIP_LOGIN", getActivity());
        });
    }

    private void submit() {
        Activity activity = getActivity();
        String email = ((TextView) rootView.findViewById(R.id.email)).getText().toString().trim();
        String password = ((TextView) rootView.findViewById(R.id.password)).getText().toString();
        // The email is trimmed but the password is not, so a password of spaces counts as filled;
        // an empty field only shows a toast and sends no request.
        if (email.isEmpty() || password.isEmpty()) {
            Toast.makeText(activity, "Please enter your email and password.", Toast.LENGTH_SHORT).show();
            return;
        }
        callAccount(activity, (islogin ? "login" : "signup") + "&email=" + Uri.encode(email) + "&password=" + Uri.encode(password), answer -> {
            // The token is stored before the screen is closed and the event is posted, so
            // subscribers already see the logged-in state.
            activity.getSharedPreferences("fgwr4t6566678w", Context.MODE_PRIVATE).edit().putString("token", answer.optString("token")).apply();
            clearFragmentByTag("VIP_LOGIN");
            EventBus.getDefault().post(new AccountRefreshEvent());
        });
    }

    /** Asks the account service; a status 200 answer goes to onOk, any other answer's message is shown. */
    public static void callAccount(Activity activity, String query, Consumer<JSONObject> onOk) {
        // Only one path is given, so the download has no second path to fall back to.
        new IgnitionDownloadManager().downloadFromPaths(new String[]{ACCOUNT_URL + query}, activity, response -> {
            // Stays the message when the download reports an error and no body is parsed.
            String message = "No connection. Please try again later.";
            try {
                if (response.err == null) {
                    JSONObject answer = new JSONObject(response.body);
                    // A missing "status" throws JSONException and gives the unavailable message;
                    // only 200 reaches onOk, and that path returns before any toast.
                    if (answer.getInt("status") == 200) {
                        onOk.accept(answer);
                        return;
                    }
                    // Any other status shows the server's "message" (for example "Wrong email or
                    // password."); a missing one also ends in the unavailable message.
                    message = answer.getString("message");
                }
            } catch (JSONException e) {
                message = "Service temporary unavailable. Please try again Later.";
            }
            Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
        });
    }
}
