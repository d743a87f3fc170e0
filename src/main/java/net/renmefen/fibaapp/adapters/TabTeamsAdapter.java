package net.renmefen.fibaapp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

import net.renmefen.fibaapp.R;
import net.renmefen.fibaapp.models.TeamModel;

/**
 * The teams of one group as tablet grid cells, each with its flag and name (see TeamsAdapter for
 * where the flag comes from).
 */
public class TabTeamsAdapter extends ArrayAdapter<TeamModel> {

	private boolean mIsGrouped;
	private LayoutInflater mInflater;

	public TabTeamsAdapter(Context context, ArrayList<TeamModel> items, boolean isGrouped) {
		// The resource id 0 is never used, because getView below always inflates team_list_item
		// itself.
		super(context, 0, items);
		mIsGrouped = isGrouped;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View cell = convertView != null ? convertView
				: mInflater.inflate(R.layout.team_list_item, parent, false);
		// When the list is grouped, the flag is looked up by team id; otherwise it is loaded from
		// the team's logo path.
		TeamsAdapter.bindTeam(cell, getItem(position), mIsGrouped);
		return cell;
	}
}
