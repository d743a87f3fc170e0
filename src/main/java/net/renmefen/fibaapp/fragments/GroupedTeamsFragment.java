/*
 * Shows the teams of each group, fetched from a SOAP web service as group standings, and opens a
 * team screen when a team is tapped. onCreateView builds either a phone ListView or a tablet
 * scroll layout, then loadTeamsByGroup either starts the fetch or reuses the groups cached in
 * mGroupItems. Results go through displayTeamsByGroup, which sorts the groups by name and flattens
 * them into section headers, each followed by its teams. Phones show that flat list through one
 * adapter. Tablets walk it and add a caption plus a grid per group, placing each new view below
 * the previous one by the ids that mCounter hands out.
 */
package net.renmefen.fibaapp.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import net.renmefen.fibaapp.R;
import net.renmefen.fibaapp.activities.TeamActivity;
import net.renmefen.fibaapp.adapters.TabTeamsAdapter;
import net.renmefen.fibaapp.adapters.TeamsAdapter;
import net.renmefen.fibaapp.ksoap2.tasks.GetGroupStandingsShortTask;
import net.renmefen.fibaapp.ksoap2.wsclient.AsyncTaskManager;
import net.renmefen.fibaapp.ksoap2.wsclient.OnAsyncTaskCompleteListener;
import net.renmefen.fibaapp.models.GroupModel;
import net.renmefen.fibaapp.models.TeamModel;
import net.renmefen.fibaapp.models.WSDataModel;
import net.renmefen.fibaapp.util.BackgroundHelper;
import net.renmefen.fibaapp.util.ConnectionDetector;
import net.renmefen.fibaapp.util.DisplayChecker;
import net.renmefen.fibaapp.util.ExpandableHeightGridView;
import net.renmefen.fibaapp.util.GroupItemInterface;
import net.renmefen.fibaapp.util.GroupSectionItemModel;
import net.renmefen.fibaapp.util.Utils;

public class GroupedTeamsFragment extends SherlockFragment {

    /**
     * Scroll view on tablets or relative layout on phones; used here only as the target of the
     * background.
     */
    private ViewGroup mTeamsLayout;
    /**
     * Next view id for tablet captions and grids, starting at 1; each added view takes it and
     * increments it, and anchors below the id just before its own.
     */
    private int mCounter = 1;
    View mView = null;
    ListView mListView;
    GridView mGridView;
    /**
     * Groups from the last successful fetch; while non-null, a new view reuses them instead of
     * fetching again.
     */
    ArrayList<GroupModel> mGroupItems;
    /**
     * Flat list built from mGroupItems: one GroupSectionItemModel per group followed by that
     * group's TeamModel entries.
     */
    ArrayList<GroupItemInterface> mGroupedTeamsItems;
    private ExpandableHeightGridView mGrid;
    private TextView mGroup;
    private RelativeLayout mLayout;
    /**
     * Static, so it is shared by all instances; replaced before each fetch.
     */
    public static WSDataModel wsInitData;
    AsyncTaskManager taskManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Tablets get a scrolling layout filled with captions and grids at run time; phones get a
        // single ListView.
        if (DisplayChecker.isTablet(getActivity())){
            mView = inflater.inflate(R.layout.all_games, container, false);
            mTeamsLayout = (ScrollView)mView.findViewById(R.id.all_games_layout);
            mLayout = (RelativeLayout)mView.findViewById(R.id.games_layout);
        }
        else{
            mView = inflater.inflate(R.layout.all_teams, container, false);
            mListView = (ListView)mView.findViewById(R.id.listViewBasicTeams);
            mTeamsLayout = (RelativeLayout)mView.findViewById(R.id.all_teams_layout);

            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {

                    GroupItemInterface item = (GroupItemInterface) parent.getAdapter().getItem(position);
                    TeamModel obj = (TeamModel) item;

                    // Entries with team id 0 open nothing.
                    if(obj.getId()!=0){
                        Intent intent = new Intent(view.getContext(), TeamActivity.class);
                        intent.putExtra("teamID", obj.getId());
                        startActivity(intent);

                        // After launching the team screen, pops the top entry of the activity's
                        // fragment back stack.
                        getActivity().getSupportFragmentManager().popBackStack();
                    }
                }
            });
        }

        BackgroundHelper.setBackground(mTeamsLayout, this.getActivity(), false);

        //после отображения всех видов загружаем список команд
        this.loadTeamsByGroup();

        return mView;
    }


    private void hideProgressBar(){
        try{
            // The bar is looked up in the current view; if it is missing, the exception from
            // setVisibility is swallowed and nothing else happens.
            ProgressBar progress = (ProgressBar)mView.findViewById(R.id.progressBar_games);
            progress.setVisibility(View.GONE);
        }
        catch(Exception e){}
    }

    //загрузка списка команд по группам
    private void loadTeamsByGroup(){
        if(mGroupItems==null){
            // Offline, only a toast is shown and mGroupItems stays null, so the next view creation
            // tries again.
            boolean isInternetPresent = ConnectionDetector.isConnectingToInternet(getActivity());
            if (isInternetPresent) {
                wsInitData = getWSInitData();
                // A new task manager is made for each fetch and bound to the current activity.
                taskManager = new AsyncTaskManager(getActivity());
                getTeamsByGroup();
            }
            else{
                Utils.showToastMessage(R.string.ws_error_no_internet, getActivity());
            }
        }
        else{

            // Uses mGroupedTeamsItems, which was built from the same cached groups; tablets build
            // their captions and grids again in the new layout.
            if (DisplayChecker.isTablet(getActivity())) {
                displayTeamsByGroup(mGroupItems);
            }
            else{
                mListView.setAdapter(new TeamsAdapter(getActivity(), mGroupedTeamsItems, true));
            }

            // No task runs on this path, so the progress bar is hidden here directly.
            hideProgressBar();
        }
    }

    public WSDataModel getWSInitData(){
        //get the methods to be called
        String methodName = getString(R.string.ws_method_get_group_standindgs);
        //get the name for SAOP results
        String propertyName = getString(R.string.ws_results_get_group_standindgs);

        // WSDL URL, namespace, method name and result property all come from string resources.
        return new WSDataModel(getString(R.string.wsdl_url), getString(R.string.ws_namespace),
                methodName, propertyName);
    }

    private void getTeamsByGroup(){

        //initialise the task
        GetGroupStandingsShortTask getGroupStandingsShort = new GetGroupStandingsShortTask();

        //execute task
        taskManager.executeTask(getGroupStandingsShort, GetGroupStandingsShortTask.createRequest(), getString(R.string.loading), false, new OnAsyncTaskCompleteListener<ArrayList<GroupModel>>() {

            @Override
            public void onTaskCompleteSuccess(ArrayList<GroupModel> result) {
                // The result goes through the same display path as the cached case.
                displayTeamsByGroup(result);
            }

            @Override
            public void onTaskFailed(Exception cause) {
                // On failure only a toast is shown; mGroupItems stays null and the progress bar is
                // left as it is.
                Utils.showToastMessage(R.string.ws_get_teams_group_error, getActivity());
            }
        });

    }


    private void displayTeamsByGroup(ArrayList<GroupModel> teams) {
        // A null result, or one arriving after the fragment has left its activity, is dropped
        // without hiding the progress bar.
        if (teams != null && this.isAdded()) {
            hideProgressBar();
            mGroupItems = teams;

            // getGroupedTeams reads mGroupItems, so that field must be assigned first.
            mGroupedTeamsItems = this.getGroupedTeams();

            if (DisplayChecker.isTablet(this.getSherlockActivity())){

                ArrayList<TeamModel> oneGroupTeams = new ArrayList<TeamModel>();

                // Teams are collected until the next section header, which flushes them into a
                // grid before adding its own caption, so captions and grids alternate. Example:
                // groups A and B with teams a1, a2 and b1 give caption A, grid [a1, a2], caption
                // B, grid [b1].
                for (GroupItemInterface teamItem : mGroupedTeamsItems) {
                    if (teamItem.isSection()){
                        // Skips the flush before the first caption, when nothing has been
                        // collected yet.
                        if (oneGroupTeams.size()>0)
                            this.addGridView(oneGroupTeams);

                        oneGroupTeams = new ArrayList<TeamModel>();

                        GroupSectionItemModel group = ((GroupSectionItemModel)teamItem);

                        this.addGroupCaption(group.getTitle());
                    }
                    else {
                        oneGroupTeams.add((TeamModel)teamItem);
                    }
                }

                // The last group has no following header, so its teams are flushed after the loop.
                this.addGridView(oneGroupTeams);
            }
            else{
                mListView.setAdapter(new TeamsAdapter(this.getActivity(), mGroupedTeamsItems, true));
            }

        }
    }

    public ArrayList<GroupItemInterface> getGroupedTeams(){

        // Sorts mGroupItems in place, so the cached list keeps this order.
        Collections.sort(mGroupItems, new CustomComparator());

        ArrayList<GroupItemInterface> groupedTeams = new ArrayList<GroupItemInterface>();

        for(int i=0; i<mGroupItems.size(); i++) {
            // Header text is "GROUP " plus the name, e.g. name "A" gives "GROUP A".
            groupedTeams.add(new GroupSectionItemModel("GROUP " + mGroupItems.get(i).getGroupName()));

            for(int j=0; j<mGroupItems.get(i).getListGroupTeam().size(); j++) {
                // Only id and name are copied; the other text fields are empty and the last two
                // arguments are null.
                groupedTeams.add(new TeamModel(mGroupItems.get(i).getListGroupTeam().get(j).getId(),
                        mGroupItems.get(i).getListGroupTeam().get(j).getName(),"","","","",null,null));
            }
        }

        return groupedTeams;
    }

    /**
     * Orders groups by String.compareTo on their names, which is case-sensitive and lexicographic,
     * so "A", "C", "B" sort as "A", "B", "C"; a null name throws.
     */
    public static class CustomComparator implements Comparator<GroupModel> {
        @Override
        public int compare(GroupModel o1, GroupModel o2) {
            return o1.getGroupName().compareTo(o2.getGroupName());
        }
    }

    private void addGroupCaption(String caption) {

        RelativeLayout.LayoutParams p1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        // The first caption has no anchor and sits at the top; later ones go below the grid
        // holding the previous id.
        if (mCounter != 1) {
            p1.addRule(RelativeLayout.BELOW, mCounter - 1);
        }

        mGroup = new TextView(this.getActivity());
        mGroup.setText(caption);
        // The id lets the following grid anchor below this caption.
        mGroup.setId(mCounter);
        mGroup.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        mGroup.setGravity(Gravity.CENTER_HORIZONTAL);
        mGroup.setTypeface(null, Typeface.BOLD);
        mGroup.setTextColor(Color.WHITE);
        mGroup.setPadding(0, 15, 0, 15);
        mLayout.addView(mGroup, p1);
        mCounter++;
    }


    private void addGridView(ArrayList<TeamModel> oneGroupTeams) {

        mGrid = new ExpandableHeightGridView(this.getActivity());
        mGrid.setId(mCounter);
        mGrid.setScrollContainer(false);

        // A group with a single team gets one 300-pixel column; all others get two columns.
        if (oneGroupTeams.size()==1){
            mGrid.setNumColumns(1);
            mGrid.setColumnWidth(300);
        }
        else{
            mGrid.setNumColumns(2);
        }

        mGrid.setHorizontalSpacing(20);
        mGrid.setVerticalSpacing(10);
        mGrid.computeScroll();
        mGrid.setAdapter(new TabTeamsAdapter(this.getActivity(), oneGroupTeams, true));

        RelativeLayout.LayoutParams p2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Anchors below the caption added just before, whose id is mCounter - 1.
        p2.addRule(RelativeLayout.BELOW, mCounter - 1);
        mLayout.addView(mGrid, p2);

        mGrid.setExpanded(true);
        // Taps go to onTeamItemClick, which behaves like the phone list listener.
        mGrid.setOnItemClickListener(onTeamItemClick);

        mCounter++;
    }


    /**
     * Tablet grid tap handler: opens TeamActivity with the tapped team's id unless it is 0, then
     * pops the top back-stack entry.
     */
    AdapterView.OnItemClickListener onTeamItemClick = new AdapterView.OnItemClickListener(){
        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {

            GroupItemInterface item = (GroupItemInterface) parent.getAdapter().getItem(position);
            TeamModel obj = (TeamModel) item;

            if(obj.getId()!=0){
                Intent intent = new Intent(view.getContext(), TeamActivity.class);
                intent.putExtra("teamID", obj.getId());
                startActivity(intent);

                getActivity().getSupportFragmentManager().popBackStack();
            }
        }

    };
}
