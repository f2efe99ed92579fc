/*
 * Lists yellow-page entries with name, location and phone number. Each row gets a colored mark
 * beside the name, cycling through three drawables by position. Rows are recycled through a
 * SpaceItemHolder tag. Each bind stores the phone number on the call button's tag and attaches a
 * fresh CallClickListener built with this adapter.
 */
package com.brarivia.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.brarivia.model.yellowpage.YellowPage;
import com.brarivia.owner.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 　黄页服务
 */

public class YellowPageAdapter extends BaseAdapter {

	Context context;
	private List<YellowPage> yellowPages;
	private ImageLoader imageLoader;
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	/**
	 * This field and current are overwritten on each getView, so they describe only the most
	 * recently bound row.
	 */
	private SpaceItemHolder holder;
	private YellowPage current;

	public YellowPageAdapter(Context context, List<YellowPage> yellowPages, ImageLoader imageLoader) {
		super();
		this.context = context;
		this.imageLoader = imageLoader;
		this.yellowPages = yellowPages;
	}

	public YellowPage getYellowPage(int position) {
		return yellowPages == null ? null : yellowPages.get(position);
	}

	@Override
	public int getCount() {
		return this.yellowPages == null ? 0 : yellowPages.size();
	}

	@Override
	public Object getItem(int position) {
		return this.getYellowPage(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * The NewApi suppression covers setCompoundDrawablesRelativeWithIntrinsicBounds, which needs
	 * API level 17.
	 */
	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.yellowpage_list_item, null);
			holder = new SpaceItemHolder(this);
			holder.nameView = (TextView) convertView.findViewById(R.id.shop_name);
			holder.addressView = (TextView) convertView.findViewById(R.id.shop_location);
			holder.phoneView = (TextView) convertView.findViewById(R.id.shop_tel);
			holder.button = (Button) convertView.findViewById(R.id.call);
			convertView.setTag(holder);
		} else
			holder = (SpaceItemHolder) convertView.getTag();

		current = getYellowPage(position);
		if (current != null) {
			Drawable colorMark = null;
			// For non-negative positions, position % 3 is always 0, 1 or 2, so exactly one case
			// matches. For example, row 4 gets the orange mark and row 5 the blue one.
			switch (position % 3) {
			case 0:
				colorMark = context.getResources().getDrawable(R.drawable.rectangle_green);
				break;
			case 1:
				colorMark = context.getResources().getDrawable(R.drawable.rectangle_orange);
				break;
			case 2:
				colorMark = context.getResources().getDrawable(R.drawable.rectangle_blue);
				break;
			}
			String name = current.getName();
			holder.nameView.setText(name);
			// The mark goes at the start edge, which is the left in left-to-right layouts and the
			// right in right-to-left ones.
			holder.nameView.setCompoundDrawablesRelativeWithIntrinsicBounds(colorMark, null, null, null);

			String location = current.getLocation();
			holder.addressView.setText(location);

			String telPhone = current.getTelPhone();
			holder.phoneView.setText(telPhone);
			// The tag is rewritten on every bind, so a recycled button carries this row's number
			// rather than the previous row's.
			holder.button.setTag(telPhone);
			holder.button.setOnClickListener(new CallClickListener(this));
		}

		return convertView;
	}
}
