package net.renmefen.fibaapp.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import net.renmefen.fibaapp.R;
import net.renmefen.fibaapp.models.TeamModel;
import net.renmefen.fibaapp.util.GroupItemInterface;
import net.renmefen.fibaapp.util.StaticListData;
import net.renmefen.fibaapp.util.Utils;

/**
 * Teams with their flags, in a list or a grid, optionally under "GROUP X" headers that can't be
 * clicked. Grouped teams carry only their id and name, so their flags are found by id in the
 * competition's teams; the others have their own logo.
 */
public class TeamsAdapter extends GroupItemAdapter {

	private boolean mIsGrouped;

	public TeamsAdapter(Context context, ArrayList<GroupItemInterface> items, boolean isGrouped) {
		super(context, items);
		mIsGrouped = isGrouped;
	}

	@Override
	protected View getItemView(GroupItemInterface item, View convertView, ViewGroup parent) {
		View row = convertView != null ? convertView
				: mInflater.inflate(R.layout.team_list_item, parent, false);
		// The cast assumes every item row of this list is a TeamModel.
		bindTeam(row, (TeamModel) item, mIsGrouped);
		return row;
	}

	/**
	 * Shows the team's name and flag in a team_list_item row.
	 */
	static void bindTeam(View row, TeamModel team, boolean flagByID) {
		((TextView) row.findViewById(R.id.team_name)).setText(team.getName());
		ImageView flag = (ImageView) row.findViewById(R.id.team_flag);
		if (!flagByID) {
			// The logo is appended to the files base URL as it is, so it must be a path relative
			// to that base.
			Utils.displayTeamFlag(row.getContext().getString(R.string.ws_url_files) + team.getLogo(), flag);
		} else if (StaticListData.getTeamsItems() != null) {
			// the competition's teams come with the hub; until then the flag stays empty
			Utils.setTeamFlagByTeamID(row.getContext(), flag, team.getId());
		}
	}
}
