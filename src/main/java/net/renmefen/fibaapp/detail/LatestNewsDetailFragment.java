/*
 * Shows one article from the shared latest-news list. The fragment's argument is a list position,
 * which it turns into an article ID before starting an ArticleDetailViewLoader. The loader later
 * calls processFinish with an ArticleModel, which fills the headline, subhead, body and image,
 * then attaches a share intent to the host activity's share provider.
 * ArticleDetailViewLoader.delegate is a static field, so it is pointed at this fragment before
 * each load. loadPreviousNews and loadNextNews step the stored position through the same list and
 * load again.
 */
package net.renmefen.fibaapp.detail;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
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
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

import net.renmefen.fibaapp.LatestNewsDetailActivity;
import net.renmefen.fibaapp.R;
import net.renmefen.fibaapp.activities.LatestNewsActivity;
import net.renmefen.fibaapp.ksoap2.wsclient.AsyncResponse;
import net.renmefen.fibaapp.ksoap2.wsclient.AsyncTaskManager;
import net.renmefen.fibaapp.models.ArticleModel;
import net.renmefen.fibaapp.util.ArticleDetailViewLoader;
import net.renmefen.fibaapp.util.DisplayChecker;
import net.renmefen.fibaapp.util.FlowTextView;
import net.renmefen.fibaapp.util.StaticListData;
import net.renmefen.fibaapp.util.UniversalImageLoader;
import net.renmefen.fibaapp.util.Utils;

public class LatestNewsDetailFragment extends SherlockFragment implements AsyncResponse {

	/**
	 * Argument key whose int value is a position in StaticListData's latest-articles list, not an
	 * article ID; onCreate converts it to the ID.
	 */
	public static final String ARG_ITEM_ID = "news_id";

	String articleID;

	View rootView;

	private ArticleModel mArticle;
	AsyncTaskManager taskManager;
	String newsHeadLine;
	String mDetail;

	/**
	 * Static, so every instance shares it and it reflects whichever instance last received a
	 * visibility hint.
	 */
	static boolean mVisible;
	String imageUrl;
	/**
	 * Position of the shown article in the latest-articles list, moved by loadPreviousNews and
	 * loadNextNews; it stays 0 when the list was null in onCreate.
	 */
	private int mPosition;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Each loader hands its result to the delegate set when the loader is made
		ArticleDetailViewLoader.delegate = this;

		if (getArguments().containsKey(ARG_ITEM_ID)) {
			// With no loaded list nothing is requested, so mArticle stays null and the views stay
			// empty.
			if (StaticListData.getLatestArticlesItems() != null) {
				articleID = StaticListData.getLatestArticlesItems().get(getArguments().getInt(ARG_ITEM_ID)).getId();
				mPosition = getArguments().getInt(ARG_ITEM_ID);
				ArticleDetailViewLoader artDetailLoader = new ArticleDetailViewLoader(getActivity(), articleID);
				artDetailLoader.loadArticleDetailView();
			}

		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.news_detail_fragment, container, false);
		return rootView;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			mVisible = true;

			// lock the screen to portrait while this page is visible
			Activity a = getActivity();
			// The hint can arrive while the fragment has no activity, hence the null check.
			if (a != null) {
				a.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
		} else {
			mVisible = false;
		}
	}

	private void setArticleDetailViewData() {
		// A result that arrives before onCreateView or after the fragment is detached is dropped
		// here; nothing in onCreateView re-applies mArticle later.
		if (mArticle == null || rootView == null || !isAdded()) {
			return;
		}
		// Null when the article has no image or an empty picture-version list; otherwise the
		// ws_url_files string plus the first version's URL.
		imageUrl = mArticle.getImage() == null || mArticle.getImage().getPictureVersion().isEmpty() ? null
				: getString(R.string.ws_url_files) + mArticle.getImage().getPictureVersion().get(0).getStrUrl();
		newsHeadLine = mArticle.getHeadLine();

		((TextView) rootView.findViewById(R.id.news_detail)).setText(newsHeadLine);
		((TextView) rootView.findViewById(R.id.news_date)).setText(mArticle.getSubhead());

		// Tablets also get the body with its HTML styling in the FlowTextView; both layouts still
		// get the plain-text copy below.
		if (DisplayChecker.isTablet(getActivity())) {
			FlowTextView tv = (FlowTextView) rootView.findViewById(R.id.tv);

			String textWithBr = mArticle.getText().replace("&lt;", "<");
			Spanned spannable = Html.fromHtml(textWithBr, null, null);
			tv.setText(spannable);
			tv.invalidate();

		}
		Spanned styledText;
		try {
			// get text and format the html tags to correct html text
			styledText = Html.fromHtml(mArticle.getText().replace("&lt;", "<"), null, null);
			// convert html formated text to simple text.
			mDetail = styledText.toString();
			((TextView) rootView.findViewById(R.id.news_article)).setText(mDetail);

		} catch (Exception e) {
			// If HTML parsing throws, the raw text is used, so mDetail, which is also the shared
			// text, still gets a value.
			mDetail = mArticle.getText();
			((TextView) rootView.findViewById(R.id.news_article)).setText(mDetail);

		}
		// Image loading errors are swallowed, so the text already set stays on screen.
		try {
			if (DisplayChecker.isTablet(getActivity())) {
				ImageLoader im = ImageLoader.getInstance();
				im.displayImage(imageUrl, ((ImageView) rootView.findViewById(R.id.news_full_image)), Utils.getPagerImageOptions());
			}

			else {
				UniversalImageLoader imageLoader = new UniversalImageLoader();
				imageLoader.load(imageUrl, ((ImageView) rootView.findViewById(R.id.news_full_image)),
						((ProgressBar) rootView.findViewById(R.id.progressBarImage)), Utils.getImageOptions());
			}

		} catch (Exception e) {
		}
		Utils.saveImageInThread(imageUrl);

		// Phones and tablets host this fragment in different activities, each with its own static
		// share provider; the intent is set only when that provider exists.
		if (!DisplayChecker.isTablet(getActivity())) {
			if (LatestNewsDetailActivity.mShareActionProvider != null)
				setShareNewsIntent();
		} else {
			if (LatestNewsActivity.mShareActionProvider != null)
				setShareNewsIntentTablet();
		}

	}

	public void setShareNewsIntent() {
		// With no mounted external storage no share intent is set, because the intent attaches a
		// file from that storage.
		if (Utils.isSDMounted()) {
			Intent intent = shareNewsIntent();
			if (intent != null) {
				LatestNewsDetailActivity.mShareActionProvider.setShareIntent(intent);
			}
		}
	}

	public void setShareNewsIntentTablet() {
		if (Utils.isSDMounted()) {
			Intent intent = shareNewsIntent();
			if (intent != null) {
				LatestNewsActivity.mShareActionProvider.setShareIntent(intent);
			}
		}
	}

	public Intent shareNewsIntent() {
		String path = Environment.getExternalStorageDirectory() + "/" + "fibaPhoto.jpg";
		File imageFileToShare = new File(path);

		// Uri.fromFile does not check that the file exists, so the intent is built even when
		// nothing has been saved at this path.
		Uri uri = Uri.fromFile(imageFileToShare);

		Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");

		sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, mDetail);

		sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "FIBA news: " + newsHeadLine);
		sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);

		return sharingIntent;
	}

	@Override
	public void processFinish(Object output) {
		// The loader's output is expected to be an ArticleModel; any other type throws
		// ClassCastException here.
		mArticle = (ArticleModel) output;
		setArticleDetailViewData();

	}

	public void loadPreviousNews() {

		// Stops at the first article: from position 0 nothing happens.
		if (mPosition > 0) {
			mPosition--;
			String newID = StaticListData.getLatestArticlesItems().get(mPosition).getId();
			loadNews(newID);
		}
	}

	public void loadNextNews() {
		// With 5 articles, position 4 is the last, so nothing happens there; from position 3 it
		// moves to 4.
		if (mPosition < StaticListData.getLatestArticlesItems().size() - 1) {
			mPosition++;
			String newID = StaticListData.getLatestArticlesItems().get(mPosition).getId();
			loadNews(newID);
		}
	}

	public void loadNews(String articleID) {
		// Set again each time because another instance may have taken the static delegate since
		// this one's onCreate.
		ArticleDetailViewLoader.delegate = this;
		ArticleDetailViewLoader artDetailLoader = new ArticleDetailViewLoader(getActivity(), articleID);
		artDetailLoader.loadArticleDetailView();
	}
}
