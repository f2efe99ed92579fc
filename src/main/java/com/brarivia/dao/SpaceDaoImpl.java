/*
 * Caches a user's spaces in the user_space table and reads them back as PersonnalSpace objects.
 * Rows are identified by the pair of space id and user id: isExists finds the row's _id, and
 * saveSpace, saveSpaces and updateSpace use it to choose between an update and an insert. Reads
 * and writes go through toSpace and toContentValues, which must agree with SPACE_COLUMNS and with
 * the table's column names. saveSpaces runs all of its saves in one transaction.
 */
package com.brarivia.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.brarivia.model.personal.PersonnalSpace;
import com.brarivia.model.space.Space;
import com.brarivia.model.space.SpaceDao;
import com.brarivia.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class SpaceDaoImpl extends BaseDao implements SpaceDao {

	/**
	 * Every column toSpace reads must be listed here, since getColumnIndex returns -1 for a column
	 * absent from the cursor; _id is left out, so rows come back without it.
	 */
	private static final String[] SPACE_COLUMNS = { "Space_name", "Space_id", "User_id", "Communtity_id", "Community_name", "Is_default_space", "Address", "Lat", "Lng", "Space_type", "Is_standard_community",
			"Community_valid_status" , "Community_status","Address_valid_status" };

	private ContentValues toContentValues(Space room) {
		ContentValues values = null;
		// A null space gives null values. Community_name and Address are written only for a
		// PersonnalSpace, so an update from a plain Space leaves those columns as they were.
		if (room != null) {
			values = new ContentValues();
			values.put("Communtity_id", room.getCommunity_id());
			values.put("Space_name", room.getSpace_name());
			values.put("Space_id", room.getSpace_id());
			values.put("User_id", room.getUser_id());
			values.put("Is_default_space", room.getIs_default_space());
			values.put("Lat", room.getLat());
			values.put("Lng", room.getLng());
			values.put("Community_valid_status", room.getCommunity_valid_status());
			values.put("Is_standard_community", room.getIs_standard_community());
			values.put("Space_type", room.getSpace_type());
			values.put("Community_status", room.getCommunity_status());
			values.put("Address_valid_status", room.getAddress_valid_status());
			if (room instanceof PersonnalSpace) {
				PersonnalSpace r = (PersonnalSpace) room;
				values.put("Community_name", r.getCommunity_name());
				values.put("Address", r.getAddress());
			}
		}
		return values;
	}

	private PersonnalSpace toSpace(Cursor cursor) {
		PersonnalSpace s = null;
		// Reads the cursor's current row without moving it, so callers position the cursor first.
		// Lat and Lng are stored as DOUBLE but read back as strings.
		if (cursor != null) {
			s = new PersonnalSpace();
			s.setCommunity_id(cursor.getString(cursor.getColumnIndex("Communtity_id")));
			s.setUser_id(cursor.getString(cursor.getColumnIndex("User_id")));
			s.setSpace_id(cursor.getString(cursor.getColumnIndex("Space_id")));
			s.setSpace_name(cursor.getString(cursor.getColumnIndex("Space_name")));
			s.setCommunity_name(cursor.getString(cursor.getColumnIndex("Community_name")));
			s.setIs_default_space(cursor.getInt(cursor.getColumnIndex("Is_default_space")));
			s.setAddress(cursor.getString(cursor.getColumnIndex("Address")));
			s.setLat(cursor.getString(cursor.getColumnIndex("Lat")));
			s.setLng(cursor.getString(cursor.getColumnIndex("Lng")));
			s.setSpace_type(cursor.getString(cursor.getColumnIndex("Space_type")));
			s.setCommunity_valid_status(cursor.getString(cursor.getColumnIndex("Community_valid_status")));
			s.setIs_standard_community(cursor.getInt(cursor.getColumnIndex("Is_standard_community")));
			s.setCommunity_status(cursor.getInt(cursor.getColumnIndex("Community_status")));
			s.setAddress_valid_status(cursor.getInt(cursor.getColumnIndex("Address_valid_status")));
		}
		return s;
	}

	// Updates the row with the given id, or inserts a new row when rowId is -1
	private boolean saveRow(Space room, long rowId) {
		if (room != null) {
			if (rowId != -1) {
				writeDb().update("user_space", toContentValues(room), buildSelection("_id"), new String[] { rowId + "" });
			} else {
				writeDb().insert("user_space", null, toContentValues(room));
			}
		}
		// True is returned whether or not the update or insert changed a row, and for a null space
		// too.
		return true;
	}

	@Override
	public List<PersonnalSpace> getCacheSpaces(String user_id) {
		List<PersonnalSpace> list = null;
		Cursor cursor = null;
		try {
			cursor = readDb().query("user_space", SPACE_COLUMNS, buildSelection("User_id"), new String[] { user_id }, null, null, null);
			// No matching rows give null, not an empty list; an exception is swallowed, leaving
			// null or the rows read so far.
			if (cursor != null && cursor.getCount() > 0) {
				list = new ArrayList<PersonnalSpace>();
				while (cursor.moveToNext()) {
					list.add(toSpace(cursor));
				}
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return list;
	}

	@Override
	public List<PersonnalSpace> getCacheSpaces(String user_id, String communityId) {
		List<PersonnalSpace> list = null;
		Cursor cursor = null;
		try {
			// Same as the single-user form, narrowed to one community.
			cursor = readDb().query("user_space", SPACE_COLUMNS, buildSelection("User_id", "Communtity_id"), new String[] { user_id, communityId }, null, null, null);
			if (cursor != null && cursor.getCount() > 0) {
				list = new ArrayList<PersonnalSpace>();
				while (cursor.moveToNext()) {
					list.add(toSpace(cursor));
				}
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return list;
	}

	@Override
	public PersonnalSpace getSpaceById(String spaceId, String user_id) {
		Cursor cursor = null;
		try {
			cursor = readDb().query("user_space", SPACE_COLUMNS, buildSelection("Space_id", "User_id"), new String[] { spaceId, user_id }, null, null, null);
			// Only the first matching row is returned; unlike the list queries, exceptions are not
			// caught here.
			if (cursor != null && cursor.moveToNext()) {
				return toSpace(cursor);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}

	@Override
	public long isExists(String spaceId, String user_id) {
		// An empty space id or user id gives -1 without a query, as does a missing row; otherwise
		// the result is the first match's _id.
		if (!StringUtil.isEmpty(spaceId) && !StringUtil.isEmpty(user_id)) {
			Cursor cursor = null;
			try {
				cursor = readDb().query("user_space", new String[] { "_id" }, buildSelection("Space_id", "User_id"), new String[] { spaceId, user_id }, null, null, null);
				if (cursor != null && cursor.moveToFirst()) {
					return cursor.getInt(cursor.getColumnIndex("_id"));
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return -1;
	}

	@Override
	public boolean saveSpace(Space room, String user_id, String community_id) {
		boolean saved = false;

		if (room != null) {
			// The lookup uses the user_id argument, while the row written carries the room's own
			// User_id.
			long rowId = isExists(room.getSpace_id(), user_id);
			if (rowId != -1) {
				saved = saveRow(room, rowId);
			} else {
				// insert returns the new row id, or -1 on failure, so only a positive id counts as
				// saved.
				if (writeDb().insert("user_space", null, toContentValues(room)) > 0) {
					saved = true;
				}
			}
		}

		return saved;
	}

	@Override
	public void saveSpaces(String user_id, String community_id, List<? extends Space> spaces) {
		if (spaces != null && !spaces.isEmpty()) {
			// One transaction wraps all the saves: an exception skips setTransactionSuccessful,
			// and endTransaction then rolls back every save.
			writeDb().beginTransaction();
			try {
				for (int i = 0; i < spaces.size(); i++) {
					saveSpace(spaces.get(i), user_id, community_id);
				}
				writeDb().setTransactionSuccessful();
			} finally {
				writeDb().endTransaction();
			}
		}
	}

	@Override
	public boolean updateSpace(Space room) {
		// The row already cached for this space and its user is updated; without one, saveRow
		// inserts.
		return saveRow(room, room == null ? -1 : isExists(room.getSpace_id(), room.getUser_id()));
	}
}
