/*
 * Drops a strip thumbnail built by addSelectedView and its path from the selection, then refreshes
 * the grid so that image's toggle redraws unchecked.
 */
package com.brarivia.owner.imageselect;

import android.view.View;

class RemoveClickListener implements View.OnClickListener {
	final SelectPicActivity activity;
   private final String path;
   RemoveClickListener(SelectPicActivity activity,String path){
	   this.activity = activity;
	   this.path = path;
   }
	@Override
	public void onClick(View v) {
			activity.removeSelected(path);
			activity.adapter.notifyDataSetChanged();
	}
	
}
