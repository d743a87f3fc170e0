/*
 * Shows one player's profile header and a game-by-game statistics table, taking playerID and
 * teamID from the hosting activity's intent extras. onCreateView binds the header views and then
 * starts two independent loads. The profile comes from GetPlayerProfileTask through an
 * AsyncTaskManager, and its success callback stores playerProfile and fills the header. The game
 * list comes from a GameByGameLoader, with this fragment set as the static delegate whose
 * processFinish stores playerGameByGame and builds the table. When either cached field is already
 * set, the view is rebuilt from it instead of fetching again.
 */
package net.renmefen.fibaapp.fragments;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;

import java.util.ArrayList;

import net.renmefen.fibaapp.R;
import net.renmefen.fibaapp.ksoap2.tasks.GetPlayerProfileTask;
import net.renmefen.fibaapp.ksoap2.wsclient.AsyncResponse;
import net.renmefen.fibaapp.ksoap2.wsclient.AsyncTaskManager;
import net.renmefen.fibaapp.ksoap2.wsclient.OnAsyncTaskCompleteListener;
import net.renmefen.fibaapp.models.PlayerGameByGame;
import net.renmefen.fibaapp.models.PlayerProfileModel;
import net.renmefen.fibaapp.models.WSDataModel;
import net.renmefen.fibaapp.util.BackgroundHelper;
import net.renmefen.fibaapp.util.ConnectionDetector;
import net.renmefen.fibaapp.util.DisplayChecker;
import net.renmefen.fibaapp.util.GameByGameLoader;
import net.renmefen.fibaapp.util.UniversalImageLoader;
import net.renmefen.fibaapp.util.Utils;

public class GameByGameFragment extends SherlockFragment implements AsyncResponse {
	public static WSDataModel wsInitData;
	private View view;
	/**
	 * Only assigned on phones, so it stays null on tablets and is passed to unbindDrawables as
	 * null there.
	 */
	private ViewGroup mLayout;
	ImageView teamFlag, playerPhoto;
	TextView playerName, nationality, dateOfBorn, 
	height, position, placeOfBorn;
	/**
	 * Zero means the id was not supplied: a zero playerID skips the profile fetch and a zero
	 * teamID skips the flag.
	 */
	int playerID = 0, teamID = 0;
	AsyncTaskManager taskManager;
	/**
	 * Cached profile; once set, loadPlayerProfile renders it without a web service call.
	 */
	PlayerProfileModel playerProfile;
	/**
	 * Cached game rows; once set, loadGameByGameResults builds the table from it without a new
	 * load.
	 */
	ArrayList<PlayerGameByGame> playerGameByGame;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Registered before any load starts so that processFinish reaches this instance.
		GameByGameLoader.delegate = this;
		view = inflater.inflate(R.layout.player_game_layout, container, false);
		
		// The background is applied to the scroll layout only when the device is not a tablet.
		if (!DisplayChecker.isTablet(getActivity())) {
			mLayout = (ScrollView)view.findViewById(R.id.game_by_layout);
			BackgroundHelper.setBackground(mLayout,getActivity(), false);
		}
		teamFlag = (ImageView) view.findViewById(R.id.imageTeamFlagView);
		playerName = (TextView) view.findViewById(R.id.player_name);
		playerPhoto = (ImageView) view.findViewById(R.id.player_photo);
		nationality = (TextView) view.findViewById(R.id.player_nationality_data);
		dateOfBorn = (TextView) view.findViewById(R.id.player_born_data);
		placeOfBorn = (TextView) view.findViewById(R.id.player_birth_place_data);
		height = (TextView) view.findViewById(R.id.player_height_data);
		position = (TextView) view.findViewById(R.id.player_position_data);
		
		// With no extras neither load starts, and the header keeps its layout defaults while the
		// table stays empty.
		Bundle extras = getActivity().getIntent().getExtras();
		if (extras != null) {
			playerID = extras.getInt("playerID", 0);
			// Bundle.getInt without a default also yields 0 when the key is absent.
			teamID = extras.getInt("teamID");
			loadPlayerInfo();
			loadGameByGameResults();
		}


		return view;
	}

	@SuppressLint("DefaultLocale")
	private void loadPlayerInfo() {
		// The connectivity check runs only for a real player; offline, a toast is shown and the
		// header is not filled.
		if (playerID != 0) {
			if (ConnectionDetector.isConnectingToInternet(getActivity()))
				loadPlayerProfile(); // load player profile from WS
			else {
				Utils.showToastMessage(R.string.ws_error_no_internet, getActivity());
			}
		}
	}
	private void loadPlayerProfile() {
		// The task manager is created only when a fetch is actually needed.
		if (playerProfile == null) {
			taskManager = new AsyncTaskManager(getActivity());
			getPlayerProfile(false);
		} else
			setPlayerProfileData();
	}
	/**
	 * Collects the endpoint, namespace, method and result names from string resources for the
	 * player profile request.
	 */
	public WSDataModel getWSInitData() {
		return new WSDataModel(
					getString(R.string.wsdl_url),
					getString(R.string.ws_namespace),
					getString(R.string.ws_method_get_player_profile),
					getString(R.string.ws_results_get_player_profile));
	}
	/**
	 * The player id is sent as a string, and the flag is forwarded to decide whether a progress
	 * indicator is shown.
	 */
	private void getPlayerProfile(boolean showProgressBar) {
		final GetPlayerProfileTask task = new GetPlayerProfileTask();
		taskManager.executeTask(task, GetPlayerProfileTask.createRequest(
				String.valueOf(playerID), getWSInitData()),
				getString(R.string.loading), showProgressBar,
				new OnAsyncTaskCompleteListener<PlayerProfileModel>() {
					@Override
					public void onTaskCompleteSuccess(PlayerProfileModel result) {
						// The result goes through the attachment check before touching the views.
						displayPlayerProfileResults(result);
					}

					@Override
					public void onTaskFailed(Exception cause) {
						// Any failure only shows a toast; playerProfile stays null, so a later
						// load will retry.
						Utils.showToastMessage(R.string.ws_get_team_info_error, getActivity());
					}
				});
	}
	/**
	 * Display retrieved results from WS to UI
	 * 
	 * @param results
	 */
	private void displayPlayerProfileResults(PlayerProfileModel results) {
		// The callback can arrive after the fragment is detached, and getString or getActivity
		// would then fail, so such results are dropped.
		if (results != null && isAdded()) {
			playerProfile = results;
			setPlayerProfileData();
		}
	}
	private void setPlayerProfileData() {
		// Each view is checked for null so that layouts missing a field still render the others.
		if (playerName != null)
			playerName.setText(playerProfile.getName().toUpperCase()+" "+
						       playerProfile.getSurname().toUpperCase());
		if (teamFlag != null && teamID != 0)
			Utils.setTeamFlagByTeamID(getActivity(), teamFlag, teamID);
		if (playerProfile.getHeadshot() != null) {
			// The photo URL is the files base URL followed by the relative URL of the first
			// picture version.
			String imageUrl = getString(R.string.ws_url_files)
					+ playerProfile.getHeadshot().getPictureVersion().get(0).getStrUrl();
			UniversalImageLoader loader = new UniversalImageLoader();
			loader.load(imageUrl, playerPhoto, (ProgressBar) view.findViewById(R.id.progressBarImage), Utils.getPagerImageOptions());
		} else {
			((ProgressBar) view.findViewById(R.id.progressBarImage)).setVisibility(View.INVISIBLE);
	}
		if (nationality != null)
			nationality.setText(playerProfile.getNationality());
		if (dateOfBorn != null)
			dateOfBorn.setText(playerProfile.getStrBirthDate());
		if (placeOfBorn != null)
			placeOfBorn.setText(playerProfile.getPlaceOfBirth());
		if (height != null)
			height.setText(String.format("%.2f", playerProfile.getHeight()/100.0)+" m");
		if (position != null)
			position.setText(playerProfile.getPosition());
	}
	private void loadGameByGameResults ()
	{
		if (playerGameByGame == null) {
		 // The loader receives the player id, and its result comes back through processFinish.
		 GameByGameLoader loader = new GameByGameLoader(getActivity(), playerID);
		 loader.loadGameByGameResults();
		} else
			generateStatsTable();
	}
	private void generateStatsTable () { 
        TextView textMatch, textMin;
        TextView textReb, textAs, textPts;
        TextView head1, head2, head3;
        TextView head4, head5;
		// The whole table is built as a nested TableLayout and added to this container in one
		// step.
		TableLayout table = (TableLayout)view.findViewById(R.id.player_stat_table);

		// Header row followed by one row per game
        TableLayout MainLayout = new TableLayout(view.getContext());

        MainLayout.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.FILL_PARENT));
        // Stretching all columns spreads the five columns across the full width.
        MainLayout.setStretchAllColumns(true);
        TableRow row1 = new TableRow(view.getContext());


        head1 = new TextView(view.getContext());               
        head1.setText("MATCH");
        head1.setTypeface(null, Typeface.BOLD);


        head2 = new TextView(view.getContext());               
        head2.setText("MIN");
        head2.setTypeface(null, Typeface.BOLD);


        head3 = new TextView(view.getContext());               
        head3.setText("REB (O-D)");
        head3.setTypeface(null, Typeface.BOLD);


        head4 = new TextView(view.getContext());               
        head4.setText("AS");
        head4.setTypeface(null, Typeface.BOLD);


        head5 = new TextView(view.getContext());               
        head5.setText("PTS");
        head5.setTypeface(null, Typeface.BOLD);


        // The first column is left padded and keeps its default alignment, while
        // setTextViewProperty centers the other columns.
        head1.setTextSize(14);
        head1.setPadding(10, 8, 0, 8);
        head1.setTextColor(Color.WHITE);
        
        setTextViewProperty(head2);
        setTextViewProperty(head3);
        setTextViewProperty(head4);
        setTextViewProperty(head5);

        row1.addView(head1);                
        row1.addView(head2);
        row1.addView(head3);
        row1.addView(head4);
        row1.addView(head5);
        row1.setBackgroundResource(BackgroundHelper.getTableHeaderBackground(getActivity()));


        MainLayout.addView(row1);

            // One row per game follows the header; an empty list leaves only the header row.
            for(int i=0;i<playerGameByGame.size();i++){               
            	 TableRow row = new TableRow(view.getContext());


                 textMatch = new TextView(view.getContext());               
                 textMatch.setText("vs "+playerGameByGame.get(i).getTeamName());


                 textMin = new TextView(view.getContext());               
                 textMin.setText(String.valueOf(playerGameByGame.get(i).getS_min()));


                 textReb = new TextView(view.getContext());   
                 // Total rebounds are getS_ro plus getS_rd, so 3 and 5 display as "8 (3-5)",
                 // matching the "REB (O-D)" header.
                 int allReb = playerGameByGame.get(i).getS_ro()+playerGameByGame.get(i).getS_rd();
                 textReb.setText(String.valueOf(allReb)+" "+"("+playerGameByGame.get(i).getS_ro()+"-"+playerGameByGame.get(i).getS_rd()+")");


                 textAs = new TextView(view.getContext());               
                 textAs.setText(String.valueOf(playerGameByGame.get(i).getS_as()));

                 textPts = new TextView(view.getContext());               
                 textPts.setText(String.valueOf(playerGameByGame.get(i).getS_pts()));


                 textMatch.setTextSize(14);
                 textMatch.setPadding(10, 8, 0, 8);
                 textMatch.setTextColor(Color.WHITE);
                 
                 setTextViewProperty(textMin);
                 setTextViewProperty(textReb);
                 setTextViewProperty(textAs);
                 setTextViewProperty(textPts);

                 row.addView(textMatch);                
                 row.addView(textMin);
                 row.addView(textReb);
                 row.addView(textAs);
                 row.addView(textPts);
                 // Data rows use a fixed cell drawable, while the header background depends on
                 // BackgroundHelper.
                 row.setBackgroundResource(R.drawable.table_cell_bg);


                 MainLayout.addView(row);                           

            }

        // The nested table fills the container's width and wraps its height to the row count.
        table.addView(MainLayout,new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
       
    }
	
	/**
	 * Shared style for the centered numeric columns: 14 size text, vertical padding of 8 and white
	 * text.
	 */
	private void setTextViewProperty (TextView textView) {
		textView.setTextSize(14);
        textView.setPadding(0, 8, 0, 8);
        textView.setTextColor(Color.WHITE);
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
	}
	@Override
	public void processFinish(Object output) {
		// A null result or a detached fragment is ignored; otherwise the output is taken to be the
		// list of game rows.
		if (output != null && isAdded()) {
			playerGameByGame = (ArrayList<PlayerGameByGame>) output;
			generateStatsTable();
		}
	}
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The loader keeps the receiver of a running load itself, so nothing later needs this.
        if (GameByGameLoader.delegate == this) {
            GameByGameLoader.delegate = null;
        }
        // Any exception from unbinding drawables or requesting garbage collection is ignored so
        // destruction still completes.
        try {
        Utils.unbindDrawables(mLayout);
        System.gc();
        } catch (Exception e) {
			
		}
        }
	}
