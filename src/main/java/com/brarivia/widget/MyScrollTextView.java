/*
 * RelativeLayout that switches text between two child TextViews: setText puts the new text on the
 * show view, animating it in from the bottom while the hide view slides out at the top. Both
 * children are looked up by id on first use, so the layout must contain both ids.
 */
package com.brarivia.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarivia.owner.R;

/** 
 *功能描述：自定义 textview 滚动切换效果
 */
public class MyScrollTextView extends RelativeLayout {

	private Animation topOutAnimation;
	private Animation bottomInAnimation;
	TextView showView,hideView;
	private CharSequence text;

	public MyScrollTextView(Context context) {
		super(context);
		loadAnimations();
	}

	public MyScrollTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		loadAnimations();
	}

	private void loadAnimations() {
		topOutAnimation = AnimationUtils.loadAnimation(getContext(),R.anim.top_out);
		bottomInAnimation = AnimationUtils.loadAnimation(getContext(),R.anim.bottom_in);

	}

	/**
	 * Requires both child views to be looked up already by the text setters; setCompoundDrawables
	 * uses the drawable's bounds as given.
	 */
	public void setDrawableLeft(Drawable drawable){
		showView.setCompoundDrawables(drawable, null, null, null);
		hideView.setCompoundDrawables(drawable, null, null, null);
	}
	
	void setHideTextViewText(CharSequence text) {
		if (hideView == null)
			hideView = (TextView) findViewById(R.id.scrollTextViewHideView);
		hideView.setText(text);
		this.text = text;

	}

	void setShowTextViewText(CharSequence text) {
		if (showView == null)
			showView = (TextView) findViewById(R.id.scrollTextViewShowView);
		showView.setText(text);
	}

	/**
	 * If hideView hasn't been looked up yet, startAnimation throws and the catch skips the
	 * out-animation; the listener receives the new text.
	 */
	public void setText(final CharSequence text) {
		setShowTextViewText(text);
		try {
			hideView.startAnimation(topOutAnimation);
		} catch (Exception e) {
		}
		showView.startAnimation(bottomInAnimation);
		bottomInAnimation
				.setAnimationListener(new TextSwitchAnimationListener(this,text));
	}

}
