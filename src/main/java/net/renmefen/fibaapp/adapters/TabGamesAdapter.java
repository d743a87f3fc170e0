package net.renmefen.fibaapp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import net.renmefen.fibaapp.R;
import net.renmefen.fibaapp.models.GameModel;
import net.renmefen.fibaapp.util.Utils;

/**
 * The games of one group as cards of a tablet grid: the teams with their flags, the score (the
 * current one while live) or "VS", and the time and place or "LIVE".
 */
public class TabGamesAdapter extends ArrayAdapter<GameModel> {

	private LayoutInflater mInflater;

	public TabGamesAdapter(Context context, ArrayList<GameModel> items) {
		super(context, 0, items);
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View card = convertView != null ? convertView
				: mInflater.inflate(R.layout.game_list_item, parent, false);
		GameModel game = getItem(position);
		((TextView) card.findViewById(R.id.game_home_name)).setText(game.getTeamAName());
		((TextView) card.findViewById(R.id.game_guest_name)).setText(game.getTeamBName());
		TextView result = (TextView) card.findViewById(R.id.game_result);
		TextView info = (TextView) card.findViewById(R.id.game_info);
		if (game.getIsLive()) {
			result.setText(game.getCurrentScoreA() + " : " + game.getCurrentScoreB());
			info.setText("LIVE");
		} else {
			if (game.getFinalScoreTeamA() == 0 && game.getFinalScoreTeamB() == 0) {
				result.setText("VS");
			} else {
				result.setText(game.getFinalScoreTeamA() + " : " + game.getFinalScoreTeamB());
			}
			info.setText(game.getStrTime() + " " + game.getCity());
		}
		Utils.setTeamsFlags(getContext(), (ImageView) card.findViewById(R.id.game_home_flag),
				(ImageView) card.findViewById(R.id.game_guest_flag), game.getTeamAID(), game.getTeamBID());
		return card;
	}
}
