/*
 * Toggles one tag view on each click. Selecting paints it green with white text and appends its
 * tag string to the host's selectedTags, creating the list if null; deselecting restores grey and
 * removes that tag. Every click then asks the host to update its submit state.
 */
package com.brarivia.view.center;

import android.view.View;
import android.widget.TextView;

import com.brarivia.owner.R;

import java.util.ArrayList;

class TagToggleListener implements View.OnClickListener {
	
	/**
	 * State is per listener, so each tag view needs its own instance.
	 */
	private boolean selected;
	
	final EvaluateAndComplainActivity host;
	
	TagToggleListener(EvaluateAndComplainActivity host) {
		this.host = host;
		this.selected = false;
	}

	@Override
	public void onClick(View v) {
		if (selected) {
			v.setBackgroundResource(R.drawable.tv_bg);
			((TextView) v)
			.setTextColor(host.getResources().getColor(R.color.text_grey));
			if (host.selectedTags != null) {
				host.selectedTags.remove(v.getTag());
			}
		} else {
			v.setBackgroundResource(R.drawable.tv_bg_green);
			((TextView) v)
					.setTextColor(host.getResources().getColor(
							R.color.white));
			if (host.selectedTags == null) {
				host.selectedTags = new ArrayList<String>();
			}
			host.selectedTags.add((String)v.getTag());
		}
		selected = !selected;
		host.updateSubmitState(host.commentText);
	}

}
