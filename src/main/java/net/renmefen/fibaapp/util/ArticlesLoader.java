/*
 * Fetches news articles from the web service and hands them either to the static delegate or to
 * NewsCentreActivity. The request depends on the saved country id and the latest-news flag. When a
 * country is set, the results are sorted newest first before display. Results are stored in
 * StaticListData as ordinary or latest articles. isFirstCall decides what happens next: true calls
 * delegate.processFinish, and false closes the SplashActivity and opens NewsCentreActivity, even
 * after a failed request.
 */
package net.renmefen.fibaapp.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

import net.renmefen.fibaapp.R;
import net.renmefen.fibaapp.SplashActivity;
import net.renmefen.fibaapp.activities.NewsCentreActivity;
import net.renmefen.fibaapp.ksoap2.tasks.GetArticlesTask;
import net.renmefen.fibaapp.ksoap2.wsclient.AsyncResponse;
import net.renmefen.fibaapp.ksoap2.wsclient.AsyncTaskManager;
import net.renmefen.fibaapp.ksoap2.wsclient.OnAsyncTaskCompleteListener;
import net.renmefen.fibaapp.models.ArticleModel;
import net.renmefen.fibaapp.models.WSDataModel;

import org.ksoap2.serialization.SoapObject;

public class ArticlesLoader {

	private Context mContext;

	/**
	 * When this is false, mContext must be a SplashActivity, because startIntentOrShowData casts
	 * it to one.
	 */
	private boolean isFirstCall;
	ArrayList<ArticleModel> listArticles;
	AsyncTaskManager taskManager;
	private boolean showProgressDlg;
	private boolean isLatestNews;
	SoapObject request = null;
	public static WSDataModel wsInitData;
	Handler handler;

	public static AsyncResponse delegate = null;

	public ArticlesLoader(Context context, boolean isFirstCall,
			boolean showProgressDlg, boolean isLatestNews) {
		this.mContext = context;
		this.isFirstCall = isFirstCall;
		this.showProgressDlg = showProgressDlg;
		this.isLatestNews =  isLatestNews;
	}
	
	int teamID;
	
	/**
	 * Read the home team id from the shared preferences and keep it in teamID
	 */
	private int getIDFromHomeTeam() {
		// 0 is the default when no CountryID is stored and means no home team is set; the value is
		// read again on every call.
		teamID = Utils.getSharedPrefsInt(mContext, "CountryID",
				0);
		return teamID;
	}	
	
	/**
	 * Set the WSDataModel	 
	 * 
	 * @return
	 */
	public WSDataModel getArticlesWSInitData() {
		return new WSDataModel(mContext.getString(R.string.wsdl_url),
				mContext.getString(R.string.ws_namespace),
				mContext.getString(R.string.ws_method_get_articles_v2),
				mContext.getString(R.string.ws_results_get_articles_v2));
	}
	
	/**
	 * Set the WSDataModel	
	 * 
	 * @return
	 */
	public WSDataModel getCompetitionsWSInitData() {
		return new WSDataModel(mContext.getString(R.string.wsdl_url),
				mContext.getString(R.string.ws_namespace),
				mContext.getString(R.string.ws_method_get_competition_articles_v2),
				mContext
						.getString(R.string.ws_results_get_competition_articles_v2));
	}

	public class ArticlesComparator implements Comparator<ArticleModel> {
        @Override
        public int compare(ArticleModel article1, ArticleModel article2) {
            // Sort the articles by date, newest first
            Date dateF = ConvertDate.toDate(article1.getDate());
            Date dateS = ConvertDate.toDate(article2.getDate());
            // The arguments are reversed: if article1 is later than article2 the result is
            // negative, so article1 sorts first.
            return dateS.compareTo(dateF);
        }
    }
	
	/**
	 * Set WS Initial data depending on use case
	 */
	private void setWSRequestAndInitData() {
		// The country check comes first, so a saved country overrides isLatestNews; for example,
		// teamID 12 with isLatestNews true still uses the team request.
		if (getIDFromHomeTeam() != 0) {
			// With select country get also the home team articles
			request = GetArticlesTask.createSpecTeamPlusOtherTeamsRequest(teamID, getCompetitionsWSInitData());
		}else if(!isLatestNews){
			// Get articles from all competitions
			request = GetArticlesTask.createRequest_v2(getCompetitionsWSInitData());
		}else if(isLatestNews){
			// Get latest articles from all news
			request = GetArticlesTask
					.createRequestAllNews(30, getArticlesWSInitData(), true);
		}
	}

	/**
	 * Get the articles
	 */
	public void getArticles() {
		if (ConnectionDetector.isConnectingToInternet(mContext)) {
			// The request must be built before getArticlesTask reads the request field.
			setWSRequestAndInitData();
			taskManager = new AsyncTaskManager(mContext);
			getArticlesTask();
		} else
			Utils.showToastMessage(R.string.ws_error_no_internet,
					(Activity) mContext);
	}

	/**
	 * Retrieve the articles
	 */
	private void getArticlesTask() {
		GetArticlesTask articlesTask = new GetArticlesTask();
		taskManager.executeTask(articlesTask, request,
				mContext.getString(R.string.loading), showProgressDlg,
				new OnAsyncTaskCompleteListener<ArrayList<ArticleModel>>() {

					@Override
					public void onTaskCompleteSuccess(
							ArrayList<ArticleModel> results) {
						// The preference is read again here, so the sort follows its value at the
						// time the response arrives.
						if (getIDFromHomeTeam() != 0) {
							// Any exception from sorting is swallowed, and the list is shown in
							// the order the server sent it.
							try {
								// Sort articles if user selected country
								Collections.sort(results, new ArticlesComparator());
							} catch (Exception e) {
							}
						}
						displayArticlesResults(results);
					}

					@Override
					public void onTaskFailed(Exception ex) {
						Utils.showToastMessage(R.string.ws_get_articles_error,
								(Activity) mContext);
						// With isFirstCall false, the splash screen is still closed and
						// NewsCentreActivity opened after the toast.
						if (!isFirstCall)
							startIntentOrShowData();
					}
				});
	}

	/**
	 * Display the articles
	 * 
	 * @param results
	 */
	private void displayArticlesResults(ArrayList<ArticleModel> results) {
		// When the list is empty, listArticles keeps its earlier value, which is null on a new
		// loader, and StaticListData is left unchanged.
		if (!results.isEmpty()) {
			listArticles = results;
			if (!isLatestNews)
				StaticListData.setArticlesItems(results);
			else
				StaticListData.setLatestArticlesItems(listArticles);
			
			startIntentOrShowData();
		} else {
			Toast.makeText(mContext, "Empty news", Toast.LENGTH_LONG).show();
			startIntentOrShowData();
		}
	}

	/**
	 * Start NewsCentreActivity OR show data
	 */
	private void startIntentOrShowData() {
		if (isFirstCall) {
			// This uses the static delegate, so it must be set before the results arrive.
			delegate.processFinish(listArticles);

		} else{
			((SplashActivity) mContext).finish();
			startMainActivity();
		}
	}

	/**
	 * Start NewsCentreActivity intent
	 */
	private void startMainActivity() {
		Intent intent = new Intent(mContext, NewsCentreActivity.class);
		mContext.startActivity(intent);
	}

}
