/*
 * Shows the detail page for one news article picked by its position in StaticListData's article
 * list. onCreate turns that position into an article id and starts an ArticleDetailViewLoader with
 * this fragment as the static delegate. processFinish receives the ArticleModel and fills the
 * inflated view with the headline, subhead, body text and image. It then hands a share intent to
 * the hosting activity's share provider. mDetail and newsHeadLine carry the drawn article into
 * shareNewsIntent. loadPreviousNews and loadNextNews step mPosition through the same list and
 * start a new load.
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

import net.renmefen.fibaapp.NewsDetailActivity;
import net.renmefen.fibaapp.R;
import net.renmefen.fibaapp.activities.NewsCentreActivity;
import net.renmefen.fibaapp.ksoap2.wsclient.AsyncResponse;
import net.renmefen.fibaapp.ksoap2.wsclient.AsyncTaskManager;
import net.renmefen.fibaapp.models.ArticleModel;
import net.renmefen.fibaapp.util.ArticleDetailViewLoader;
import net.renmefen.fibaapp.util.DisplayChecker;
import net.renmefen.fibaapp.util.FlowTextView;
import net.renmefen.fibaapp.util.StaticListData;
import net.renmefen.fibaapp.util.UniversalImageLoader;
import net.renmefen.fibaapp.util.Utils;

public class NewsDetailFragment extends SherlockFragment implements AsyncResponse{

	/**
	 * The value under this key is read with getInt and used as an index into the article list, not
	 * as the article's own id.
	 */
	public static final String ARG_ITEM_ID = "news_id";
	/**
	 * Index into StaticListData.getArticlesItems(). It is set from the arguments and moved by one
	 * on each previous or next step.
	 */
	private int mPosition;
	private ArticleModel mArticle;
	View rootView;
	/**
	 * Plain text of the last drawn body, read by shareNewsIntent; it stays null until an article
	 * has been drawn.
	 */
	String mDetail;
	String newsHeadLine;
	AsyncTaskManager taskManager;
	String articleID;
	String imageUrl;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Each loader hands its result to the delegate set when the loader is made, so every load
		// of this page sets it first.
		ArticleDetailViewLoader.delegate = this;
		// getArguments() is dereferenced unchecked, so this fragment must be created with
		// arguments; when the list is null no load starts and the page stays empty.
		if (getArguments().containsKey(ARG_ITEM_ID) && StaticListData.getArticlesItems() != null) {
			// The position must lie inside the list or get throws here.
			articleID = StaticListData.getArticlesItems().get((getArguments().getInt(ARG_ITEM_ID))).getId();
			mPosition = getArguments().getInt(ARG_ITEM_ID);
			new ArticleDetailViewLoader(getActivity(), articleID).loadArticleDetailView();
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// rootView is kept in a field because the article usually arrives after this method, and
		// setArticleDetailViewData looks its views up through it.
		rootView = inflater.inflate(R.layout.news_detail_fragment, container, false);

		return rootView;
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);

		// The activity can be null when the hint is set before the fragment is attached, so
		// orientation is locked only once an activity exists.
		if (isVisibleToUser) {
			Activity activity = getActivity();
			if (activity != null) {
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
		}
	}
	
	
	/**
	 * This runs only once both the article and the view exist, and while the page is attached. If
	 * the result arrives before onCreateView, nothing is shown and the call is not repeated.
	 */
	private void setArticleDetailViewData(){
		if (mArticle != null && rootView != null && isAdded()) {
			// Only the first picture version is used; an article without one has no image.
			imageUrl = mArticle.getImage() == null || mArticle.getImage().getPictureVersion().isEmpty() ? null
					: getString(R.string.ws_url_files) + mArticle.getImage().getPictureVersion().get(0).getStrUrl();

			newsHeadLine = mArticle.getHeadLine();
			// Failures of these lookups are swallowed, so a missing or mistyped view leaves the
			// headline or subhead blank and the rest still runs.
			try{
				if (newsHeadLine != null){
					((TextView) rootView.findViewById(R.id.news_detail)).setText(newsHeadLine);
				}	
				((TextView) rootView.findViewById(R.id.news_date)).setText(mArticle.getSubhead());
			}catch(Exception ex){

			}
			// Only tablets fill the FlowTextView with the formatted text; the plain news_article
			// TextView below is filled on both.
			if(DisplayChecker.isTablet(getActivity())){ 
				FlowTextView tv = (FlowTextView) rootView.findViewById(R.id.tv);
				// The "&lt;" entity is turned into a raw "<" before parsing, so escaped markup is
				// rendered as tags.
				Spanned spannable = Html.fromHtml(mArticle.getText().replace("&lt;", "<"), null, null);
				tv.setText(spannable);  
				tv.invalidate();
			}
			try {
				// The plain-text form is kept in mDetail so this page's share intent can read it. If
				// parsing throws, the raw text is shown and shared instead.
				mDetail = Html.fromHtml(mArticle.getText().replace("&lt;", "<"), null, null).toString();
				((TextView) rootView.findViewById(R.id.news_article)).setText(mDetail);
			}catch(Exception e){
				mDetail = mArticle.getText();
				((TextView) rootView.findViewById(R.id.news_article)).setText(mDetail);
			}
			// Tablets use the shared ImageLoader instance with pager options, phones a new
			// UniversalImageLoader that also drives the progress bar; any exception leaves the
			// image empty.
			try {
				if (DisplayChecker.isTablet(getActivity())) {
					ImageLoader.getInstance().displayImage(imageUrl,
							(ImageView) rootView.findViewById(R.id.news_full_image), Utils.getPagerImageOptions());
				} else {
					UniversalImageLoader imageLoader = new UniversalImageLoader();
					imageLoader.load(imageUrl, (ImageView) rootView.findViewById(R.id.news_full_image),
							(ProgressBar) rootView.findViewById(R.id.progressBarImage), Utils.getImageOptions());

				}
			} catch (Exception ex) {
			}
			
			Utils.saveImageInThread(imageUrl);

			// The same tablet check picks which activity's static share provider gets the intent;
			// if that provider is still null, no intent is set here.
			if (!DisplayChecker.isTablet(getActivity())) {

				if(NewsDetailActivity.mShareActionProvider != null){
					setShareNewsIntent();
				}	

			} else {

				if(NewsCentreActivity.mShareActionProvider != null){
					setShareNewsIntentTablet();
				}
			} 
		}
	}

	/**
	 * Nothing is set when Utils.isSDMounted() returns false, so the provider keeps whatever intent
	 * it had before.
	 */
	public void  setShareNewsIntent() {
		if(Utils.isSDMounted()){
			Intent shareNewsIntent = shareNewsIntent();
			if (shareNewsIntent != null) {
				NewsDetailActivity.mShareActionProvider.setShareIntent(shareNewsIntent);
			}
		}
	}
	
	public void  setShareNewsIntentTablet() {
		if(Utils.isSDMounted()){
			Intent shareNewsIntent = shareNewsIntent();
			if (shareNewsIntent != null) {
				NewsCentreActivity.mShareActionProvider.setShareIntent(shareNewsIntent);
			}
		}
	}

	/**
	 * Every value is read at call time, so a headline of "Final" gives the subject "FIBA news:
	 * Final", and a call before any article arrives gives "FIBA news: null" and null text. The
	 * stream is whatever fibaPhoto.jpg last held, and the photo and team news pages write that
	 * file too.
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
		// The cast requires the loader's output to be an ArticleModel; a null output leaves
		// mArticle null, and nothing is drawn.
		mArticle = (ArticleModel) output;
		setArticleDetailViewData(); 
	}

	/**
	 * A new load is requested only while the position stays inside the list bounds.
	 */
	public void loadPreviousNews(){
		// At position 0 nothing happens; at position 3 the article at index 2 is loaded.
		if(mPosition > 0){
			mPosition = mPosition-1;
			String articleId = StaticListData.getArticlesItems().get(mPosition).getId();
			loadNews(articleId);
		}
	}
	
	public void loadNextNews(){
		// With five articles the last index is 4, so a call at position 4 does nothing. The list
		// must be non-null here.
		if(mPosition < StaticListData.getArticlesItems().size()-1){
			mPosition = mPosition+1;
			String articleId = StaticListData.getArticlesItems().get(mPosition).getId();
			loadNews(articleId);
		}
	}
	
	public void loadNews(String articleId){
		// The delegate is static and shared, so it is set again before each load to route the
		// result here even if another page took it in between.
		ArticleDetailViewLoader.delegate = this;
		new ArticleDetailViewLoader(getActivity(), articleId).loadArticleDetailView();
	}
	
}
