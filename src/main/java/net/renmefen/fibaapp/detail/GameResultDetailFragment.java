/*
 * Shows a finished game's report: headline, body text rendered from HTML in a flowing text view,
 * and a picture. The activity's team names and flags open a team screen. onCreateView reads the
 * game from the activity's intent extras and calls loadGameReport, which fetches the article
 * through a web-service task run by AsyncTaskManager when none is held and a connection exists, or
 * shows a toast when offline. On success the article is kept in gameArticle and setReportOfGame
 * fills the views; tablets and phones load the picture through different image loaders.
 */
package net.renmefen.fibaapp.detail;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.nostra13.universalimageloader.core.ImageLoader;

import net.renmefen.fibaapp.R;
import net.renmefen.fibaapp.activities.TeamActivity;
import net.renmefen.fibaapp.ksoap2.tasks.GetGameArticleTask;
import net.renmefen.fibaapp.ksoap2.wsclient.AsyncTaskManager;
import net.renmefen.fibaapp.ksoap2.wsclient.OnAsyncTaskCompleteListener;
import net.renmefen.fibaapp.models.ArticleModel;
import net.renmefen.fibaapp.models.GameModel;
import net.renmefen.fibaapp.models.WSDataModel;
import net.renmefen.fibaapp.util.ConnectionDetector;
import net.renmefen.fibaapp.util.DisplayChecker;
import net.renmefen.fibaapp.util.FlowTextView;
import net.renmefen.fibaapp.util.UniversalImageLoader;
import net.renmefen.fibaapp.util.Utils;

/**
 * Shows the report article of a finished game.
 */
public class GameResultDetailFragment extends SherlockFragment {

	public static final String ARG_ITEM_ID = "";

	AsyncTaskManager taskManager;

	private GameModel gameItem;
	ImageView mImage;
	TextView mTitle, mText;
	/**
	 * Static, so one inflated view is shared by every instance and reused when a new inflation
	 * fails.
	 */
	private static View mView;
	private ImageView teamAFlag;
	private ImageView teamBFlag;
	private TextView teamAName;
	private TextView teamBName;
	ArticleModel gameArticle;

	public GameResultDetailFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The shared view is detached from its previous parent so it can be returned and attached
		// again.
		if (mView != null) {
			ViewGroup parent = (ViewGroup) mView.getParent();
			if (parent != null) {
				parent.removeView(mView);
			}
		}
		try {
			mView = inflater.inflate(R.layout.game_report_detail_fragment, container, false);
		} catch (InflateException e) {
			/* view is already there, just return it as it is */
		}

		Bundle data = getActivity().getIntent().getExtras();

		// Without extras, no game is read and no report is requested.
		if (data != null) {
			gameItem = (GameModel) data.getSerializable("game");
			loadGameReport();
		}

		mImage = (ImageView) mView.findViewById(R.id.game_report_image);
		mTitle = (TextView) mView.findViewById(R.id.game_report_title);

		// Team names and flags belong to the host activity's layout, so they are looked up there.
		teamAName = (TextView) getActivity().findViewById(R.id.text_home_country);
		teamBName = (TextView) getActivity().findViewById(R.id.text_guest_country);
		teamAFlag = (ImageView) getActivity().findViewById(R.id.list_item_home_flag);
		teamBFlag = (ImageView) getActivity().findViewById(R.id.list_item_guest_flag);

		/**
		 * Handle and react to on click actions for team name, flag images and
		 * start new activity
		 */
		teamAName.setOnClickListener(teamAClick);
		teamBName.setOnClickListener(teamBClick);
		teamAFlag.setOnClickListener(teamAClick);
		teamBFlag.setOnClickListener(teamBClick);

		return mView;
	}

	/**
	 * A held article is shown at once; otherwise a fetch starts only when connected, else a
	 * no-internet toast appears.
	 */
	private void loadGameReport() {
		if (gameArticle == null) {
			if (ConnectionDetector.isConnectingToInternet(getActivity())) {
				taskManager = new AsyncTaskManager(getActivity());
				getGameReports();
			} else {
				Utils.showToastMessage(R.string.ws_error_no_internet, getActivity());
			}
		} else {
			setReportOfGame();
		}
	}

	/**
	 * Bundles four string resources (WSDL URL, namespace, method name and result name) for the
	 * game-info call.
	 */
	public WSDataModel getCompetitionsWSInitData() {
		return new WSDataModel(getString(R.string.wsdl_url), getString(R.string.ws_namespace),
				getString(R.string.ws_method_get_game_info), getString(R.string.ws_results_get_game_info_results));
	}

	/**
	 * The request is built from the game's ID; success hands the article to displayArticlesResults
	 * and failure shows an error toast.
	 */
	private void getGameReports() {
		GetGameArticleTask task = new GetGameArticleTask();
		taskManager.executeTask(task, GetGameArticleTask.createRequest(gameItem.getGameID(), getCompetitionsWSInitData()), getString(R.string.loading), false,
				new OnAsyncTaskCompleteListener<ArticleModel>() {
					@Override
					public void onTaskCompleteSuccess(ArticleModel result) {
						displayArticlesResults(result);
					}

					@Override
					public void onTaskFailed(Exception cause) {
						Utils.showToastMessage(R.string.ws_get_games_report_error, getActivity());
					}
				});
	}

	private void displayArticlesResults(ArticleModel results) {
		// A null article is ignored, leaving the report views unchanged.
		if (results != null) {
			gameArticle = results;
			setReportOfGame();
		}
	}

	private void setReportOfGame() {
		// The image URL uses the second picture version, at index 1. An article with fewer
		// versions, or without an image, keeps an empty URL and still shows its title and text.
		String imageUrl = "";
		try {
			imageUrl = getActivity().getString(R.string.ws_url_files) + gameArticle.getImage().getPictureVersion().get(1).getStrUrl();
		} catch (Exception e) {
		}
		// Any exception while filling the views is swallowed, so a partly filled report can
		// remain.
		try {
			mTitle.setText(gameArticle.getHeadLine());
			FlowTextView tv = (FlowTextView) mView.findViewById(R.id.tv);

			// Unescape "&lt;" so the tags in the article text are parsed as HTML
			Spanned spannable = Html.fromHtml(gameArticle.getText().replace("&lt;", "<"), null, null);

			tv.setText(spannable);
			// Redraws the flowing text view so the new text is laid out.
			tv.invalidate();

			// Tablets load the picture through the shared ImageLoader; phones use
			// UniversalImageLoader, which also gets the image's progress bar.
			if (DisplayChecker.isTablet(getActivity())) {
				ImageLoader.getInstance().displayImage(imageUrl, (ImageView) mView.findViewById(R.id.game_report_image),
						Utils.getPagerImageOptions());
			} else {
				new UniversalImageLoader().load(imageUrl, mImage, (ProgressBar) mView.findViewById(R.id.progressBarImage),
						Utils.getPagerImageOptions());
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Opens TeamActivity for team A, passing its ID in the "teamID" extra; teamBClick does the
	 * same for team B.
	 */
	public View.OnClickListener teamAClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent teamInt = new Intent(v.getContext(), TeamActivity.class);
			teamInt.putExtra("teamID", gameItem.getTeamAID());
			startActivity(teamInt);
		}
	};

	public View.OnClickListener teamBClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent teamInt = new Intent(v.getContext(), TeamActivity.class);
			teamInt.putExtra("teamID", gameItem.getTeamBID());
			startActivity(teamInt);
		}
	};
}
