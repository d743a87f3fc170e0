/*
 * Shows one game's header (score, team names, flags, quarter scores) and a grid of its photos,
 * reading the game from the hosting activity's intent extras. onCreateView binds the views and
 * reads the extras, then setGameData fills the header and calls getOrShowQuarterScores and
 * loadGamePictures. Photos live in the static listPictures, so later views reuse them without a
 * web service call until GamesFragment.clearGameStaticData sets it back to null. Three modes
 * (opened from the schedule, from a push, or from live games) pick the background, the flag source
 * and whether team views are clickable.
 */
package net.renmefen.fibaapp.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;

import java.util.ArrayList;

import net.renmefen.fibaapp.GamePhotosDetailActivity;
import net.renmefen.fibaapp.R;
import net.renmefen.fibaapp.activities.GameActivity;
import net.renmefen.fibaapp.adapters.PictureAdapter;
import net.renmefen.fibaapp.ksoap2.tasks.GetPicturesTask;
import net.renmefen.fibaapp.ksoap2.wsclient.AsyncTaskManager;
import net.renmefen.fibaapp.ksoap2.wsclient.OnAsyncTaskCompleteListener;
import net.renmefen.fibaapp.models.GameModel;
import net.renmefen.fibaapp.models.LiveGameModel;
import net.renmefen.fibaapp.models.PictureModel;
import net.renmefen.fibaapp.models.QuarterScoresModel;
import net.renmefen.fibaapp.models.WSDataModel;
import net.renmefen.fibaapp.util.BackgroundHelper;
import net.renmefen.fibaapp.util.CompetitionTest;
import net.renmefen.fibaapp.util.ConnectionDetector;
import net.renmefen.fibaapp.util.QuarterScoresLoader;
import net.renmefen.fibaapp.util.Utils;

public class GamePhotosFragment extends SherlockFragment {

	private ViewGroup mLayout;
	/**
	 * Set only when the extras contain "isPush"; together with isFromLiveGames it selects one of
	 * the three display modes.
	 */
	private boolean mIsPush = false;
	private boolean isFromLiveGames = false;
	
	GameModel gameItem;
	GridView grid;
	/**
	 * Static, so it is shared by every instance of this fragment;
	 * GamesFragment.clearGameStaticData resets it to null to force a refetch.
	 */
	public static ArrayList<PictureModel> listPictures;
	TextView result;
	TextView teamAName;
	TextView teamBName;
	ImageView teamAFlag;
	ImageView teamBFlag;
	/**
	 * Static, so each onCreateView overwrites these with the newest fragment's views.
	 */
	static TextView firstAndSecondQuarter;
	static TextView thirdAndFourthQuarter;
	AsyncTaskManager taskManager;
	/**
	 * Assigned in loadGamePictures, but getGamePictures builds its own WSDataModel rather than
	 * reading this field.
	 */
	public static WSDataModel wsInitData;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
			
		View view = inflater.inflate(R.layout.photo_video_fragment, container, false);

		mLayout = (RelativeLayout)view.findViewById(R.id.game_layout);

		grid = (GridView) view.findViewById(R.id.pictures_view);
		grid.setOnItemClickListener(onPicturesItemClick);
		result = (TextView) view.findViewById(R.id.list_item_result);
		teamAName = (TextView) view.findViewById(R.id.text_home_country);
		teamBName = (TextView) view.findViewById(R.id.text_guest_country);
		teamAFlag = (ImageView) view.findViewById(R.id.list_item_home_flag);
		teamBFlag = (ImageView) view.findViewById(R.id.list_item_guest_flag);
		firstAndSecondQuarter = (TextView) view
				.findViewById(R.id.list_item_st_and_nd_quarter_scores);
		thirdAndFourthQuarter = (TextView) view
				.findViewById(R.id.list_item_th_and_ft_quarter_scores);
		
		// Extras come from the activity's intent, not the fragment arguments; with no extras the
		// header and photos are never filled, though the background is still set.
		Bundle extras = getActivity().getIntent().getExtras();		
		if (extras != null) {
			gameItem = (GameModel) extras.getSerializable("game");
			isFromLiveGames = extras.getBoolean("isFromLiveGames");
			// Push intents also carry season year and competition id for CompetitionTest; any
			// failure there is swallowed so the game still displays.
			if (extras.containsKey("isPush")) {
				mIsPush = extras.getBoolean("isPush");
				try {
					CompetitionTest.setYear(extras.getString("seasonYear"));
					CompetitionTest.setCompetitionID(extras.getString("competitionId"));
				} catch (Exception e) {

				}
			}
			setGameData();
		}
		
		if (!mIsPush && !isFromLiveGames) {
			BackgroundHelper.setBackground(mLayout, getActivity(), false);
		} else {
			BackgroundHelper.setBlueBackground(mLayout, getActivity());
		}

		return view;
	}

	private void setGameData() {
		if (gameItem != null) {
			// Both scores must be nonzero to show a result, so 78 : 0 is shown as "VS".
			if (gameItem.getFinalScoreTeamA() != 0
					&& gameItem.getFinalScoreTeamB() != 0) {
				result.setText(String.valueOf(gameItem.getFinalScoreTeamA()
						+ " : " + gameItem.getFinalScoreTeamB()));

			} else {
				result.setText("VS");

			}
			if (teamAName != null) {
				teamAName.setText(gameItem.getTeamAName());
				// The team click handlers belong to GameActivity and open the hub's teams, so they
				// are set only for games opened from the schedule.
				if (!mIsPush && !isFromLiveGames) {
					teamAName.setClickable(true);
					teamAName.setOnClickListener(((GameActivity) getActivity()).teamAClick);
				}
			}

			if (teamBName != null) {
				teamBName.setText(gameItem.getTeamBName());
				if (!mIsPush && !isFromLiveGames) {
					teamBName.setClickable(true);
					teamBName.setOnClickListener(((GameActivity) getActivity()).teamBClick);
				}
			}
			
			// Schedule games take flags by team ID and make them clickable, live games use the
			// logo URLs of LiveGameModel, and push games prefix the logo path with the files URL.
			if (!mIsPush && !isFromLiveGames) {
				Utils.setTeamsFlags(getActivity(), teamAFlag, teamBFlag,
						gameItem.getTeamAID(), gameItem.getTeamBID());
				teamAFlag.setOnClickListener((((GameActivity) getActivity()).teamAClick));
				teamBFlag.setOnClickListener((((GameActivity) getActivity()).teamBClick));
			} else if (isFromLiveGames) {
				// When isFromLiveGames is set, the serialized game must be a LiveGameModel or this
				// cast throws.
				Utils.displayTeamFlag(((LiveGameModel) gameItem).getTeamLogoA(), teamAFlag);
				Utils.displayTeamFlag(((LiveGameModel) gameItem).getTeamLogoB(), teamBFlag);
			} else {
				Utils.displayTeamFlag(getActivity().getString(R.string.ws_url_files) + gameItem.getTeamALogo(), teamAFlag);
				Utils.displayTeamFlag(getActivity().getString(R.string.ws_url_files) + gameItem.getTeamBLogo(), teamBFlag);
			}

			getOrShowQuarterScores();
			loadGamePictures();
		}
	}
	

	private void getOrShowQuarterScores() {
		// A non-null scores list counts as cached and is shown directly; otherwise the loader
		// fetches them for this game ID and writes into the two quarter views.
		if (QuarterScoresModel.getScores() != null) {
			Utils.setQuarterScoresData(firstAndSecondQuarter, thirdAndFourthQuarter);
		} else {
			QuarterScoresLoader loader = new QuarterScoresLoader(getActivity(),	gameItem.getGameID(), firstAndSecondQuarter, thirdAndFourthQuarter);
			loader.loadGameQuarterScores();

		}
	}

	//new WS initials data
	public WSDataModel getWSInitData() {
		// Built fresh on each call from four string resources for the competition pictures v2
		// method.
		return new WSDataModel(getString(R.string.wsdl_url),
				getString(R.string.ws_namespace),
				getString(R.string.ws_method_get_competition_pictures_v2),
				getString(R.string.ws_results_get_competition_pictures_v2));
	}

	private void loadGamePictures() {
		// Null means never fetched or cleared; an empty result is never stored by
		// displayPicturesResults, so a game with no photos refetches every time.
		if (listPictures == null) {
			boolean isInternetPresent = ConnectionDetector
					.isConnectingToInternet(getActivity());
			if (isInternetPresent) {
				wsInitData = getWSInitData();
				// The task manager must exist before getGamePictures, which uses it.
				taskManager = new AsyncTaskManager(getActivity());
				getGamePictures();

			} else {
				// Without a connection only a toast is shown and the grid stays empty.
				Utils.showToastMessage(R.string.ws_error_no_internet,getActivity());
			}

		} else {
				if (getActivity() != null) {
					grid.setAdapter(new PictureAdapter(getActivity(),
							R.layout.square_image, listPictures));
				}			
		}
	}

	private void getGamePictures() {
		GetPicturesTask task = new GetPicturesTask();

		// On success the list goes to displayPicturesResults; on failure only a toast is shown.
		taskManager.executeTask(task,
				GetPicturesTask.createGameRequest(gameItem.getGameID(),
						getWSInitData(), getActivity()),
				getString(R.string.loading), false,
				new OnAsyncTaskCompleteListener<ArrayList<PictureModel>>() {
					@Override
					public void onTaskCompleteSuccess(
							ArrayList<PictureModel> result) {
						displayPicturesResults(result);
					}

					@Override
					public void onTaskFailed(Exception cause) {
						Utils.showToastMessage(R.string.ws_get_pictures_error, getActivity());
					}
				});
	}

	private void displayPicturesResults(final ArrayList<PictureModel> results) {
		// The task can finish after the fragment is detached, so isAdded and the activity are
		// checked; an empty list leaves the grid and the cache unchanged.
		if (!results.isEmpty() && isAdded()) {
			if (getActivity() != null) {
				listPictures = results;
				grid.setAdapter(new PictureAdapter(getActivity(),
						R.layout.square_image, listPictures));
			}

		}
	}
	
	private AdapterView.OnItemClickListener onPicturesItemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        	Intent newPage = new Intent(getActivity(),
        			GamePhotosDetailActivity.class);
        	// The extra is the grid position of the tapped photo, not an id from the picture
        	// model.
        	newPage.putExtra("photo_id", position); 
            startActivity(newPage);
        }
    };
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			// Any exception from unbinding is swallowed so destroy always completes.
			Utils.unbindDrawables(mLayout);
			System.gc();
		} catch (Exception e) {
		}
	}

}
