/*
 * SQLite helper for autosync.db at schema version 1. It holds one videos table with an
 * auto-increment _id, a video_uri text column and a sync_ongoing integer.
 */
package com.ixnerex.youtube.core.autosync;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class AutoSyncDatabase extends SQLiteOpenHelper {

	public AutoSyncDatabase(Context context) {
		super(context, "autosync.db", null, 1);
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		// The table is dropped first so that onCreate always leaves a fresh, empty table.
		String statements[] = {
			"DROP TABLE IF EXISTS videos",
			"CREATE TABLE videos (_id INTEGER PRIMARY KEY AUTOINCREMENT,video_uri TEXT,sync_ongoing INTEGER)"
		};
		for (String statement : statements) {
			db.execSQL(statement);
		}

	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
