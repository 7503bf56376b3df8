package app.tutorial;

import com.skt.prod.tphonerecorder.fragments.TutorialPagerFragment;

import java.util.ArrayList;

public final class TutorialPagerAdapter extends androidx.viewpager2.adapter.FragmentStateAdapter
{
    /**
     * Headers and subtitles are stored but unused here.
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
    public final int a()
    {
        // The page count comes only from images, so the other lists must be at least as long.
        return images.size();
    }
}
