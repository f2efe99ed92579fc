/*
 * A wheel built on WheelGallery that only accepts a non-horizontal orientation. It centers the
 * selected slot, paints a highlight band over the middle row and plays a click once an item
 * settles. onLayout recomputes the band from the gallery centre and the first child's height.
 * dispatchDraw paints the band after the children, so it sits on top of the rows.
 */
package com.brarivia.widget.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SoundEffectConstants;
import android.view.View;

import com.brarivia.owner.R;

public class WheelView extends WheelGallery {

	public WheelView(Context context) {
		super(context);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private Drawable selectedDrawable = null;

	private void init(Context context) {
		setVerticalScrollBarEnabled(false);
		setSlotInCenter(true);
		setOrientation(2); // must be vertical
		setGravity(Gravity.CENTER_HORIZONTAL);
		setUnselectedAlpha(1);
		setWillNotDraw(false);

		selectedRect = new Rect();

		// Loaded once here; drawSelection skips painting when it is null.
		selectedDrawable = getContext().getResources().getDrawable(R.drawable.time_selected_bg);

		setBackgroundResource(R.color.white_background);
		// Sound is off by default, so owners must call setSoundEffectsEnabled(true) to hear the
		// settle click.
		setSoundEffectsEnabled(false);
	}

	private Rect selectedRect;

	private void drawSelection(Canvas canvas) {
		if (selectedDrawable != null) {
			selectedDrawable.setBounds(selectedRect);
			selectedDrawable.draw(canvas);
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		drawSelection(canvas);
	}

	@Override
	protected void onItemSettled() {
		super.onItemSettled();
		playSoundEffect(SoundEffectConstants.CLICK);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		int selectedTop = getCenterOfGallery();
		View view = getChildAt(0);// first visible view
		// 50 px is used when there is no child yet, so the band has a size even before any rows
		// exist.
		int h = 50;
		if (view != null) {
			h = view.getMeasuredHeight();
		}
		// For example, a centre of 300 and a row height of 96 give a band from 252 to 348.
		selectedTop -= h / 2;

		selectedRect.set(getPaddingLeft(), selectedTop, getWidth() - getPaddingRight(), selectedTop + h);
	}

	@Override
	public void setOrientation(int ori) {
		if (1 == ori)
			throw new IllegalArgumentException("The orientation must be VERTICAL");
		super.setOrientation(ori);
	}
}
