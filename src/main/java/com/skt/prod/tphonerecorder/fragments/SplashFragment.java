/*
 * Shows the splash layout and navigates up one second after each resume. The pending runnable is
 * removed on pause, so leaving early never fires the navigation. It is posted again on resume,
 * which restarts the one-second wait.
 */
package com.skt.prod.tphonerecorder.fragments;

import app.tutorial.BaseFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.navigation.fragment.NavHostFragment;

public final class SplashFragment extends BaseFragment {
    // Leaves the splash, back to the main screen.
    public final Runnable splashRunnable = () -> NavHostFragment.findNavController(this).navigateUp();

    @Override
    public final void onPause() {
        View view = getView();
        if (view != null) {
            // Without this removal, the delayed navigation could fire while the fragment is
            // paused.
            view.removeCallbacks(this.splashRunnable);
        }
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        View view = getView();
        if (view != null) {
            Runnable runnable = this.splashRunnable;
            // Removing before posting keeps at most one pending callback, even if resume repeats
            // without a pause.
            view.removeCallbacks(runnable);
            view.postDelayed(runnable, 1000L);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(2131427383, container, false);
    }
}
