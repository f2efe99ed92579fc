/*
 * Caches the logged-in owner's profile in the ower_user table, keyed by User_id. saveUser checks
 * isExists and then either updates through updateUser or inserts a new row; getUserById reads one
 * row back through toUser. toContentValues and toUser map the same columns, with the medals list
 * stored as one string in Medals.
 */
package com.brarivia.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.brarivia.model.user.UserDao;
import com.brarivia.model.user.UserProfile;
import com.brarivia.util.StringUtil;

public class UserDaoImpl extends BaseDao implements UserDao {

	/**
	 * Columns fetched by getUserById; every column toUser reads must appear here.
	 */
	public static final String[] COLUMNS = { "User_id", "Community_id", "Property_id", "Mobile", "Pwd", "User_name", "Tag", "Pic", "Address_valid_status",
			"Avatar", "Rank_star", "Nick_name", "Medals", "Server_count", "Is_servant", "R_key", "Community_valid_status",
			"Community_name", "Space_id", "Space_name" };

	private ContentValues toContentValues(UserProfile user) {
		ContentValues values = null;
		// A null user or an empty user id yields null values, and every write path checks the same
		// condition first.
		if (user != null && !StringUtil.isEmpty(user.getUser_id())) {
			values = new ContentValues();
			values.put("User_id", user.getUser_id());
			values.put("User_name", user.getUser_name());
			values.put("Pwd", user.getPwd());
			values.put("Property_id", user.getProperty_id());
			values.put("Community_id", user.getCommunity_id());
			values.put("Mobile", user.getMobile());
			values.put("Pic", user.getPic());
			values.put("Tag", user.getTag());
			values.put("Avatar", user.getAvatar());
			values.put("Rank_star", user.getRank_star());
			values.put("Server_count", user.getServer_count());
			values.put("Nick_name", user.getNick_name());
			// The joined string is split on "," when it is read back in toUser, so both must use
			// the same separator.
			values.put("Medals", StringUtil.join(user.getMedals()));
			values.put("Is_servant", user.getIs_servant());
			values.put("R_key", user.getR_key());
			values.put("Community_valid_status", user.getCommunity_valid_status());
			values.put("Address_valid_status", user.getAddress_valid_status());
			values.put("Community_name", user.getCommunity_name());
			values.put("Space_id", user.getSpace_id());
			values.put("Space_name", user.getSpace_name());
		}
		return values;
	}

	private UserProfile toUser(Cursor cursor) {
		UserProfile user = null;
		// Moves to the first row itself and maps only that row; a null or empty cursor gives null.
		if (cursor != null && cursor.moveToFirst()) {
				user = new UserProfile();
				user.setCommunity_id(cursor.getString(cursor.getColumnIndex("Community_id")));
				user.setMobile(cursor.getString(cursor.getColumnIndex("Mobile")));
				user.setPic(cursor.getString(cursor.getColumnIndex("Pic")));
				user.setProperty_id(cursor.getString(cursor.getColumnIndex("Property_id")));
				user.setPwd(cursor.getString(cursor.getColumnIndex("Pwd")));
				user.setTag(cursor.getString(cursor.getColumnIndex("Tag")));
				user.setUser_id(cursor.getString(cursor.getColumnIndex("User_id")));
				user.setUser_name(cursor.getString(cursor.getColumnIndex("User_name")));
				user.setAvatar(cursor.getString(cursor.getColumnIndex("Avatar")));
				user.setMedals(StringUtil.split(cursor.getString(cursor.getColumnIndex("Medals")),","));
				user.setNick_name(cursor.getString(cursor.getColumnIndex("Nick_name")));
				user.setRank_star(cursor.getInt(cursor.getColumnIndex("Rank_star")));
				user.setServer_count(cursor.getInt(cursor.getColumnIndex("Server_count")));
				user.setIs_servant(cursor.getInt(cursor.getColumnIndex("Is_servant")));
				user.setR_key(cursor.getString(cursor.getColumnIndex("R_key")));
				user.setCommunity_valid_status(cursor.getString(cursor.getColumnIndex("Community_valid_status")));
				user.setAddress_valid_status(cursor.getInt(cursor.getColumnIndex("Address_valid_status")));
				user.setCommunity_name(cursor.getString(cursor.getColumnIndex("Community_name")));
				user.setSpace_id(cursor.getString(cursor.getColumnIndex("Space_id")));
				user.setSpace_name(cursor.getString(cursor.getColumnIndex("Space_name")));

		}
		return user;
	}

	@Override
	public UserProfile getUserById(String userId) {
		UserProfile user = null;

		// An empty id gives null without a query; any exception from the query propagates after
		// the cursor is closed.
		if (!StringUtil.isEmpty(userId)) {
			Cursor cursor = null;
			try {
				cursor = readDb().query("ower_user", COLUMNS, buildSelection("User_id"), new String[] { userId }, null, null, null);
				user = toUser(cursor);
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}

		return user;
	}

	@Override
	public boolean isExists(String userId) {
		boolean exists = false;
		Cursor cursor = null;
		if (!StringUtil.isEmpty(userId)) {
			try {
				// count(*) always yields one row, so exists rests on the counted value, not on
				// whether a row came back.
				cursor = readDb().query("ower_user", new String[] { "count(*)" }, buildSelection("User_id"), new String[] { userId }, null, null, null);
				if (cursor != null && cursor.moveToFirst()) {
					exists = cursor.getInt(0) > 0;
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return exists;
	}

	@Override
	public boolean saveUser(UserProfile user) {
		boolean saved = false;

		if (user != null && !StringUtil.isEmpty(user.getUser_id())) {
			// A row that is present is updated in place; otherwise a new row is inserted, and
			// insert's -1 on failure leaves saved false.
			if (isExists(user.getUser_id())) {
				saved = updateUser(user);
			} else {
				if (readDb().insert("ower_user", null, toContentValues(user)) > 0) {
					saved = true;
				}
			}
		}
		return saved;
	}

	@Override
	public boolean updateUser(UserProfile user) {
		boolean saved = false;
		if (user != null && !StringUtil.isEmpty(user.getUser_id())) {
			// update returns the number of rows changed, so saving a user whose row is missing
			// yields false rather than inserting one.
			if (writeDb().update("ower_user", toContentValues(user), buildSelection("User_id"), new String[] { user.getUser_id() }) > 0) {
				saved = true;
			}
		}
		return saved;
	}
}
