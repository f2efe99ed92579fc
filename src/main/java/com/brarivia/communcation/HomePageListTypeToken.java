/*
 * Captures the generic type List<BannerInfo> so Gson can read banner lists, keeping the creating
 * HomePageComImpl in a field.
 */
package com.brarivia.communcation;

import com.brarivia.model.banner.BannerInfo;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class HomePageListTypeToken extends TypeToken<List<BannerInfo>> {
	
	HomePageListTypeToken(HomePageComImpl homePageComImpl) {
		this.homePageComImpl = homePageComImpl;
	}

	final HomePageComImpl homePageComImpl;
}
