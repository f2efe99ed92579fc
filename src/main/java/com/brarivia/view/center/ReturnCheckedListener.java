/*
 * Checking the service, home or business radio button returns its id to the caller as the
 * CHECKEDID extra with RESULT_OK and finishes the host; other ids are ignored.
 */
package com.brarivia.view.center;

import android.app.Activity;
import android.content.Intent;
import android.widget.RadioGroup;

import com.brarivia.owner.R;

class ReturnCheckedListener implements RadioGroup.OnCheckedChangeListener {
	
	final PersonalCenterActivity host;
	
	ReturnCheckedListener(PersonalCenterActivity host) {
		this.host = host;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.radio_service:
		case R.id.radio_home:
		case R.id.radio_business:
			Intent intent = new Intent();
			intent.putExtra("CHECKEDID", checkedId);
			host.setResult(Activity.RESULT_OK, intent);
			host.finish();
			break;
		default:
			break;
		}
	}
}
