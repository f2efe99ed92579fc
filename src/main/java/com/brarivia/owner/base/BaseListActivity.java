/*
 * Base activity for a pull-to-refresh list screen backed by an XListView. onCreate sets the shared
 * list layout, which also builds the action bar, then initViews applies the default pull setup and
 * item click listener. loadData then shows cached rows from queryData. With no cached rows and
 * refresh allowed, it shows a loading dialog and starts a ThreadActivityTask for page 1 with id
 * 0x112. onDataLoaded replaces the list for id 0x112 and merges rows for any other id.
 */
package com.brarivia.owner.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brarivia.owner.R;
import com.brarivia.widget.LoadingDialog;
import com.brarivia.widget.xlistview.XListView;
import com.brarivia.widget.xlistview.XListViewListener;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public abstract class BaseListActivity<T> extends BaseThreadActivity
		implements AdapterView.OnItemLongClickListener, XListViewListener {

	/**
	 * Sets which gestures setListConfig turns on; NONE also leaves the list without a pull
	 * listener.
	 */
	public enum PullType {
		NONE, REFRESH, LOADMORE, ALL
	}

	/**
	 * Any value but NONE makes this activity the long-click listener.
	 */
	public enum DeleteType {
		NONE, DELETE, DELETEINTHREAD
	}

	protected TextView emptyTextView;
	protected XListView listView;
	protected Activity activity;
	protected List<T> items;
	protected BaseAdapter adapter;
	protected ImageLoader imageLoader;

	private PullType pullType;
	private DeleteType deleteType;
	/**
	 * When true, merged rows go to the front of the list and a full load posts
	 * ScrollToBottomRunnable. loadData also starts the task itself instead of the header
	 * animation.
	 */
	protected boolean refreshing = false;
	private int pageIndex = 0;

	protected abstract List<T> queryData(String userId, String communityId);

	protected abstract void onItemClick(T item);

	protected abstract BaseAdapter createAdapter(List<T> items);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		setContentView(R.layout.my_extended_list_fragment);
		initViews();
		loadData();
	}

	protected void initViews() {
		emptyTextView = (TextView) findViewById(R.id.noDateInfoTextView);
		listView = (XListView) findViewById(R.id.contentListView);
		configureDefaultPull();
		imageLoader = ImageLoader.getInstance();
		listView.setOnItemClickListener(new ListItemClickListener(this));
		setupListeners();
	}

	protected int getEmptyTipRes() {
		return R.string.not_data_tip;
	}

	protected void setupListeners() {
	}

	protected void configureDefaultPull() {
		setListConfig(PullType.ALL, DeleteType.NONE);
	}

	protected void onItemsChanged() {
	}

	/**
	 * Example: id 0x112 with 12 rows builds a new adapter and shows the list, and since 12 is
	 * under 30 it stops load-more. A failed 0x112 only stops the refresh header. Other ids change
	 * nothing unless items already holds rows.
	 */
	protected void onDataLoaded(boolean success, int taskId, List<T> value) {
		if (taskId == 0x112) {
			if (success) {
				if (value != null && value.size() > 0) {
					items = value;
					onItemsChanged();
					adapter = createAdapter(items);
					listView.setAdapter(adapter);
					if (adapter.getCount() > 0) {
						listView.setVisibility(View.VISIBLE);
						emptyTextView.setVisibility(View.GONE);
					} else {
						listView.setVisibility(View.GONE);
						listView.setAdapter(null);
						emptyTextView.setVisibility(View.VISIBLE);
					}
					if (refreshing) {
						activity.runOnUiThread(new ScrollToBottomRunnable(this));
					}
				} else {
					emptyTextView.setText(getEmptyTipRes());
					listView.setVisibility(View.GONE);
					emptyTextView.setVisibility(View.VISIBLE);
					listView.setAdapter(null);
				}
				// A full load turns load-more back on, undoing a stopLoadMore left by an earlier
				// short page.
				if (pullType == PullType.LOADMORE || pullType == PullType.ALL) {
					listView.setPullLoadEnable(true);
				} else {
					listView.stopLoadMore();
				}
			}
			listView.stopRefresh();
		} else {
			if (items != null && items.size() > 0) {
				if (value != null && value.size() > 0) {
					if (refreshing) {
						items.addAll(0, value);
					} else {
						items.addAll(value);
					}
					adapter.notifyDataSetChanged();
				}
				if (refreshing) {
					listView.stopRefresh();
				}
			}
		}
		if (success) {
			// Fewer than 30 rows, or none, counts as the last page.
			if (value == null || value.size() < 30) {
				listView.stopLoadMore();
			}
		}
	}

	/**
	 * Needs initViews to have run, so pullType and listView are set. With NONE or LOADMORE and no
	 * cached rows, nothing is requested.
	 */
	protected final void loadData() {
		List<T> bufferItems = queryData(userBiz.getCurrentUserId(), userBiz.getCurrentCommunityId());

		if (bufferItems != null) {
			onDataLoaded(true, 0x112, bufferItems);
			if (pullType == PullType.REFRESH || pullType == PullType.ALL) {
				if (refreshing) {
					(new ThreadActivityTask(this, 0x112, 1)).execute();
				} else {
					listView.startRefresh(true);
				}
			}
		} else if (pullType == PullType.REFRESH || pullType == PullType.ALL) {
			LoadingDialog.show(getString(R.string.prg_loading), activity);
			(new ThreadActivityTask(this, 0x112, 1)).execute();
		}
	}

	/**
	 * listView must already exist; outside initViews, call this only after initViews.
	 */
	protected void setListConfig(PullType pullType, DeleteType deleteType) {
		this.pullType = pullType;
		this.deleteType = deleteType;
		if (pullType != PullType.NONE) {
			listView.setXListViewListener(this);
			if (pullType == PullType.REFRESH) {
				listView.setPullRefreshEnable(true);
				listView.setPullLoadEnable(false);
			} else if (pullType == PullType.LOADMORE) {
				listView.setPullRefreshEnable(false);
				listView.setPullLoadEnable(true);
			} else if (pullType == PullType.ALL) {
				listView.setPullRefreshEnable(true);
				listView.setPullLoadEnable(true);
			}
		}
		if (deleteType != DeleteType.NONE) {
			listView.setOnItemLongClickListener(this);
		}
	}

}
