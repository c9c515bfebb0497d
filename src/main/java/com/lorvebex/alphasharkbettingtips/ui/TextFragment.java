/*
 * Shows one web page under a title, both given by the caller through url and title.
 */
package com.lorvebex.alphasharkbettingtips.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.lorvebex.alphasharkbettingtips.R;
import com.lorvebex.sdk.ui.base.BaseFragment;

/** A titled web page: Privacy Policy, Terms & Conditions. */
public class TextFragment extends BaseFragment {

    /**
     * Both are read once in onActivityCreated, so they must be set before the fragment is shown;
     * later changes are not displayed.
     */
    public String url, title;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_text, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((TextView) rootView.findViewById(R.id.title)).setText(title);
        ((WebView) rootView.findViewById(R.id.web)).loadUrl(url);
    }
}
