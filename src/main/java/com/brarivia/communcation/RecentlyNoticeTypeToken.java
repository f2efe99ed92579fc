/*
 * Captures the generic type List<RecentlyNotice> so Gson can read recent notice lists, keeping the
 * creating RecentlyNoticeComImpl in a field.
 */
package com.brarivia.communcation;

import com.brarivia.model.notice.RecentlyNotice;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class RecentlyNoticeTypeToken extends TypeToken<List<RecentlyNotice>> {
	
	RecentlyNoticeTypeToken(RecentlyNoticeComImpl recentlyNoticeComImpl) {
		this.recentlyNoticeComImpl = recentlyNoticeComImpl;
	}

	final RecentlyNoticeComImpl recentlyNoticeComImpl;
}
