/*
 * Lists spaces by space name, colouring the community name where it appears inside it. Each row is
 * inflated once and keeps a ListItemHolder in its tag. All rows share one SpaceItemClickListener,
 * which reads the holder's position to broadcast the chosen space. A null list shows no rows.
 */
package com.brarivia.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarivia.model.personal.PersonnalSpace;
import com.brarivia.owner.R;
import com.brarivia.util.ResourceUtil;

import java.util.List;

public class SpaceListAdapter extends BaseAdapter {

	Context context;
	private List<PersonnalSpace> spaces;
	/**
	 * Reassigned on every getView call, so only each row's tag reliably identifies that row's
	 * holder.
	 */
	private ListItemHolder holder;

	public SpaceListAdapter(Context context, List<PersonnalSpace> spaces) {

		this.context = context;
		this.spaces = spaces;
	}

	public PersonnalSpace getSpace(int position) {

		return spaces == null ? null : spaces.get(position);
	}

	@Override
	public int getCount() {

		return spaces == null ? 0 : spaces.size();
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
	public int getItemViewType(int position) {
		// Default spaces (flag 1) map to view type 0; all other spaces map to type 1.
		return spaces.get(position).getIs_default_space() == 1 ? 0 : 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final PersonnalSpace space = spaces.get(position);
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.address_admini_list_item, null);
			holder = new ListItemHolder(this);
			holder.nameText = (TextView) convertView.findViewById(R.id.address_personnal);
			holder.icon = (ImageView) convertView.findViewById(R.id.web_chocie_address);
			holder.addressRow = convertView.findViewById(R.id.address);
			holder.arrowView = convertView.findViewById(R.id.reg);
			holder.regIcon = (ImageView) convertView.findViewById(R.id.reg_user);
			
			// New rows start with the gray registration icon, and the line and operate areas are
			// hidden; this adapter never shows them again.
			holder.regIcon.setBackgroundResource(R.drawable.dengjizhuhu_icon_gray);

			holder.lineView = convertView.findViewById(R.id.line);
			holder.lineView.setVisibility(View.GONE);
			holder.operateView = convertView.findViewById(R.id.operateRealativeLayout);
			holder.operateView.setVisibility(View.GONE);

			convertView.setTag(holder);
		} else {
			holder = (ListItemHolder) convertView.getTag();
		}
		// Set on reuse too, so the shared listener resolves the row's current position rather than
		// the one the row was inflated for.
		holder.position = position;

		if (space != null) {
			String realName = space.getCommunity_name();
			String spaceName = space.getSpace_name();

			// highlight the community name inside the space name
			SpannableString style = new SpannableString(spaceName);
			try {
				// Only the first occurrence is coloured; for example, "Park 3-201" with community
				// "Park" colours characters 0 to 3. A null community name throws inside the try,
				// so the name is shown uncoloured.
				int index = spaceName.indexOf(realName);
				if (index != -1) {
					style.setSpan(new ForegroundColorSpan(ResourceUtil.getColor(R.color.text_green)), index, index
							+ realName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			} catch (Exception e) {
			}
			holder.nameText.setText(style);

		}

		convertView.setOnClickListener(itemClickListener);
		return convertView;

	}

	/**
	 * One listener instance is shared by every row and exists before any getView call.
	 */
	private View.OnClickListener itemClickListener = new SpaceItemClickListener(this);
}
