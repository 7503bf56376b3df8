package com.skt.prod.tphonerecorder.fragments;

import app.tutorial.BaseFragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public final class SplashFragment extends BaseFragment {
    public final A.c splashRunnable = new A.c(6, this);

    @Override
    public final void B() {
        View view = this.K;
        if (view != null) {
            view.removeCallbacks(this.splashRunnable);
        }
        this.I = true;
    }

    @Override
    public final void C() {
        this.I = true;
        View view = this.K;
        if (view != null) {
            A.c runnable = this.splashRunnable;
            view.removeCallbacks(runnable);
            view.postDelayed(runnable, 1000L);
        }
    }

    @Override
    public final View v(LayoutInflater inflater, ViewGroup container) {
        View inflate = inflater.inflate(2131427383, container, false);
        return inflate;
    }
}
