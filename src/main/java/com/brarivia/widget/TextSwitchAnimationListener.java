package com.brarivia.widget;

import android.view.animation.Animation;

/**
 * When the new text has slid in, it is copied to the hidden view, which slides out on the next
 * switch.
 */
class TextSwitchAnimationListener implements Animation.AnimationListener {

	final MyScrollTextView textView;
	private final CharSequence text;

	TextSwitchAnimationListener(MyScrollTextView textView, CharSequence text) {
		this.textView = textView;
		this.text = text;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// The text was captured when this listener was built, so a later switch does not change
		// what gets copied.
		textView.setHideTextViewText(text);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
