/*
 * Fetches from the server the spaces a user has in one community, returned as PersonnalSpace
 * objects; failures surface as CsqException.
 */
package com.brarivia.model.space;

import com.brarivia.exception.CsqException;
import com.brarivia.model.personal.PersonnalSpace;

import java.util.List;

/**
 * 空间地址服务端接口
 */
public interface SpaceApi {

	List<PersonnalSpace> getSpacesByUserIdAndCommunityId(String userId, String communityId) throws CsqException;
}
