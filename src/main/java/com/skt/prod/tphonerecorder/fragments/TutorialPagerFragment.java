package com.skt.prod.tphonerecorder.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager2.widget.ViewPager2;

import com.skt.prod.tphonerecorder.R;

import java.util.ArrayList;
import java.util.Arrays;

import app.click.DebouncedClickListener;
import app.click.ViewCallbackInvoker;
import app.dialog.AppAlertDialog;
import app.dialog.CommonToast;
import app.tutorial.BaseFragment;
import app.tutorial.TutorialActionHandler;
import app.tutorial.TutorialPagerAdapter;

/**
 * The tutorial: its pages in a ViewPager2 and the buttons that run TutorialActionHandler modes 0 to 3
 * (the set-default dialog, the two dialer checks, the dialer's default setting screen).
 */
public final class TutorialPagerFragment extends BaseFragment {
    /** The set-default dialog TutorialActionHandler mode 0 shows. */
    public AppAlertDialog tutorialDialog;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_tutorial, container, false);
        ViewPager2 pager = inflate.findViewById(R.id.vp_tutorial);
        pager.setAdapter(new TutorialPagerAdapter(this,
                new ArrayList<>(Arrays.asList(R.string.tutorial_header_1, R.string.tutorial_header_2, R.string.tutorial_header_3)),
                new ArrayList<>(Arrays.asList(R.string.tutorial_subtitle_1, R.string.tutorial_subtitle_2, R.string.tutorial_subtitle_3)),
                new ArrayList<>(Arrays.asList(R.drawable.tutorial_image_1, R.drawable.tutorial_image_2, R.drawable.tutorial_image_3))));
        int[] buttons = {R.id.btn_tutorial_set_default, R.id.btn_tutorial_login, R.id.btn_tutorial_install, R.id.btn_tutorial_default_setting};
        for (int mode = 0; mode < buttons.length; mode++) {
            View view = inflate.findViewById(buttons[mode]);
            view.setOnClickListener(new DebouncedClickListener(new ViewCallbackInvoker(view, new TutorialActionHandler(mode, this))));
        }
        return inflate;
    }

    /** When the dialer can't take the request: asks to install and sign in to it. */
    public final void showFallback() {
        CommonToast.showResource(R.string.str_please_login_to_use);
    }
}
