/*
 * Spreads service types over ViewPager pages. Each prebuilt page view holds a GridView, which gets
 * an adapter over one slice of serviceTypes. This object is passed to those grid adapters as their
 * selection listener. The page count comes from the pages list, not from serviceTypes. The list
 * must not have more pages than ceil(size / pageSize), because a page starting past the end makes
 * subList throw.
 */
package com.brarivia.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.brarivia.model.service.ServiceType;
import com.brarivia.owner.R;
import com.brarivia.view.service.RepairActivity;
import com.brarivia.view.service.RepairAndReportActivity;

import java.util.List;
import java.util.Vector;

/**
 * 服务九宫格分页: page i shows the service types [i*pageSize, (i+1)*pageSize).
 */
public class ServiceGridAdapter extends PagerAdapter implements ServiceSelectListener {

	private Context context;
	private List<View> pages;
	private Vector<? extends ServiceType> serviceTypes;
	private int pageSize;

	public ServiceGridAdapter(Context context, List<View> pages,
			Vector<? extends ServiceType> serviceTypes, int pageSize) {
		this.context = context;
		this.pages = pages;
		this.serviceTypes = serviceTypes;
		this.pageSize = pageSize;
	}

	@Override
	public int getCount() {
		return pages == null ? 0 : pages.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View page = pages.get(position);
		// Clamps the last page. For example, with 20 types and pageSize 8, page 2 covers indices
		// 16 up to min(24, 20) = 20, so it holds 4 items.
		int end = Math.min((position + 1) * pageSize, serviceTypes.size());
		GridView grid = (GridView) page.findViewById(R.id.service_grid);
		grid.setAdapter(new HomeServiceGridAdapter(context,
				new Vector<ServiceType>(serviceTypes.subList(position * pageSize, end)), null, this));
		// The page view itself is the key object, which isViewFromObject compares by identity.
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public void onServiceSelected(ServiceType type) {
		// A category opens its sub-services for MainActivity (0x333); a sub-service opens the
		// repair form, whose result RepairAndReportActivity passes on (819).
		boolean isChild = context instanceof RepairAndReportActivity;
		Intent intent = new Intent(context, isChild ? RepairActivity.class
				: RepairAndReportActivity.class);
		intent.putExtra("SERVICETYPE", type);
		((Activity) context).startActivityForResult(intent, isChild ? 819 : 0x333);
	}
}
