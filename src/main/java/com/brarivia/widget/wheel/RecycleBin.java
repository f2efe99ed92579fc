/*
 * Keeps detached item views keyed by adapter position so they can be reused. Each stored view is
 * handed out at most once, and clearing removes every held view from the owning spinner.
 */
package com.brarivia.widget.wheel;

import android.util.SparseArray;
import android.view.View;

class RecycleBin {
	final TosAbsSpinner spinner;
	private SparseArray<View> scrapViews;

	RecycleBin(TosAbsSpinner spinner) {
		this.spinner = spinner;
		scrapViews = new SparseArray<View>();
	}

	View getScrapView(int position) {
		View result = scrapViews.get(position);
		if (result != null) {
			// Dropping the entry on a hit means a second request for the same position gets null
			// and not the same view again.
			scrapViews.delete(position);
		}
		return result;
	}

	/**
	 * Clear the content
	 */
	void clearScrapViews() {
		final SparseArray<View> scrapViews = this.scrapViews;
		final int count = scrapViews.size();
		for (int i = 0; i < count; ++i) {
			final View victim = scrapViews.valueAt(i);
			if (victim != null) {
				spinner.removeDetachedView(victim, true);
			}
		}
		scrapViews.clear();
	}

	public void addScrapView(int position, View view) {
		scrapViews.put(position, view);
	}
}
