/*
 * Fills the search box with the tapped suggestion, moves the cursor to its end and submits the
 * search.
 */
package com.brarivia.view;

import android.view.View;
import android.widget.AdapterView;

/**
 * 点击提示项
 * 
 */
class SuggestItemClickListener implements AdapterView.OnItemClickListener {
	final WebViewActivity activity;

	SuggestItemClickListener(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		// Adapter items must be CharSequence, or this cast throws ClassCastException.
		CharSequence item = (CharSequence) parent.getAdapter().getItem(pos);
		activity.searchInput.setText(item);
		activity.searchInput.setSelection(activity.searchInput.getText().length());
		activity.submitSearch();
	}
}
