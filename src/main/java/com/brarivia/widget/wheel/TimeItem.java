/*
 * One row of a date or hour wheel: its position, its label and a colour resource fixed at
 * construction, with the selected row coloured differently from the others.
 */
package com.brarivia.widget.wheel;

import com.brarivia.owner.R;

public class TimeItem {
	public int index;
	public String label;
	public boolean selected = false;
	public int colorRes;

	final TimeSelectWheelView owner;

	public TimeItem(TimeSelectWheelView owner, int index, String label, boolean selected) {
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
