package net.renmefen.fibaapp.pageAdapters;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import net.renmefen.fibaapp.fragments.GamesFragment;
import net.renmefen.fibaapp.util.StaticListData;

/**
 * This class is for creating view tabs and fragments inside
 * GamesFragment view pager
 */
public class GamesPagerAdapter extends FragmentPagerAdapter{

    //regular tab number
    final int PAGE_COUNT = 17;

    //this is for storing all created GamesFragments by position for later use
    private SparseArray<GamesFragment> gamesFragments;

    public GamesPagerAdapter(FragmentManager fm) {
        super(fm);
        gamesFragments = new SparseArray<GamesFragment>(PAGE_COUNT);
    }

    /**
     * Each call builds a new fragment; instantiateItem stores it for that position.
     */
    @Override
    public Fragment getItem(int position) {
        GamesFragment gf = new GamesFragment();
        gf.setArguments(createBundle("games", position));
        return gf;
    }

    /**
     * Stores the page's fragment, whether getItem built it or the fragment manager restored it,
     * so getFragmentAtPosition returns the instance shown.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        GamesFragment gf = (GamesFragment) super.instantiateItem(container, position);
        gamesFragments.put(position, gf);
        return gf;
    }

    //returning the Fragment at some position
    public GamesFragment getFragmentAtPosition(int position) {
        return gamesFragments.get(position);
    }

    @Override
    public int getCount() {
        // The tab count comes from the number of game dates, not from PAGE_COUNT. PAGE_COUNT only
        // sets the starting size of the SparseArray.
        return StaticListData.getGamesDates() != null ? StaticListData.getGamesDates().size() : 0;
    }

    //creating bundle for passing data to GamesFragment
    private Bundle createBundle(String bundleKey, int numOfday) {
        Bundle gamesData = new Bundle();

        //the games date of this tab
        gamesData.putString(bundleKey, StaticListData.getGamesDates().get(numOfday));

        //this number is used to recognize what fragment is it in our
        //fragments list
        gamesData.putInt("tabIndex", numOfday);
        return gamesData;
    }
}
