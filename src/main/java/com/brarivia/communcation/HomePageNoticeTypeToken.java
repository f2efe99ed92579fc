/*
 * Captures the generic type List<RecentlyNotice> so Gson can read notice lists, keeping the
 * creating HomePageComImpl in a field.
 */
package com.brarivia.communcation;

import com.brarivia.model.notice.RecentlyNotice;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class HomePageNoticeTypeToken extends TypeToken<List<RecentlyNotice>> {
	
	HomePageNoticeTypeToken(HomePageComImpl homePageComImpl) {
		this.homePageComImpl = homePageComImpl;
	}

	final HomePageComImpl homePageComImpl;
}
