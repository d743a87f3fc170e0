/*
 * Shows every team, in a grid on tablets and in a list on phones, from the list kept in
 * StaticListData. When that list has not been loaded yet, a TeamsLoader is started and
 * processFinish attaches the adapter once it reports back. Otherwise the adapter is attached at
 * once. Tapping a team opens TeamActivity for its id and pops the back stack.
 */
package net.renmefen.fibaapp.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.actionbarsherlock.app.SherlockFragment;

import net.renmefen.fibaapp.R;
import net.renmefen.fibaapp.activities.TeamActivity;
import net.renmefen.fibaapp.adapters.TeamsAdapter;
import net.renmefen.fibaapp.ksoap2.wsclient.AsyncResponse;
import net.renmefen.fibaapp.ksoap2.wsclient.AsyncTaskManager;
import net.renmefen.fibaapp.models.TeamModel;
import net.renmefen.fibaapp.util.BackgroundHelper;
import net.renmefen.fibaapp.util.DisplayChecker;
import net.renmefen.fibaapp.util.GroupItemInterface;
import net.renmefen.fibaapp.util.StaticListData;
import net.renmefen.fibaapp.util.TeamsLoader;
import net.renmefen.fibaapp.util.Utils;

/**
 * The Class TeamsFragment.
 */
public class TeamsFragment extends SherlockFragment implements AsyncResponse {

	/** The m grid view. */
	private GridView mGridView;
	
	/** The m list view. */
	private ListView mListView;
	
	/** The m layout. */
	private ViewGroup mLayout;
	
	/** The task manager. */
	AsyncTaskManager taskManager;
	
	/** The view. */
	View view;

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.actionbarsherlock.app.SherlockFragment#onCreateView(android.view
	 * .LayoutInflater, android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater,
			final ViewGroup container, Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// TeamsLoader reports back through this static slot; processFinish fills the grid or list
		// once a fresh load has arrived.
		TeamsLoader.delegate = this;
		view = inflater.inflate(R.layout.all_teams, container, false);
		mLayout = (RelativeLayout) view.findViewById(R.id.all_teams_layout);
		
		// Tablets get side padding from the games_margin dimension and 20 pixels at the top and
		// bottom; phones keep the padding set in the layout.
		if (DisplayChecker.isTablet(getActivity())) {
			mLayout.setPadding((int) getResources().getDimension(R.dimen.games_margin) , 
					 20,
					(int) getResources().getDimension(R.dimen.games_margin), 
					 20);
		}
		BackgroundHelper.setBackground(mLayout, getActivity(), false);
		
		if (DisplayChecker.isTablet(getActivity())) {
			mGridView = (GridView) view.findViewById(R.id.gridViewBasicTeams);
			
			// A null list means no load has completed yet, so one is started and the grid stays
			// empty until processFinish runs.
			if (StaticListData.getTeamsItems() == null) {
				TeamsLoader tl = new TeamsLoader(getActivity());
				tl.getTeams();
			} else {
				mGridView.setAdapter(new TeamsAdapter(view.getContext(), StaticListData.getTeamsItems(), false));
			}
			mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,
						long id) {

					// The adapter's items are read through GroupItemInterface and then cast to
					// TeamModel, so the adapter has to hold TeamModel objects.
					GroupItemInterface groupItem = (GroupItemInterface) parent.getAdapter().getItem(position);
					TeamModel teamItem = (TeamModel) groupItem;
					Intent intent = new Intent(view.getContext(),
							TeamActivity.class);
					intent.putExtra("teamID", teamItem.getId());
					
					startActivity(intent);		
					// The team screen is started first, then this fragment's back-stack entry is
					// popped.
					getActivity().getSupportFragmentManager().popBackStack();	

				}

			});
		} else {
			mListView = (ListView) view.findViewById(R.id.listViewBasicTeams);
			// The phone path follows the same rule as the grid: load when the shared list is null,
			// otherwise show it straight away.
			if (StaticListData.getTeamsItems() == null) {
				TeamsLoader tl = new TeamsLoader(getActivity());
				tl.getTeams();
				
			} else {
				mListView.setAdapter(new TeamsAdapter(view.getContext(), StaticListData.getTeamsItems(), false));
			}
			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,
						long id) {

					GroupItemInterface groupItem = (GroupItemInterface) parent.getAdapter().getItem(position);
					TeamModel teamItem = (TeamModel) groupItem;
					Intent intent = new Intent(view.getContext(),
							TeamActivity.class);
					intent.putExtra("teamID", teamItem.getId());
					
					// As on tablets, the back stack is popped after the team screen is launched.
					startActivity(intent);
					
					getActivity().getSupportFragmentManager().popBackStack();
							

				}

			});
		}
		
	
		return view;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * net.renmefen.fibaapp.ksoap2.wsclient.AsyncResponse#processFinish(java.
	 * lang.Object)
	 */
	@Override
	public void processFinish(Object output) {
		// The output argument is not read; the adapter is built from StaticListData, and isAdded
		// skips the update when the fragment has already been detached.
		if (isAdded()) {
			TeamsAdapter adapter = new TeamsAdapter(view.getContext(), StaticListData.getTeamsItems(), false);
			// The same display check as in onCreateView picks the view, since only the grid or
			// only the list was looked up and the other field is null.
			if (DisplayChecker.isTablet(getActivity())) {
				mGridView.setAdapter(adapter);
			} else {
				mListView.setAdapter(adapter);
			}
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drawables under the root layout are released and a collection is requested, and any
		// exception is ignored so destruction carries on.
		try {
			Utils.unbindDrawables(mLayout);
			System.gc();
		} catch (Exception e) {
			
		}
	}
}
