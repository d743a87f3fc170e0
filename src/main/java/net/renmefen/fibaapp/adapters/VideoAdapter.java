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
import net.renmefen.fibaapp.models.YouTubeVideoModel;
import net.renmefen.fibaapp.util.Utils;

/**
 * Grid cells of video thumbnails with the play icon over them, from the given cell layout.
 */
public class VideoAdapter extends ArrayAdapter<YouTubeVideoModel> {

	private int mLayout;
	private LayoutInflater mInflater;

	public VideoAdapter(Context context, int layout, ArrayList<YouTubeVideoModel> items) {
		// The layout also goes to ArrayAdapter, but getView always inflates it itself.
		super(context, layout, items);
		mLayout = layout;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled cell is reused as it is, and both its icon and its image are set again below.
		View cell = convertView != null ? convertView : mInflater.inflate(mLayout, parent, false);
		// The icon is made visible on every bind, whatever visibility the cell layout gives it by
		// default.
		cell.findViewById(R.id.square_play).setVisibility(View.VISIBLE);
		// The thumbnail is an absolute link of the video site
		ImageLoader.getInstance().displayImage(getItem(position).getThumbail(),
				(ImageView) cell.findViewById(R.id.square_image), Utils.getGridImageOptions());
		return cell;
	}
}
