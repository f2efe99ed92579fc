/*
 * GridView that measures all its rows instead of scrolling, so a surrounding ScrollView can show
 * every item; onMeasure keeps the width spec and swaps the height for AT_MOST with the largest
 * size a MeasureSpec holds.
 */
package com.brarivia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 功能描述：重写GridView,尽可能多的显示item，为使ScrollView不遮挡MygridView
 */
public class MyGridView extends GridView {


	public MyGridView(Context context) {
		super(context);
	}

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

}
