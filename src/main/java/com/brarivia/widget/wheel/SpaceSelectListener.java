/*
 * When a wheel stops flinging, looks up the SpaceItem at the settled position and passes that
 * item's index to the owner as the new selection.
 */
package com.brarivia.widget.wheel;

class SpaceSelectListener implements OnEndFlingListener {

	final SpaceSelectWheelView owner;

	SpaceSelectListener(SpaceSelectWheelView owner) {
		this.owner = owner;
	}

	@Override
	public void onEndFling(WheelGallery wheel) {
		int position = wheel.getSelectedItemPosition();
		SpaceItem item = owner.spaceItems.get(position);
		owner.setSelectedIndex(item.index);
	}

}
