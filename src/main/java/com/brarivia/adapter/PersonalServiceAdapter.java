/*
 * Lays out one service location's services in a grid, followed by an add cell and a delete cell.
 * Each service cell toggles its check mark and selection when tapped. The delete cell switches
 * edit mode through EditModeClickListener, and edit mode marks every service as selected. Tapping
 * a selected service hides its mark and broadcasts a removal request carrying the location and
 * service ids. Selection state lives in package-visible fields that these listeners share.
 */
package com.brarivia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarivia.model.service.ServiceType;
import com.brarivia.model.servicelocation.ServiceLocation;
import com.brarivia.owner.R;
import com.brarivia.util.StringUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * 服务地址下的服务网格，末尾带有添加和删除两个按钮。
 */

public class PersonalServiceAdapter extends BaseAdapter {

	/**
	 * Changed only by EditModeClickListener, which also points selectedTypes at serviceTypes or
	 * clears it.
	 */
	boolean editMode = false;
	Context context;
	List<ServiceType> serviceTypes;
	/**
	 * Set only by the five-argument constructor. PersonalServiceClickListener reads its id when it
	 * broadcasts a removal.
	 */
	ServiceLocation location;

	private LayoutInflater inflater;

	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;

	/**
	 * Starts null. addSelected creates it on demand, and edit mode points it at serviceTypes
	 * itself so that every service counts as selected.
	 */
	List<ServiceType> selectedTypes;
	private PersonalServiceHolder holder;

	public PersonalServiceAdapter(Context context, Vector<ServiceType> serviceTypes, Vector<ServiceType> selectedTypes) {
		super();
		this.context = context;
		this.inflater = LayoutInflater.from(context);

		this.serviceTypes = serviceTypes;
		this.imageLoader = ImageLoader.getInstance();
		displayOptions = new DisplayImageOptions.Builder().cacheOnDisk(true).cacheInMemory(true).build();
	}

	public PersonalServiceAdapter(Context context, Vector<ServiceType> serviceTypes, Vector<ServiceType> selectedTypes, int index, ServiceLocation location) {
		this(context, serviceTypes, selectedTypes);
		this.location = location;
	}

	@Override
	public int getViewTypeCount() {
		// Three view types, matching getItemViewType: the add button, the delete button and an
		// ordinary service.
		return 3;
	}

	boolean isSelected(ServiceType type) {
		return selectedTypes == null || this.selectedTypes.isEmpty() ? false : selectedTypes.contains(type);
	}

	final void addSelected(ServiceType type) {
		// Creates the list lazily and ignores null types, so callers need not check either case.
		if (selectedTypes == null)
			selectedTypes = new ArrayList<ServiceType>();
		if (type != null)
			selectedTypes.add(type);
	}

	public ServiceType getService(int position) {
		// The last cell, and the second-to-last when there are more than two cells, are buttons
		// with no service behind them, so both return null. For example, with 3 services the count
		// is 5 and positions 3 and 4 give null.
		return (position == (getCount() - 1) || (getCount() > 2 && position == (getCount() - 2)))//
				? null : serviceTypes.get(position);
	}

	@Override
	public int getCount() {
		// A null or empty list still shows one cell, the add button. Otherwise two button cells
		// follow the services, so 3 services give 5 cells.
		return serviceTypes == null || serviceTypes.isEmpty() ? 1 : serviceTypes.size() + 2;
	}

	@Override
	public Object getItem(int position) {
		return this.getService(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// 0：添加按钮，1：删除按钮，2：普通服务
		if (getCount() <= 2 || position == (getCount() - 2))
			return 0;
		// With a single cell, that cell is the add button, which is why the count of two or less
		// is tested first. For 3 services, positions 0 to 2 are type 2, position 3 is type 0 and
		// position 4 is type 1.
		if (position == (getCount() - 1))
			return 1;
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Button cells are inflated fresh on every call, and their holders leave checkIcon unset.
		if (getItemViewType(position) == 0 || getItemViewType(position) == 1) {
			holder = new PersonalServiceHolder(this);
			// 　这里没有做convertView的重用
			convertView = inflater.inflate(R.layout.personal_service_grid_item, parent, false);
			holder.iconView = (ImageView) convertView.findViewById(R.id.imgbtn_img);
			holder.nameView = (TextView) convertView.findViewById(R.id.imgbtn_text);
			if (getItemViewType(position) == 0) {
				holder.iconView.setBackgroundResource(R.drawable.fuwushezhi_add);
				holder.nameView.setText(R.string.add_item);
			}
			if (getItemViewType(position) == 1) {
				holder.iconView.setBackgroundResource(R.drawable.fuwushezhi_delete);
				holder.nameView.setText(R.string.reudce_item);
				// Only the delete cell gets a click handler here. Taps on the add cell reach the
				// grid's item click listener, which ServiceLocationAdapter sets.
				holder.iconView.setOnClickListener(new EditModeClickListener(this));
			}
			convertView.setTag(holder);
		} else {
			// The list recycles views by view type, so a view reused here came from a service cell
			// and its holder has the check icon.
			if (convertView == null) {
				holder = new PersonalServiceHolder(this);
				convertView = inflater.inflate(R.layout.personal_service_grid_item, parent, false);
				holder.iconView = (ImageView) convertView.findViewById(R.id.imgbtn_img);
				holder.nameView = (TextView) convertView.findViewById(R.id.imgbtn_text);
				holder.checkIcon = (ImageView) convertView.findViewById(R.id.selectImageView);
				convertView.setTag(holder);
			} else
				holder = (PersonalServiceHolder) convertView.getTag();
			ServiceType current = serviceTypes.get(position);
			if (isSelected(current))
				holder.checkIcon.setVisibility(View.VISIBLE);
			else
				holder.checkIcon.setVisibility(View.GONE);
			holder.nameView.setText(current.getService_name());

			if (!StringUtil.isEmpty(current.getService_pic()))
				imageLoader.displayImage(current.getService_pic(), holder.iconView, displayOptions);
			else
				holder.iconView.setImageDrawable(null);
			// 设置条目的点击事件
			convertView.setOnClickListener(new PersonalServiceClickListener(this, current));
		}
		return convertView;
	}
}
