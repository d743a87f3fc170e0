/*
 * Fills grid cells of a caller-given layout with photo thumbnails, loaded by the Universal Image
 * Loader with the grid display options. The layout id is also passed to ArrayAdapter, but getView
 * inflates the layout itself, so the cell must contain a view with id square_image.
 */
package net.renmefen.fibaapp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import net.renmefen.fibaapp.R;
import net.renmefen.fibaapp.models.PictureModel;
import net.renmefen.fibaapp.util.Utils;

/**
 * Grid cells of square photo thumbnails, from the given cell layout.
 */
public class PictureAdapter extends ArrayAdapter<PictureModel> {

	private int mLayout;
	private LayoutInflater mInflater;

	public PictureAdapter(Context context, int layout, ArrayList<PictureModel> items) {
		super(context, layout, items);
		mLayout = layout;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View cell = convertView != null ? convertView : mInflater.inflate(mLayout, parent, false);
		ImageView image = (ImageView) cell.findViewById(R.id.square_image);
		// Each thumbnail URL is the ws_url_files string followed by the path of the first picture
		// version.
		ImageLoader.getInstance().displayImage(getContext().getString(R.string.ws_url_files)
				+ getItem(position).getPictureVersion().get(0).getStrUrl(), image,
				Utils.getGridImageOptions());
		return cell;
	}
}
