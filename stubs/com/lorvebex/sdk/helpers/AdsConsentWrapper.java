/* Replacement for the maker's SDK class (not served by any registry), written from the app's calls. */
package com.lorvebex.sdk.helpers;

import android.app.Activity;

import com.lorvebex.alphasharkbettingtips.ui.ConsentFragment;
import com.lorvebex.sdk.singleton.GlobalSingleton;
import com.lorvebex.sdk.ui.base.BaseActivity;

public class AdsConsentWrapper {

    public interface AdsConsentWrapperResponse {
        void onAdsConsentWasSaved();
    }

    /** Answers at once once ConsentFragment has stored the consent flag; until then shows it. */
    public static void initAdsConsent(Activity activity, String privacyPolicyUrl, AdsConsentWrapperResponse response) {
        if (GlobalSingleton.getIntPersistant("consent" + activity.getPackageName(), activity, 0) == 1) {
            response.onAdsConsentWasSaved();
            return;
        }
        ConsentFragment consentFragment = new ConsentFragment();
        consentFragment.listeners = response;
        ((BaseActivity) activity).addFragmentWithTag(consentFragment, "FRAGMENT_CONSENT");
    }
}
