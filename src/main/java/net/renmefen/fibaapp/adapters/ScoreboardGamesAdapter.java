package net.renmefen.fibaapp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

import net.renmefen.fibaapp.R;
import net.renmefen.fibaapp.models.GameModel;

/**
 * A team's games, one row (or grid cell) each: the teams with their flags, the score (the current
 * one while live) or "VS", and the date and time or "LIVE".
 */
public class ScoreboardGamesAdapter extends ArrayAdapter<GameModel> {

	private LayoutInflater mInflater;

	public ScoreboardGamesAdapter(Context context, ArrayList<GameModel> items) {
		// Resource 0, since getView inflates game_list_item itself.
		super(context, 0, items);
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView != null ? convertView
				: mInflater.inflate(R.layout.game_list_item, parent, false);
		GameModel game = getItem(position);
		// A team's games fall on different days, so the short date and time appear where grouped
		// lists show the time and city.
		GamesAdapter.bindGame(getContext(), row, game, game.getStrDateShort() + " " + game.getStrTime());
		return row;
	}
}
