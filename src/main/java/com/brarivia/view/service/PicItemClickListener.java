/*
 * Opens SelectPicActivity when any picture cell is tapped, passing the current picture list under
 * "dataList"; the result returns to RepairActivity with request code 101.
 */
package com.brarivia.view.service;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.brarivia.owner.imageselect.SelectPicActivity;

class PicItemClickListener implements AdapterView.OnItemClickListener {
	final RepairActivity activity;
	
	PicItemClickListener(RepairActivity owner) {
		activity = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parentView, View view,
			int position, long id) {
		// Requires a non-empty picList. A "baoshi_image" entry at the end is removed from the
		// activity's own list before the list is handed over.
		if ("baoshi_image".equals(activity.picList.get(activity.picList.size() - 1))) {
			activity.picList.remove(activity.picList.size() - 1);
		}
		Intent intent = new Intent();
		intent.setClass(activity, SelectPicActivity.class);
		Bundle bundle = new Bundle();
		bundle.putStringArrayList("dataList", activity.picList);
		intent.putExtras(bundle);
		activity.startActivityForResult(intent, 
				101);
	}
}
