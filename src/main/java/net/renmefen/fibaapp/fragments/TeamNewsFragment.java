package net.renmefen.fibaapp.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.app.SherlockFragment;

import net.renmefen.fibaapp.R;
import net.renmefen.fibaapp.master.TeamNewsListFragment;
import net.renmefen.fibaapp.util.BackgroundHelper;

/**
 * The news page of the team screen: the team's articles and, on tablets, the article beside them.
 * TeamActivity.onTeamNewsSelected shows the article through this fragment's child fragment
 * manager (on phones in place of the list).
 */
public class TeamNewsFragment extends SherlockFragment {

	/**
	 * The root of the page, which takes the background.
	 */
	private ViewGroup mLayout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.news_fragment, container, false);

		// Background
		mLayout = (ViewGroup) view.findViewById(R.id.news_layout);
		BackgroundHelper.setBackground(mLayout, getActivity(), true);

		// The list (or the article shown in its place) is kept by the child fragment manager
		// when the page comes back
		if (getChildFragmentManager().findFragmentById(R.id.news_list_container) == null) {
			// The list is added only when the container is empty. Adding it on every recreation
			// would stack a new list over the kept list or article.
			getChildFragmentManager().beginTransaction()
					.add(R.id.news_list_container, new TeamNewsListFragment()).commit();
		}
		return view;
	}
}
