/*
 * Shows an array of image URLs in a grid. Each cell holds an image and a progress bar, which
 * ImageLoadProgressListener hides once loading finishes or fails. Cells are recycled through an
 * ImageGridHolder tag, and the caller supplies the ImageLoader.
 */
package com.brarivia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.brarivia.owner.R;
import com.brarivia.util.StringUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * ImageGridView 的适配器。
 */
public class ImageGridAdapter extends BaseAdapter {

	private Context context;
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;

	private ImageGridHolder holder;

	/**
	 * May be null, which gives an empty grid and makes getUrl return null.
	 */
	private String[] urls;
	private boolean useBaseUrl;

	public ImageGridAdapter(Context context, String[] urls, ImageLoader imageLoader) {
		displayOptions = new DisplayImageOptions.Builder().cacheOnDisk(true).cacheInMemory(true).build();
		this.context = context;
		this.urls = urls;
		this.imageLoader = imageLoader;
	}

	private String toFullUrl(String url) {
		// Prefixes a fixed base address only when useBaseUrl is set and the URL is non-empty.
		// Otherwise the URL passes through unchanged, including null.
		return useBaseUrl && !StringUtil.isEmpty(url) ? "http://owner.v2.example/".concat(url) : url;
	}

	public String getUrl(int position) {
		return urls == null ? null : urls[position];
	}

	@Override
	public int getCount() {
		return this.urls == null ? 0 : urls.length;
	}

	@Override
	public Object getItem(int position) {
		return this.getUrl(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.image_grid_item, null);
			holder = new ImageGridHolder(this);
			holder.imageView = (ImageView) convertView.findViewById(R.id.detailImageView);
			holder.progressBar = (ProgressBar) convertView.findViewById(R.id.pb_load_pic);
			convertView.setTag(holder);
		} else
			holder = (ImageGridHolder) convertView.getTag();
		// A new listener is built on each bind so that it hides this cell's own progress bar.
		imageLoader.displayImage(toFullUrl(urls[position]), holder.imageView, displayOptions, new ImageLoadProgressListener(this, holder.progressBar));
		return convertView;
	}

}
