/*
 * Creates and migrates the local SQLite cache holding the owner's user profile (table ower_user)
 * and their spaces (table user_space). One helper exists per process, built lazily from the
 * application context; the DAOs reach it through BaseDao and open databases from it. onCreate
 * builds both tables, and onUpgrade rebuilds them by dropping them, so cached rows are lost when
 * the version moves.
 */
package com.brarivia.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.brarivia.owner.MainApplication;

/**
 * 数据库辅助类
 * 
 * @see SQLiteOpenHelper
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	private Context context;
	
	private static final String DATABASE_NAME = "csq_owner.db";
	/**
	 * Raising this runs onUpgrade on existing installs, whose branches are keyed to versions below
	 * 3 and to exactly 3.
	 */
	private static final int DATABASE_VERSION = 4;
	private static DatabaseHelper instance;

	/**
	 * Synchronized so that concurrent first calls build only one helper; the application instance
	 * must already exist when this first runs.
	 */
	public static synchronized DatabaseHelper getInstance() {
		if (instance == null) {
			instance = new DatabaseHelper(MainApplication.getInstance());
		}
		return instance;
	}

	private DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.context = context;
	}

	private void createOwnerUserTable(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS ower_user(" +
				 "User_id VARCHAR PRIMARY KEY ," +
				 "Community_id VARCHAR," +
				 "Community_name VARCHAR, Space_id VARCHAR, Space_name VARCHAR," +
				 "Mobile VARCHAR," +
				 "Pic VARCHAR," +
				 "Property_id VARCHAR," +
				 "Pwd VARCHAR," +
				 "Tag VARCHAR," +
				 "Avatar VARCHAR," +
				 "Medals VARCHAR," +
				 "Nick_name VARCHAR," +
				 "Server_count INTEGER," +
				 "Rank_star INTEGER," +
				 "Is_servant INTEGER DEFAULT 2," +
				 "R_key VARCHAR," +
				 "Address_valid_status INTEGER," +
				 "Community_valid_status VARCHAR ," +
				 "User_name VARCHAR)");
	}

	/**
	 * Space rows store the community id under Communtity_id, the spelling SpaceDaoImpl reads and
	 * writes, so both must change together.
	 */
	private void createUserSpaceTable(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS user_space(" +
				"_id INTEGER PRIMARY KEY AUTOINCREMENT," +
				"Space_id VARCHAR," +
				"Space_name VARCHAR," +
				"User_id VARCHAR," +
				"Community_name VARCHAR," +
				"Address VARCHAR," +
				"Lat DOUBLE," +
				"Lng DOUBLE," +
				"Is_default_space INTEGER DEFAULT 2 ," +
				"Is_standard_community INTEGER DEFAULT 2 ," +
				"Community_status INTEGER ," +
				"Address_valid_status INTEGER  ," +
				"Space_type VARCHAR ," +
				"Community_valid_status VARCHAR ," +
				"Communtity_id VARCHAR)");
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		createOwnerUserTable(db);
		createUserSpaceTable(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Versions 1 and 2 lose both tables; version 3 takes the next branch, which keeps
		// ower_user and only rebuilds user_space.
		if (oldVersion < 3){
			db.execSQL("DROP TABLE IF EXISTS ower_user");
			db.execSQL("DROP TABLE IF EXISTS user_space");
			createOwnerUserTable(db);
			createUserSpaceTable(db);
		}
		if (oldVersion == 3) {
			db.execSQL("DROP TABLE IF EXISTS user_space");
			createUserSpaceTable(db);
		}
	}
}
