/*
 * Filters CommunityListAdapter by community name. performFiltering runs off the UI thread: on
 * first use it snapshots the adapter's list into originalSpaces, and it always copies that
 * snapshot under the adapter's lock before matching. publishResults then replaces the adapter's
 * spaces with the matches and notifies the list view.
 */
package com.brarivia.adapter;

import android.widget.Filter;

import com.brarivia.model.personal.PersonnalSpace;

import java.util.ArrayList;
import java.util.List;

class SpaceNameFilter extends Filter {

	final CommunityListAdapter owner;
	
	SpaceNameFilter(CommunityListAdapter owner) {
		this.owner=owner;
	}

	@Override
	public CharSequence convertResultToString(Object resultValue) {
		// Shows a chosen PersonnalSpace as its community name, for example in an auto-complete
		// text box.
		return (resultValue instanceof PersonnalSpace) ? ((PersonnalSpace) resultValue).getCommunity_name() : super
				.convertResultToString(resultValue);
	}

	@Override
	protected FilterResults performFiltering(CharSequence constraint) {
		FilterResults results = new FilterResults();

		if (owner.originalSpaces == null) {
			synchronized (owner.lock) {
				owner.originalSpaces = new ArrayList<PersonnalSpace>(owner.spaces);
			}
		}

		// A null or empty constraint restores a copy of the full snapshot.
		if (constraint == null || constraint.length() == 0) {
			ArrayList<PersonnalSpace> list;
			synchronized (owner.lock) {
				list = new ArrayList<PersonnalSpace>(owner.originalSpaces);
			}
			results.values = list;
			results.count = list.size();
		} else {
			// Matching is a case-insensitive prefix test: "ga" matches "Garden Court" at the
			// start, and "co" matches it through the word "court".
			String prefixString = constraint.toString().toLowerCase();

			ArrayList<PersonnalSpace> values;
			synchronized (owner.lock) {
				values = new ArrayList<PersonnalSpace>(owner.originalSpaces);
			}

			final int count = values.size();
			final ArrayList<PersonnalSpace> newValues = new ArrayList<PersonnalSpace>();

			for (int i = 0; i < count; i++) {
				final PersonnalSpace space = values.get(i);
				final String regionName = space.getCommunity_name().toLowerCase();

				if (regionName.startsWith(prefixString)) {
					newValues.add(space);
				} else {
					// match the prefix against each space-separated word
					final String[] words = regionName.split(" ");
					final int wordCount = words.length;
					
					for (int k = 0; k < wordCount; k++) {
						if (words[k].startsWith(prefixString)) {
							newValues.add(space);
							break;
						}
					}
				}
			}

			results.values = newValues;
			results.count = newValues.size();
		}

		return results;
	}

	@Override
	protected void publishResults(CharSequence constraint, FilterResults results) {

		// The adapter's list is replaced.
		owner.spaces = (List<PersonnalSpace>) results.values;
		// An empty result invalidates the data set; otherwise the list only refreshes.
		if (results.count > 0) {
			owner.notifyDataSetChanged();
		} else {
			owner.notifyDataSetInvalidated();
		}
	}
}
