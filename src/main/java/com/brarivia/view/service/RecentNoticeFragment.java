package com.brarivia.view.service;

import android.os.Bundle;
import android.widget.BaseAdapter;

import com.brarivia.adapter.RecentlyNoticeAdapter;
import com.brarivia.biz.RecentlyNoticeBiz;
import com.brarivia.exception.CsqException;
import com.brarivia.manger.CsqManger;
import com.brarivia.manger.CsqManger.Type;
import com.brarivia.model.notice.RecentlyNotice;
import com.brarivia.owner.base.BaseListFragment;

import java.util.List;

/**
 * 服务中：最新物业公告
 */
public class RecentNoticeFragment extends
		BaseListFragment<RecentlyNotice> {

	private RecentlyNoticeBiz noticeBiz;

	/**
	 * Stores the last page requested, which getNextPageIndex reads.
	 */
	private int page = 0;

	@Override
	protected BaseAdapter createAdapter(List<RecentlyNotice> data) {
		return new RecentlyNoticeAdapter(activity,
				data, imageLoader);
	}

	@Override
	protected List<RecentlyNotice> loadPage(String userId, String communityId,
			int page, int pageSize) throws CsqException {
		// Each load stores the page number, so the next page asked for follows the page last
		// loaded.
		this.page = page;
		return noticeBiz.fetchRecentlyNotices(userId, communityId, page, pageSize);
	}

	/**
	 * Tapping a notice does nothing.
	 */
	@Override
	protected void onItemClick(RecentlyNotice item) {

	}

	@Override
	protected List<RecentlyNotice> queryData(String userId, String communityId) {
		return noticeBiz.getCachedRecentlyNotices(userId, communityId);
	}
	 /**
	  * Returns page + 1, the next page index (the base class loads 30 a page): 3 after page 2.
	  */
	 @Override
	 protected int getNextPageIndex() {
	 return page+1;
	 }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		noticeBiz = (RecentlyNoticeBiz) CsqManger.getInstance().getComponent(
				Type.RECENTLYNOTICEBIZ);
	}

}
