package net.renmefen.fibaapp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import net.renmefen.fibaapp.R;
import net.renmefen.fibaapp.models.CompetitionModel;
import net.renmefen.fibaapp.util.GroupItemInterface;
import net.renmefen.fibaapp.util.GroupSectionItemModel;

/**
 * Competitions under headers of their type. Headers can't be clicked; a competition row shows its
 * name in the text view with the given id.
 */
public class AllCompetitionsAdapter extends ArrayAdapter<GroupItemInterface> {

	private int mTextViewId;
	private LayoutInflater mInflater;

	public AllCompetitionsAdapter(Context context, int textViewId, ArrayList<GroupItemInterface> items) {
		super(context, 0, items);
		mTextViewId = textViewId;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return getItem(position).isSection() ? 0 : 1;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		return !getItem(position).isSection();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GroupItemInterface item = getItem(position);
		if (item.isSection()) {
			TextView header = (TextView) (convertView != null ? convertView
					: mInflater.inflate(R.layout.list_section_item, parent, false));
			header.setText(((GroupSectionItemModel) item).getTitle());
			return header;
		}
		View row = convertView != null ? convertView
				: mInflater.inflate(R.layout.all_competitions_item, parent, false);
		((TextView) row.findViewById(mTextViewId)).setText(((CompetitionModel) item).getName());
		return row;
	}
}
