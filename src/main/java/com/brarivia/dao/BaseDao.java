/*
 * Base for the DAOs: each instance takes the shared DatabaseHelper singleton, and subclasses open
 * the database through readDb or writeDb and build where-clauses with buildSelection.
 */
package com.brarivia.dao;

import android.database.sqlite.SQLiteDatabase;

public abstract class BaseDao {
	private DatabaseHelper helper;

	public BaseDao() {
		super();
		helper = DatabaseHelper.getInstance();
	}
	
	// Builds "col1=? and col2=? ..." for the given columns
	public static String buildSelection(String... columns){
		StringBuilder builder = new StringBuilder();
		int i = 0;
		for (String column : columns) {
			// For ("a", "b") this yields "a=? and b=? "; with no columns it yields an empty
			// string.
			if(i++>0){
				builder.append("and ");
			}
			builder.append(column).append("=? ");
		}
		return builder.toString();
	}
	
	protected SQLiteDatabase readDb(){
		return helper.getReadableDatabase();
	}
	
	protected SQLiteDatabase writeDb(){
		return helper.getWritableDatabase();
	}
	
}
