/*
 * Reason tags fetched by a numeric type, with a cache read and save keyed by the same type.
 */
package com.brarivia.model.reason;

import com.brarivia.exception.CsqException;

import java.util.List;

/**
 * 原因标签接口
 */
public interface ReasonTagApi {

	List<ReasonTag> getTagsByType(int type) throws CsqException;

	List<ReasonTag> getTagsByTypeFromCache(int type);

	void saveReasonTags2Cache(List<ReasonTag> list, int type);
}
