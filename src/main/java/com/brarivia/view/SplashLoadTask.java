/*
 * Drives the splash screen: it plays the zoom-in animation, refreshes the stored user in the
 * background, then replaces the splash with the guide or login screen.
 */
package com.brarivia.view;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.brarivia.biz.UserBiz;
import com.brarivia.exception.CsqException;
import com.brarivia.manger.CsqManger;
import com.brarivia.model.user.UserProfile;
import com.brarivia.owner.LoginActivity;
import com.brarivia.owner.R;

class SplashLoadTask extends AsyncTask<Void, Void, UserProfile> {

	final SplashScreenActivity activity;

	SplashLoadTask(SplashScreenActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		Animation imageAnimation = AnimationUtils.loadAnimation(activity, R.anim.zoom_in);
		activity.findViewById(R.id.splashImageView).startAnimation(imageAnimation);
	}

	@Override
	protected UserProfile doInBackground(Void... params) {
		UserBiz userBiz = (UserBiz) CsqManger.getInstance().getComponent(CsqManger.Type.USERBIZ);
		UserProfile user = userBiz.getCurrentUser();
		if (user != null) {
			try {
				// Re-fetches the profile with the stored user id and r_key. On a CsqException the
				// cached profile is kept.
				user = userBiz.fetchUserWithSignature(user.getUser_id(), user.getR_key());
			} catch (CsqException e) {

			}
		}
		return user;
	}

	@Override
	protected void onPostExecute(UserProfile user) {
		super.onPostExecute(user);

		Intent intent = new Intent();
		if (activity.shouldShowGuide()) {
			intent.setClass(activity, GuideActivity.class);
		} else {
			intent.setClass(activity, LoginActivity.class);
		}

		activity.startActivity(intent);
		// Finishing removes the splash from the back stack, so Back does not return to it.
		activity.finish();
	}
}
