/*
 * Provides a two-page statistics pager with PlayersStatisticsFragment at position 0 and
 * TeamStatisticsFragment at position 1. getItem makes a new instance, and FragmentPagerAdapter
 * keeps it attached afterwards.
 */
package net.renmefen.fibaapp.pageAdapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.actionbarsherlock.app.SherlockFragment;

import net.renmefen.fibaapp.fragments.PlayersStatisticsFragment;
import net.renmefen.fibaapp.fragments.TeamStatisticsFragment;

public class StatisticsPagerAdapter extends FragmentPagerAdapter{

    //Number of pages
    final int PAGE_COUNT = 2;

    public StatisticsPagerAdapter(FragmentManager fm){
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Null for positions other than 0 and 1, which a getCount of 2 keeps out of range.
        SherlockFragment sf = null;
        switch (position) {
            case 0:
                sf = new PlayersStatisticsFragment();
                break;
            case 1:
                sf = new TeamStatisticsFragment();
                break;
        }
        return sf;
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }
}
