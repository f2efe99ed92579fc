/*
 * Maps a list click in a BaseListFragment to its data item and passes that item to onItemClick.
 */
package com.brarivia.owner.base;

import android.view.View;
import android.widget.AdapterView;

class FragmentItemClickListener implements AdapterView.OnItemClickListener {

	final BaseListFragment fragment;

	FragmentItemClickListener(BaseListFragment fragment) {
		this.fragment = fragment;
	}

	// Special care needed when using header views
	public void onItemClick(AdapterView<?> av, View v, int position, long rowId) {
		// position counts header rows, so with 2 headers, position 5 is items index 3; on that
		// exception the raw position is tried.
		try {
			fragment.onItemClick(fragment.items.get(position
					- fragment.listView.getHeaderViewsCount()));
		} catch (ArrayIndexOutOfBoundsException e) {
			fragment.onItemClick(fragment.items.get(position));
		}
	}
}
