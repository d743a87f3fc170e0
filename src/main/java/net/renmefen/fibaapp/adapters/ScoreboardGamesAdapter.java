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
 * A team's games, one row (or grid cell) each: the teams with their flags, the score (the current
 * one while live) or "VS", and the date and time or "LIVE".
 */
public class ScoreboardGamesAdapter extends ArrayAdapter<GameModel> {

	private LayoutInflater mInflater;

	public ScoreboardGamesAdapter(Context context, ArrayList<GameModel> items) {
		super(context, 0, items);
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView != null ? convertView
				: mInflater.inflate(R.layout.game_list_item, parent, false);
		GameModel game = getItem(position);
		((TextView) row.findViewById(R.id.game_home_name)).setText(game.getTeamAName());
		((TextView) row.findViewById(R.id.game_guest_name)).setText(game.getTeamBName());
		TextView result = (TextView) row.findViewById(R.id.game_result);
		TextView info = (TextView) row.findViewById(R.id.game_info);
		if (game.getIsLive()) {
			result.setText(game.getCurrentScoreA() + " : " + game.getCurrentScoreB());
			info.setText("LIVE");
		} else {
			if (game.getFinalScoreTeamA() == 0 && game.getFinalScoreTeamB() == 0) {
				result.setText("VS");
			} else {
				result.setText(game.getFinalScoreTeamA() + " : " + game.getFinalScoreTeamB());
			}
			info.setText(game.getStrDateShort() + " " + game.getStrTime());
		}
		Utils.setTeamsFlags(getContext(), (ImageView) row.findViewById(R.id.game_home_flag),
				(ImageView) row.findViewById(R.id.game_guest_flag), game.getTeamAID(), game.getTeamBID());
		return row;
	}
}
