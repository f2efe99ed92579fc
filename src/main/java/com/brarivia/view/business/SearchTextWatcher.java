package com.brarivia.view.business;

import android.text.Editable;
import android.text.TextWatcher;

import com.brarivia.owner.base.ThreadActivityTask;
import com.brarivia.util.StringUtil;

/**
 * 输入关键字时延时搜索小区。Each change cancels the search still waiting on the activity's
 * handler, so only the text the user stopped at is searched; picking a row cancels it the same way.
 */
class SearchTextWatcher implements TextWatcher, Runnable {

	final ChooseCommunityActivity activity;
	private String keyword;

	SearchTextWatcher(ChooseCommunityActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// The pending search is dropped before a new one is scheduled, so fast typing runs one
		// search 500 ms after the last change.
		activity.handler.removeCallbacks(this);
		keyword = s.toString();
		// Clearing the box cancels the pending search and starts no other.
		if (!StringUtil.isEmpty(keyword)) {
			activity.handler.postDelayed(this, 500);
		}
	}

	@Override
	public void run() {
		// keyword holds the latest text at the moment the delay ends.
		new ThreadActivityTask(activity, -1, keyword).execute();
	}
}
