/*
 * Local store of a user's spaces. Reads return PersonnalSpace, while writes accept Space or a list
 * of any Space subtype; the two getCacheSpaces overloads differ only by an extra community id.
 */
package com.brarivia.model.space;

import com.brarivia.model.personal.PersonnalSpace;

import java.util.List;

/**
 * 空间地址本地缓存（user_space 表）
 */
public interface SpaceDao {

	List<PersonnalSpace> getCacheSpaces(String userId);

	List<PersonnalSpace> getCacheSpaces(String userId, String communityId);

	PersonnalSpace getSpaceById(String spaceId, String userId);

	long isExists(String spaceId, String userId);

	boolean saveSpace(Space space, String userId, String communityId);

	void saveSpaces(String userId, String communityId, List<? extends Space> spaces);

	boolean updateSpace(Space space);
}
