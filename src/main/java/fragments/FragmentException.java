/*
 * Runtime exception carrying the Fragment it concerns; a null fragment is rejected by the
 * parameter check.
 */
package fragments;

import androidx.fragment.app.Fragment;

import kotlin.jvm.internal.Intrinsics;

public final class FragmentException extends RuntimeException {

    public final Fragment fragment;

    public FragmentException(Fragment fragment, String message) {
        super(message);
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        this.fragment = fragment;
    }
}
