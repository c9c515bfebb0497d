/* Replacement for the maker's SDK class (not served by any registry), written from the app's calls. */
package com.lorvebex.sdk.ui.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;

public class BaseFragment extends Fragment {

    protected View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            EventBus.getDefault().register(this);
        } catch (EventBusException noSubscriberMethods) {
        }
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void addFragmentWithTag(Fragment fragment, String tag, Activity activity) {
        ((BaseActivity) activity).addFragmentWithTag(fragment, tag);
    }

    /** Pops the back-stack entry named by the tag and everything above it. */
    public void clearFragmentByTag(String tag) {
        getFragmentManager().popBackStack(tag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }
}
