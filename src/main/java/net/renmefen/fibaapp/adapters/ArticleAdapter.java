/*
 * Binds each ArticleModel to an article_item row and reuses convertView when one is given. The
 * date goes through ConvertDate.toDMY. The image is loaded by the Universal Image Loader singleton
 * from the ws_url_files string plus the path of the first picture version; without an image, the
 * row gets the default news drawable.
 */
package net.renmefen.fibaapp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import net.renmefen.fibaapp.R;
import net.renmefen.fibaapp.models.ArticleModel;
import net.renmefen.fibaapp.util.ConvertDate;
import net.renmefen.fibaapp.util.Utils;

/**
 * News rows: the article's small image, headline and date. A selector other than 0 is the rows'
 * background.
 */
public class ArticleAdapter extends ArrayAdapter<ArticleModel> {

	private int mSelector;
	private LayoutInflater mInflater;

	public ArticleAdapter(Context context, int selector, ArrayList<ArticleModel> items) {
		super(context, 0, items);
		mSelector = selector;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView != null ? convertView
				: mInflater.inflate(R.layout.article_item, parent, false);
		// A selector of 0 leaves the layout's own background. Recycled rows are given the same
		// selector again.
		if (mSelector != 0) {
			row.setBackgroundResource(mSelector);
		}
		ArticleModel article = getItem(position);
		((TextView) row.findViewById(R.id.article_headline)).setText(article.getHeadLine());
		((TextView) row.findViewById(R.id.article_date)).setText(ConvertDate.toDMY(article.getDate()));
		ImageView image = (ImageView) row.findViewById(R.id.article_image);
		// An article without an image keeps the stub image.
		if (article.getImage() != null && article.getImage().getPictureVersion() != null) {
			// The stored image path is relative and is joined to the ws_url_files string. Only
			// picture version 0 is used.
			ImageLoader.getInstance().displayImage(getContext().getString(R.string.ws_url_files)
					+ article.getImage().getPictureVersion().get(0).getStrUrl(), image,
					Utils.getListImageOptions());
		} else {
			// The stub is set explicitly because a recycled row would otherwise keep the previous
			// article's image.
			image.setImageResource(R.drawable.news_def);
		}
		return row;
	}
}
