/*
 * GridView that reports the full height of all its rows instead of scrolling, so it can sit inside
 * a ScrollView; onMeasure keeps the width spec and replaces the height spec.
 */
package com.brarivia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
*功能描述：重写 gridview 解决 scrollview 不能包含 gridview 问题
*/
public class FullHeightGridView extends GridView {

	public FullHeightGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public FullHeightGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FullHeightGridView(Context context) {
		super(context);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST with the largest size a MeasureSpec can carry lets every row be measured;
		// shifting right by 2 keeps the size clear of the spec's two mode bits.
		int expandSpec = MeasureSpec.makeMeasureSpec(
				Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
