/*
 * Shows a list of SpaceItem objects as centered, fixed-height text rows in a wheel, colouring each
 * row from the item's colour resource. setItems stores the list reference and tells observers to
 * rebind. getView creates a TextView only when no recycled view is passed in, then sets the text
 * and colour on every call, so reused rows always show their new item.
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

public class SpaceAdapter extends BaseAdapter {
	ArrayList<SpaceItem> items = null;
	int layoutWidth = ViewGroup.LayoutParams.MATCH_PARENT;
	int itemHeight = 48;
	Context context = null;

	final SpaceSelectWheelView owner;

	public SpaceAdapter(SpaceSelectWheelView owner, Context context) {
		super();
		this.owner = owner;
		this.context = context;
		// The default of 48 is in dp and is converted to pixels once here, so every row built
		// later gets the same pixel height.
		this.itemHeight = (int) DensityUtil.dpToPx(context, itemHeight);
	}

	public SpaceItem getItemAt(int position) {
		return items == null ? null : items.get(position);
	}

	public void setItems(ArrayList<SpaceItem> items) {
		this.items = items;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Before setItems is called the adapter reports zero rows.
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
		// A recycled view is cast to TextView below without a check, so it must be a row built by
		// this method.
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

		SpaceItem item = items.get(position);
		textView.setText(item.label);
		textView.setTextColor(ResourceUtil.getColor(item.colorRes));

		return view;
	}

}
