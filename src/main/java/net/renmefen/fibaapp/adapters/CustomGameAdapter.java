package net.renmefen.fibaapp.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The sections of a game, one text row each. A row whose flag is true is greyed and can't be
 * chosen.
 */
public class CustomGameAdapter extends ArrayAdapter<String> {

	private ArrayList<Boolean> mDisabled;

	/**
	 * The disabled list needs one flag per item, in the same order; a missing flag makes isEnabled
	 * throw.
	 */
	public CustomGameAdapter(Context context, ArrayList<String> items, ArrayList<Boolean> disabled) {
		super(context, android.R.layout.simple_list_item_1, items);
		mDisabled = disabled;
	}

	@Override
	public boolean areAllItemsEnabled() {
		// False makes ListView ask isEnabled for each row, so a disabled section can't be chosen.
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		return !mDisabled.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView row = (TextView) super.getView(position, convertView, parent);
		// The colour is set both ways because rows are recycled between enabled and disabled
		// positions.
		row.setTextColor(isEnabled(position) ? Color.WHITE : Color.GRAY);
		return row;
	}
}
