package com.brarivia.view.center;

import android.widget.RatingBar;

class RatingChangeListener implements RatingBar.OnRatingBarChangeListener {
	
	final EvaluateAndComplainActivity host;
	
	RatingChangeListener(EvaluateAndComplainActivity host) {
		this.host = host;
	}

	@Override
	public void onRatingChanged(RatingBar bar, float rate, boolean fromUser) {
		// Keeps only whole stars: 2.5 is rounded up and shown as 3, and host.rating becomes
		// 3.
		float delta = rate - (int)rate;
		if (delta > 0) {
			bar.setRating((float) Math.ceil(rate));
		}
		host.rating = (int) Math.ceil(rate);
	}

}
