/*
 * Builds the same game pages as GamePagerAdapter minus ReportFragment: game, boxscore,
 * play-by-play and game photos at positions 0 to 3. Each fragment is created new when
 * FragmentPagerAdapter has none attached for that position.
 */
package net.renmefen.fibaapp.pageAdapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.actionbarsherlock.app.SherlockFragment;

import net.renmefen.fibaapp.fragments.BoxscoreFragment;
import net.renmefen.fibaapp.fragments.GameFragment;
import net.renmefen.fibaapp.fragments.GamePhotosFragment;
import net.renmefen.fibaapp.fragments.PlayByPlayFragment;

public class NoReportPagerAdapter extends FragmentPagerAdapter {

    //regular tab number
    public static int PAGE_COUNT = 4;

    public NoReportPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Returned as null for a position outside 0 to 3, so PAGE_COUNT has to stay equal to the
        // number of cases.
        SherlockFragment sf = null;
        switch (position) {
            case 0:
                sf = new GameFragment();
                break;
            // BoxscoreFragment sits at 1 here but at 2 in GamePagerAdapter, so the same index
            // points to different pages in the two adapters.
            case 1:
                sf = new BoxscoreFragment();
                break;
            case 2:
                sf = new PlayByPlayFragment();
                break;
            case 3:
                sf = new GamePhotosFragment();
                break;
        }
        return sf;
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }
}
