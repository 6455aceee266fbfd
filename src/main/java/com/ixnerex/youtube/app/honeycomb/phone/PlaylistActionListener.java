/*
 * Handles an action on a playlist row. It always records the playlist as the activity's
 * selectedPlaylist, and only when the index equals the fixed position does it show dialog 1006 and
 * return true.
 */
package com.ixnerex.youtube.app.honeycomb.phone;

import com.ixnerex.youtube.app.ui.ItemActionListener;
import com.ixnerex.youtube.core.model.Playlist;

final class PlaylistActionListener implements ItemActionListener {
	final MyPlaylistsActivity activity;
	final int position;

	PlaylistActionListener(MyPlaylistsActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public final boolean onAction(int index, Object item) {
		Playlist playlist = (Playlist) item;
		// This is set before the index check, so selectedPlaylist changes even when false is
		// returned.
		this.activity.selectedPlaylist = playlist;
		boolean result = false;
		if (index == this.position) {
			this.activity.showDialog(1006);
			result = true;
		}
		return result;
	}
}
