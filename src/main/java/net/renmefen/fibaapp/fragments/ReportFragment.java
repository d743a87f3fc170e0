package net.renmefen.fibaapp.fragments;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;

import net.renmefen.fibaapp.R;
import net.renmefen.fibaapp.activities.GameActivity;
import net.renmefen.fibaapp.ksoap2.tasks.GetGameArticleTask;
import net.renmefen.fibaapp.ksoap2.wsclient.AsyncTaskManager;
import net.renmefen.fibaapp.ksoap2.wsclient.OnAsyncTaskCompleteListener;
import net.renmefen.fibaapp.models.ArticleModel;
import net.renmefen.fibaapp.models.LiveGameModel;
import net.renmefen.fibaapp.models.QuarterScoresModel;
import net.renmefen.fibaapp.models.WSDataModel;
import net.renmefen.fibaapp.util.BackgroundHelper;
import net.renmefen.fibaapp.util.ConnectionDetector;
import net.renmefen.fibaapp.util.QuarterScoresLoader;
import net.renmefen.fibaapp.util.UniversalImageLoader;
import net.renmefen.fibaapp.util.Utils;

import org.ksoap2.serialization.SoapObject;

/**
 * The class ReportFragment shows the teams, the result and the quarter scores of a game
 * and obtains the game report article from the webservice and displays it.
 */
public class ReportFragment extends SherlockFragment {
	/**
	 * Static, so the quarter score views are shared by every instance and keep pointing at the
	 * views of the most recently created report fragment.
	 */
	static TextView firstAndSecondQuarter;
	static TextView thirdAndFourthQuarter;
	/**
	 * Public and static but never assigned or read in this class.
	 */
	public static WSDataModel wsInitData;

	LiveGameModel gameItem;
	ArticleModel gameArticle;
	SoapObject request = null;

	TextView result;
	TextView teamAName;
	TextView teamBName;
	TextView reportDate;
	TextView reportText;
	TextView reportHeadLine;
	ImageView teamAFlag;
	ImageView teamBFlag;
	ImageView reportImage;
	AsyncTaskManager taskManager;
	ImageView groupName;
	View view;

	private ViewGroup mLayout;
	private boolean mIsPush = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.report_fragment, container, false);
		
		mLayout = (RelativeLayout) view.findViewById(R.id.report_layout);

		
		result = (TextView) view.findViewById(R.id.list_item_result);
		teamAName = (TextView) view.findViewById(R.id.text_home_country);
		teamBName = (TextView) view.findViewById(R.id.text_guest_country);
		teamAFlag = (ImageView) view.findViewById(R.id.list_item_home_flag);
		teamBFlag = (ImageView) view.findViewById(R.id.list_item_guest_flag);

		reportImage = (ImageView) view.findViewById(R.id.reportImage);
		reportHeadLine = (TextView) view.findViewById(R.id.imageText);
		reportDate = (TextView) view.findViewById(R.id.reportDate);
		reportText = (TextView) view.findViewById(R.id.reportContent);
		
		firstAndSecondQuarter = 
				(TextView)view.findViewById(R.id.list_item_st_and_nd_quarter_scores);
		thirdAndFourthQuarter = 
				(TextView)view.findViewById(R.id.list_item_th_and_ft_quarter_scores);

		// The game comes from the hosting activity's intent extras, not from fragment arguments.
		// Without extras nothing is filled in, but the background is still set.
		Bundle data = getActivity().getIntent().getExtras();
		if (data != null) {
			gameItem = (LiveGameModel) data.getSerializable("game");

			// When the extra is missing, mIsPush stays false and the screen behaves as a normal,
			// non-push game view.
			if(data.containsKey("isPush")){
				mIsPush = data.getBoolean("isPush");
			}

			setGameReport();
		}
		
		// Push launches get the blue background; all other launches get the standard one.
		if(!mIsPush) {
			BackgroundHelper.setBackground(mLayout, getActivity(), false);
		} else {
			BackgroundHelper.setBlueBackground(mLayout, getActivity());
		}

		return view;
	}
	
	/**
	 * When this page becomes visible, the activity is forced to portrait. getActivity() can be
	 * null if the hint arrives before the fragment is attached, hence the check.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
	    super.setUserVisibleHint(isVisibleToUser);
	    if (isVisibleToUser) {
	    	Activity activity = getActivity();
	    	if(activity != null) {
	    		activity.setRequestedOrientation ( ActivityInfo.SCREEN_ORIENTATION_PORTRAIT );
	    	}
	    }
	}

	/**
	 * Sets the report of finished game.
	 */
	private void setGameReport() {
		try {
			if (gameItem != null) {
				// A score is shown only when both finals are non-zero. A finished 0 : 0 game, or
				// any game where one side has zero, shows "VS".
				if ((gameItem.getFinalScoreTeamA() != 0)
						&& (gameItem.getFinalScoreTeamB() != 0)) {
					result.setText(gameItem.getFinalScoreTeamA() + " : "
							+ gameItem.getFinalScoreTeamB());
				} else {
					result.setText("VS");
				}

				if (teamAName != null) {
					teamAName.setText(gameItem.getTeamAName());
					// In push mode the host may not be a GameActivity, so the casts that wire team
					// clicks are skipped.
					if(!mIsPush) {
						teamAName.setClickable(true);
						teamAName.setOnClickListener(((GameActivity) getActivity()).teamAClick);
					}
				}

				if (teamBName != null) {
					teamBName.setText(gameItem.getTeamBName());
					if(!mIsPush) {
						teamBName.setClickable(true);
						teamBName.setOnClickListener(((GameActivity) getActivity()).teamBClick);
					}
				}

				// set team flags
				if(!mIsPush) {
					// Non-push mode resolves flags from team IDs and loads quarter scores. Push
					// mode builds flag URLs from the file base URL plus each team's logo path.
					Utils.setTeamsFlags(getActivity(), teamAFlag, teamBFlag,
							gameItem.getTeamAID(), gameItem.getTeamBID());
					teamAFlag.setOnClickListener(((GameActivity) getActivity()).teamAClick);
					teamBFlag.setOnClickListener(((GameActivity) getActivity()).teamBClick);
					getOrShowQuarterScores();
				} else { 
					Utils.displayTeamFlag(getActivity().getString(R.string.ws_url_files) + gameItem.getTeamALogo(), teamAFlag);
					Utils.displayTeamFlag(getActivity().getString(R.string.ws_url_files) + gameItem.getTeamBLogo(), teamBFlag);
				}

				loadGameReport();
			}
		} catch (Exception e) {

		}
	}
	
	/**
	 * Shows the cached quarter scores or loads them.
	 */
	private void getOrShowQuarterScores() {
		// Quarter scores are cached statically in QuarterScoresModel, so they are loaded from the
		// service only when that cache is empty.
		if(QuarterScoresModel.getScores() != null) {
		    Utils.setQuarterScoresData(firstAndSecondQuarter, thirdAndFourthQuarter);
		} else {
			QuarterScoresLoader quarterScoresLoader = new QuarterScoresLoader(
					getActivity(), gameItem.getGameID(), firstAndSecondQuarter,
					thirdAndFourthQuarter);
			quarterScoresLoader.loadGameQuarterScores();
		}
	}

	

	/**
	 * Handle the request to load the game report check if there is running
	 * internet connection execute the appropriate web service request to get
	 * the game report or show toast message to the end user
	 */
	private void loadGameReport() {
		// A report that is already held is redisplayed without a new request. Otherwise a request
		// is made only when a connection is detected.
		if (gameArticle == null) {
			if (ConnectionDetector.isConnectingToInternet(getActivity())) {
				taskManager = new AsyncTaskManager(getActivity());
				getGameReports();
			} else {
				Utils.showToastMessage(R.string.ws_error_no_internet,
						getActivity());
			}
		} else {
			setReportOfGame();
		}
	}

	/**
	 * Gets the data for the web request when loading the game report.
	 * 
	 * @return the game info web service initialization data
	 */
	public WSDataModel getCompetitionsWSInitData() {
		String url = getString(R.string.wsdl_url);
		String namespace = getString(R.string.ws_namespace);
		String methodName = getString(R.string.ws_method_get_game_info);
		String propertyName = getString(R.string.ws_results_get_game_info_results);

		return new WSDataModel(url, namespace, methodName, propertyName);
	}

	/**
	 * Handle the request to load the game report Allocate new task to make the
	 * web service request and update the activity UI
	 */
	private void getGameReports() {
		// The article request uses the game-info method on the wsdl_url endpoint. The false
		// argument means no progress dialog is shown.
		GetGameArticleTask getGamesReportTask = new GetGameArticleTask();
		taskManager.executeTask(
				getGamesReportTask,
				GetGameArticleTask.createRequest(gameItem.getGameID(),
						getCompetitionsWSInitData()),
				getString(R.string.loading), false,
				new OnAsyncTaskCompleteListener<ArticleModel>() {

					@Override
					public void onTaskCompleteSuccess(ArticleModel result) {
						displayArticlesResults(result);
					}

					@Override
					public void onTaskFailed(Exception cause) {
						// On failure the image progress bar is hidden, since no image load will
						// follow to replace it.
						hideProgressBar();
						Utils.showToastMessage(
								R.string.ws_get_games_report_error,
								getActivity());
					}
				});
	}

	/**
	 * Hide loading game report progress bar.
	 */
	private void hideProgressBar() {
		// The view may be gone or lack the bar, so exceptions are ignored.
		try {
			((ProgressBar)view.findViewById(R.id.progressBarImage))
					.setVisibility(View.GONE);
		} catch (Exception e) {
		}
	}

	/**
	 * Stores the game article received from the webservice and displays it.
	 * 
	 * @param results
	 *            the results.
	 */
	private void displayArticlesResults(ArticleModel results) {
		// Results that arrive after the fragment has been detached are dropped, because
		// getActivity() and the views would be unusable.
		if (results != null && isAdded()) {
			gameArticle = results;
			setReportOfGame();
		}
	}

	/**
	 * Sets the report of game.
	 */
	private void setReportOfGame() {
		// Stays empty if the picture list has fewer than two entries or the article has no image.
		// The loader is then called with an empty link.
		String imageLink = "";

		// Get link to the picture version at index 1
		try {
			imageLink = getActivity().getString(R.string.ws_url_files)+ gameArticle.getImage()
			.getPictureVersion()
			.get(1).getStrUrl();
		} catch (Exception e) {
		}
		try {
			reportDate.setText(gameArticle.getSubhead());
			reportHeadLine.setText(gameArticle.getHeadLine());
			// Escaped "&lt;" is turned back into "<" so the markup is rendered by Html.fromHtml.
			// Only the less-than entity is unescaped here.
			Spanned sp = Html.fromHtml(gameArticle.getText().replace("&lt;", "<"),
					null,
					null);
			reportText.setText(sp);
		} catch (Exception e) {
			// On any failure the raw article text is shown.
			reportText.setText(gameArticle.getText());
		}

		UniversalImageLoader imageLoader = new UniversalImageLoader();
		ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progressBarImage);
		imageLoader.load(imageLink, reportImage, progressBar,
				Utils.getImageOptions());
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			// Drawables are unbound from the layout tree to release bitmap memory. Errors are
			// ignored because the layout may not exist.
			Utils.unbindDrawables(mLayout);
			System.gc();
		} catch (Exception e) {}
	}

}
