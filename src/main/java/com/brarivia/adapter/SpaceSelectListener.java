/*
 * Callback contract for passing along a selected PersonnalSpace.
 */
package com.brarivia.adapter;

import com.brarivia.model.personal.PersonnalSpace;

public interface SpaceSelectListener {
	void onSpaceSelected(PersonnalSpace space);
}
