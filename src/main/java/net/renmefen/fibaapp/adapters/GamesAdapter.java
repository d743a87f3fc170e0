package net.renmefen.fibaapp.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import net.renmefen.fibaapp.R;
import net.renmefen.fibaapp.models.GameModel;
import net.renmefen.fibaapp.models.LiveGameModel;
import net.renmefen.fibaapp.util.GroupItemInterface;
import net.renmefen.fibaapp.util.Utils;

/**
 * Games under headers (a group, round or competition). A game row shows the teams with their
 * flags (a live game's own, others' from the competition's team list), the score (the current
 * one while live) or "VS", and the time and place or "LIVE".
 * Headers can't be clicked.
 */
public class GamesAdapter extends GroupItemAdapter {

	public GamesAdapter(Context context, ArrayList<GroupItemInterface> items) {
		super(context, items);
	}

	@Override
	protected View getItemView(GroupItemInterface item, View convertView, ViewGroup parent) {
		View row = convertView != null ? convertView
				: mInflater.inflate(R.layout.game_list_item, parent, false);
		GameModel game = (GameModel) item;
		// Rows under headers show the time and city under a game that isn't live.
		bindGame(getContext(), row, game, game.getStrTime() + " " + game.getCity());
		return row;
	}

	/**
	 * Fills a game_list_item row; "when" shows under a game that isn't live.
	 */
	static void bindGame(Context context, View row, GameModel game, String when) {
		((TextView) row.findViewById(R.id.game_home_name)).setText(game.getTeamAName());
		((TextView) row.findViewById(R.id.game_guest_name)).setText(game.getTeamBName());
		TextView result = (TextView) row.findViewById(R.id.game_result);
		TextView info = (TextView) row.findViewById(R.id.game_info);
		// While live, the current score replaces the final one, and "LIVE" replaces the time.
		if (game.getIsLive()) {
			result.setText(game.getCurrentScoreA() + " : " + game.getCurrentScoreB());
			info.setText("LIVE");
		} else {
			// A 0 : 0 final score is read as not yet played and shows "VS"; a game that ended 0 :
			// 0 would show the same.
			if (game.getFinalScoreTeamA() == 0 && game.getFinalScoreTeamB() == 0) {
				result.setText("VS");
			} else {
				result.setText(game.getFinalScoreTeamA() + " : " + game.getFinalScoreTeamB());
			}
			info.setText(when);
		}
		ImageView home = (ImageView) row.findViewById(R.id.game_home_flag);
		ImageView guest = (ImageView) row.findViewById(R.id.game_guest_flag);
		if (game instanceof LiveGameModel) {
			// The live games list spans competitions, so each game brings its own flags
			String files = context.getString(R.string.ws_url_files);
			Utils.displayTeamFlag(files + game.getTeamALogo(), home);
			Utils.displayTeamFlag(files + game.getTeamBLogo(), guest);
		} else {
			// Other games look their flags up by team id, which is why the Games section waits for
			// the teams list.
			Utils.setTeamsFlags(context, home, guest, game.getTeamAID(), game.getTeamBID());
		}
	}
}
