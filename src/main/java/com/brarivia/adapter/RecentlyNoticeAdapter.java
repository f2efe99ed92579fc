/*
 * Lists recent notices, each row showing the property logo, title, a level icon, content, property
 * name and a formatted time. Rows are recycled through a RecentlyNoticeHolder tag. The
 * caller-supplied ImageLoader shows one placeholder drawable while loading, on failure and for an
 * empty URL.
 */
package com.brarivia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarivia.model.notice.RecentlyNotice;
import com.brarivia.owner.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.List;

public class RecentlyNoticeAdapter extends BaseAdapter {

	private Context context;
	private List<RecentlyNotice> notices;
	private ImageLoader imageLoader;
	/**
	 * Shared across binds, and formats in the device's default time zone and locale.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	/**
	 * This field and notice are overwritten by each getView, so they describe only the most
	 * recently bound row.
	 */
	private RecentlyNoticeHolder holder;
	private RecentlyNotice notice;
	private DisplayImageOptions displayOptions;

	public RecentlyNoticeAdapter(Context context, List<RecentlyNotice> notices, ImageLoader imageLoader) {
		super();
		displayOptions = new DisplayImageOptions.Builder().cacheOnDisk(true).cacheInMemory(true).showImageOnFail(R.drawable.photo_wuye)
				.showImageOnLoading(R.drawable.photo_wuye).showImageForEmptyUri(R.drawable.photo_wuye).build();
		this.context = context;
		this.imageLoader = imageLoader;
		this.notices = notices;
	}

	public RecentlyNotice getNotice(int position) {
		// Returns null only when the list is null. A position out of range throws from List.get.
		return notices == null ? null : notices.get(position);
	}

	@Override
	public int getCount() {
		return this.notices == null ? 0 : notices.size();
	}

	@Override
	public Object getItem(int position) {
		return this.getNotice(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.notice_list_item, null);
			holder = new RecentlyNoticeHolder(this);
			holder.communityIcon = (ImageView) convertView.findViewById(R.id.community_icon);
			holder.titleView = (TextView) convertView.findViewById(R.id.notice_title);
			holder.levelIcon = (ImageView) convertView.findViewById(R.id.notoice_level);
			holder.contentView = (TextView) convertView.findViewById(R.id.notice_content);
			holder.companyView = (TextView) convertView.findViewById(R.id.property_company);
			holder.timeView = (TextView) convertView.findViewById(R.id.notice_time);
			convertView.setTag(holder);
		} else
			holder = (RecentlyNoticeHolder) convertView.getTag();

		notice = getNotice(position);
		// A null notice leaves the row as it was inflated or last bound.
		if (notice != null) {
			String iconUrl = notice.getProperty_logo();
			imageLoader.displayImage(iconUrl, holder.communityIcon, displayOptions);
			
			String titleText = notice.getTitle();
			holder.titleView.setText(titleText);

			// Level 1 shows the icon and every other level hides it, which also clears the icon
			// from a recycled row.
			if (notice.getLevel() == 1) {
				holder.levelIcon.setImageResource(R.drawable.tongzhi_jinji);
				holder.levelIcon.setVisibility(View.VISIBLE);
			} else {
				holder.levelIcon.setVisibility(View.GONE);
			}

			String content = notice.getContent();
			holder.contentView.setText(content);

			String company = notice.getProperty_name();
			holder.companyView.setText(company);

			// 时间戳以秒为单位
			long timestamp = notice.getTime();
			// The timestamp is in seconds, so it is scaled to milliseconds for the formatter. For
			// example, 90 becomes 90000 ms, which is 1.5 minutes after the epoch.
			String dateString = dateFormat.format(timestamp * 1000L);
			holder.timeView.setText(dateString);
		}

		return convertView;
	}
}
