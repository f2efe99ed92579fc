package com.brarivia.owner.base;

import android.view.View;
import android.widget.AdapterView;

/** Listener that handles ListView item clicks */
class ListItemClickListener implements AdapterView.OnItemClickListener {

	final BaseListActivity activity;

	ListItemClickListener(BaseListActivity activity) {
		this.activity = activity;
	}

	// Special care needed when using header views
	public void onItemClick(AdapterView<?> av, View v, int position,
			long rowId) {
		try {
			activity.onItemClick(activity.items.get(position
					- activity.listView.getHeaderViewsCount()));
		} catch (ArrayIndexOutOfBoundsException e) {
			activity.onItemClick(activity.items.get(position));
		}
	}
}
