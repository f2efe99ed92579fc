package com.brarivia.widget.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SpinnerAdapter;

/**
 * Adapter-backed base of the wheels: keeps the adapter and the selected position; item views
 * taken off during a layout wait in the RecycleBin to be reused for the same position.
 */
public abstract class TosAbsSpinner extends AdapterView<SpinnerAdapter> {

	SpinnerAdapter adapter;
	int selectedPosition = 0;
	int firstPosition = 0;
	final RecycleBin recycler = new RecycleBin(this);
	private final DataSetObserver dataSetObserver = new AdapterChangeObserver();

	public TosAbsSpinner(Context context) {
		super(context);
	}

	public TosAbsSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TosAbsSpinner(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public SpinnerAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(SpinnerAdapter adapter) {
		// Unregistered from the old adapter first, so its changes no longer move this wheel.
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(dataSetObserver);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(dataSetObserver);
		}
		// A new adapter always starts at item 0.
		selectedPosition = 0;
		onDataChanged();
	}

	@Override
	public int getCount() {
		return adapter == null ? 0 : adapter.getCount();
	}

	@Override
	public int getSelectedItemPosition() {
		return selectedPosition;
	}

	@Override
	public View getSelectedView() {
		// Children start at firstPosition, so the child index is offset by it. A selection outside
		// the shown range gives null.
		return getChildAt(selectedPosition - firstPosition);
	}

	@Override
	public void setSelection(int position) {
		selectedPosition = position;
		requestLayout();
	}

	/**
	 * Keeps the selection inside the new item range and lays the items out again.
	 */
	void onDataChanged() {
		// Clamped to the last item: with 3 items, selection 5 becomes 2. An empty adapter gives 0.
		if (selectedPosition >= getCount()) {
			selectedPosition = Math.max(0, getCount() - 1);
		}
		setSelection(selectedPosition);
	}

	@Override
	protected void removeDetachedView(View child, boolean animate) {
		super.removeDetachedView(child, animate);
	}

	class AdapterChangeObserver extends DataSetObserver {
		@Override
		public void onChanged() {
			onDataChanged();
		}

		@Override
		public void onInvalidated() {
			onDataChanged();
		}
	}
}
