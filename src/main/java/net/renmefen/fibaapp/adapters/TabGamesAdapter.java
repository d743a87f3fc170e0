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
 * The games of one group as cards of a tablet grid: the teams with their flags, the score (the
 * current one while live) or "VS", and the time and place or "LIVE".
 */
public class TabGamesAdapter extends ArrayAdapter<GameModel> {

	private LayoutInflater mInflater;

	public TabGamesAdapter(Context context, ArrayList<GameModel> items) {
		// Resource 0, since getView inflates game_list_item itself.
		super(context, 0, items);
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View card = convertView != null ? convertView
				: mInflater.inflate(R.layout.game_list_item, parent, false);
		GameModel game = getItem(position);
		// Same text as GamesAdapter's rows: the time and city, or "LIVE".
		GamesAdapter.bindGame(getContext(), card, game, game.getStrTime() + " " + game.getCity());
		return card;
	}
}
