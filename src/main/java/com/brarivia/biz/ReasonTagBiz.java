/*
 * Loads reason tags of a given type through the reason tag component and keeps a cached copy per
 * type for later reads.
 */
package com.brarivia.biz;

import com.brarivia.exception.CsqException;
import com.brarivia.manger.CsqManger;
import com.brarivia.manger.CsqManger.Type;
import com.brarivia.model.reason.ReasonTag;
import com.brarivia.model.reason.ReasonTagApi;

import java.util.List;

public class ReasonTagBiz {

	private ReasonTagApi reasonTagApi;

	@SuppressWarnings("deprecation")
	public ReasonTagBiz() {
		super();
		reasonTagApi = (ReasonTagApi) CsqManger.getInstance().getComponent(Type.REASONTAGCOM);
	}

	/**
	 * 通过标签类型获取相对应的标签信息
	 * 	
	 * @param type
	 * @return
	 * @throws CsqException
	 */
	public List<ReasonTag> fetchReasonTags(int type) throws CsqException {
		List<ReasonTag> reasonTagList = reasonTagApi.getTagsByType(type);
		// An empty or null list is not saved, so the tags cached earlier for that type stay
		// available to getCachedReasonTags.
		if (reasonTagList != null && !reasonTagList.isEmpty()) {
			reasonTagApi.saveReasonTags2Cache(reasonTagList, type);
		}
		return reasonTagList;
	}

	/**
	 * 获取缓存中的标签
	 * 
	 * @param type
	 * @return
	 */
	public List<ReasonTag> getCachedReasonTags(int type) {
		return reasonTagApi.getTagsByTypeFromCache(type);
	}
	
}
