package net.renmefen.fibaapp.util;

import android.app.Activity;
import android.content.Context;

import net.renmefen.fibaapp.R;
import net.renmefen.fibaapp.ksoap2.tasks.GetArticleDetailViewTask;
import net.renmefen.fibaapp.ksoap2.wsclient.AsyncResponse;
import net.renmefen.fibaapp.ksoap2.wsclient.AsyncTaskManager;
import net.renmefen.fibaapp.ksoap2.wsclient.OnAsyncTaskCompleteListener;
import net.renmefen.fibaapp.models.ArticleModel;
import net.renmefen.fibaapp.models.WSDataModel;

/**
 * Fetches one article by id and passes it to the delegate that was set when the loader was made.
 */
public class ArticleDetailViewLoader {

	private Context mContext;
	ArticleModel article;
	AsyncTaskManager taskManager;

	String articleID;

	public static AsyncResponse delegate = null;
	private AsyncResponse mDelegate = delegate;

	public ArticleDetailViewLoader(Context context, String articleID) {
		this.mContext = context;
		this.articleID = articleID;
	}

	/**
	 * Load article detail view if an internet connection is available
	 */
	public void loadArticleDetailView() {
		if (ConnectionDetector.isConnectingToInternet(mContext)) {
			taskManager = new AsyncTaskManager(mContext);
			getArticleDetailView();
		} else
			Utils.showToastMessage(R.string.ws_error_no_internet,
					(Activity) mContext);
	}

	/**
	 * Set WS initial data
	 * 
	 * @return
	 */
	public WSDataModel getWSInitDataArticleDetail() {
		return new WSDataModel(mContext.getString(R.string.wsdl_url),
				mContext.getString(R.string.ws_namespace),
				mContext.getString(R.string.ws_method_get_article_detail),
				mContext.getString(R.string.ws_results_get_article_detail));
	}

	/**
	 * Retrieve the article detail view
	 */
	private void getArticleDetailView() {
		GetArticleDetailViewTask articleDetailTask = new GetArticleDetailViewTask();
		taskManager.executeTask(articleDetailTask,
				GetArticleDetailViewTask.createRequest(articleID, getWSInitDataArticleDetail()),
				mContext.getString(R.string.loading), true,
				new OnAsyncTaskCompleteListener<ArticleModel>() {

					@Override
					public void onTaskCompleteSuccess(ArticleModel results) {
						displayArticleDetailResult(results);
					}

					@Override
					public void onTaskFailed(Exception ex) {
						// On failure the delegate is never called, so the caller gets no result.
						Utils.showToastMessage(R.string.ws_get_article_detail,
								(Activity) mContext);
					}
				});
	}

	/**
	 * Display the article detail view
	 * 
	 * @param results
	 */
	private void displayArticleDetailResult(ArticleModel results) {
		if (results != null) {
			article = results;
			// The delegate must be set before the loader is made, or this call throws a
			// NullPointerException.
			mDelegate.processFinish(article);
		}
	}

}
