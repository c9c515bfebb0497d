/* Replacement for the maker's SDK class (not served by any registry), written from the app's calls. */
package com.lorvebex.sdk.ui.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.lorvebex.sdk.R;
import com.lorvebex.sdk.helpers.AppUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;

public class BaseActivity extends FragmentActivity {

    private BroadcastReceiver internetReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            EventBus.getDefault().register(this);
        } catch (EventBusException noSubscriberMethods) {
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        findViewById(R.id.bt_menu).setOnClickListener(v -> ((DrawerLayout) findViewById(R.id.drawer)).openDrawer(GravityCompat.START, false));
    }

    @Override
    protected void onDestroy() {
        if (internetReceiver != null)
            unregisterReceiver(internetReceiver);
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void addFragmentWithTag(Fragment fragment, String tag) {
        getSupportFragmentManager().beginTransaction().add(R.id.container, fragment, tag).addToBackStack(tag).commit();
    }

    /** Closes the side menu at once; true when it was open. */
    public boolean closeDrawer() {
        DrawerLayout drawer = findViewById(R.id.drawer);
        if (!drawer.isDrawerOpen(GravityCompat.START))
            return false;
        drawer.closeDrawer(GravityCompat.START, false);
        return true;
    }

    public void showLoading() {
        showStatus("Loading...");
    }

    public void hideLoading() {
        findViewById(R.id.loading).setVisibility(View.GONE);
    }

    public void showError() {
        showStatus("No connection. Please check your internet and try again later.");
    }

    private void showStatus(String text) {
        TextView loading = findViewById(R.id.loading);
        loading.setText(text);
        loading.setVisibility(View.VISIBLE);
    }

    /** Calls onInternetConnectedCallback now if the network is connected, and whenever it connects again. */
    public void initInternetListener() {
        internetReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                NetworkInfo network = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                if (network != null && network.isConnected())
                    onInternetConnectedCallback();
            }
        };
        registerReceiver(internetReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        internetReceiver.onReceive(this, null);
    }

    public void onInternetConnectedCallback() {
    }

    public void shareApp() {
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, AppUtils.STORE_URL + getPackageName());
        startActivity(Intent.createChooser(share, "Share via"));
    }

    /** Interstitial ads: plain stand-in, no ad network here. */
    public void initInterstitialAds() {
    }
}
