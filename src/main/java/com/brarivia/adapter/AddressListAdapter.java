/*
 * Binds a list of PersonnalSpace addresses to list rows. Each row shows the community name and
 * space name, shows the green choice icon when the space is the default, and shows an
 * owner-verification status taken from getAddress_valid_status. Two click handlers are rebuilt on
 * every bind. A PersonalSpaceClickListener goes on the mark area, whose tag holds the row
 * position. A ManageClickListener gets the space and goes on the status area, whose tag holds the
 * status. setData swaps in a new list and redraws.
 */
package com.brarivia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarivia.model.personal.PersonnalSpace;
import com.brarivia.owner.R;
import com.brarivia.util.ResourceUtil;

import java.util.List;

/**
 * 我的地址列表：默认地址打勾，点其它地址设为默认；每行下方按认证状态进入业主认证。
 */
public class AddressListAdapter extends BaseAdapter {

	Context context;
	/**
	 * Kept by reference, not copied. A null list counts as zero rows in getCount.
	 */
	List<PersonnalSpace> spaces;
	SpaceSelectListener listener;

	public AddressListAdapter(Context context, List<PersonnalSpace> spaces, SpaceSelectListener listener) {
		this.context = context;
		this.spaces = spaces;
		this.listener = listener;
	}

	public void setData(List<PersonnalSpace> spaces) {
		this.spaces = spaces;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return spaces == null ? 0 : spaces.size();
	}

	@Override
	public Object getItem(int position) {
		return spaces.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so they shift whenever setData brings a list in a different
		// order.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OperateItemHolder holder;
		// Views are inflated only when no recycled row is passed in. The holder is stored in the
		// tag, so the findViewById lookups run once per row view.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.address_admini_list_item, null);
			holder = new OperateItemHolder(this);
			holder.markView = convertView.findViewById(R.id.address);
			holder.icon = (ImageView) convertView.findViewById(R.id.web_chocie_address);
			holder.nameView = (TextView) convertView.findViewById(R.id.address_personnal);
			holder.addressView = (TextView) convertView.findViewById(R.id.address_detail);
			holder.operateView = convertView.findViewById(R.id.operateRealativeLayout);
			holder.statusIcon = (ImageView) convertView.findViewById(R.id.reg_user);
			holder.statusText = (TextView) convertView.findViewById(R.id.reg_status);
			holder.hintText = (TextView) convertView.findViewById(R.id.reg_hint);
			convertView.setTag(holder);
		} else {
			holder = (OperateItemHolder) convertView.getTag();
		}

		PersonnalSpace space = spaces.get(position);
		holder.nameView.setText(space.getCommunity_name());
		holder.addressView.setText(space.getSpace_name());
		holder.icon.setBackgroundResource(space.getIs_default_space() == 1 ? R.drawable.choice_icon_green
				: R.drawable.choice_button);
		// The position tag and the listener are set on every bind because a recycled row may now
		// show a different space.
		holder.markView.setTag(position);
		holder.markView.setOnClickListener(new PersonalSpaceClickListener(this));

		// 1:已认证 3:审核中 其它:未认证
		int status = space.getAddress_valid_status();
		// The status icon is the same gray drawable for every status; only the text, its color and
		// the hint change.
		holder.statusIcon.setBackgroundResource(R.drawable.dengjizhuhu_icon_gray);
		// Every branch sets the hint, clearing it where needed, so a recycled row never keeps a
		// stale "去认证". For example, status 3 shows the pending text in grey with no hint, and
		// status 0 or 2 falls to the unverified branch and shows the hint.
		if (status == 1) {
			holder.statusText.setText("已认证业主");
			holder.statusText.setTextColor(ResourceUtil.getColor(R.color.text_green));
			holder.hintText.setText("");
		} else if (status == 3) {
			holder.statusText.setText("认证审核中");
			holder.statusText.setTextColor(ResourceUtil.getColor(R.color.login_text_grey));
			holder.hintText.setText("");
		} else {
			holder.statusText.setText("未认证业主");
			holder.statusText.setTextColor(ResourceUtil.getColor(R.color.login_text_grey));
			holder.hintText.setText("去认证");
		}
		// The raw status goes into the tag so the click handler can tell which state the row was
		// in.
		holder.operateView.setTag(status);
		holder.operateView.setOnClickListener(new ManageClickListener(this, space));
		return convertView;
	}
}
