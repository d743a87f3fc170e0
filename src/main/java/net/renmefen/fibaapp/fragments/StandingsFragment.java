/*
 * Shows the group standings of one round as tables of teams. The round key comes from the fragment
 * arguments. Groups already stored in StaticListData for that key are drawn at once. Otherwise,
 * when online, a web service task fetches them, and its non-empty result is stored under the key
 * and then drawn. On tablets the groups alternate between a left and a right table, and rows of
 * teams with a nonzero id open TeamActivity.
 */
package net.renmefen.fibaapp.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;

import java.util.ArrayList;

import net.renmefen.fibaapp.R;
import net.renmefen.fibaapp.activities.TeamActivity;
import net.renmefen.fibaapp.ksoap2.tasks.GetGroupStandingsTask;
import net.renmefen.fibaapp.ksoap2.wsclient.AsyncTaskManager;
import net.renmefen.fibaapp.ksoap2.wsclient.OnAsyncTaskCompleteListener;
import net.renmefen.fibaapp.models.GroupModel;
import net.renmefen.fibaapp.models.GroupTeamModel;
import net.renmefen.fibaapp.models.TeamModel;
import net.renmefen.fibaapp.models.WSDataModel;
import net.renmefen.fibaapp.util.BackgroundHelper;
import net.renmefen.fibaapp.util.ConnectionDetector;
import net.renmefen.fibaapp.util.DisplayChecker;
import net.renmefen.fibaapp.util.StaticListData;
import net.renmefen.fibaapp.util.Utils;

public class StandingsFragment extends SherlockFragment
{
	/**
	 * Groups of the current round, each with its teams in display order; null until found in
	 * StaticListData or returned by the task.
	 */
	ArrayList<GroupModel> mGroupItems;

	/**
	 * Target table for a phone, or the left table on a tablet; looked up again on each table
	 * build.
	 */
	TableLayout mTable;
	/**
	 * Right-hand table, assigned only on tablets; it stays null on a phone.
	 */
	TableLayout mTableR;
	/**
	 * Set to true by generateStandingsTable on a tablet and never set back to false.
	 */
	private boolean mIsTablet = false;

	AsyncTaskManager taskManager;
	/**
	 * Static, so one value is shared by every instance of this fragment; it is replaced on each
	 * network load.
	 */
	public static WSDataModel wsInitData;

	/**
	 * Key used both for the StaticListData lookup and for the web service request.
	 */
	String roundID;

	/**
	 * Root of the inflated layout; every row and cell is created with its context, so table
	 * building needs onCreateView to have run first.
	 */
	private View view;
	private ViewGroup mLayout;

	/**
	 * Returns the view right away; when data must be fetched, the tables are filled later by the
	 * task callback rather than before this returns.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// attachToRoot is false because the fragment's container attaches the returned view
		// itself.
		view = inflater.inflate(R.layout.standings_fragment, container, false);

		mLayout = (RelativeLayout) view.findViewById(R.id.standings_layout);
		BackgroundHelper.setBackground(mLayout, getActivity(), false);

		// Requires arguments holding a String under "groupStand"; a value of another type makes
		// this cast throw.
		roundID = (String) getArguments().getSerializable("groupStand");

		// Runs on every view creation, so a recreated view is rebuilt from stored data without a
		// new request when the round was loaded before.
		loadGroupStandings();

		return view;
	}

	/**
	 * Check for table data before execute task
	 */
	private void loadGroupStandings()
	{
		// A null result means nothing has been stored for this round yet.
		mGroupItems = StaticListData.getGroupStandByKey(roundID);

		if (mGroupItems == null)
		{
			// When offline and nothing is stored, only a toast is shown and the tables stay empty.
			if(ConnectionDetector.isConnectingToInternet(getActivity()))
			{
				wsInitData = getWSInitData();
				taskManager = new AsyncTaskManager(getActivity());
				getGroupStandings();
			}
			else
			{
				Utils.showToastMessage(R.string.ws_error_no_internet, getActivity());
			}
		}
		else
		{
			generateStandingsTable();
		}
	}

	/**
	 * Builds the web service settings from string resources
	 */
	public WSDataModel getWSInitData()
	{
		// Argument order follows the WSDataModel constructor: WSDL URL, namespace, method name,
		// then results name.
		return new WSDataModel(getString(R.string.wsdl_url), getString(R.string.ws_namespace), getString(R.string.ws_method_get_group_standindgs), getString(R.string.ws_results_get_group_standindgs));
	}

	/**
	 * Execute get standings task
	 */
	private void getGroupStandings()
	{
		GetGroupStandingsTask task = new GetGroupStandingsTask();

		// The request is built from the same roundID under which the result will later be stored.
		taskManager.executeTask(task, GetGroupStandingsTask.createRequest(roundID), getString(R.string.loading), true, new OnAsyncTaskCompleteListener<ArrayList<GroupModel>>()
		{
			@Override
			public void onTaskCompleteSuccess(ArrayList<GroupModel> result)
			{
				displayGroupStandingsResults(result);
			}

			@Override
			public void onTaskFailed(Exception cause)
			{
				// On failure nothing is stored, so the next view creation for this round tries the
				// request again.
				Utils.showToastMessage(R.string.ws_get_group_standings_error, getActivity());
			}
		});
	}

	/**
	 * Success task, assign standings to List and create table
	 */
	private void displayGroupStandingsResults(ArrayList<GroupModel> results)
	{
		// An empty result, or one arriving after the fragment has detached, is neither cached nor
		// drawn, so the next load of this round calls the web service again.
		if (!results.isEmpty() && isAdded())
		{
			// Storing comes before drawing so a later load of the same round takes the stored
			// branch of loadGroupStandings.
			StaticListData.addGroupStandWithKey(results, roundID);

			mGroupItems = results;
			generateStandingsTable();
		}
	}

	/**
	 * Adds the bold header row with the group name and column titles
	 * 
	 * @param MainLayout table to add the row to
	 * @param groupName title of the first column
	 */
	private void createTableHeader(TableLayout MainLayout, String groupName)
	{
		TableRow row1 = new TableRow(view.getContext());
		// Column weights 8 + 1 + 1.5 + 2 + 1.5 add up to this sum of 14, and each cell has width
		// 0, so the name column takes 8/14 of the row width.
		row1.setWeightSum(14f);
		row1.setOrientation(TableRow.HORIZONTAL);

		// ***************** Col 1 - Group Name *****************//
		final TextView head1 = new TextView(view.getContext());
		head1.setText(groupName);
		head1.setTypeface(null, Typeface.BOLD);

		// ***************** Col 2 - GP *****************//
		final TextView head2 = new TextView(view.getContext());
		head2.setText(getString(R.string.text_games_played_short));
		head2.setTypeface(null, Typeface.BOLD);

		// ***************** Col 3 - W/L *****************//
		final TextView head3 = new TextView(view.getContext());
		head3.setText(getString(R.string.text_win_lose_short));
		head3.setTypeface(null, Typeface.BOLD);

		// ***************** Col 4 - F/A *****************//
		final TextView head4 = new TextView(view.getContext());
		head4.setText(getString(R.string.text_f_a_short));
		head4.setTypeface(null, Typeface.BOLD);

		// ***************** Col 5 - PTS *****************//
		final TextView head5 = new TextView(view.getContext());
		head5.setText(getString(R.string.text_pts));
		head5.setTypeface(null, Typeface.BOLD);

		// ***************** Style *****************//

		// Style for head1
		head1.setTextSize(14);
		// Only the outer columns get 10 pixels of side padding, at the row edges; inner columns
		// keep zero side padding.
		head1.setPadding(10, 8, 0, 8);
		head1.setTextColor(Color.WHITE);

		// Style for head2
		head2.setTextSize(14);
		head2.setPadding(0, 8, 0, 8);
		head2.setTextColor(Color.WHITE);
		head2.setGravity(Gravity.CENTER_HORIZONTAL);

		// Style for head3
		head3.setTextSize(14);
		head3.setPadding(0, 8, 0, 8);
		head3.setTextColor(Color.WHITE);
		head3.setGravity(Gravity.CENTER_HORIZONTAL);
		// Style for head4
		head4.setTextSize(14);
		head4.setPadding(0, 8, 0, 8);
		head4.setTextColor(Color.WHITE);
		head4.setGravity(Gravity.CENTER_HORIZONTAL);
		// Style for head5
		head5.setTextSize(14);
		head5.setPadding(0, 8, 10, 8);
		head5.setTextColor(Color.WHITE);
		head5.setGravity(Gravity.CENTER_HORIZONTAL);

		// ***************** ADD *****************//

		row1.addView(head1, new TableRow.LayoutParams(0, LayoutParams.MATCH_PARENT, 8f));
		row1.addView(head2, new TableRow.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
		row1.addView(head3, new TableRow.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.5f));
		row1.addView(head4, new TableRow.LayoutParams(0, LayoutParams.MATCH_PARENT, 2f));
		row1.addView(head5, new TableRow.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.5f));

		// The header background is chosen by BackgroundHelper from the activity.
		row1.setBackgroundResource(BackgroundHelper.getTableHeaderBackground(getActivity()));
		MainLayout.addView(row1);
	}

	/**
	 * 
	 * @param position rank shown before the team name
	 * @param MainLayout table to add the row to
	 * @param groupTeam team standing data
	 */
	private void createTableContent(int position, TableLayout MainLayout, final GroupTeamModel groupTeam)
	{
		// Held in a final local so the click listener below can read the team id.
		final TeamModel model = groupTeam;

		TableRow row2 = new TableRow(view.getContext());
		row2.setWeightSum(14f);
		row2.setOrientation(TableRow.HORIZONTAL);

		// ***************** Col 1 - Team Name *****************//
		TextView text1 = new TextView(view.getContext());
		// The position is the 1-based rank passed in, giving text such as "1. " followed by the
		// team name.
		text1.setText(String.valueOf(position) + ". " + groupTeam.getName());

		// ***************** Col 2 - GP *****************//
		TextView text2 = new TextView(view.getContext());
		text2.setText(String.valueOf(groupTeam.getGamesPlayed()));

		// ***************** Col 3 - W/L *****************//
		TextView text3 = new TextView(view.getContext());
		text3.setText(String.valueOf(groupTeam.getGamesWon()) + "/" + String.valueOf(groupTeam.getGamesLost()));

		// ***************** Col 4 - F/A *****************//
		TextView text4 = new TextView(view.getContext());
		text4.setText(String.valueOf(groupTeam.getPointsScored()) + "/" + String.valueOf(groupTeam.getPointsConceived()));

		// ***************** Col 5 - PTS *****************//
		TextView text5 = new TextView(view.getContext());
		text5.setText(String.valueOf(groupTeam.getRankingPoints()));

		// ***************** Style *****************//

		// Style for text1
		text1.setTextSize(13);
		text1.setPadding(10, 8, 0, 8);
		text1.setTextColor(Color.WHITE);
		// Long team names wrap to at most two lines and then end with an ellipsis instead of
		// growing the row further.
		text1.setMaxLines(2);
		text1.setEllipsize(TextUtils.TruncateAt.END);

		// Style for tex2
		text2.setTextSize(13);
		text2.setPadding(0, 8, 0, 8);
		text2.setTextColor(Color.WHITE);
		text2.setGravity(Gravity.CENTER_HORIZONTAL);

		// Style for text3
		text3.setTextSize(13);
		text3.setPadding(0, 8, 0, 8);
		text3.setTextColor(Color.WHITE);
		text3.setGravity(Gravity.CENTER_HORIZONTAL);
		// Style for text4
		text4.setTextSize(13);
		text4.setPadding(0, 8, 0, 8);
		text4.setTextColor(Color.WHITE);
		text4.setGravity(Gravity.CENTER_HORIZONTAL);
		// Style for text5
		text5.setTextSize(13);
		text5.setPadding(0, 8, 10, 8);
		text5.setTextColor(Color.WHITE);
		text5.setGravity(Gravity.CENTER_HORIZONTAL);

		// ***************** ADD *****************//

		row2.addView(text1, new TableRow.LayoutParams(0, LayoutParams.MATCH_PARENT, 8f));
		row2.addView(text2, new TableRow.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
		row2.addView(text3, new TableRow.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.5f));
		row2.addView(text4, new TableRow.LayoutParams(0, LayoutParams.MATCH_PARENT, 2f));
		row2.addView(text5, new TableRow.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.5f));

		row2.setBackgroundResource(BackgroundHelper.getTableSelector(getActivity()));

		// A team with id 0 gets no click listener, so its row does not open a team screen.
		if (groupTeam.getId() != 0)
		{
			row2.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(final View v)
				{
					Intent teamInt = new Intent(v.getContext(), TeamActivity.class);
					// TeamActivity receives the team under the extra key "teamID".
					teamInt.putExtra("teamID", model.getId());
					startActivity(teamInt);
				}
			});
		}
		MainLayout.addView(row2);
	}

	/**
	 * Empty row whose only bottom padding makes the vertical gap; every caller passes 20.
	 */
	private TableRow createSpaceSeperator(int bottomPadding)
	{
		TableRow separator = new TableRow(view.getContext());
		separator.setPadding(0, 0, 0, bottomPadding);

		return separator;
	}

	/**
	 * 
	 * Call aux methods:
	 * 
	 * ***** createTableHeader()
	 * ***** createTableContent()
	 * ***** createSpaceSeperator()
	 * 
	 */

	private void generateStandingsTable()
	{
		// Pick the tables for the current screen size
		if (DisplayChecker.isTablet(getActivity()))
		{
			// The tablet layout has two tables side by side; the phone layout has one.
			mTable = (TableLayout) view.findViewById(R.id.standings_table_l);
			mTableR = (TableLayout) view.findViewById(R.id.standings_table_r);
			mIsTablet = true;
		}
		else
		{
			mTable = (TableLayout) view.findViewById(R.id.standings_table);
		}

		// All rows are built into new tables and attached to the on-screen tables at the end.
		TableLayout MainLayout = new TableLayout(view.getContext());
		MainLayout.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.MATCH_PARENT));
		MainLayout.setStretchAllColumns(true);
		TableLayout alterLayout = null;

		if (mIsTablet)
		{
			alterLayout = new TableLayout(view.getContext());
			alterLayout.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.MATCH_PARENT));
			alterLayout.setStretchAllColumns(true);
		}

		for (int i = 0; i < mGroupItems.size(); i++)
		{
			if (mIsTablet)
			{
				// Even-index groups go left and odd-index groups go right; with five groups, 0, 2
				// and 4 are on the left and 1 and 3 on the right.
				if (i % 2 == 0)
				{
					// Create seperator object
					MainLayout.addView(createSpaceSeperator(20));
					createTableHeader(MainLayout, "Group " + mGroupItems.get(i).getGroupName());
				}
				else
				{
					alterLayout.addView(createSpaceSeperator(20));
					createTableHeader(alterLayout, "Group " + mGroupItems.get(i).getGroupName());
				}
			}
			else
			{
				MainLayout.addView(createSpaceSeperator(20));
				createTableHeader(MainLayout, "Group " + mGroupItems.get(i).getGroupName());
			}

			// Ranks are j + 1 in the order the list holds; no sorting is done here.
			for (int j = 0; j < mGroupItems.get(i).getListGroupTeam().size(); j++)
			{
				if (mIsTablet)
				{
					if (i % 2 == 0)
					{
						createTableContent(j + 1, MainLayout, mGroupItems.get(i).getListGroupTeam().get(j));
					}
					else
					{
						createTableContent(j + 1, alterLayout, mGroupItems.get(i).getListGroupTeam().get(j));
					}
				}
				else
				{
					createTableContent(j + 1, MainLayout, mGroupItems.get(i).getListGroupTeam().get(j));
				}
			}
		}

		// If the layout has no table with the looked-up id, the built left-hand rows are not
		// shown.
		if (mTable != null)
		{
			mTable.addView(MainLayout, new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT));
		}

		if (mIsTablet)
		{
			// alterLayout is created whenever mIsTablet is true, so it is non-null here.
			mTableR.addView(alterLayout, new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT));
		}
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();

		try
		{
			// Any exception from unbinding the layout's drawables or from the collection request
			// is ignored, so destruction goes on.
			Utils.unbindDrawables(mLayout);
			System.gc();
		}
		catch (Exception e)
		{
		}
	}
}
