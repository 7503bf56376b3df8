/*
 * One tutorial page. onCreateView inflates the page layout without attaching it, and onViewCreated
 * then fills the header, subtitle and image from resource ids. TutorialPagerAdapter puts those ids
 * in the fragment arguments under the keys read here.
 */
package app.tutorial;

import android.os.BaseBundle;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.skt.prod.tphonerecorder.R;

import kotlin.jvm.internal.Intrinsics;

public final class TutorialPageFragment extends Fragment
{
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState)
    {
        Intrinsics.checkNotNullParameter(view, "view");
        // getArguments() holds the fragment arguments; without them the page keeps its layout defaults.
        BaseBundle args = getArguments();
        // getInt returns 0 for an absent key, so all three keys must be set for the page to show
        // real resources; TutorialPagerAdapter sets every one of them.
        if (args != null)
        {
            ((TextView) view.findViewById(R.id.tv_tutorial_header)).setText(args.getInt("headerTitleId"));
            ((TextView) view.findViewById(R.id.tv_tutorial_subtitle)).setText(args.getInt("subtitleId"));
            ((ImageView) view.findViewById(R.id.iv_tutorial_image)).setImageResource(args.getInt("drawableId"));
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle savedInstanceState)
    {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // With attachToRoot false the inflated view itself is returned, and the fragment machinery
        // adds it to the container.
        return inflater.inflate(R.layout.fragment_tutorial_pager, group, false);
    }
}
