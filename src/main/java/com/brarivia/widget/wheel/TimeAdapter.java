/*
 * Shows a list of TimeItem objects as centered, fixed-height text rows for either of the two time
 * wheels. setItems stores the list reference and notifies observers. getView creates a TextView
 * only when no recycled view is passed in, then sets the label and colour on every call, so a
 * reused row never keeps its old text.
 */
package com.brarivia.widget.wheel;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brarivia.owner.R;
import com.brarivia.util.DensityUtil;
import com.brarivia.util.ResourceUtil;

import java.util.ArrayList;

public class TimeAdapter extends BaseAdapter {
	ArrayList<TimeItem> items = null;
	int layoutWidth = ViewGroup.LayoutParams.MATCH_PARENT;
	int itemHeight = 48;
	Context context = null;

	final TimeSelectWheelView owner;

	public TimeAdapter(TimeSelectWheelView owner, Context context) {
		super();
		this.owner = owner;
		this.context = context;
		// The 48 default is in dp and is turned into pixels once, so all rows share that pixel
		// height.
		this.itemHeight = (int) DensityUtil.dpToPx(context, itemHeight);
	}

	public TimeItem getItemAt(int position) {
		return items == null ? null : items.get(position);
	}

	public void setItems(ArrayList<TimeItem> items) {
		this.items = items;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// With no items set yet the wheel has no rows.
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		TextView textView = null;
		// Recycled views are cast to TextView below, so only rows made here may be passed back in.
		if (view == null) {
			textView = new TextView(context);
			textView.setLayoutParams(new WheelLayoutParams(layoutWidth, itemHeight));
			view = textView;
			textView.setGravity(Gravity.CENTER);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
			textView.setBackgroundColor(ResourceUtil.getColor(R.color.white_background));
		}

		if (textView == null)
			textView = (TextView) view;

		TimeItem item = items.get(position);
		textView.setText(item.label);
		textView.setTextColor(ResourceUtil.getColor(item.colorRes));

		return view;
	}

}
