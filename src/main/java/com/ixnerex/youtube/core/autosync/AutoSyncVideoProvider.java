/*
 * Content provider that exposes the videos table of AutoSyncDatabase at CONTENT_URI. Each
 * operation ignores the Uri it is passed and applies the selection, values and sort order directly
 * to that one table. delete, insert and update open and close the database on every call, while
 * query leaves it open because the returned cursor still reads from it.
 */
package com.ixnerex.youtube.core.autosync;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class AutoSyncVideoProvider extends ContentProvider {
	public static final Uri CONTENT_URI;
	private AutoSyncDatabase databaseHelper;

	static {
		CONTENT_URI = Uri.parse("content://com.ixnerex.youtube.autosync");
	}

	@Override
	public int delete(Uri uri, String selection, String selectionArgs[]) {
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		int count = db.delete("videos", selection, selectionArgs);
		db.close();
		return count;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		SQLiteDatabase db = databaseHelper
				.getWritableDatabase();
		long id = db.insert("videos", null, values);
		db.close();
		// SQLiteDatabase.insert returns -1 on failure, which gives null here; a new row with id 7
		// gives CONTENT_URI followed by /7.
		if (id > 0L)
			return Uri.withAppendedPath(CONTENT_URI,
					Long.toString(id));
		else
			return null;
	}

	@Override
	public boolean onCreate() {
		databaseHelper = new AutoSyncDatabase(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String projection[], String selection, String selectionArgs[],
			String sortOrder) {
		SQLiteDatabase db = databaseHelper
				.getReadableDatabase();
		return db.query("videos", projection, selection, selectionArgs,
				null, null, sortOrder);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String selectionArgs[]) {
		SQLiteDatabase db = databaseHelper
				.getWritableDatabase();
		int count = db.update("videos", values, selection, selectionArgs);
		db.close();
		return count;
	}
}
