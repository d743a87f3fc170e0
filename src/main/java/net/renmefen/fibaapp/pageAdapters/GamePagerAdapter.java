/*
 * Builds the five pages of the game pager in a fixed order: game, report, boxscore, play-by-play
 * and game photos. FragmentPagerAdapter calls getItem only when no fragment for that position is
 * already attached, so each page is created once and reused. getCount decides which positions it
 * will ask for.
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
import net.renmefen.fibaapp.fragments.ReportFragment;

/**
 * This class is for creating view tabs and fragments inside
 * GameActivity view pager
 */
public class GamePagerAdapter extends FragmentPagerAdapter {

    //regular number of tabs
    public static int PAGE_COUNT = 5;

    public GamePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Stays null for any position without a case, so PAGE_COUNT must not exceed the five cases
        // below.
        SherlockFragment sf = null;
        // The position sets the tab order. NoReportPagerAdapter uses the same fragments without
        // ReportFragment, so each of its positions after 0 is one lower than here.
        switch (position) {
            case 0:
                sf = new GameFragment();
                break;
            case 1:
                sf = new ReportFragment();
                break;
            case 2:
                sf = new BoxscoreFragment();
                break;
            case 3:
                sf = new PlayByPlayFragment();
                break;
            case 4:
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
