/*
 * Gives the player pager two pages, PlayerInfoFragment at position 0 and GameByGameFragment at
 * position 1. Each fragment is created new when FragmentPagerAdapter has none for that position.
 */
package net.renmefen.fibaapp.pageAdapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.actionbarsherlock.app.SherlockFragment;

import net.renmefen.fibaapp.fragments.GameByGameFragment;
import net.renmefen.fibaapp.fragments.PlayerInfoFragment;

/**
 * This class is for creating view tabs and fragments inside
 * PlayerActivity view pager
 */
public class PlayerPagerAdapter extends FragmentPagerAdapter{
    
    //Number of pages
    final int PAGE_COUNT = 2;

    public PlayerPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Any position other than 0 or 1 leaves this null. getCount keeps the pager within those
        // two.
        SherlockFragment sf = null;
        switch (position) {
            case 0:
                sf = new PlayerInfoFragment();
                break;
            case 1:
                sf = new GameByGameFragment();
                break;
        }
        return sf;
    }

    @Override
    public int getCount() {
        // Must match the two cases in getItem, since a count of 3 would make the pager receive
        // null for position 2.
        return PAGE_COUNT;
    }
}
