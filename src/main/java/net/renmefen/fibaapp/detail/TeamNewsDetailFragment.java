/*
 * Fills a news-detail layout for one team news article, following the same path as the main news
 * page. onCreate looks up the article id by position and starts the loader, and processFinish
 * stores the returned article and draws it. setArticleDetailViewData sets the headline and a
 * formatted date, fills either the FlowTextView on tablets or the plain TextView on phones, then
 * loads the image and copies it in a new thread to fibaPhoto.jpg. shareNewsIntent builds a send
 * intent from mDetail and newsHeadLine when it is called. This page has no previous or next step
 * and does not touch any share provider itself.
 */
package net.renmefen.fibaapp.detail;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;

import java.io.File;
import java.io.IOException;

import net.renmefen.fibaapp.R;
import net.renmefen.fibaapp.ksoap2.wsclient.AsyncResponse;
import net.renmefen.fibaapp.ksoap2.wsclient.AsyncTaskManager;
import net.renmefen.fibaapp.master.TeamNewsListFragment;
import net.renmefen.fibaapp.models.ArticleModel;
import net.renmefen.fibaapp.util.ArticleDetailViewLoader;
import net.renmefen.fibaapp.util.ConvertDate;
import net.renmefen.fibaapp.util.DisplayChecker;
import net.renmefen.fibaapp.util.FlowTextView;
import net.renmefen.fibaapp.util.UniversalImageLoader;
import net.renmefen.fibaapp.util.Utils;

/**
 * Detail page for a team news article, indexed into TeamNewsListFragment.articlesItems. The result
 * comes back to the delegate set when the loader is made, as on the other news pages.
 */
public class TeamNewsDetailFragment extends SherlockFragment implements AsyncResponse{

	/**
	 * The value under this key is an int position into TeamNewsListFragment.articlesItems.
	 */
	public static final String ARG_ITEM_ID = "team_news_id";
	private ArticleModel mArticle;
	View rootView;
	String mDetail;
	String newsHeadLine;
	AsyncTaskManager taskManager;
	String articleID;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The loader made next hands its result to this page
		ArticleDetailViewLoader.delegate = this;
		// Unlike the main news page, missing arguments are checked here; an index outside the list
		// still makes get throw.
		if (getArguments() != null && getArguments().containsKey(ARG_ITEM_ID) && TeamNewsListFragment.articlesItems != null) {
			articleID = TeamNewsListFragment.articlesItems.get((getArguments().getInt(ARG_ITEM_ID))).getId();
			new ArticleDetailViewLoader(getActivity(), articleID).loadArticleDetailView();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// If inflation throws, rootView keeps its previous value, null on a first run, and that
		// value is returned.
		try{
			rootView = inflater.inflate(R.layout.news_detail_fragment, container, false);
		}catch(Exception ex){

		}
		return rootView;
	}
	
	private void saveImageToSD(final String imageURL) {
		// A new thread per call writes to the same fibaPhoto.jpg that the photo and main news
		// pages use, so the last finished write wins; an IOException is only printed.
		final Thread thread = new Thread (new Runnable() {

			@Override
			public void run() {
				try {
					Utils.saveImage(imageURL, Environment.getExternalStorageDirectory().getPath()+"/fibaPhoto.jpg");
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});
		thread.start();
	}

	/**
	 * One outer try wraps the whole update, so a null article or a detached fragment silently
	 * leaves the page unfilled; an article without a picture version has no image.
	 */
	private void setArticleDetailViewData(){

		try{
			String imageUrl = mArticle.getImage() == null || mArticle.getImage().getPictureVersion().isEmpty() ? null
					: getString(R.string.ws_url_files) + mArticle.getImage().getPictureVersion().get(0).getStrUrl();
			if (mArticle != null && isAdded()) {
				newsHeadLine = mArticle.getHeadLine();
				((TextView) rootView.findViewById(R.id.news_detail)).setText(newsHeadLine);
				((TextView) rootView.findViewById(R.id.news_date)).setText(ConvertDate.toDMY(mArticle.getDate()));

				// Tablets show the formatted text in the FlowTextView, and keep its plain text in
				// mDetail for the share intent as phones do.
				if(DisplayChecker.isTablet(getActivity())){ 
					final FlowTextView tv = (FlowTextView) rootView.findViewById(R.id.tv);
					try {
						Spanned spannable = Html.fromHtml(mArticle.getText().replace("&lt;", "<"), null, null);
						tv.setText(spannable);
						mDetail = spannable.toString();
					} catch (Exception e) {
						String spannable = mArticle.getText();
						tv.setText(spannable);  
						mDetail = spannable;
					}
					// Requests a redraw so the FlowTextView lays out the text it was just given.
					tv.invalidate();
				}else{
					// On phones only news_article is filled. On tablets that view is left empty
					// here, but mDetail is still set for sharing.
					try {
						mDetail = Html.fromHtml(mArticle.getText().replace("&lt;", "<"), null, null).toString();
						((TextView) rootView.findViewById(R.id.news_article)).setText(mDetail);
					} catch (Exception e) {
						mDetail = mArticle.getText();
						((TextView) rootView.findViewById(R.id.news_article)).setText(mDetail);
					}
				}
				try {
					// Tablets use the shared ImageLoader instance, and phones a new
					// UniversalImageLoader with the progress bar. A failure only leaves the image
					// empty.
					if(DisplayChecker.isTablet(getActivity())){
						com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(imageUrl, (ImageView) rootView.findViewById(R.id.news_full_image), Utils.getPagerImageOptions());
					}else{
						UniversalImageLoader imageLoader = new UniversalImageLoader();
						imageLoader.load(imageUrl, (ImageView) rootView.findViewById(R.id.news_full_image), (ProgressBar) rootView.findViewById(R.id.progressBarImage), Utils.getImageOptions());
					}
				}catch(Exception ex){}

				// The copy starts right after display is requested, with the same imageUrl, which
				// is null when the article has no picture version.
				saveImageToSD(imageUrl);
			}
		}catch(Exception ex){}
	}
	
	/**
	 * Values are read at call time, so before any article is drawn the text is null and the
	 * subject is "FIBA news: null". The stream points at whichever page last wrote fibaPhoto.jpg.
	 */
	public Intent shareNewsIntent(){
		final String imagePath = Environment.getExternalStorageDirectory()+"/fibaPhoto.jpg";
		final File imageFileToShare = new File(imagePath);

		Uri uri = Uri.fromFile(imageFileToShare);
		Intent shareNewsIntent = new Intent(Intent.ACTION_SEND);
		shareNewsIntent.setType("text/plain");
		shareNewsIntent.putExtra(android.content.Intent.EXTRA_TEXT, mDetail);
		shareNewsIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "FIBA news: " + newsHeadLine);
		shareNewsIntent.putExtra(Intent.EXTRA_STREAM, uri);
		return shareNewsIntent;
	}

	@Override
	public void processFinish(Object output) {
		// The output must be an ArticleModel or the cast throws; a null output is absorbed by the
		// outer try in setArticleDetailViewData.
		mArticle = (ArticleModel) output;
		setArticleDetailViewData();
	}

}
