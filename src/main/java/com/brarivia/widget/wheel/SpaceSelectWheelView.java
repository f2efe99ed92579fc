/*
 * Builds a one-wheel picker over a list of Space objects and tracks which one is selected.
 * createView must run before anything else, because setSpaces writes into the adapter that
 * createView attaches to the wheel. Each change of selection rebuilds every SpaceItem, so only the
 * selected row gets the selected colour.
 */
package com.brarivia.widget.wheel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

import com.brarivia.model.space.Space;
import com.brarivia.owner.R;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("UseSparseArrays")
public class SpaceSelectWheelView {
	ArrayList<SpaceItem> spaceItems = new ArrayList<SpaceItem>();
	WheelView wheel = null;
	int selectedIndex = 0;

	private Context context;

	private OnEndFlingListener listener = new SpaceSelectListener(this);
	List<? extends Space> spaces;

	public SpaceSelectWheelView(Context context) {
		this.context = context;
	}

	private void setSpaces(List<? extends Space> spaces) {
		// The same list object stays attached to the adapter, so it is cleared and refilled in
		// place.
		spaceItems.clear();
		int size = spaces.size();
		this.spaces = spaces;
		if (selectedIndex > size) {
			selectedIndex = 0;
		}
		for (int i = 0; i < size; i++) {
			spaceItems.add(new SpaceItem(this, i, spaces.get(i).getSpace_name(), i == selectedIndex));
		}
		((SpaceAdapter) wheel.getAdapter()).setItems(spaceItems);
	}

	public View createView(List<? extends Space> spaces) {
		View view = View.inflate(context, R.layout.wheel_date, null);

		wheel = (WheelView) view.findViewById(R.id.wheel_date);
		// The shared layout holds two wheels and only one is needed here, so the second is hidden.
		view.findViewById(R.id.wheel_month).setVisibility(View.GONE);
		wheel.setOnEndFlingListener(listener);
		wheel.setSoundEffectsEnabled(true);

		wheel.setAdapter(new SpaceAdapter(this, context));

		selectedIndex = 0;
		setSpaces(spaces);
		return view;
	}

	public Space getSelectedSpace() {
		return spaces.get(selectedIndex);
	}

	protected void setSelectedIndex(int index) {
		if (index != selectedIndex) {
			selectedIndex = index;
			// Rebuilding the items re-colours the rows for the new selection.
			setSpaces(spaces);
		}
	}

}
