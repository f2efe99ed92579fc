/*
 * A ListView with a header that opens as the user drags down at the top of the list, and a footer
 * that asks for more rows when clicked or dragged up at the end. onTouchEvent tracks finger travel
 * in raw screen pixels and grows the header by a damped amount. On release it either starts a
 * refresh or closes the header again. The refreshing and loadingMore flags stop touch from
 * starting a second refresh or load until the listener's owner calls stopRefresh or stopLoadMore.
 */
package com.brarivia.widget.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brarivia.util.DensityUtil;

/**
 * 功能描述：下拉刷新、上拉加载更多的 ListView；头部下拉超过一定高度松手即刷新，底部上拉或点击加载更多
 */
public class XListView extends ListView implements View.OnClickListener {

	private static final int PULL_HEIGHT = 60; // dp，松手刷新/加载所需的拉动距离
	/**
	 * Divisor that damps finger travel: a 90 px drag adds 50 px to the header height or to
	 * pulledUp.
	 */
	private static final float OFFSET_RADIO = 1.8f;

	private XListViewListener listener;
	private TextView headerText, footerText;
	private boolean pullRefreshEnable = true, pullLoadEnable = false;
	boolean refreshing = false, loadingMore = false;
	/**
	 * lastY is the previous raw Y of the gesture and is -1 between gestures; pulledUp is the
	 * damped upward distance dragged while the last row is visible.
	 */
	private float lastY = -1, pulledUp = 0;
	private int headerHeight = 0;
	private final int pullHeight;

	public XListView(Context context) {
		this(context, null);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Converted once, so the release threshold and the footer height scale with screen
		// density.
		pullHeight = (int) DensityUtil.dpToPx(context, PULL_HEIGHT);
		LinearLayout header = new LinearLayout(context);
		headerText = createText(context);
		// The header starts at height 0 and stays invisible until dragged; setHeaderHeight changes
		// this same LayoutParams object.
		headerText.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
		header.addView(headerText);
		// Added as not selectable and with no data; it takes position 0 of the wrapped adapter.
		addHeaderView(header, null, false);
		LinearLayout footer = new LinearLayout(context);
		footerText = createText(context);
		footerText.setText("查看更多");
		footerText.setOnClickListener(this);
		// The footer stays hidden until setPullLoadEnable(true) is called.
		footerText.setVisibility(GONE);
		footer.addView(footerText, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, pullHeight));
		addFooterView(footer, null, false);
	}

	private TextView createText(Context context) {
		TextView text = new TextView(context);
		text.setGravity(Gravity.CENTER);
		return text;
	}

	public void setXListViewListener(XListViewListener listener) {
		this.listener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnable = enable;
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
		footerText.setVisibility(enable ? VISIBLE : GONE);
	}

	/**
	 * Shows the header in its refreshing state and, when notify is set, asks the listener for
	 * fresh data.
	 */
	public void startRefresh(boolean notify) {
		refreshing = true;
		headerText.setText("正在刷新...");
		setHeaderHeight(pullHeight);
		// Scrolls back to the top so the header at position 0 can be seen.
		setSelection(0);
		if (notify && listener != null) {
			listener.onRefresh();
		}
	}

	public void refresh(boolean notify) {
		startRefresh(notify);
	}

	public void setRefreshing(boolean notify) {
		startRefresh(notify);
	}

	public void stopRefresh() {
		refreshing = false;
		setHeaderHeight(0);
	}

	public void stopLoadMore() {
		loadingMore = false;
		footerText.setText("查看更多");
	}

	private void startLoadMore() {
		if (pullLoadEnable && !loadingMore) {
			loadingMore = true;
			footerText.setText("正在加载...");
			if (listener != null) {
				listener.onLoadMore();
			}
		}
	}

	private void setHeaderHeight(int height) {
		// Clamped at 0 so an upward drag can't give a negative height.
		headerHeight = Math.max(0, height);
		headerText.getLayoutParams().height = headerHeight;
		headerText.requestLayout();
	}

	@Override
	public void onClick(View v) {
		startLoadMore();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			pulledUp = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			// The header follows the finger only at the top of the list, and only while it is
			// already open or the finger moves down, so ordinary upward scrolling is left to the
			// list.
			if (pullRefreshEnable && !refreshing && getFirstVisiblePosition() == 0
					&& (headerHeight > 0 || deltaY > 0)) {
				// Example: with the header at 40 px, a 36 px move down gives 40 + 20 = 60 px.
				setHeaderHeight(headerHeight + (int) (deltaY / OFFSET_RADIO));
				headerText.setText(headerHeight > pullHeight ? "松开刷新数据" : "下拉刷新");
			} else if (getLastVisiblePosition() == getCount() - 1 && deltaY < 0) {
				// deltaY is negative here, so subtracting it adds the damped upward distance.
				pulledUp -= deltaY / OFFSET_RADIO;
			}
			break;
		// UP, CANCEL and any other action end the gesture.
		default:
			lastY = -1;
			if (!refreshing && headerHeight > 0) {
				if (pullRefreshEnable && headerHeight > pullHeight) {
					startRefresh(true);
				} else {
					setHeaderHeight(0);
				}
			}
			// Load more also needs the last row to be on screen at release; startLoadMore itself
			// checks pullLoadEnable and whether a load is already running.
			if (pulledUp > pullHeight && getLastVisiblePosition() == getCount() - 1) {
				startLoadMore();
			}
			pulledUp = 0;
			break;
		}
		// Every event is still passed on, so the list keeps scrolling normally.
		return super.onTouchEvent(ev);
	}
}
