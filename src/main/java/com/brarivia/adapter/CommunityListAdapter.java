/*
 * Backs a ListView of community spaces in one of two modes: a lettered pick list capped at 26
 * rows, or search results whose names highlight the typed keyword. getView inflates each row once
 * and reuses it through a CommunityItemHolder kept in the view's tag. Filtering goes through
 * SpaceNameFilter, which snapshots the starting list into originalSpaces and swaps its results
 * into spaces, so getCount and getView follow the filtered list.
 */
package com.brarivia.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarivia.model.personal.PersonnalSpace;
import com.brarivia.owner.R;
import com.brarivia.util.ResourceUtil;
import com.brarivia.util.StringUtil;

import java.util.List;

public class CommunityListAdapter extends BaseAdapter implements Filterable {

	/**
	 * Unfiltered snapshot; it stays null until the first filter pass copies spaces into it.
	 */
	public List<PersonnalSpace> originalSpaces;

	private boolean fixedCount = false;
	private int spaceCount;
	private int maxCount;
	private Context context;
	private String keyword;

	List<PersonnalSpace> spaces;
	/**
	 * Guards the list copies SpaceNameFilter makes on its worker thread.
	 */
	Object lock = new Object();
	private boolean letterMode = false;

	/**
	 * Letter mode: a maxCount of zero or less leaves the cap at 0, so getCount reports no rows.
	 */
	public CommunityListAdapter(List<PersonnalSpace> spaces, Context context, int maxCount) {
		super();
		this.spaces = spaces;
		this.context = context;
		if (spaces != null && !spaces.isEmpty()) {
			spaceCount = spaces.size();
		}
		if (maxCount > 0) {
			this.maxCount = maxCount;
		}

		// at most one entry per letter A-Z
		if (maxCount > 26) {
			this.maxCount = 26;
		}
		letterMode = true;
	}

	/**
	 * Search mode: the row cap is the initial list size, which is 0 for a null or empty list.
	 */
	public CommunityListAdapter(List<PersonnalSpace> spaces, Context context, String keyword) {
		super();
		this.spaces = spaces;
		this.context = context;
		if (spaces != null && !spaces.isEmpty()) {
			spaceCount = spaces.size();
		}
		this.maxCount = spaceCount;
		this.keyword = keyword;
	}

	public PersonnalSpace getSpace(int position) {
		return spaces.get(position);
	}

	@Override
	public int getCount() {
		// Follows the list the filter publishes, capped at maxCount.
		int count = spaces == null ? 0 : spaces.size();
		return count > maxCount ? maxCount : count;
	}

	@Override
	public Filter getFilter() {
		return new SpaceNameFilter(this);
	}

	@Override
	public Object getItem(int position) {
		return getSpace(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		CommunityItemHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.communtity_list_item, null);
			holder = new CommunityItemHolder();
			holder.tagView = (TextView) convertView.findViewById(R.id.tvTag);
			holder.nameView = (TextView) convertView.findViewById(R.id.tvName);
			holder.addressView = (TextView) convertView.findViewById(R.id.tvAddress);
			holder.iconView = (ImageView) convertView.findViewById(R.id.ivCommunityIcon);
			convertView.setTag(holder);
		} else {
			holder = (CommunityItemHolder) convertView.getTag();
		}

		PersonnalSpace space = getSpace(position);

		if (letterMode) {
			// Position 0 shows A and position 1 shows B; getCount keeps positions below maxCount,
			// which is at most 26.
			char letter = (char) ('A' + position);
			String letterText = Character.toString(letter);
			holder.tagView.setVisibility(View.VISIBLE);
			holder.iconView.setVisibility(View.GONE);
			holder.tagView.setText(letterText);
		} else {
			holder.tagView.setVisibility(View.GONE);
			holder.iconView.setVisibility(View.VISIBLE);
		}

		String realName = space.getCommunity_name();
		// A null, empty or whitespace-only keyword shows the plain name.
		if (keyword == null || StringUtil.isEmpty(keyword.trim())) {
			holder.nameView.setText(space.getCommunity_name());
		} else {
			// highlight each keyword character found in the name
			SpannableString styledName = new SpannableString(realName);
			char[] chars = keyword.toCharArray();
			int color = ResourceUtil.getColor(R.color.text_green);
			for (char keywordChar : chars) {
				String str = String.valueOf(keywordChar);
				// Only the first occurrence of each keyword character is coloured; for example,
				// keyword "ab" on name "abca" colours indexes 0 and 1 but not the final a.
				int index = realName.indexOf(str);
				if (index != -1) {
					styledName.setSpan(new ForegroundColorSpan(color), index, index + 1,
							Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				}
			}
			holder.nameView.setText(styledName);
		}

		holder.addressView.setText(space.getAddress());

		return convertView;
	}
}
