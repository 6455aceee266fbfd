/*
 * Thread that has the owning PrefetchManager delete stale cache entries under a path, off the
 * caller's thread.
 */
package com.ixnerex.youtube.app.prefetch;

import java.io.File;

final class CacheCleaner extends Thread {

	final PrefetchManager owner;

	final String path;

	CacheCleaner(PrefetchManager owner, String path) {
		this.owner = owner;
		this.path = path;
	}

	@Override
	public final void run() {
		owner.deleteStaleFiles(new File(path));
	}

}
