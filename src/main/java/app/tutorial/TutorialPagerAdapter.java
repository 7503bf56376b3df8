/*
 * ViewPager2 adapter that turns three parallel lists of resource ids into TutorialPageFragment
 * pages, one per index. It passes the ids through each page's arguments under the keys the page
 * reads.
 */
package app.tutorial;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.skt.prod.tphonerecorder.fragments.TutorialPagerFragment;

import java.util.ArrayList;

public final class TutorialPagerAdapter extends androidx.viewpager2.adapter.FragmentStateAdapter
{
    /**
     * String and drawable resource ids of each page's header, subtitle and image.
     */
    public final ArrayList headers;
    public final ArrayList subtitles;
    public final ArrayList images;

    public TutorialPagerAdapter(TutorialPagerFragment fragment, ArrayList headers, ArrayList subtitles, ArrayList images)
    {
        super(fragment);
        this.headers = headers;
        this.subtitles = subtitles;
        this.images = images;
    }

    @Override
    public final int getItemCount()
    {
        // The page count follows images alone, so headers and subtitles need at least as many
        // entries, or createFragment throws IndexOutOfBoundsException.
        return images.size();
    }

    @Override
    public final Fragment createFragment(int position)
    {
        Bundle args = new Bundle();
        // Each element must be a non-null Integer; a null fails on unboxing and any other type
        // fails the cast.
        args.putInt("headerTitleId", (Integer) headers.get(position));
        args.putInt("subtitleId", (Integer) subtitles.get(position));
        args.putInt("drawableId", (Integer) images.get(position));
        TutorialPageFragment page = new TutorialPageFragment();
        // Each call builds a new fragment and puts its ids in the arguments, so the pager can
        // recreate the page from saved state.
        page.setArguments(args);
        return page;
    }
}
