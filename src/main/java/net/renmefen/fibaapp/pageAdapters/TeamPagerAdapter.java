/*
 * Supplies the three team pages in order: team info, scoreboard and team news. getItem creates
 * each fragment only when FragmentPagerAdapter finds none already attached for that position, and
 * none of them receives arguments here.
 */
package net.renmefen.fibaapp.pageAdapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.actionbarsherlock.app.SherlockFragment;

import net.renmefen.fibaapp.fragments.ScoreboardFragment;
import net.renmefen.fibaapp.fragments.TeamInfoFragment;
import net.renmefen.fibaapp.fragments.TeamNewsFragment;

/**
 * This class is for creating view tabs and fragments inside
 * TeamActivity view pager
 */
public class TeamPagerAdapter extends FragmentPagerAdapter {

    //Number of pages
    final int PAGE_COUNT = 3;

    public TeamPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Null for positions outside 0 to 2. The pager never asks for them while getCount returns
        // 3.
        SherlockFragment sf = null;
        switch (position) {
            case 0:
                sf = new TeamInfoFragment();
                break;
            case 1:
                sf = new ScoreboardFragment();
                break;
            case 2:
                sf = new TeamNewsFragment();
                break;
        }
        return sf;
    }

    @Override
    public int getCount() {
        // Raising this without a matching case in getItem would hand the pager a null fragment.
        return PAGE_COUNT;
    }
}
