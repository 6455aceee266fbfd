/*
 * Exercises AutoSyncVideoProvider only through the application's ContentResolver, covering insert,
 * query, update and delete on its content URI. The helpers build rows with a video_uri and a
 * sync_ongoing flag, and count the rows a selection matches.
 */
package com.ixnerex.youtube.core.autosync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import org.robolectric.RuntimeEnvironment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AutoSyncVideoProviderTest {

	private static ContentValues video(String uri, int syncOngoing) {
		ContentValues values = new ContentValues();
		values.put("video_uri", uri);
		values.put("sync_ongoing", syncOngoing);
		return values;
	}

	/**
	 * Counts the rows that match and closes the cursor even if getCount throws; a null selection
	 * counts every row.
	 */
	private static int count(ContentResolver resolver, String selection, String[] args) {
		Cursor cursor = resolver.query(AutoSyncVideoProvider.CONTENT_URI, null, selection, args, null);
		try {
			return cursor.getCount();
		} finally {
			cursor.close();
		}
	}

	@Test
	public void insertsQueriesUpdatesAndDeletesThroughTheResolver() {
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		// Insert returns the new row's URI, which falls under the provider's authority.
		Uri first = resolver.insert(AutoSyncVideoProvider.CONTENT_URI, video("content://v/1", 1));
		resolver.insert(AutoSyncVideoProvider.CONTENT_URI, video("content://v/2", 0));
		assertTrue(first.toString().startsWith("content://com.ixnerex.youtube.autosync/"));
		assertEquals(2, count(resolver, null, null));

		ContentValues done = new ContentValues();
		done.put("sync_ongoing", 0);
		// Only the row for v/1 matches, so one row is updated. Afterwards no row has sync_ongoing
		// 1, since v/2 was inserted with 0.
		assertEquals(1, resolver.update(AutoSyncVideoProvider.CONTENT_URI, done, "video_uri = ?",
				new String[] { "content://v/1" }));
		assertEquals(0, count(resolver, "sync_ongoing = ?", new String[] { "1" }));

		// Deleting v/2 by selection leaves one row, which the delete with a null selection then
		// removes, so each call returns 1.
		assertEquals(1, resolver.delete(AutoSyncVideoProvider.CONTENT_URI, "video_uri = ?",
				new String[] { "content://v/2" }));
		assertEquals(1, resolver.delete(AutoSyncVideoProvider.CONTENT_URI, null, null));
		assertEquals(0, count(resolver, null, null));
	}

	@Test
	public void aRejectedInsertGivesNoUri() {
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		ContentValues values = new ContentValues();
		// An insert naming a column the table lacks gets null back instead of a URI, and no
		// exception reaches the caller.
		values.put("no_such_column", 1);
		assertNull(resolver.insert(AutoSyncVideoProvider.CONTENT_URI, values));
	}
}
