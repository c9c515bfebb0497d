/* Replacement for the maker's SDK class (not served by any registry), written from the app's calls. */
package com.lorvebex.sdk.sy;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.lorvebex.sdk.sy.ui.MediaViewedHelper;
import com.lorvebex.sdk.ui.base.BaseFragment;

import org.json.JSONArray;
import org.json.JSONObject;

/** The syndicate screen over the server's "syndicate" object: id, title and items. */
public class SyndicateWrapper {

    private static JSONObject syndicate;

    public static void onDownloadData(JSONObject data, Activity activity) {
        syndicate = data;
    }

    public static void showSyndicate(int containerId, Activity activity) {
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                .add(containerId, new SyndicateFragment(), "SYNDICATE").addToBackStack("SYNDICATE").commit();
    }

    public static boolean hasNewContent(Activity activity) {
        return syndicate != null && MediaViewedHelper.getMediaViewed(syndicate.optString("id"), activity) == 0;
    }

    public static class SyndicateFragment extends BaseFragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            StringBuilder content = new StringBuilder(syndicate.optString("title"));
            JSONArray items = syndicate.optJSONArray("items");
            for (int i = 0; items != null && i < items.length(); i++)
                content.append("\n\n").append(items.optString(i));
            TextView text = new TextView(getActivity());
            text.setText(content);
            text.setPadding(32, 32, 32, 32);
            text.setBackgroundColor(0xFFFFFFFF);
            text.setClickable(true);
            rootView = text;
            return rootView;
        }
    }
}
