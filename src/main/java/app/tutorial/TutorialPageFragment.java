package app.tutorial;

import android.os.BaseBundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.skt.prod.tphonerecorder.R;

import app.checks.Checks;

public final class TutorialPageFragment extends Fragment
{
    @Override
    public final void G(View view)
    {
        Checks.checkParam(view, "view");
        // k holds the fragment arguments; without them the page keeps its layout defaults.
        BaseBundle args = k;
        if (args != null)
        {
            ((TextView) view.findViewById(R.id.tv_tutorial_header)).setText(args.getInt("headerTitleId"));
            ((TextView) view.findViewById(R.id.tv_tutorial_subtitle)).setText(args.getInt("subtitleId"));
            ((ImageView) view.findViewById(R.id.iv_tutorial_image)).setImageResource(args.getInt("drawableId"));
        }
    }

    @Override
    public final View v(LayoutInflater inflater, ViewGroup group)
    {
        Checks.checkParam(inflater, "inflater");
        // attachToRoot is false because the fragment manager adds the view itself.
        return inflater.inflate(R.layout.fragment_tutorial_pager, group, false);
    }
}
