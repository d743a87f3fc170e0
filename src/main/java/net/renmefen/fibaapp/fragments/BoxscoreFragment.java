/*
 * Shows a basketball game's score header and box score, building the stat tables from rows of text
 * views at runtime. onCreateView reads the game from the activity's intent extras. In portrait it
 * fills the score header and calls setGameBoxscore; in landscape it hides the action bar, freezes
 * the pager and goes straight to loadGameBoxscore. Live games are fetched as XML by the two inner
 * AsyncTasks, while finished games come from BoxscoreGameLoader and are stored by processFinish in
 * the static boxScoreItems. Both paths end in checkOrientationAndShowBoxscoreData, which picks the
 * seven-column portrait table or the 21-column landscape table, whose row builders copy teamID and
 * playerID into click listeners.
 */
package net.renmefen.fibaapp.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.app.SherlockFragmentActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import net.renmefen.fibaapp.R;
import net.renmefen.fibaapp.activities.GameActivity;
import net.renmefen.fibaapp.activities.PlayerActivity;
import net.renmefen.fibaapp.ksoap2.wsclient.AsyncResponse;
import net.renmefen.fibaapp.ksoap2.wsclient.AsyncTaskManager;
import net.renmefen.fibaapp.models.BoxScoreModel;
import net.renmefen.fibaapp.models.BoxScorePlayerModel;
import net.renmefen.fibaapp.models.BoxScoreTeamModel;
import net.renmefen.fibaapp.models.LiveGameInfoModel;
import net.renmefen.fibaapp.models.LiveGameModel;
import net.renmefen.fibaapp.models.QuarterScoresModel;
import net.renmefen.fibaapp.models.TeamModel;
import net.renmefen.fibaapp.models.WSDataModel;
import net.renmefen.fibaapp.util.BackgroundHelper;
import net.renmefen.fibaapp.util.BoxscoreGameLoader;
import net.renmefen.fibaapp.util.QuarterScoresLoader;
import net.renmefen.fibaapp.util.Utils;
import net.renmefen.fibaapp.xml.sax.SaxLiveBoxscoreParser;
import net.renmefen.fibaapp.xml.sax.SaxLiveGameQuarterTimeParser;

/**
 * Implements AsyncResponse so the finished-game loader can hand its BoxScoreModel back through
 * processFinish.
 */
public class BoxscoreFragment extends SherlockFragment implements  AsyncResponse{

	AsyncTaskManager taskManager;
	/**
	 * Teams parsed from the live XML feed, kept static so the last live result is shared by all
	 * instances. The live table builders read each team's player list with totals at index 0, the
	 * team action entry at index 1 and players after that.
	 */
	public static ArrayList<TeamModel> liveBoxScoreItems;
	/**
	 * Finished-game box score, static and cached: loadGameBoxscore only starts a new load while
	 * this is null, whereas getBoxscoreData always reloads.
	 */
	public static BoxScoreModel boxScoreItems;
	ImageView teamAFlag;
	ImageView teamBFlag;
	TextView date;
	ImageView groupName;
	TextView teamAName;
	TextView teamBName;
	TextView result;
	TextView referee;
	/**
	 * Static quarter-score views, filled by Utils.setQuarterScoresData from cached scores or by
	 * QuarterScoresLoader after a download.
	 */
	static TextView firstAndSecondQuarter;
	static TextView thirdAndFourthQuarter;
	TextView attendance;
	TextView time;
	TextView venue;
	TextView leftTime;
	TextView attendHead;
	TextView refHead;
	TextView liveLabel;
	/**
	 * Game read from the intent extras under the key "game"; nearly every method dereferences it,
	 * so it must be set before any loading or rendering runs.
	 */
	LiveGameModel gameItem;
	/**
	 * Team id copied into each row's click listener; it is set per team just before that team's
	 * rows are built, so the second team's rows carry the second id.
	 */
	int teamID;
	/**
	 * Player id that AddNewTableRow copies into its click listener; createFullTableContent sets it
	 * just before building each landscape row.
	 */
	int playerID;
	private View view;
	private ViewGroup mLayout;
	/**
	 * Either isFromLiveGames or mIsPush switches the screen to the blue background, turns off the
	 * team name links and loads flags from logo values instead of team ids.
	 */
	private boolean isFromLiveGames = false;
	private boolean mIsPush = false;

	static final int HOME_TEAM = 0;
	static final int GUEST_TEAM = 1;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		// Keeps this fragment instance across configuration changes, so fields such as gameItem
		// and the flags survive a rotation.
		setRetainInstance(true);

		// The delegate is a static field on the loader class, so the most recently created
		// fragment is the one whose processFinish receives finished-game results.
		BoxscoreGameLoader.delegate = this;

		view = inflater.inflate(R.layout.boxscore_fragment, container, false);
		mLayout = (RelativeLayout)view.findViewById(R.id.boxscore_layout);

		Bundle data = getActivity().getIntent().getExtras();

		// Only the portrait branch binds the header views; in landscape they stay null, so header
		// methods such as setCurrentQuarterTime are not safe to reach from that branch.
		if(getScreenOrientation() != Configuration.ORIENTATION_LANDSCAPE)
		{
			result = (TextView)view.findViewById(R.id.list_item_result);
			teamAName = (TextView)view.findViewById(R.id.text_home_country);
			teamBName = (TextView)view.findViewById(R.id.text_guest_country);
			teamAFlag = (ImageView)view.findViewById(R.id.list_item_home_flag);
			teamBFlag = (ImageView)view.findViewById(R.id.list_item_guest_flag);
			attendance = (TextView)view.findViewById(R.id.boxscore_attendance);
			referee = (TextView)view.findViewById(R.id.boxscore_referee);
			leftTime = (TextView) view.findViewById(R.id.game_left_time);
			liveLabel = (TextView) view.findViewById(R.id.list_game_status);
			attendHead = (TextView)view.findViewById(R.id.boxscore_attendance_head);
			refHead = (TextView)view.findViewById(R.id.boxscore_referee_head);
			firstAndSecondQuarter = (TextView)view.findViewById(R.id.list_item_st_and_nd_quarter_scores);
			thirdAndFourthQuarter = (TextView)view.findViewById(R.id.list_item_th_and_ft_quarter_scores);

			// Without extras no game is known and nothing is loaded; only the background is set
			// below.
			if (data!=null)
			{
				gameItem = (LiveGameModel)data.getSerializable("game");
				if(data.containsKey("isFromLiveGames"))
				{
					isFromLiveGames = data.getBoolean("isFromLiveGames");
				}

				if(data.containsKey("isPush"))
				{
					mIsPush = data.getBoolean("isPush");
				}
				setGameBoxscore();
			}
		}
		else
		{
			try
			{
				((SherlockFragmentActivity) getActivity()).getSupportActionBar().hide();
				ViewPager mPager = (ViewPager)container.findViewById(R.id.pager);
				mPager.setOnTouchListener(new View.OnTouchListener() {
					public boolean onTouch(View v, MotionEvent event) {
						return true;
					}
				});

				if (data!=null)
				{
					gameItem = (LiveGameModel)data.getSerializable("game");
					// Landscape skips setGameBoxscore and its header work and only loads the table
					// data.
					loadGameBoxscore();
				}
			}
			catch (Exception e){}
		}

		// The background choice matches the row and header styling used later, blue for live or
		// push games.
		if (isFromLiveGames || mIsPush)
		{
			BackgroundHelper.setBlueBackground(mLayout, getActivity());
		}
		else
		{
			BackgroundHelper.setBackground(mLayout, getActivity(), false);
		}

		return view;
	}

	/**
	 * Each time this page becomes visible the activity is allowed to follow the sensor again, so
	 * turning the device switches to the landscape table.
	 */
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			Activity a = getActivity();
			if (a != null) {
				a.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
			}
		}
	}

	private int getScreenOrientation(){
		return getResources().getConfiguration().orientation;
	}

	private void setGameBoxscore()
	{
		try	
		{
			// The result label takes the live score, then a final score only when both final
			// totals are non-zero, otherwise "VS"; for example finals of 81 and 77 show "81 : 77".
			if (gameItem != null)
			{
				if(this.gameItem.getIsLive())
				{
					//Live score
					result.setText(this.gameItem.getCurrentScoreA()+" : "+this.gameItem.getCurrentScoreB());
				}
				else if (this.gameItem.getFinalScoreTeamA() != 0 && this.gameItem.getFinalScoreTeamB() != 0)
				{
					//Final score
					result.setText(this.gameItem.getFinalScoreTeamA()+" : "+this.gameItem.getFinalScoreTeamB());

				}
				else
				{
					//Not played yet
					result.setText("VS");
				}

				setTeamsNameLogoClickAble();

				// Finished games with a final score fetch quarter scores, while live games fetch
				// the key facts feed that later updates the clock and score; the box score is
				// loaded in both cases.
				if (this.gameItem.getFinalScoreTeamA() != 0 && this.gameItem.getFinalScoreTeamB() != 0 &&
						!this.gameItem.getIsLive())
				{
					getOrShowQuarterScores();
				}
				else if (this.gameItem.getIsLive())
				{
					loadLiveGameInfo();
				}
				loadGameBoxscore();
			}
		}
		catch (Exception e) {}
	}

	/**
	 * Fills team names and flags. Only for games opened normally do the names and flags link to
	 * the host's teamAClick and teamBClick handlers, which requires the host activity to be a
	 * GameActivity.
	 */
	private void setTeamsNameLogoClickAble()
	{
		if(teamAName!=null)
		{
			teamAName.setText(gameItem.getTeamAName());
			if(!isFromLiveGames && !mIsPush)
			{
				teamAName.setClickable(true);
				teamAName.setOnClickListener(((GameActivity) getActivity()).teamAClick);
			}
		}

		if(teamBName!=null)
		{
			teamBName.setText(gameItem.getTeamBName());
			if(!isFromLiveGames && !mIsPush)
			{
				teamBName.setClickable(true);
				teamBName.setOnClickListener(((GameActivity) getActivity()).teamBClick);
			}
		}

		if(!isFromLiveGames && !mIsPush)
		{
			Utils.setTeamsFlags(getActivity(), teamAFlag, teamBFlag, 
					gameItem.getTeamAID(), gameItem.getTeamBID());

			teamAFlag.setOnClickListener(((GameActivity) getActivity()).teamAClick);
			teamBFlag.setOnClickListener(((GameActivity) getActivity()).teamBClick);
		}
		else
		{
			// Push games carry a logo path that is appended to the ws_url_files string resource,
			// while live-list games carry a logo value that is used as it is.
			if (mIsPush)
			{
				Utils.displayTeamFlag(
						getActivity().getString(R.string.ws_url_files)+gameItem.getTeamALogo(), teamAFlag);

				Utils.displayTeamFlag(
						getActivity().getString(R.string.ws_url_files)+gameItem.getTeamBLogo(), teamBFlag);
			}
			else
			{
				Utils.displayTeamFlag(gameItem.getTeamLogoA(), teamAFlag);

				Utils.displayTeamFlag(gameItem.getTeamLogoB(), teamBFlag);
			}
		}
	}

	private void loadLiveGameInfo()
	{
		// Requests the key facts feed for this game by its FE game id; the parsed result arrives
		// in DownloadXMLLiveGameInfo.onPostExecute.
		new DownloadXMLLiveGameInfo().execute(getString(R.string.ws_url_live) + "KeyFacts.ashx?acc=2&lng=en&gameID="
				+String.valueOf(gameItem.getFeGameID()));
	}

	/**
	 * Reads the shared LiveGameInfoModel just stored by the key facts task and shows the quarter
	 * and clock, for example quarter 3 and time "04:12" give "Q 3 04:12", then overwrites the
	 * result label with the fresher live score.
	 */
	private void setCurrentQuarterTime()
	{
		liveLabel.setVisibility(View.VISIBLE);
		leftTime.setVisibility(View.VISIBLE);
		leftTime.setText("Q "+LiveGameInfoModel.getLiveGameInfo().getCurrentQuater() 
				+ " "+LiveGameInfoModel.getLiveGameInfo().getCurrentTime());
		result.setText(String.valueOf(LiveGameInfoModel.getLiveGameInfo().getCurrentScoreA())
				+ " : "+String.valueOf(LiveGameInfoModel.getLiveGameInfo().getCurrentScoreB()));
	}

	private void getOrShowQuarterScores()
	{
		// Quarter scores already held in QuarterScoresModel are shown directly; otherwise a loader
		// downloads them by game id into the same two views.
		if(QuarterScoresModel.getScores()!=null)
		{
			Utils.setQuarterScoresData(firstAndSecondQuarter, thirdAndFourthQuarter);
		}
		else
		{
			new QuarterScoresLoader(getActivity(), gameItem.getGameID(), 
					firstAndSecondQuarter, thirdAndFourthQuarter).loadGameQuarterScores();
		}


	}

	private void loadGameBoxscore()
	{
		// Live games always download a fresh box score, here without a progress dialog; finished
		// games reuse the cached static model when present.
		if(gameItem.getIsLive())
		{
			new DownloadXMLLiveBoxscoreData(false).execute(getString(R.string.ws_url_live) + "Boxscore.ashx?acc=2&lng=en&gameID="
					+String.valueOf(gameItem.getFeGameID()));	
		}
		else
		{
			if (boxScoreItems == null)
			{	
				new BoxscoreGameLoader(getActivity(), gameItem.getGameID()).
				loadGameBoxscore();
			}
			else
			{
				// Cached data is drawn on the UI thread, and the runnable also hides the
				// activity's indeterminate progress indicator that a load would otherwise switch
				// off.
				getActivity().runOnUiThread(new Runnable() {
					public void run() {
						setBoxscoreData();
						getSherlockActivity().setSupportProgressBarIndeterminateVisibility(false);
					}

				});					
			}

		}
	}

	/**
	 * Fills attendance and referees, then draws the table; each block catches its own exceptions,
	 * so a missing referee line does not stop the table.
	 */
	private void setBoxscoreData()
	{
		try{
			attendHead.setText(getString(R.string.text_attendance));
			attendance.setText(String.valueOf(
					boxScoreItems.getSpectators())+" ");

			refHead.setText(getString(R.string.text_referee));
			// The three referee names are joined with ", ", for example "A, B, C".
			referee.setText(boxScoreItems.getReferee1()+", "+
					boxScoreItems.getReferee2()+", "+boxScoreItems.getReferee3());
		}
		catch (Exception e) {}

		try
		{
			// Live games always render, while a finished game renders only when the home team has
			// at least one player, so an empty home list leaves the table untouched.
			if(gameItem.getIsLive())
			{
				checkOrientationAndShowBoxscoreData();
			}
			else if(boxScoreItems.getTeamA().getListPlayers().size()!=0)
			{
				checkOrientationAndShowBoxscoreData();
			}
		}
		catch(Exception e){}
		
		
	}

	private void checkOrientationAndShowBoxscoreData()
	{
		try
		{
			// Orientation decides the layout at draw time, so the same data can be redrawn
			// compactly or in full after a rotation.
			if(getScreenOrientation() !=Configuration.ORIENTATION_LANDSCAPE)
			{
				generateBoxscoreTable();
			}
			else
			{
				createFullBoxTable();
			}
		}
		catch(Exception e){}
	}

	private void generateBoxscoreTable()
	{	
		// The same container is reused for every redraw, so its old rows are removed first to
		// avoid stacking tables.
		TableLayout table = (TableLayout) view.findViewById(R.id.box_score_table);
		table.removeAllViews();

		// The rows go into a fresh inner table with all columns stretched, which is added to the
		// container in one step at the end.
		TableLayout MainLayout = new TableLayout(view.getContext()); 
		TableRow.LayoutParams AtrribStats = new TableRow.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);  
		MainLayout.setLayoutParams(AtrribStats); 
		MainLayout.setStretchAllColumns(true);

		if(gameItem.getIsLive())
		{
			//Live boxscore
			boxscoreLiveTablePortrait(MainLayout);
		}
		else
		{
			//Final boxscore
			boxscoreTablePortrait(MainLayout);
		}
		table.addView(MainLayout,
				new TableLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
	}

	/**
	 * Builds the portrait table for a finished game: each team's players are sorted by
	 * PlayerComparator, a header precedes the first player, and a totals row ends the team block.
	 */
	private void boxscoreTablePortrait(TableLayout MainLayout)
	{
		//Set home team boxscore table portrait finished game

		//Sort players
		ArrayList<BoxScorePlayerModel> players = boxScoreItems.getTeamA().getListPlayers();
		// Sorts the list returned by getListPlayers in place, by shirt number and then name.
		Collections.sort(players, new PlayerComparator());
		teamID = boxScoreItems.getTeamA().getId(); 
		for (int i = 0; i < players.size(); i++)
		{
			// The header is added only when the team has at least one player, so an empty team
			// gets just its totals row.
			if (i == 0)
			{
				createTableHeader(MainLayout, gameItem.getTeamAName());
			}
			createTableContent(MainLayout, players.get(i), false);
		} 

		// A white one-pixel line sets the totals apart from the player rows.
		MainLayout.addView(createSeperator(1));
		createTableContent(MainLayout, boxScoreItems.getTeamA().getTotals(), true);
		// Two empty rows padded by 10 pixels each separate the home block from the guest block.
		MainLayout.addView(createSpaceSeperator(10));
		MainLayout.addView(createSpaceSeperator(10));
		
		//Sort players
		players = boxScoreItems.getTeamB().getListPlayers();
		Collections.sort(players, new PlayerComparator());
		//Set guest team boxscore table portrait finished game
		teamID = boxScoreItems.getTeamB().getId(); 
		for (int i = 0; i < players.size(); i++)
		{
			if (i == 0)
			{
				createTableHeader(MainLayout, gameItem.getTeamBName());
			}
			createTableContent(MainLayout, players.get(i), false);
		} 
		createTableContent(MainLayout, boxScoreItems.getTeamB().getTotals(), true);
	}

	/**
	 * Builds the portrait table for a live game. Index 0 of each team's list triggers the header
	 * and is drawn last as the totals row, and index 1 is never drawn, so only entries from index
	 * 2 on become player rows.
	 */
	private void boxscoreLiveTablePortrait(TableLayout MainLayout)
	{
		//Set home team boxscore table portrait live game
		for (int i = 0; i < liveBoxScoreItems.get(0).getListPlayers().size(); i++)
		{
			if (i == 0)
			{
				createTableHeader(MainLayout, liveBoxScoreItems.get(0).getName());
			}
			//Entry 1 holds the team action result and is skipped
			else if (i != 1)
			{
				createTableContent(MainLayout, liveBoxScoreItems.get(0).getListPlayers().get(i),
						false);
			}
		} 

		// The separator here and the one createTableContent adds for totals give two white lines
		// above the home totals.
		MainLayout.addView(createSeperator(1));
		createTableContent(MainLayout, liveBoxScoreItems.get(0).getListPlayers().get(0),
				true);
		MainLayout.addView(createSpaceSeperator(10));
		MainLayout.addView(createSpaceSeperator(10));

		//Set guest team boxscore table portrait live game
		for (int i = 0; i < liveBoxScoreItems.get(1).getListPlayers().size(); i++)
		{
			if (i == 0)
			{
				createTableHeader(MainLayout, liveBoxScoreItems.get(1).getName());
			}
			//Entry 1 holds the team action result and is skipped
			else if (i != 1)
			{
				createTableContent(MainLayout, liveBoxScoreItems.get(1).getListPlayers().get(i),
						false);
			}
		} 
		createTableContent(MainLayout, liveBoxScoreItems.get(1).getListPlayers().get(0),
				true);
	}

	/**
	 * An empty row whose height comes only from its bottom padding, used as vertical space.
	 */
	private TableRow createSpaceSeperator(int space)
	{
		TableRow seperator = new TableRow(view.getContext());
		seperator.setPadding(0, 0, 0, space);
		return seperator;

	}

	/**
	 * Builds one portrait row with name, minutes, points and made/attempted for field goals,
	 * two-pointers, three-pointers and free throws. Totals rows get a separator above them, and
	 * finished-game rows open PlayerActivity when tapped.
	 */
	private void createTableContent(TableLayout MainLayout, BoxScorePlayerModel player, 
			boolean isTotalsStats)
	{	

		TableRow row2 = new TableRow(view.getContext());
		TextView text1 = new TextView(view.getContext());
		if(!isTotalsStats)
		{
			if(gameItem.getIsLive())
			{
				text1.setText(player.getName());
			}
			else
			{
				// Shown as "Surname, N." for finished games, or "Surname" without a first name. Live
				// rows show getName unchanged.
				text1.setText(player.getSurname()+Utils.initial(player.getName(), ", ", "."));
			}
		}
		else
		{
			text1.setText(getString(R.string.text_totals));
			// The white separator is added before the row itself, so it sits directly above the
			// totals.
			MainLayout.addView(createSeperator(1));
		}

		// The ids are copied into finals now because the listener runs later, when teamID already
		// holds the other team's id.
		final int mId = player.getId();
		final int currentTeamID = teamID;
		TextView text2 = new TextView(view.getContext());

		// A finished-game player with zero minutes gets a two-cell row with the name and "DNP";
		// live rows and totals never take this branch.
		if(player.getS_min() == 0 && !isTotalsStats && !gameItem.getIsLive())
		{
			text1.setTextSize(13);
			text1.setPadding(10, 8, 0, 8);
			text1.setTextColor(Color.WHITE);
			row2.addView(text1);

			text2.setTextSize(13);
			text2.setPadding(0, 8, 0, 8);
			text2.setTextColor(Color.WHITE);
			text2.setGravity(Gravity.CENTER_HORIZONTAL);
			text2.setText("DNP");

			row2.addView(text2);
		}
		else
		{
			// Zero minutes show "0" for a player but stay blank on the totals row.
			String s = isTotalsStats ? "" : "0";
			text2.setText(Utils.isNotZero(player.getS_min()) ? intToStr(player.getS_min()) : s);

			TextView text3 = new TextView(view.getContext());
			text3.setText(intToStr(player.getS_pts()));


			TextView text4 = new TextView(view.getContext());
			// Field goals combine both shot types: 4/7 two-pointers and 2/5 three-pointers give
			// "6/12".
			int fgm = player.getS_2pm()+player.getS_3pm();
			int fga = player.getS_2pa() + player.getS_3pa();
			text4.setText(intToStr(fgm)+"/"+intToStr(fga));

			TextView text5 = new TextView(view.getContext());
			text5.setText(intToStr(player.getS_2pm())+"/"+intToStr(player.getS_2pa()));

			TextView text6 = new TextView(view.getContext()); 
			text6.setText(intToStr(player.getS_3pm())+"/"+intToStr(player.getS_3pa()));

			TextView text7 = new TextView(view.getContext()); 
			text7.setText(intToStr(player.getS_1pm())+"/"+intToStr(player.getS_1pa()));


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

			text5.setTextSize(13);
			text5.setPadding(0, 8, 0, 8);
			text5.setTextColor(Color.WHITE);
			text5.setGravity(Gravity.CENTER_HORIZONTAL);

			text6.setTextSize(13);
			text6.setPadding(0, 8, 0, 8);
			text6.setTextColor(Color.WHITE);
			text6.setGravity(Gravity.CENTER_HORIZONTAL);

			text7.setTextSize(13);
			text7.setPadding(0, 8, 0, 8);
			text7.setTextColor(Color.WHITE);
			text7.setGravity(Gravity.CENTER_HORIZONTAL);

			row2.addView(text1);
			row2.addView(text2);
			row2.addView(text3);
			row2.addView(text4);
			row2.addView(text5);
			row2.addView(text6);
			row2.addView(text7);
		}

		// Normal games use the themed selector background, while live and push games use the plain
		// cell background.
		if(!isFromLiveGames && !mIsPush)
		{
			row2.setBackgroundResource(BackgroundHelper.getTableSelector(getActivity()));
		}
		else
		{
			row2.setBackgroundResource(R.drawable.table_cell_bg);
		}
		// Only finished games link rows to player details, since live rows have no known team id
		// here.
		if(!gameItem.getIsLive())
		{
			row2.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {

					Intent playerInt = new Intent(v.getContext(),PlayerActivity.class);
					playerInt.putExtra("playerID", mId);
					playerInt.putExtra("teamID", currentTeamID);
					startActivity(playerInt);
				}
			});
		}
		MainLayout.addView(row2);

	}

	/**
	 * Portrait header: the team name in bold followed by the six stat column titles from string
	 * resources, on the header background.
	 */
	private void createTableHeader(TableLayout MainLayout, String TeamName)
	{
		TableRow header = AddSmallTableRow(TeamName, getString(R.string.text_min), 
				getString(R.string.text_pts), getString(R.string.text_fg), 
				getString(R.string.text_fg2p), getString(R.string.text_fg3p), 
				getString(R.string.text_ft), 
				true);
		MainLayout.addView((header)); 
	}

	private String intToStr(int temp)
	{
		return String.valueOf(temp);
	}
	//Landscape mode
	private void createFullBoxTable()
	{	
		TableLayout table = (TableLayout) view.findViewById(R.id.box_score_table);
		table.removeAllViews();

		TableLayout MainLayout = new TableLayout(view.getContext()); 
		TableRow.LayoutParams AtrribStats = new TableRow.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);  
		MainLayout.setLayoutParams(AtrribStats); 
		MainLayout.setStretchAllColumns(true);

		if(gameItem.getIsLive())
		{
			//Creating live boxscore table
			createLiveBoxscoreTable(MainLayout);

		}
		else
		{
			//Creating finished game boxscore table
			createFulBoxscoreTable(MainLayout);
		}
		table.addView(MainLayout,
				new TableLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));   

		final HorizontalScrollView hScroll = (HorizontalScrollView) view.findViewById(R.id.hScroll);
		final ScrollView vScroll = (ScrollView)view.findViewById(R.id.vScroll); 

		// Returning false leaves the vertical scroll view's own touch handling in place.
		vScroll.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event)
			{
				return false; 
			}
		});

		// Drags on the horizontal scroll view are turned into manual scrolling of both views, so a
		// diagonal drag pans the table on both axes.
		hScroll.setOnTouchListener(new OnTouchListener() { 
			private boolean started = false;
			private float mx, my, curX, curY;
			public boolean onTouch(View v, MotionEvent event) { 
				curX = event.getX();
				curY = event.getY();
				// The offsets are measured from the last recorded point: if the previous x was 200
				// and the finger is now at 170, dx is 30 and the content scrolls 30 pixels to the
				// right.
				int dx = (int) (mx - curX);
				int dy = (int) (my - curY);
				switch (event.getAction()) 
				{
				case MotionEvent.ACTION_MOVE:
					// The first move only marks the drag as started and records the point, so no
					// jump happens from stale coordinates of an earlier gesture.
					if (started) {
						vScroll.scrollBy(0, dy);
						hScroll.scrollBy(dx, 0);
					} else {
						started = true;
					}
					mx = curX;
					my = curY;
					break;

				// On release the last offset is applied and the drag resets, so the next gesture
				// starts clean.
				case MotionEvent.ACTION_UP:
					vScroll.scrollBy(0, dy);
					hScroll.scrollBy(dx, 0);
					started = false;
					break;
				} 
				// Every event is consumed, so the horizontal scroll view does no scrolling of its
				// own and relies on the manual scrollBy calls.
				return true;
			}
		});
	}

	/**
	 * Builds the landscape table for a live game. Per team it adds two header rows, the player
	 * entries from index 2 on, a TEAM row built from entry 1 and finally totals from entry 0.
	 */
	private void createLiveBoxscoreTable(TableLayout MainLayout)
	{
		//Set home team boxscore table landscape live game
		for (int i = 0; i < liveBoxScoreItems.get(0).getListPlayers().size(); i++)
		{

			if (i == 0)
			{
				createFullTableHeader(MainLayout, liveBoxScoreItems.get(0).getName());
				createSecondFullTableHeader(MainLayout); 
			}
			//Entry 1 holds the team action result, added after the players
			else if (i != 1)
			{
				createFullTableContent(MainLayout, liveBoxScoreItems.get(0).getListPlayers().get(i), 
						false); 
			}
		} 
	
		//Creating action result for team 1
		createLiveTeamActionRow(MainLayout, liveBoxScoreItems.get(0).getListPlayers().get(1));
		//Creating totals rows for home team
		createFullTableContent(MainLayout, liveBoxScoreItems.get(0).getListPlayers().get(0),
				true);
		MainLayout.addView(createSpaceSeperator(10));
		MainLayout.addView(createSpaceSeperator(10));

		//Set guest team boxscore table landscape live game
		for (int i = 0; i < liveBoxScoreItems.get(1).getListPlayers().size(); i++)
		{
			if (i == 0)
			{
				createFullTableHeader(MainLayout, liveBoxScoreItems.get(1).getName());
				createSecondFullTableHeader(MainLayout); 
			}
			//Entry 1 holds the team action result, added after the players
			else if (i != 1)
			{
				createFullTableContent(MainLayout, liveBoxScoreItems.get(1).getListPlayers().get(i), 
						false); 
			}
		} 
		
		//Creating action result for team 2
		createLiveTeamActionRow(MainLayout, liveBoxScoreItems.get(1).getListPlayers().get(1));
		//Creating totals rows for guest team
		createFullTableContent(MainLayout, liveBoxScoreItems.get(1).getListPlayers().get(0),
				true);
	}
	
	/**
	 * Builds the landscape table for a finished game with the same layout as the live version, but
	 * players are sorted and the TEAM row and totals come from the team model.
	 */
	private void createFulBoxscoreTable(TableLayout MainLayout)
	{
		//Sorting team 1 players
		ArrayList<BoxScorePlayerModel> players = boxScoreItems.getTeamA().getListPlayers();
		Collections.sort(players, new PlayerComparator());
		//Creating finished game boxscore table
		teamID = boxScoreItems.getTeamA().getId(); 
		
		//Creating rows for home team
		for (int i = 0; i < players.size(); i++)
		{

			if (i == 0)
			{
				createFullTableHeader(MainLayout, gameItem.getTeamAName());
				createSecondFullTableHeader(MainLayout);
			}
			createFullTableContent(MainLayout, players.get(i), false);
		} 

		// The TEAM row shows only rebounds, turnovers and fouls credited to the team rather than
		// to a player.
		createTeamActionRow(MainLayout, boxScoreItems.getTeamA());
		createFullTableContent(MainLayout, boxScoreItems.getTeamA().getTotals(), true);
		MainLayout.addView(createSpaceSeperator(10));
		MainLayout.addView(createSpaceSeperator(10));
		
		//Sorting team 2 players
		players = boxScoreItems.getTeamB().getListPlayers();
		Collections.sort(players, new PlayerComparator());
		//Creating finished game boxscore table
		teamID = boxScoreItems.getTeamB().getId(); 
		
		//Creating rows for guest team
		for (int i = 0; i < players.size(); i++)
		{

			if (i == 0)
			{
				createFullTableHeader(MainLayout, gameItem.getTeamBName());
				createSecondFullTableHeader(MainLayout);
			}
			createFullTableContent(MainLayout, players.get(i), false);
		} 

		createTeamActionRow(MainLayout, boxScoreItems.getTeamB());
		createFullTableContent(MainLayout, boxScoreItems.getTeamB().getTotals(), true);
	}	
	
	/**
	 * A white row whose height is its bottom padding, used as a line above totals.
	 */
	private TableRow createSeperator(int space)
	{
		TableRow seperator = new TableRow(view.getContext());
		seperator.setBackgroundColor(Color.WHITE);
		seperator.setPadding(0, 0, 0, space);
		return seperator;
	}

	private void createFullTableHeader(TableLayout MainLayout, String TeamName)
	{
		// First header line of 21 columns; blank titles sit above sub-columns that the second
		// header labels, such as "M/A" and "%" under each shot type.
		TableRow header = AddNewTableRow(TeamName.toUpperCase(), "Min", "FG", "", "2P FG", "", "3P FG", "", "FT", "", "Reb", "", "", "AS", "TO", "ST", "BS", "PF", "", "+/-", "Pts", true);  
		MainLayout.addView((header));
	}

	private void createSecondFullTableHeader(TableLayout MainLayout)
	{
		// Second header line that labels the sub-columns: made/attempted and percent per shot
		// type, offensive, defensive and total rebounds, and two foul columns marked C and D.
		TableRow header = AddNewTableRow("", "", "M/A", "%", "M/A", "%", "M/A", "%", "M/A", "%", "O", "D", "Tot", "", "", "", "", "C", "D", "", "", true);  
		MainLayout.addView((header));
	}

	/**
	 * Builds one landscape row. Players are shown with their shirt number unless it is "0", totals
	 * get a separator above them, and all percentages come from getProcent.
	 */
	private void createFullTableContent(TableLayout MainLayout, BoxScorePlayerModel player, 
			boolean isTotalsStats)
	{	

		String name;

		if(!isTotalsStats)
		{
			if(!gameItem.getIsLive())
			{
				// A shirt number of "0" is left out of the name entirely, with no leading space.
				if(player.getShirtNumber().equals("0"))
				{
					name = "";
				}
				else
				{
					name = player.getShirtNumber()+" ";
				}
				
				// Only the surname is shown when the first name is empty.
				name+=player.getSurname()+Utils.initial(player.getName(), ", ", "");
			}
			else
			{
				if(player.getShirtNumber().equals("0"))
				{
					name = "";
				}
				else
				{
					name = player.getShirtNumber()+" ";
				}

				name+=player.getName();
				
			}
		}
		else
		{
			MainLayout.addView(createSeperator(1));
			name = getString(R.string.text_totals);			
		}

		// Set before AddNewTableRow reads it; totals rows therefore carry the totals entry's id.
		playerID = player.getId();
		// A finished-game player with zero minutes gets "DNP" followed by 19 blank cells, so the
		// row still fills all 21 columns.
		if(player.getS_min() == 0 && !isTotalsStats && !gameItem.getIsLive())
		{
			TableRow header = AddNewTableRow(name, "DNP", "", "", "", "", "", "", "", "",
					"", "", "", "", "", "", "", "", "", "", "", false);
			MainLayout.addView(header);
		}
		else
		{
			int fgm = player.getS_2pm()+player.getS_3pm();
			int fga = player.getS_2pa() + player.getS_3pa();
			String fg = intToStr(fgm)+"/"+intToStr(fga);
			// getProcent already rounds, and "%.0f" prints it without decimals: 6 of 12 prints
			// "50".
			String fgp = String.format("%.0f", getProcent(fgm, fga));
			String fg2pt = intToStr(player.getS_2pm())+"/"+intToStr(player.getS_2pa());

			String fg2ptp = String.format("%.0f", getProcent(player.getS_2pm(),
					player.getS_2pa()));

			String fg3pt = intToStr(player.getS_3pm())+"/"+intToStr(player.getS_3pa());

			String fg3ptp = String.format("%.0f", getProcent(player.getS_3pm(),
					player.getS_3pa()));

			String ft = intToStr(player.getS_1pm())+"/"+intToStr(player.getS_1pa());
			String ftp = String.format("%.0f", getProcent(player.getS_1pm(), player.getS_1pa()));

			String rebo = intToStr(player.getS_ro());
			String rebd = intToStr(player.getS_rd());

			String reb = String.valueOf((
					player.getS_rd()+player.getS_ro()));

			String as = intToStr(player.getS_as());
			String to = intToStr(player.getS_to());
			String st = intToStr(player.getS_st());
			String bs = intToStr(player.getS_bs());
			String pfo = intToStr(player.getS_pf());
			// The fouls under the D sub-column come from getS_rf, next to getS_pf under C.
			String pfd = intToStr(player.getS_rf());
			String pm = intToStr(player.getPlusMinus());

			String pts = intToStr(player.getS_pts());
			// Zero minutes leave the minutes cell blank in landscape, for totals and live rows
			// alike.
			TableRow header = AddNewTableRow(name, Utils.isNotZero(player.getS_min()) ? String.valueOf(player
							.getS_min()) : "", fg, fgp, fg2pt, fg2ptp, fg3pt, fg3ptp,
							ft, ftp, rebo, rebd, reb, as, to, st, bs, pfo, pfd, pm, pts,
							false);
			MainLayout.addView(header);
		}
	}

	//Creating action team result for liveboxscore
	private void createLiveTeamActionRow(TableLayout MainLayout, BoxScorePlayerModel player)
	{
		String rebo = intToStr(player.getS_ro());
		String rebd = intToStr(player.getS_rd());
		String reb = String.valueOf((
				player.getS_rd()+player.getS_ro()));
		String to = intToStr(player.getS_to());
		String pfo = intToStr(player.getS_pf());
		
		TableRow header = AddNewTableRow("TEAM", "", "", "", "", "", "", "", "", "",
				rebo, rebd, reb, "", to, "", "", pfo, "", "", "", false);
		
		MainLayout.addView(header);
	}
	
	//Creating action team result for boxscore
	private void createTeamActionRow(TableLayout MainLayout, BoxScoreTeamModel team)
	{
		String rebo = intToStr(team.getS_ro());
		String rebd = intToStr(team.getS_rd());
		String reb = String.valueOf((
				team.getS_rd()+team.getS_ro()));
		String to = intToStr(team.getS_to());
		String pfo = intToStr(team.getS_pf());
		
		// The filled cells are the three rebound columns, turnovers and the first foul column;
		// every other column stays blank.
		TableRow header = AddNewTableRow("TEAM", "", "", "", "", "", "", "", "", "",
				rebo, rebd, reb, "", to, "", "", pfo, "", "", "", false);
		
		MainLayout.addView(header);
	}
	
	/**
	 * Returns made as a whole percentage of attempted, rounded. Zero attempts, or more made than
	 * attempted, give 0.
	 */
	private double getProcent(int made, int attempted)
	{
		double procent = 0;
		if(attempted == 0 || attempted < made)
		{
			return procent;
		}
		procent = Double.valueOf(made)/Double.valueOf(attempted) * 100;
		// For example, 5 of 12 gives 41.67, which rounds to 42 and is returned as 42.0.
		return (int) Math.round(procent);
	}

	@Override
	public void processFinish(Object results)
	{
		if(results!= null && isAdded())
		{
			boxScoreItems = (BoxScoreModel)results;
			setBoxscoreData();
			getSherlockActivity().setSupportProgressBarIndeterminateVisibility(false);
		}
	}

	/**
	 * Builds a portrait row of seven cells. The name cell has weight 3 and each stat cell weight
	 * 1, which adds up to the weight sum of 9, so the name takes a third of the width.
	 */
	private TableRow AddSmallTableRow(String rowAData, String rowBData, String rowCData, String rowDData, 
			String rowEData, String rowFData, String rowGData, Boolean header)
	{
		TableRow row = new TableRow (view.getContext());
		row.setWeightSum(9);
		row.setOrientation(TableRow.HORIZONTAL);

		TextView textA = new TextView(view.getContext());
		textA.setText(rowAData);
		TextView textB = new TextView(view.getContext());
		textB.setText(rowBData);
		TextView textC = new TextView(view.getContext());
		textC.setText(rowCData);
		TextView textD = new TextView(view.getContext());
		textD.setText(rowDData);
		TextView textE = new TextView(view.getContext());
		textE.setText(rowEData);
		TextView textF = new TextView(view.getContext());
		textF.setText(rowFData);
		TextView textG = new TextView(view.getContext());
		textG.setText(rowGData);

		textA.setTextSize(13);
		textA.setPadding(10, 8, 0, 8);
		textA.setTextColor(Color.WHITE);
		// Long team or player names are cut to one line ending in an ellipsis, so the stat columns
		// stay aligned.
		textA.setLines(1);
		textA.setEllipsize(TextUtils.TruncateAt.END);


		textB.setTextSize(13);
		textB.setPadding(0, 8, 0, 8);
		textB.setTextColor(Color.WHITE);
		textB.setGravity(Gravity.CENTER_HORIZONTAL);

		textC.setTextSize(13);
		textC.setPadding(0, 8, 0, 8);
		textC.setTextColor(Color.WHITE);
		textC.setGravity(Gravity.CENTER_HORIZONTAL);

		textD.setTextSize(13);
		textD.setPadding(0, 8, 0, 8);
		textD.setTextColor(Color.WHITE);
		textD.setGravity(Gravity.CENTER_HORIZONTAL);

		textE.setTextSize(13);
		textE.setPadding(0, 8, 0, 8);
		textE.setTextColor(Color.WHITE);
		textE.setGravity(Gravity.CENTER_HORIZONTAL);

		textF.setTextSize(13);
		textF.setPadding(0, 8, 0, 8);
		textF.setTextColor(Color.WHITE);
		textF.setGravity(Gravity.CENTER_HORIZONTAL);

		textG.setTextSize(13);
		textG.setPadding(0, 8, 0, 8);
		textG.setTextColor(Color.WHITE);
		textG.setGravity(Gravity.CENTER_HORIZONTAL);

		if (header)
		{
			textA.setTypeface(null, Typeface.BOLD);
			textB.setTypeface(null, Typeface.BOLD);
			textC.setTypeface(null, Typeface.BOLD);
			textD.setTypeface(null, Typeface.BOLD);
			textE.setTypeface(null, Typeface.BOLD);
			textF.setTypeface(null, Typeface.BOLD);
			textG.setTypeface(null, Typeface.BOLD);
		}


		row.addView(textA, new TableRow.LayoutParams
				(0, TableRow.LayoutParams.MATCH_PARENT, 3));
		row.addView(textB, new TableRow.LayoutParams
				(0, TableRow.LayoutParams.MATCH_PARENT, 1));
		row.addView(textC, new TableRow.LayoutParams
				(0, TableRow.LayoutParams.MATCH_PARENT, 1));
		row.addView(textD, new TableRow.LayoutParams
				(0, TableRow.LayoutParams.MATCH_PARENT, 1));
		row.addView(textE, new TableRow.LayoutParams
				(0, TableRow.LayoutParams.MATCH_PARENT, 1));
		row.addView(textF, new TableRow.LayoutParams
				(0, TableRow.LayoutParams.MATCH_PARENT, 1));
		row.addView(textG, new TableRow.LayoutParams
				(0, TableRow.LayoutParams.MATCH_PARENT, 1));

		// Header rows use the blue background for live and push games and the themed header
		// background otherwise; other rows use the plain cell background.
		if(header)
		{
			if (isFromLiveGames || mIsPush)
			{
				row.setBackgroundResource(R.drawable.table_blue_bg);
			}
			else
			{
				row.setBackgroundResource(BackgroundHelper.getTableHeaderBackground(getActivity()));
			}
		}
		else
		{
			row.setBackgroundResource(R.drawable.table_cell_bg);
		}


		return row;
	}


	/**
	 * Builds a landscape row of 21 cells in argument order. Column widths come from the table's
	 * stretched columns and the cell contents, since no weights are set.
	 */
	private TableRow AddNewTableRow(String rowAData, String rowBData, String rowCData, String rowDData, 
			String rowEData, String rowFData, String rowGData, String rowHData, String rowIData,
			String rowJData, String rowKData, String rowLData,
			String rowMData, String rowNData, String rowOData,
			String rowPData, String rowRData, String rowSData,
			String rowTData, String rowUData, String rowVData, 
			Boolean header)
	{
		TableRow row = new TableRow (view.getContext());

		TextView textA = new TextView(view.getContext());
		textA.setText(rowAData);
		// The current playerID and teamID are copied into finals here, so each row keeps the ids
		// that were set when it was built.
		final int mId = playerID;
		final int currentTeamID = teamID;
		TextView textB = new TextView(view.getContext());
		textB.setText(rowBData);
		TextView textC = new TextView(view.getContext());
		textC.setText(rowCData);
		TextView textD = new TextView(view.getContext());
		textD.setText(rowDData);
		TextView textE = new TextView(view.getContext());
		textE.setText(rowEData);
		TextView textF = new TextView(view.getContext());
		textF.setText(rowFData);
		TextView textG = new TextView(view.getContext());
		textG.setText(rowGData);
		TextView textH = new TextView(view.getContext());
		textH.setText(rowHData);
		TextView textI = new TextView(view.getContext());
		textI.setText(rowIData);
		TextView textJ = new TextView(view.getContext());
		textJ.setText(rowJData);

		TextView textK = new TextView(view.getContext());
		textK.setText(rowKData);

		TextView textL = new TextView(view.getContext());
		textL.setText(rowLData);

		TextView textM = new TextView(view.getContext());
		textM.setText(rowMData);
		TextView textN = new TextView(view.getContext());
		textN.setText(rowNData);

		TextView textO = new TextView(view.getContext());
		textO.setText(rowOData);

		TextView textP = new TextView(view.getContext());
		textP.setText(rowPData);
		TextView textR = new TextView(view.getContext());
		textR.setText(rowRData);

		TextView textS = new TextView(view.getContext());
		textS.setText(rowSData);
		TextView textT = new TextView(view.getContext());
		textT.setText(rowTData);
		TextView textU = new TextView(view.getContext());
		textU.setText(rowUData);
		TextView textV = new TextView(view.getContext());
		textV.setText(rowVData);


		textA.setTextSize(12);
		textA.setPadding(10, 8, 0, 8);
		textA.setTextColor(Color.WHITE);


		textB.setTextSize(12);
		textB.setPadding(0, 8, 0, 8);
		textB.setTextColor(Color.WHITE);
		textB.setGravity(Gravity.CENTER);

		textC.setTextSize(12);
		// From the third cell on, a 10-pixel right padding spaces the numeric columns apart.
		textC.setPadding(0, 8, 10, 8);
		textC.setTextColor(Color.WHITE);
		textC.setGravity(Gravity.CENTER);

		textD.setTextSize(12);
		textD.setPadding(0, 8, 10, 8);
		textD.setTextColor(Color.WHITE);
		textD.setGravity(Gravity.CENTER);

		textE.setTextSize(12);
		textE.setPadding(0, 8, 10, 8);
		textE.setTextColor(Color.WHITE);
		textE.setGravity(Gravity.CENTER);

		textF.setTextSize(12);
		textF.setPadding(0, 8, 10, 8);
		textF.setTextColor(Color.WHITE);
		textF.setGravity(Gravity.CENTER);

		textG.setTextSize(12);
		textG.setPadding(0, 8, 10, 8);
		textG.setTextColor(Color.WHITE);
		textG.setGravity(Gravity.CENTER);

		textH.setTextSize(12);
		textH.setPadding(0, 8, 10, 8);
		textH.setTextColor(Color.WHITE);
		textH.setGravity(Gravity.CENTER);

		textI.setTextSize(12);
		textI.setPadding(0, 8, 10, 8);
		textI.setTextColor(Color.WHITE);
		textI.setGravity(Gravity.CENTER);

		textJ.setTextSize(12);
		textJ.setPadding(0, 8, 10, 8);
		textJ.setTextColor(Color.WHITE);
		textJ.setGravity(Gravity.CENTER);

		textK.setTextSize(12);
		textK.setPadding(0, 8, 10, 8);
		textK.setTextColor(Color.WHITE);
		textK.setGravity(Gravity.CENTER);

		textL.setTextSize(12);
		textL.setPadding(0, 8, 10, 8);
		textL.setTextColor(Color.WHITE);
		textL.setGravity(Gravity.CENTER);

		textM.setTextSize(12);
		textM.setPadding(0, 8, 10, 8);
		textM.setTextColor(Color.WHITE);
		textM.setGravity(Gravity.CENTER);

		textN.setTextSize(12);
		textN.setPadding(0, 8, 10, 8);
		textN.setTextColor(Color.WHITE);
		textN.setGravity(Gravity.CENTER);

		textO.setTextSize(12);
		textO.setPadding(0, 8, 10, 8);
		textO.setTextColor(Color.WHITE);
		textO.setGravity(Gravity.CENTER);

		textP.setTextSize(12);
		textP.setPadding(0, 8, 10, 8);
		textP.setTextColor(Color.WHITE);
		textP.setGravity(Gravity.CENTER);

		textR.setTextSize(12);
		textR.setPadding(0, 8, 10, 8);
		textR.setTextColor(Color.WHITE);
		textR.setGravity(Gravity.CENTER);

		textS.setTextSize(12);
		textS.setPadding(0, 8, 10, 8);
		textS.setTextColor(Color.WHITE);
		textS.setGravity(Gravity.CENTER);

		textT.setTextSize(12);
		textT.setPadding(0, 8, 10, 8);
		textT.setTextColor(Color.WHITE);
		textT.setGravity(Gravity.CENTER);

		textU.setTextSize(12);
		textU.setPadding(0, 8, 10, 8);
		textU.setTextColor(Color.WHITE);
		textU.setGravity(Gravity.CENTER);

		textV.setTextSize(12);
		textV.setPadding(0, 8, 10, 8);
		textV.setTextColor(Color.WHITE);
		textV.setGravity(Gravity.CENTER);

		if (header)
		{
			textA.setTypeface(null, Typeface.BOLD);
			textB.setTypeface(null, Typeface.BOLD);
			textC.setTypeface(null, Typeface.BOLD);
			textD.setTypeface(null, Typeface.BOLD);
			textE.setTypeface(null, Typeface.BOLD);
			textF.setTypeface(null, Typeface.BOLD);
			textG.setTypeface(null, Typeface.BOLD);
			textH.setTypeface(null, Typeface.BOLD);
			textI.setTypeface(null, Typeface.BOLD);
			textJ.setTypeface(null, Typeface.BOLD);
			textK.setTypeface(null, Typeface.BOLD);
			textL.setTypeface(null, Typeface.BOLD);
			textM.setTypeface(null, Typeface.BOLD);
			textN.setTypeface(null, Typeface.BOLD);
			textO.setTypeface(null, Typeface.BOLD);
			textP.setTypeface(null, Typeface.BOLD);
			textR.setTypeface(null, Typeface.BOLD);
			textS.setTypeface(null, Typeface.BOLD);
			textT.setTypeface(null, Typeface.BOLD);
			textU.setTypeface(null, Typeface.BOLD);
			textV.setTypeface(null, Typeface.BOLD);
		}

		row.addView(textA);
		row.addView(textB);
		row.addView(textC);
		row.addView(textD);
		row.addView(textE);
		row.addView(textF);
		row.addView(textG);
		row.addView(textH);
		row.addView(textI);
		row.addView(textJ);
		row.addView(textK);
		row.addView(textL);
		row.addView(textM);
		row.addView(textN);
		row.addView(textO);
		row.addView(textP);
		row.addView(textR);
		row.addView(textS);
		row.addView(textT);
		row.addView(textU);
		row.addView(textV);

		if(header)
		{
			if (isFromLiveGames || mIsPush)
			{
				row.setBackgroundResource(R.drawable.table_blue_bg);
			}
			else
			{
				row.setBackgroundResource(BackgroundHelper.getTableHeaderBackground(getActivity()));
			}
		}
		else
		{
			// Non-header landscape rows always use the themed selector, and only finished-game
			// rows get the tap action that opens player details.
			row.setBackgroundResource(BackgroundHelper.getTableSelector(getActivity()));
			if(!gameItem.getIsLive())
			{
				row.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {

						Intent playerInt = new Intent(v.getContext(),PlayerActivity.class);
						playerInt.putExtra("playerID", mId);
						playerInt.putExtra("teamID", currentTeamID);
						startActivity(playerInt);
					}
				});
			}
		}
		return row;
	}

	/**
	 * Reloads the data on request: live games refresh the box score with a progress dialog and
	 * also refresh key facts, while finished games start a new loader even when a cached model
	 * exists.
	 */
	public void getBoxscoreData()
	{
		if(gameItem.getIsLive())
		{
			new DownloadXMLLiveBoxscoreData(true).execute(getString(R.string.ws_url_live) + "Boxscore.ashx?acc=2&lng=en&gameID="
					+String.valueOf(gameItem.getFeGameID()));
			loadLiveGameInfo();
		}
		else
		{			
			new BoxscoreGameLoader(getActivity(), gameItem.getGameID())
			.loadGameBoxscore();
		}

	}

	/**
	 * Downloads and parses the live box score off the UI thread and then draws it; the flag passed
	 * to the constructor decides whether a progress dialog is shown.
	 */
	private class DownloadXMLLiveBoxscoreData extends AsyncTask<String,  Void, ArrayList<TeamModel>>{
		/**
		 * The dialog is created when the task is constructed, so the task must be built while the
		 * fragment has an activity.
		 */
		private ProgressDialog dialog = new ProgressDialog(getActivity());

		private boolean showProgress;

		@Override
		protected void onPreExecute()
		{
			if(showProgress)
			{
				dialog.setMessage("Refreshing boxscore...");  
				dialog.show();  
			}
		}

		public DownloadXMLLiveBoxscoreData(boolean isProgressdlg)
		{
			this.showProgress = isProgressdlg;
		}

		@Override
		protected ArrayList<TeamModel> doInBackground(String... urls)
		{ 
			// Runs on a worker thread and returns the parser's team list for the given feed
			// address.
			return new SaxLiveBoxscoreParser(urls[0]).itemsParse();
		}

		@Override
		protected void onPostExecute(ArrayList<TeamModel> result)
		{
			// A null result or a detached fragment leaves the screen unchanged; otherwise the
			// static live list is replaced and the table redrawn.
			if (result != null && isAdded())
			{
				liveBoxScoreItems = result;
				if(gameItem.getIsLive())
				{
					checkOrientationAndShowBoxscoreData();
				}
				else
				{
					setBoxscoreData();
				}
				try
				{
					getSherlockActivity().setSupportProgressBarIndeterminateVisibility(false);
				} catch (Exception e) { }

			}
			// The dialog is closed whether or not parsing succeeded.
			if(dialog.isShowing())
			{
				try
				{
					dialog.dismiss();
				} catch (Exception e) {}
			}
		}

	}

	/**
	 * Downloads the key facts feed in the background and, when parsing returns a game, stores it
	 * in LiveGameInfoModel and updates the header clock and score.
	 */
	private class DownloadXMLLiveGameInfo extends AsyncTask<String,  Void, LiveGameModel>{

		@Override
		protected LiveGameModel doInBackground(String... urls)
		{ 
			return new SaxLiveGameQuarterTimeParser(urls[0]).itemsParse();
		}

		@Override
		protected void onPostExecute(LiveGameModel result)
		{
			if (result != null)
			{
				LiveGameInfoModel.setLiveGameInfo(result);
				setCurrentQuarterTime();
			}
		}

	}

	/**
	 * Bundles the WSDL address, namespace, method name and result name from string resources into
	 * one WSDataModel for the box score web service call.
	 */
	public WSDataModel getWSInitData()
	{
		return new WSDataModel(getString(R.string.wsdl_url), 
				getString(R.string.ws_namespace), 
				getString(R.string.ws_method_get_boxscore_v2), 
				getString(R.string.ws_results_get_boxscore_v2));
	}

	/**
	 * Returns the parsed integer, or defaultValue when the text is not a valid integer, including
	 * null.
	 */
	public int parseInteger(String string, int defaultValue) {
		try {
			return Integer.parseInt(string);
		} catch (NumberFormatException e) {
		}
		return defaultValue;
	}


	/**
	 * Orders players by numeric shirt number, then by name when the numbers are equal.
	 */
	public class PlayerComparator implements Comparator<BoxScorePlayerModel> 
	{
		public int compare(BoxScorePlayerModel object1, BoxScorePlayerModel object2) 
		{
			// Shirt numbers that do not parse become 999, so those players sort after numbered
			// ones: "7" comes before "12", and two such players are ordered by name.
			Integer p1 = parseInteger(object1.getShirtNumber(), 999);
			Integer p2 = parseInteger(object2.getShirtNumber(), 999);
			int compareTo;
			if(p1.equals(p2))
			{
				String s1 = object1.getName();
				String s2 = object2.getName();
				compareTo = s1.compareTo(s2);  
			}else{
				compareTo = p1.compareTo(p2);
			}
			return  compareTo;    
		}
	}
}
