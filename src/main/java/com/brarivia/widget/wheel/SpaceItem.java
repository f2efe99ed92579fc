/*
 * One row of the space wheel: its index, its label and a colour resource chosen once at
 * construction, one colour for the selected row and another for the rest.
 */
package com.brarivia.widget.wheel;

import com.brarivia.owner.R;

public class SpaceItem {
	public int index;
	public String label;
	public boolean selected = false;
	public int colorRes;

	final SpaceSelectWheelView owner;

	public SpaceItem(SpaceSelectWheelView owner, int index, String label, boolean selected) {
		this.owner = owner;
		this.index = index;
		this.label = label;
		this.selected = selected;
		if (selected) {
			colorRes = R.color.login_text_grey;
		} else {
			colorRes = R.color.text_hint;
		}
	}

}
