/*
 * Shows the bundled open-source notices page in a WebView, with a back control that pops the
 * navigation stack.
 */
package com.skt.prod.tphonerecorder.fragments;

import app.tutorial.BaseFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.navigation.fragment.NavHostFragment;

public final class OssFragment extends BaseFragment {
    public OssFragment() {
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(2131427382, container, false);
        view.findViewById(2131230989).setOnClickListener(v -> NavHostFragment.findNavController(this).navigateUp()); // back to the main screen
        WebView webView = view.findViewById(2131231301);
        // Read from the app's own assets through the android_asset file path.
        webView.loadUrl("file:///android_asset/html/open_source_software.html");
        return view;
    }
}
