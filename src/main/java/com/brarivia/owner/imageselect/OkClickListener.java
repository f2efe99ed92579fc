/*
 * Finishes the picker with RESULT_OK, returning the current selection under "dataList" and type
 * 101, the same shape onActivityResult sends after a camera capture.
 */
package com.brarivia.owner.imageselect;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class OkClickListener implements View.OnClickListener {
	final SelectPicActivity activity;
	OkClickListener(SelectPicActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		final int DATA = 101;
		Intent intent = new Intent();
		intent.putExtra("type",DATA);
		Bundle bundle = new Bundle();
		bundle.putStringArrayList("dataList", activity.selectedPaths);
		intent.putExtras(bundle);
		activity.setResult(Activity.RESULT_OK,intent);
		activity.finish();		
	}

}
