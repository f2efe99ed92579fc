/*
 * Server calls on address spaces: setting the default, listing child spaces under a parent,
 * searching communities by location or keyword, listing a user's spaces in a community, and
 * submitting a new space. Every call can throw CsqException.
 */
package com.brarivia.model.personal;

import com.brarivia.exception.CsqException;

import java.util.List;

/**
 * 个人空间地址服务端接口
 */
public interface PersonalSpaceApi {

	boolean defaultAddressSet(String uid, String spaceId) throws CsqException;

	List<PersonnalSpace> getChildSpaceIdByParentId(String uid, String cid, String spaceType, String parentId)
			throws CsqException;

	List<PersonnalSpace> getCommunitiesByLocationOrKeyword(int type, double lat, double lng, String keyword)
			throws CsqException;

	List<PersonnalSpace> getSpacesByUserIdAndCommunityId(String uid, String cid) throws CsqException;

	PersonnalSpace sendSpace2Server(String uid, String cid, int isStandardCommunity, String space)
			throws CsqException;
}
