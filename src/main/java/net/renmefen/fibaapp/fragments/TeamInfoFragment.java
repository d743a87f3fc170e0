/*
 * Shows a team's profile: name, flag, photo, coaches, contact details and a roster table.
 * onCreateView binds the widgets and reads the team ID from the host activity's intent.
 * loadTeamProfile then either reuses the cached teamProfile or, when online, runs
 * GetTeamProfileTask through the AsyncTaskManager; its success callback stores the result and
 * calls setTeamProfileData. That method fills the text views and ends with generateInfoTable,
 * which adds a header row and one clickable row per player, sorted by PlayerComparator, each
 * opening PlayerActivity. Every data method relies on view and the widget fields that onCreateView
 * sets first.
 */
package net.renmefen.fibaapp.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import net.renmefen.fibaapp.R;
import net.renmefen.fibaapp.activities.PlayerActivity;
import net.renmefen.fibaapp.ksoap2.tasks.GetTeamProfileTask;
import net.renmefen.fibaapp.ksoap2.wsclient.AsyncTaskManager;
import net.renmefen.fibaapp.ksoap2.wsclient.OnAsyncTaskCompleteListener;
import net.renmefen.fibaapp.models.BoxScorePlayerModel;
import net.renmefen.fibaapp.models.PlayerModel;
import net.renmefen.fibaapp.models.TeamProfileModel;
import net.renmefen.fibaapp.models.WSDataModel;
import net.renmefen.fibaapp.util.BackgroundHelper;
import net.renmefen.fibaapp.util.ConnectionDetector;
import net.renmefen.fibaapp.util.DisplayChecker;
import net.renmefen.fibaapp.util.UniversalImageLoader;
import net.renmefen.fibaapp.util.Utils;

/**
 * Fragment that shows team info
 */
public class TeamInfoFragment extends SherlockFragment{
	
	/**Variables for receiving team info data*/
	AsyncTaskManager taskManager;
	public static WSDataModel wsInitData;
	
	/**Get team data from bundle*/
	int teamID = 0;
	
	/**Variables for storing team data*/
	TeamProfileModel teamProfile;
	
	/**Team Widgets*/
	TextView teamName,coaches,headCoach,assistantCoach,administration,address,telephone,fax,email,webPage,headCoachHead,assistCoachHead;
	ImageView teamFlag,teamPhoto;
	
	/**
	 * Root of the inflated layout; later methods look up the progress bar and summary table
	 * through it, so they need onCreateView to have run.
	 */
	private View view;
	/**
	 * Kept so onDestroy can unbind its drawables; its concrete class depends on the device type.
	 */
	private ViewGroup mLayout;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.team_info_fragment, container, false);
		// The team_layout root is a LinearLayout in the tablet layout and a ScrollView otherwise,
		// so each cast must match the layout variant actually inflated; both are held as
		// ViewGroup.
		if(DisplayChecker.isTablet(getActivity())){
			mLayout =  (LinearLayout) view.findViewById(R.id.team_layout);
		}else{
			mLayout =  (ScrollView) view.findViewById(R.id.team_layout);
		}
		BackgroundHelper.setBackground(mLayout, getActivity(), false);
		teamName = (TextView) view.findViewById(R.id.imageText);
		teamPhoto = (ImageView) view.findViewById(R.id.reportImage);
		teamFlag = (ImageView) view.findViewById(R.id.list_item_home_flag);
		coaches = (TextView) view.findViewById(R.id.text_coaches);
		headCoach = (TextView) view.findViewById(R.id.head_coach);
		assistantCoach = (TextView) view.findViewById(R.id.assistant_coach);
		administration = (TextView) view.findViewById(R.id.text_administration);
		address = (TextView) view.findViewById(R.id.address);
		telephone = (TextView) view.findViewById(R.id.telephone);
		fax = (TextView) view.findViewById(R.id.fax);
		email = (TextView) view.findViewById(R.id.email);
		webPage = (TextView) view.findViewById(R.id.web_page);
		headCoachHead = (TextView) view.findViewById(R.id.head_coach_head);
		assistCoachHead = (TextView) view.findViewById(R.id.assistant_coach_head);
		
		// The team ID comes from the host activity's intent, not from fragment arguments; with no
		// extras nothing loads and the widgets keep their layout defaults.
		Bundle data = getActivity().getIntent().getExtras();

		if(data!=null) {
			teamID = data.getInt("teamID",0);
			setTeamInfo();
		}
		return view;
	}
	
	/** Method used for calling method for getting team's info*/
	private void setTeamInfo(){
		// Zero is also the default that getInt returns for a missing key, so an absent ID skips
		// loading.
		if(teamID!=0){
			loadTeamProfile();
		}
	}
	/** Method for loading data about team profile*/
	private void loadTeamProfile() {
		// A cached profile is redrawn without a network call; otherwise a request goes out only
		// when a connection is detected, and offline only a toast is shown.
		if(teamProfile==null) {
			if(ConnectionDetector.isConnectingToInternet(getActivity())) {
				taskManager = new AsyncTaskManager(getActivity());
				getTeamProfile();
			}else{
				Utils.showToastMessage(R.string.ws_error_no_internet, getActivity());
			}
		}else{
			setTeamProfileData();
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		// taskManager is otherwise created only in loadTeamProfile when online, so this makes sure
		// a manager exists after resuming.
		if(taskManager==null) {
			taskManager = new AsyncTaskManager(getActivity());
		}
	}
	/** Method used for storing data for connecting with web service*/
	public WSDataModel getWSInitData(){
		// Endpoint URL, namespace, method name and result name all come from string resources; a
		// new model is built on every call.
		return new WSDataModel(getString(R.string.wsdl_url),  getString(R.string.ws_namespace), getString(R.string.ws_method_get_team_profile), getString(R.string.ws_results_get_team_profile));
	}
	
	/** Method used for launching asynchronous task for getting team profile data*/
	private void getTeamProfile() {
		GetTeamProfileTask getTeamProfileTask = new GetTeamProfileTask();
		// The team ID is sent as a string. Success goes to displayTeamProfileResults; failure only
		// shows a toast and leaves teamProfile null, so the next load sends the request again.
		taskManager.executeTask(getTeamProfileTask, GetTeamProfileTask.createRequest(String.valueOf(teamID), getWSInitData()), getString(R.string.loading), true, new OnAsyncTaskCompleteListener<TeamProfileModel>() {
			@Override
			public void onTaskCompleteSuccess(TeamProfileModel result) {
				displayTeamProfileResults(result);
			}
			@Override
			public void onTaskFailed(Exception e) {				
				Utils.showToastMessage(R.string.ws_get_team_info_error, getActivity());				
			}
		});
	}
	/** Method used if data for team info is gotten
	 * @param results <code>TeamProfileModel</code> records
	 * */
	private void displayTeamProfileResults(TeamProfileModel results) {
		// The result can arrive after the fragment is detached, when getString and getActivity can
		// no longer be used, so such results, and null ones, are dropped.
		if(results!=null && isAdded()) {
			teamProfile = results;
			setTeamProfileData();
		}		
	}
	/** Method used for updating view with data for team profile*/
	private void setTeamProfileData() {
		teamName.setText(teamProfile.getName());		
		Utils.setTeamFlagByTeamID(getActivity(), teamFlag,teamProfile.getId());
		if(teamProfile.getTeamPhoto()!=null){
			// Only the first picture version is used; its relative URL is appended to the
			// ws_url_files base, and the loader is given the progress bar to manage.
			String urlImage = getString(R.string.ws_url_files) + teamProfile.getTeamPhoto().getPictureVersion().get(0).getStrUrl();
			new UniversalImageLoader().load(urlImage, teamPhoto, (ProgressBar) view.findViewById(R.id.progressBarImage), Utils.getImageOptions());
		}else{
			((ProgressBar) view.findViewById(R.id.progressBarImage)).setVisibility(View.INVISIBLE);
			Utils.showToastMessage("Team photo not available",getActivity());
		}		
		coaches.setText(getString(R.string.text_coaches));
		headCoachHead.setText(R.string.text_head_coach);
		assistCoachHead.setText(R.string.text_assistant_coach);
		String headCoaches = "";
		String assistantCoache = "";
		// Coaches are grouped by role, compared case-insensitively; any other role is left out of
		// both lines.
		for(int j=0; j<teamProfile.getListCoach().size();j++){
			if(teamProfile.getListCoach().get(j).getRole().equalsIgnoreCase("Head")){
				// The first name in a list is preceded by a space and later ones by ", ": heads
				// "Ann Lee" and "Bo Kim" give " Ann Lee, Bo Kim". Assistant entries also end with
				// a trailing space.
				headCoaches += headCoaches.isEmpty()?" ":", ";
				headCoaches += teamProfile.getListCoach().get(j).getName();
				headCoaches += " "+teamProfile.getListCoach().get(j).getSurname();
			}else if(teamProfile.getListCoach().get(j).getRole().equalsIgnoreCase("Assistant")){
				assistantCoache += assistantCoache.isEmpty()?" ":", ";
				assistantCoache += teamProfile.getListCoach().get(j).getName();
				assistantCoache += " "+teamProfile.getListCoach().get(j).getSurname()+" ";
			}
		}
		headCoach.setText(headCoaches);
		assistantCoach.setText(assistantCoache);
		administration.setText(getString(R.string.text_administration));
		address.setText(teamProfile.getStreet());
		telephone.setText(teamProfile.getPhone());
		fax.setText(teamProfile.getFax());
		email.setText(teamProfile.getEmail());
		webPage.setText(teamProfile.getHomepage());
		
		// Runs last because it reads the profile's player list and needs view already inflated.
		generateInfoTable();
	}
	
	
	/**
	 * Builds the bold header row with four columns in the same order as the cells in
	 * createTableContent: roster, age, height, position; header text is size 14, player rows 13.
	 */
	private void createTableHeader(TableLayout MainLayout){
		TableRow row1 = new TableRow(view.getContext());
		TextView text1 = new TextView(view.getContext());
		text1.setText(getString(R.string.text_rooster));
		text1.setTypeface(null,Typeface.BOLD);
		TextView text2 = new TextView(view.getContext());
		text2.setText("AGE");
		text2.setTypeface(null,Typeface.BOLD);
		TextView text3 = new TextView(view.getContext());
		text3.setText(getString(R.string.text_height));
		text3.setTypeface(null,Typeface.BOLD);
		TextView text4 = new TextView(view.getContext());
		text4.setText(getString(R.string.text_position_short));
		text4.setTypeface(null,Typeface.BOLD);

		text1.setTextSize(14);
		text1.setPadding(10, 8, 0, 8);
		text1.setTextColor(Color.WHITE);
		text2.setTextSize(14);
		text2.setPadding(0, 8, 0, 8);
		text2.setTextColor(Color.WHITE);
		text2.setGravity(Gravity.CENTER_HORIZONTAL);
		text3.setTextSize(14);
		text3.setPadding(0, 8, 0, 8);
		text3.setTextColor(Color.WHITE);
		text3.setGravity(Gravity.CENTER_HORIZONTAL);
		text4.setTextSize(14);
		text4.setPadding(0, 8, 0, 8);
		text4.setTextColor(Color.WHITE);
		text4.setGravity(Gravity.CENTER_HORIZONTAL);

		row1.addView(text1);
		row1.addView(text2);
		row1.addView(text3);
		row1.addView(text4);

		row1.setBackgroundResource(BackgroundHelper.getTableHeaderBackground(getActivity()));

		MainLayout.addView(row1);
	}

	private void createTableContent(TableLayout MainLayout, ArrayList<BoxScorePlayerModel> players){
		
		// Sorts the profile's own player list in place, so the stored teamProfile keeps this order
		// afterwards.
		Collections.sort(players,new PlayerComparator());
		
		for(int i=0;i<players.size();i++){

			// Players with a height of 0 get no row at all.
			if(players.get(i).getHeight()!=0){
				TableRow row1 = new TableRow(view.getContext());	
				TextView text1 = new TextView(view.getContext());
				// Shirt number "0" is shown blank, so the cell reads "  Name Surname" instead of "
				// 7 Name Surname".
				String shirtNum = players.get(i).getShirtNumber().equals("0")?"":players.get(i).getShirtNumber();
				text1.setText(" "+shirtNum+" "+players.get(i).getName()+" "+players.get(i).getSurname());
				// Final copy so the click listener below can capture this row's player.
				final PlayerModel player = players.get(i);
				
				TextView text2 = new TextView(view.getContext());
				// The year is taken as the third dot-separated field, e.g. "12.05.1990" gives
				// "1990"; the split runs before the empty check, and an empty date shows "/".
				String[] dateOfBirth = players.get(i).getStrBirthDate().split("\\.");
				if(!players.get(i).getStrBirthDate().equals("")){
					// Age is a year difference against the current year, e.g. born 1990 gives 23
					// in 2013, without regard to the birthday.
					int age = Integer.valueOf(Utils.getCurrentYear())-Integer.valueOf(dateOfBirth[2]);
					text2.setText(String.valueOf(age));
				}				
				else
					text2.setText("/");

				TextView text3 = new TextView(view.getContext());
				// Height is printed with two decimals and a metre suffix, e.g. 2.1 becomes
				// "2.10m".
				text3.setText(String.format("%.2f", players.get(i).getHeight())+"m");
				
				TextView text4 = new TextView(view.getContext());
				text4.setText(players.get(i).getStrPositionShort());
				
				
				text1.setTextSize(13);
				text1.setPadding(10, 8, 0, 8);
				text1.setTextColor(Color.WHITE);
				text2.setTextSize(13);
				text2.setPadding(0, 8, 0, 8);
				text2.setTextColor(Color.WHITE);
				text2.setGravity(Gravity.CENTER_HORIZONTAL);
				text3.setTextSize(13);
				text3.setPadding(0, 8, 0, 8);
				text3.setTextColor(Color.WHITE);
				text3.setGravity(Gravity.CENTER_HORIZONTAL);
				text4.setTextSize(13);
				text4.setPadding(0, 8, 0, 8);
				text4.setTextColor(Color.WHITE);
				text4.setGravity(Gravity.CENTER_HORIZONTAL);


				row1.addView(text1);
				row1.addView(text2);
				row1.addView(text3);
				row1.addView(text4);

				row1.setBackgroundResource(BackgroundHelper.getTableSelector(getActivity()));
				row1.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						// Passes the clicked player's ID and the team's ID as intent extras to
						// PlayerActivity.
						Intent playerInt = new Intent(v.getContext(),PlayerActivity.class);
						playerInt.putExtra("playerID", player.getId());
						playerInt.putExtra("teamID", teamProfile.getId());
						startActivity(playerInt);						
					}
				});
				MainLayout.addView(row1);

			}
		}
	}
	
	private void generateInfoTable(){
		
		TableLayout table = (TableLayout) view.findViewById(R.id.team_summary_table);
		// A fresh inner table with all columns stretched is built and added into
		// team_summary_table, so each call appends another table.
		TableLayout MainLayout = new TableLayout(view.getContext()); 
		TableRow.LayoutParams lp1 = new TableRow.LayoutParams( TableRow.LayoutParams.MATCH_PARENT,TableRow.LayoutParams.MATCH_PARENT);
		MainLayout.setLayoutParams(lp1);
		MainLayout.setStretchAllColumns(true);

		createTableHeader(MainLayout);
		createTableContent(MainLayout, teamProfile.getListPlayers());

		TableLayout.LayoutParams tableParams = new TableLayout.LayoutParams( TableRow.LayoutParams.MATCH_PARENT, 
				TableRow.LayoutParams.WRAP_CONTENT);
		table.addView(MainLayout, tableParams);
	}
	
	/**
	 * Returns def when str is not a valid integer; Integer.parseInt also throws
	 * NumberFormatException for null, so null gives def too.
	 */
	public int parseInteger(String str, int def) {
		try {
			return Integer.parseInt(str);
		} catch (NumberFormatException ex) {
			return def;
		}
	}
	/**
	 * Orders players by shirt number as integers, so "4" comes before "12" unlike a string sort;
	 * non-numeric numbers count as 999 and fall after real ones. Equal numbers are ordered by
	 * first name using case-sensitive String.compareTo, e.g. two 999 entries "Ana" and "Ben" stay
	 * in that order.
	 */
	public class PlayerComparator implements Comparator<BoxScorePlayerModel> {
		@Override
		public int compare(BoxScorePlayerModel lhs, BoxScorePlayerModel rhs){
			Integer p1 = parseInteger(lhs.getShirtNumber(),999);
			Integer p2 = parseInteger(rhs.getShirtNumber(),999);
			if(p1.equals(p2)){
				String s1 = lhs.getName();
				String s2 = rhs.getName();				
				return s1.compareTo(s2);
			}else{
				return (p1.compareTo(p2));
			}
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			// Releases the drawables of the layout tree; any exception is ignored so destruction
			// still completes, and System.gc is only a request to the runtime.
			Utils.unbindDrawables(mLayout);
			System.gc();
		}catch(Exception e){
		}
	}	
}
