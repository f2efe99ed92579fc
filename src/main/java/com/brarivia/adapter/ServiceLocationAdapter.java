/*
 * Lists a user's service locations, each row showing its description, a default marker and a
 * nested PersonalServiceAdapter grid of that location's services. Binding collects default
 * locations into selectedLocations, which DefaultLocationClickListener extends and hands to the
 * LocationSelectListener. LocationItemClickListener opens service choice from the nested grid.
 * Fields are package-visible so that these listeners can read the context, locations, listener and
 * selection.
 */
package com.brarivia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarivia.model.service.ServiceType;
import com.brarivia.model.servicelocation.ServiceLocation;
import com.brarivia.owner.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class ServiceLocationAdapter extends BaseAdapter {

	Context context;
	List<ServiceLocation> locations;
	private List<ServiceType> services;
	private Vector<ServiceType> selectedServices;
	LocationSelectListener listener;
	/**
	 * Collects default locations, once each, as rows are bound and locations picked with the
	 * default button, then passes them to the listener.
	 */
	ArrayList<ServiceLocation> selectedLocations = new ArrayList<ServiceLocation>();

	public ServiceLocationAdapter(Context context, List<ServiceLocation> locations, ImageLoader imageLoader, LocationSelectListener listener) {
		super();

		this.context = context;
		this.locations = locations;
		this.listener = listener;

	}

	public ServiceLocation getLocation(int position) {
		return locations == null ? null : locations.get(position);
	}

	public List<ServiceLocation> getLocations() {
		return locations;
	}

	/**
	 * Replaces the list and redraws. selectedLocations is not cleared, so entries gathered from
	 * the old list stay in it.
	 */
	public void setLocations(List<ServiceLocation> locations) {
		this.locations = locations;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return locations == null ? 0 : locations.size();
	}

	@Override
	public Object getItem(int position) {
		return this.getLocation(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ServiceLocationHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.address_service__list_item, null);
			holder = new ServiceLocationHolder(this);
			holder.descView = (TextView) convertView.findViewById(R.id.service_address);
			holder.defaultIcon = (ImageView) convertView.findViewById(R.id.choice_address);
			holder.gridView = (GridView) convertView.findViewById(R.id.personnal_location_service_item);
			convertView.setTag(holder);
		} else
			holder = (ServiceLocationHolder) convertView.getTag();

		ServiceLocation current = getLocation(position);
		// Flag 1 marks the default location. It gets the highlighted marker and joins
		// selectedLocations once, through the equals-based contains check, however often the row
		// is rebound.
		if (current.getIs_default_location() == 1) {
			holder.defaultIcon.setBackgroundResource(R.drawable.choice_icon_green);
			if (!selectedLocations.contains(current))
				selectedLocations.add(current);
		} else {
			// Any other flag shows the plain marker, which also resets a recycled row.
			holder.defaultIcon.setBackgroundResource(R.drawable.choice_button);
		}

		services = current.getService();
		if (current != null) {

			holder.descView.setText(current.getDesc());
			// The tag carries the row index, which DefaultLocationClickListener reads back when
			// the marker is tapped.
			holder.defaultIcon.setTag(position);
			holder.defaultIcon.setOnClickListener(new DefaultLocationClickListener(this, position));

			holder.gridView.setOnItemClickListener(new LocationItemClickListener(this, current, position));
			// The services are copied into a new Vector because PersonalServiceAdapter takes one.
			// A null or empty list gives a grid with only the add cell.
			Vector<ServiceType> list = new Vector<ServiceType>();
			if (services != null && services.size() > 0) {
				list.addAll(services);
			}
			// A new nested adapter is built on every bind, so the grid's edit mode and check marks
			// reset whenever the row is rebound.
			holder.gridView.setAdapter(new PersonalServiceAdapter(context, list, selectedServices, position, current));
		}

		return convertView;
	}
}
