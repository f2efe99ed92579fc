/*
 * Fragment version of the list base that also does its own loading. onAttach keeps the activity,
 * onCreate fetches userBiz, createContentView inflates the list and runs initViews, and
 * onActivityCreated calls loadData. Gestures start a FragmentBackgroundTask: id 0x112 loads page
 * 1, 0x111 loads getNextPageIndex(), and 0x113 deletes an item. runInBackground turns these into
 * loadPage calls for 30 rows or deleteInBackground, and onTaskResult passes results to
 * onDataLoaded or removeItem.
 */
package com.brarivia.owner.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brarivia.biz.UserBiz;
import com.brarivia.exception.CsqException;
import com.brarivia.manger.CsqManger;
import com.brarivia.manger.CsqManger.Type;
import com.brarivia.owner.R;
import com.brarivia.widget.LoadingDialog;
import com.brarivia.widget.xlistview.XListView;
import com.brarivia.widget.xlistview.XListViewListener;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public abstract class BaseListFragment<T> extends BaseThreadFragment
		implements AdapterView.OnItemLongClickListener, XListViewListener {

	public enum PullType {
		NONE, REFRESH, LOADMORE, ALL
	}

	public enum DeleteType {
		NONE, DELETE, DELETEINTHREAD
	}

	protected TextView emptyTextView;
	public XListView listView;
	protected Activity activity;
	protected List<T> items;
	protected BaseAdapter adapter;
	protected ImageLoader imageLoader;

	protected UserBiz userBiz;

	private PullType pullType;
	/**
	 * Package-private, unlike pullType; any value but NONE wires onItemLongClick.
	 */
	DeleteType deleteType;
	protected boolean refreshing = false;
	private int pageIndex = 0;

	protected abstract List<T> queryData(String userId, String communityId);

	/**
	 * runInBackground calls this with the requested page and a page size of 30; an exception
	 * thrown here propagates out of runInBackground.
	 */
	protected abstract List<T> loadPage(String userId, String communityId, int pageIndex, int pageSize) throws CsqException;

	protected abstract BaseAdapter createAdapter(List<T> items);

	protected abstract void onItemClick(T item);

	// page index passed to the loader when more items are requested
	protected abstract int getNextPageIndex();

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		loadData();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		userBiz = (UserBiz) CsqManger.getInstance().getComponent(CsqManger.Type.USERBIZ);
	}

	protected void initViews(View view) {
		emptyTextView = (TextView) view.findViewById(R.id.noDateInfoTextView);
		listView = (XListView) view.findViewById(R.id.contentListView);
		configureDefaultPull();
		imageLoader = ImageLoader.getInstance();
		listView.setOnItemClickListener(new FragmentItemClickListener(this));
		setupListeners();
	}

	protected void setupListeners() {
	}

	protected void onDataChanged() {
	}

	protected int getEmptyTipRes() {
		return R.string.not_data_tip;
	}

	protected void configureDefaultPull() {
		setListConfig(PullType.ALL, DeleteType.NONE);
	}

	@Override
	protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.my_extended_list_fragment, container, false);
		initViews(layout);
		return layout;
	}

	/**
	 * Same flow as the activity version, with two differences: a failed load-more also reaches the
	 * page-size check, and onDataChanged runs after every result.
	 */
	private void onDataLoaded(boolean success, int taskId, List<T> value) {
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
						activity.runOnUiThread(new FragmentScrollToBottomRunnable(this));
					}
				} else {
					emptyTextView.setText(getEmptyTipRes());
					listView.setVisibility(View.GONE);
					emptyTextView.setVisibility(View.VISIBLE);
					listView.setAdapter(null);
				}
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
		// Example: a successful 0x112 of 30 rows keeps load-more on, while 29 rows, or a failed
		// 0x111 with its null value, stops it.
		if (success || taskId == 0x111) {
			if (value == null || value.size() < 30) {
				listView.stopLoadMore();
			}
		}
		onDataChanged();
	}

	protected void onItemsChanged() {
	}

	/**
	 * Runs off the UI thread. Loads expect params[0] to be an Integer page index. A delete returns
	 * its argument so onTaskResult can remove that item, and unknown ids return null.
	 */
	@Override
	protected Object runInBackground(int taskId, Object... params) throws CsqException {
		if (taskId == 0x111 || taskId == 0x112) {
			return loadPage(userBiz.getCurrentUserId(), userBiz.getCurrentCommunityId(), (Integer) params[0],
					30);
		} else if (taskId == 0x113) {
			deleteInBackground((T) params[0]);
			return params[0];
		}
		return null;
	}

	protected void deleteInBackground(T val) {
	}

	protected void onTaskSuccess(Object result) {
	}

	@Override
	protected boolean onTaskResult(boolean success, int taskId, Object value) {
		// Failed page loads reach onDataLoaded too, so the header and footer stop; other failed
		// tasks are ignored here. Returning false leaves further handling to the base class.
		if (success) {
			if (taskId == 0x111 || taskId == 0x112) {
				onDataLoaded(success, taskId, (List<T>) value);
			} else if (taskId == 0x113) {
				removeItem((T) value);
			}
		} else if (taskId == 0x111 || taskId == 0x112) {
			onDataLoaded(false, taskId, null);
		}
		return false;
	}

	/**
	 * List.remove(Object) drops only the first element equal to val; adapter must already exist.
	 */
	protected void removeItem(T val) {
		items.remove(val);
		adapter.notifyDataSetChanged();
	}

	/**
	 * refreshing swaps the gestures. Normally pull-down reloads page 1 and replaces the list; when
	 * refreshing is true it fetches the next page, which onDataLoaded puts at the front. Next-page
	 * requests are skipped while items is empty, so an empty screen can only reload.
	 */
	@Override
	public void onRefresh() {
		if (refreshing) {
			if (items != null && items.size() > 0) {
				new FragmentBackgroundTask(this, 0x111, getNextPageIndex()).execute();
			}
		} else {
			new FragmentBackgroundTask(this, 0x112, 1).execute();
		}
	}

	@Override
	public void onLoadMore() {
		if (refreshing) {
			new FragmentBackgroundTask(this, 0x112, 1).execute();
		} else {
			if (items != null && items.size() > 0) {
				new FragmentBackgroundTask(this, 0x111, getNextPageIndex()).execute();
			}
		}
	}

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

	/**
	 * Runs from onActivityCreated, after createContentView has made listView and set pullType.
	 */
	protected final void loadData() {
		List<T> bufferItems = queryData(userBiz.getCurrentUserId(), userBiz.getCurrentCommunityId());
		if (bufferItems != null) {
			onDataLoaded(true, 0x112, bufferItems);
			if (pullType == PullType.REFRESH || pullType == PullType.ALL) {
				if (refreshing) {
					new FragmentBackgroundTask(this, 0x112, 1).execute();
				} else {
					listView.startRefresh(true);
				}
			}
		} else if (pullType == PullType.REFRESH || pullType == PullType.ALL) {
			LoadingDialog.show(getString(R.string.prg_loading), activity);
			new FragmentBackgroundTask(this, 0x112, 1).execute();
		}
	}

	protected boolean isDeletable(T val) {
		return false;
	}

	/**
	 * Registered only when deleteType is not NONE. The long-pressed position goes to
	 * DeleteConfirmListener, and returning true consumes the press so the item click does not also
	 * fire.
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		new AlertDialog.Builder(activity).setItems(new String[] { "删除", "取消" },
				new DeleteConfirmListener(this, position)).show();
		return true;
	}

}
