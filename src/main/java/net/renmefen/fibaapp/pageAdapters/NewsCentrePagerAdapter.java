/*
 * Builds the two pages of a news pager: NewsFragment at position 0 and PhotosFragment at position
 * 1. Each is a new instance, created when FragmentPagerAdapter has none attached for that
 * position.
 */
package net.renmefen.fibaapp.pageAdapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.actionbarsherlock.app.SherlockFragment;

import net.renmefen.fibaapp.fragments.NewsFragment;
import net.renmefen.fibaapp.fragments.PhotosFragment;

public class NewsCentrePagerAdapter extends FragmentPagerAdapter{

    //Number of pages
    final int PAGE_COUNT = 2;

    public NewsCentrePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        SherlockFragment sf = null;
        switch (position) {
            case 0:
                sf = new NewsFragment();
                break;
            case 1:
                sf = new PhotosFragment();
                break;
        }
        return sf;
    }

    @Override
    public int getCount() {
        // Limits the positions requested from getItem to 0 and 1, the only ones that yield a
        // fragment rather than null.
        return PAGE_COUNT;
    }
}
