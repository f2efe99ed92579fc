/*
 * Advances HomeFragment's notice ticker by one entry on the UI thread. It shows the entry's title,
 * or its notice_info when the title is empty.
 */
package com.brarivia.view;

import com.brarivia.util.StringUtil;

/**
 * 通知滚动更新
 * 
 */
class NoticeTickerUpdate implements Runnable {

	final NoticeTickerTask ticker;

	NoticeTickerUpdate(NoticeTickerTask ticker) {
		this.ticker = ticker;
	}

	@Override
	public void run() {
		ticker.fragment.noticeIndex++;
		// Wraps around: with 3 notices, index 2 becomes 3 % 3 = 0. This requires a non-null,
		// non-empty notices list.
		ticker.fragment.noticeIndex = ticker.fragment.noticeIndex % ticker.fragment.notices.size();
		String text = ticker.fragment.notices.get(ticker.fragment.noticeIndex).getTitle();
		if (StringUtil.isEmpty(text)) {
			text = ticker.fragment.notices.get(ticker.fragment.noticeIndex).getNotice_info();
		}
		ticker.fragment.noticeView.setText(text);
		// Stores the shown index in the tag, so NoticeClickListener opens this same notice.
		ticker.fragment.noticeView.setTag(Integer.valueOf(ticker.fragment.noticeIndex));
	}

}
