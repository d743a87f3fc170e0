/*
 * Adapts a plain list of CompetitionModel to tiles. Each tile is the inflated competition_tile
 * view itself, used as a TextView, and shows the name on a background coloured by getColourTheme.
 * The item id is simply the position.
 */
package net.renmefen.fibaapp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import net.renmefen.fibaapp.R;
import net.renmefen.fibaapp.models.CompetitionModel;

/**
 * The home screen's competition tiles, each in its competition's colour (1 pink, 2 green, else
 * blue).
 */
public class CompetitionsAdapter extends BaseAdapter {

	private ArrayList<CompetitionModel> mItems;
	private LayoutInflater mInflater;

	public CompetitionsAdapter(Context context, ArrayList<CompetitionModel> items) {
		mItems = items;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public CompetitionModel getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The layout's root view must be a TextView, because the inflated or recycled view is cast
		// directly.
		TextView tile = (TextView) (convertView != null ? convertView
				: mInflater.inflate(R.layout.competition_tile, parent, false));
		CompetitionModel competition = mItems.get(position);
		tile.setText(competition.getName());
		// Blue is the fallback, so a theme of 0, 3 or any other value gives blue; for example,
		// theme 2 gives green.
		int colour = R.color.blue;
		if (competition.getColourTheme() == 1) {
			colour = R.color.pink;
		} else if (competition.getColourTheme() == 2) {
			colour = R.color.green;
		}
		tile.setBackgroundResource(colour);
		return tile;
	}
}
