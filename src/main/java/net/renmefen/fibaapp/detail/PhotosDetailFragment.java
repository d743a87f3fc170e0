/*
 * Shows one picture from StaticListData.getListPictures(), picked by the position in the
 * arguments. onCreate resolves the PictureModel, and onCreateView binds the views before loadPhoto
 * fills them. loadPhoto sets the description and date, loads the image with a progress bar, and
 * starts a background copy of the image to fibaPhoto.jpg in external storage. loadPreviousPhoto
 * and loadNextPhoto reuse those bound views, so they need onCreateView to have run.
 * sharePhotoIntent is static and reads the static photoDescription.
 */
package net.renmefen.fibaapp.detail;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.File;
import java.io.IOException;

import net.renmefen.fibaapp.R;
import net.renmefen.fibaapp.models.PictureModel;
import net.renmefen.fibaapp.util.ConvertDate;
import net.renmefen.fibaapp.util.ImageLoader;
import net.renmefen.fibaapp.util.StaticListData;
import net.renmefen.fibaapp.util.UniversalImageLoader;
import net.renmefen.fibaapp.util.Utils;

public class PhotosDetailFragment extends SherlockFragment{

	/**
	 * Holds an int position into the picture list, read with getInt.
	 */
	public static final String ARG_ITEM_ID = "photo_id";

	private PictureModel mPhoto;
	private ImageView mImage;
	private TextView mPhotoAbout;
	private TextView mPhotoDate;
	private int mPosition;
	private ProgressBar mProgressBar;
	DisplayImageOptions options;
	/**
	 * Static, so it holds the description from whichever instance ran loadPhoto last;
	 * sharePhotoIntent reads it.
	 */
	static String photoDescription;
	ImageLoader mImageLoader;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments() is dereferenced unchecked. Without the key, mPhoto and options stay null
		// and loadPhoto does nothing.
		if (getArguments().containsKey(ARG_ITEM_ID)) { 
			mPosition = getArguments().getInt(ARG_ITEM_ID);
			mPhoto = StaticListData.getListPictures().get(mPosition);
			options = Utils.getPagerImageOptions();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View rootView = inflater.inflate(R.layout.photos_detail_fragment, container, false);
		mImage = (ImageView) rootView.findViewById(R.id.photos_full_image);
		mProgressBar = (ProgressBar) rootView.findViewById(R.id.progressBarImage);
		mPhotoAbout = (TextView) rootView.findViewById(R.id.photos_about);
		mPhotoDate = (TextView) rootView.findViewById(R.id.photos_date);
		loadPhoto();
		return  rootView;
	}
	
	View.OnTouchListener gestureListener;
	
	
	private void loadPhoto(){
		if (mPhoto != null) {	
			mProgressBar.setVisibility(View.VISIBLE);
			photoDescription = mPhoto.getDescription();
			mPhotoAbout.setText(mPhoto.getDescription());
			mPhotoDate.setText(ConvertDate.toDMY(mPhoto.getDate()));
			// Index 1 picks the second picture version, so every picture needs at least two
			// versions, or get throws.
			final String imageUrl =  getString(R.string.ws_url_files)
					+ mPhoto.getPictureVersion().get(1).getStrUrl();
			final UniversalImageLoader imageLoader = new UniversalImageLoader();
			imageLoader.load(imageUrl, mImage, mProgressBar, options);
			// Each load starts its own thread that overwrites the same file, so the download that
			// finishes last decides what is shared; an IOException is only printed.
			new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						Utils.saveImage(imageUrl, Environment.getExternalStorageDirectory().getPath()+"/fibaPhoto.jpg");
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}).start();
		}
	}
	/**
	 * The attached file may be missing or from an earlier photo if the background save has not
	 * finished or has failed.
	 */
	public static Intent sharePhotoIntent(){

		final String imagePath = Environment.getExternalStorageDirectory()+"/fibaPhoto.jpg";
		final File imageFileToShare = new File(imagePath);

		Uri uri = Uri.fromFile(imageFileToShare);
		Intent shareNewsIntent = new Intent(Intent.ACTION_SEND);
		shareNewsIntent.setType("image/jpeg");
		shareNewsIntent.putExtra(android.content.Intent.EXTRA_TEXT, photoDescription);
		shareNewsIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "FIBA photo");
		shareNewsIntent.putExtra(Intent.EXTRA_STREAM, uri);

		return shareNewsIntent;
	}

	public void loadPreviousPhoto(){
		// At position 0 nothing happens; at position 2 the picture at index 1 replaces the current
		// one in the same views.
		if(mPosition > 0){
			mPosition = mPosition-1;
			mPhoto = StaticListData.getListPictures().get(mPosition);
			loadPhoto();
		} 
	}
	
	public void loadNextPhoto(){
		// With six pictures the last index is 5, so a call at position 5 leaves the page
		// unchanged.
		if(mPosition < StaticListData.getListPictures().size() - 1){
			mPosition = mPosition+1;
			mPhoto = StaticListData.getListPictures().get(mPosition);
			loadPhoto();
		}
	}
}
