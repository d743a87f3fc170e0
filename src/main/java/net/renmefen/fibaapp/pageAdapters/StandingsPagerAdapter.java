package net.renmefen.fibaapp.pageAdapters;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import net.renmefen.fibaapp.fragments.StandingsFragment;
import net.renmefen.fibaapp.util.CompetitionTest;

/**
 * This class is for creating view tabs and fragments inside
 * StandingsActivity view pager
 */
public class StandingsPagerAdapter extends FragmentPagerAdapter {

    //Number of pages
    final int PAGE_COUNT = 2;

    public StandingsPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Every tab gets a StandingsFragment. The pages differ only in the round id stored under
     * "groupStand".
     */
    @Override
    public Fragment getItem(int position) {
        StandingsFragment sf = new StandingsFragment();

        //creating bundle for passing round number to fragment
        sf.setArguments(createBundle("groupStand", position));
        return sf;
    }

    @Override
    public int getCount() {
        //return number of rounds in that group
        return CompetitionTest.getGroupStandRoundIDs() != null ? CompetitionTest.getGroupStandRoundIDs().size() : 0;
    }

    //creating bundle for passing data to StandingsFragment
    private Bundle createBundle(String bundleKey, int tabIndex) {
        Bundle standingsData = new Bundle();

        //sending the round id to fragment
        standingsData.putSerializable(bundleKey, String.valueOf(CompetitionTest.getGroupStandRoundID(tabIndex)));
        return standingsData;
    }
}
