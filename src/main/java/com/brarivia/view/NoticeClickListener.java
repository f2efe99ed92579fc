/*
 * Opens RecentNoticeActivity for the notice whose index NoticeTickerUpdate stored in the clicked
 * view's tag, passing the notice as the DATA extra.
 */
package com.brarivia.view;

import android.content.Intent;
import android.view.View;

import com.brarivia.model.notice.RecentlyNotice;
import com.brarivia.util.StringUtil;
import com.brarivia.view.service.RecentNoticeActivity;

/**
 * 通知标题监听
 * 
 */
class NoticeClickListener implements View.OnClickListener {

	final HomeFragment fragment;

	NoticeClickListener(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		int index = 0;
		// A missing or non-Integer tag throws during the cast or unboxing; the exception is
		// swallowed and index stays 0, the first notice.
		try {
			index = (Integer) view.getTag();
		} catch (Exception e) {
			
		}
		RecentlyNotice notice = fragment.notices == null ? null : fragment.notices.get(index);
		// Notices without a title are not opened.
		if (notice == null || StringUtil.isEmpty(notice.getTitle())) {
			return;
		}

		Intent intent = new Intent(fragment.getActivity(), RecentNoticeActivity.class);
		intent.putExtra("DATA", notice);
		fragment.startActivity(intent);
	}

}
