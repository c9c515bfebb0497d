/* Replacement for the maker's SDK class (not served by any registry), written from the app's calls. */
package com.lorvebex.sdk.helpers.smartbanners;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvebex.sdk.helpers.smartbanners.storage.SmartBannerData;

/** A banner as wide as the screen less its margins, as high as its ratio gives; a tap opens its link. */
public class SmartBannerView {

    private final TextView view;

    public static SmartBannerView buildBannerWithSettings(Activity activity, SmartBannerData data, ViewGroup container) {
        return data == null ? null : new SmartBannerView(activity, data, container);
    }

    private SmartBannerView(Activity activity, SmartBannerData data, ViewGroup container) {
        int margin = Math.round(data.margin * activity.getResources().getDisplayMetrics().density);
        int width = activity.getResources().getDisplayMetrics().widthPixels - 2 * margin;
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(width, Math.round(width / data.ratio));
        params.setMargins(margin, margin, margin, margin);
        view = new TextView(activity);
        view.setText(data.text);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(0xFFFFFFFF);
        view.setBackgroundColor(0xFF1B5E20);
        view.setOnClickListener(v -> activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(data.link))));
        container.addView(view, params);
    }

    public View getView() {
        return view;
    }
}
