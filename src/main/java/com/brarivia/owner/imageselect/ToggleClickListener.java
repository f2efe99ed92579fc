/*
 * Handles a tap on a strip thumbnail added by PickToggleListener: unchecks the grid toggle
 * captured when the thumbnail was added and removes the path from the selection.
 */
package com.brarivia.owner.imageselect;

import android.view.View;
import android.widget.ToggleButton;

class ToggleClickListener implements View.OnClickListener {
	final PickToggleListener pickListener;
	private final ToggleButton button;
	private final String path;
	ToggleClickListener(PickToggleListener pickListener,ToggleButton button,String path){
		this.pickListener = pickListener;
		this.button = button;
		this.path = path;
	}
	@Override
	public void onClick(View v) {
		button.setChecked(false);
		pickListener.activity.removeSelected(this.path);
	}
}
