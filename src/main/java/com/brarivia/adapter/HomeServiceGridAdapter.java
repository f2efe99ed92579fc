/*
 * Binds service types into a home-screen grid. Each cell shows a name, an icon loaded through the
 * shared ImageLoader with memory and disk caching, and a check mark when the type is in the
 * selected list passed at construction. Cells are recycled through a HomeServiceHolder stored as
 * the view tag. Each bind attaches a fresh ServiceItemClickListener, which forwards the tapped
 * type to the listener field.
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
import com.brarivia.owner.R;
import com.brarivia.util.StringUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.Vector;

/**
 * 首页服务 Grid Adapter
 */
public class HomeServiceGridAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<ServiceType> serviceTypes;

	/**
	 * Holds only the most recently bound cell, because each getView overwrites it before use.
	 */
	private HomeServiceHolder holder;
	private List<ServiceType> selectedTypes;

	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;

	/**
	 * Package-visible so ServiceItemClickListener can read it at click time. When it is null, taps
	 * do nothing.
	 */
	ServiceSelectListener listener;

	public HomeServiceGridAdapter(Context context, Vector<ServiceType> serviceTypes, Vector<ServiceType> selectedTypes, ServiceSelectListener listener) {
		super();
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.serviceTypes = serviceTypes;
		this.selectedTypes = selectedTypes;
		this.imageLoader = ImageLoader.getInstance();
		displayOptions = new DisplayImageOptions.Builder().cacheOnDisk(true).cacheInMemory(true).build();
		this.listener = listener;
	}

	private boolean isSelected(ServiceType type) {
		// A null or empty selection means nothing is checked. Otherwise matching uses contains, so
		// it depends on ServiceType's equals.
		return selectedTypes == null || this.selectedTypes.isEmpty() ? false : selectedTypes.contains(type);
	}

	public ServiceType getService(int position) {
		return serviceTypes.get(position);
	}

	@Override
	public int getCount() {
		// A null list gives an empty grid rather than an exception.
		return this.serviceTypes == null ? 0 : serviceTypes.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new HomeServiceHolder(this);
			convertView = inflater.inflate(R.layout.home_service_grid_item, parent, false);
			holder.iconView = (ImageView) convertView.findViewById(R.id.imgbtn_img);
			holder.nameView = (TextView) convertView.findViewById(R.id.imgbtn_text);
			holder.checkIcon = (ImageView) convertView.findViewById(R.id.selectImageView);
			convertView.setTag(holder);
		} else
			holder = (HomeServiceHolder) convertView.getTag();
		// Indexes the list directly, so position must be below getCount.
		ServiceType current = serviceTypes.get(position);

		// Every visual attribute is reset on each bind, because a recycled cell still shows the
		// previous item. The check mark is hidden when the type is unselected, and the icon is
		// cleared when the picture URL is empty.
		if (isSelected(current))
			holder.checkIcon.setVisibility(View.VISIBLE);
		else
			holder.checkIcon.setVisibility(View.GONE);

		// -----------------------------设置文本文字---------------------------------------
		holder.nameView.setText(current.getService_name());
		// ----------------------------------------------------------------------------

		// -----------------------------设置服务图标----------------------------------------
		if (!StringUtil.isEmpty(current.getService_pic()))
			imageLoader.displayImage(current.getService_pic(), holder.iconView, displayOptions);
		else
			holder.iconView.setImageDrawable(null);
		// 设置条目的点击事件
		convertView.setOnClickListener(new ServiceItemClickListener(this, current));

		return convertView;
	}

}
