/*
 * Local store of UserProfile records addressed by user id, with separate save and update calls.
 */
package com.brarivia.model.user;

/**
 * 用户本地存储接口
 */
public interface UserDao {

	UserProfile getUserById(String userId);

	boolean isExists(String userId);

	boolean saveUser(UserProfile user);

	boolean updateUser(UserProfile user);
}
