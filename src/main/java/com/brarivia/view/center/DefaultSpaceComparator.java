/*
 * Orders personal spaces ascending by is_default_space, by subtraction: a space with 1 against one
 * with 2 gives -1, so the one with 1 sorts first.
 */
package com.brarivia.view.center;

import com.brarivia.model.personal.PersonnalSpace;

import java.util.Comparator;

class DefaultSpaceComparator implements Comparator<PersonnalSpace> {
	
	final PersonalSpaceListFragment fragment;
	
	DefaultSpaceComparator(PersonalSpaceListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public int compare(PersonnalSpace space1, PersonnalSpace space2) {
		return space1.getIs_default_space() - space2.getIs_default_space();
	}

}
