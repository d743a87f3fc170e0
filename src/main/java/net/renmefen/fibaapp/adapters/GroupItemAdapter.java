package net.renmefen.fibaapp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import net.renmefen.fibaapp.R;
import net.renmefen.fibaapp.util.GroupItemInterface;
import net.renmefen.fibaapp.util.GroupSectionItemModel;

/**
 * Items under section headers. Headers show their title and can't be clicked; the subclass makes
 * the item rows.
 */
public abstract class GroupItemAdapter extends ArrayAdapter<GroupItemInterface> {

	protected LayoutInflater mInflater;

	public GroupItemAdapter(Context context, ArrayList<GroupItemInterface> items) {
		super(context, 0, items);
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * The row of an item that isn't a header; convertView is null or an item row.
	 */
	protected abstract View getItemView(GroupItemInterface item, View convertView, ViewGroup parent);

	@Override
	public int getViewTypeCount() {
		// Headers and items are separate view types, so a recycled view is always of the kind
		// being drawn.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// 0 for headers, 1 for items; both must stay below getViewTypeCount.
		return getItem(position).isSection() ? 0 : 1;
	}

	@Override
	public boolean areAllItemsEnabled() {
		// False makes ListView ask isEnabled, which keeps headers from being clicked.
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
			// An item whose isSection is true must be a GroupSectionItemModel.
			header.setText(((GroupSectionItemModel) item).getTitle());
			return header;
		}
		return getItemView(item, convertView, parent);
	}
}
