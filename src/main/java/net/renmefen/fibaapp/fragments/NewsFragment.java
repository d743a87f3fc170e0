package net.renmefen.fibaapp.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.app.SherlockFragment;

import net.renmefen.fibaapp.R;
import net.renmefen.fibaapp.master.NewsListFragment;
import net.renmefen.fibaapp.util.BackgroundHelper;

/**
 * The news page of the news centre: the article list and, on tablets, the detail pane beside it,
 * which NewsCentreActivity.onNewsSelected fills through this fragment's child fragment manager.
 */
public class NewsFragment extends SherlockFragment {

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

		// The list is kept by the child fragment manager when the page comes back
		if (getChildFragmentManager().findFragmentById(R.id.news_list_container) == null) {
			// The list is added only when the container is empty. Adding it again on recreation
			// would put a second list over the one kept.
			getChildFragmentManager().beginTransaction()
					.add(R.id.news_list_container, new NewsListFragment()).commit();
		}
		return view;
	}
}
