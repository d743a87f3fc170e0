package net.renmefen.fibaapp.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import net.renmefen.fibaapp.R;
import net.renmefen.fibaapp.models.CompetitionModel;
import net.renmefen.fibaapp.util.GroupItemInterface;

/**
 * Competitions under headers of their type. Headers can't be clicked; a competition row shows its
 * name in the text view with the given id.
 */
public class AllCompetitionsAdapter extends GroupItemAdapter {

	/**
	 * The id of the name's text view inside all_competitions_item.
	 */
	private int mTextViewId;

	public AllCompetitionsAdapter(Context context, int textViewId, ArrayList<GroupItemInterface> items) {
		super(context, items);
		mTextViewId = textViewId;
	}

	@Override
	protected View getItemView(GroupItemInterface item, View convertView, ViewGroup parent) {
		// Only an item row comes back as convertView here, because GroupItemAdapter gives headers
		// their own view type.
		View row = convertView != null ? convertView
				: mInflater.inflate(R.layout.all_competitions_item, parent, false);
		((TextView) row.findViewById(mTextViewId)).setText(((CompetitionModel) item).getName());
		return row;
	}
}
