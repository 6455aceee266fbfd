/*
 * Tracks the prefetch cache for the app. It keeps a cache session id in preferences, maps video
 * ids to per-session file paths, and mirrors the download service's transfers so callers can ask
 * for a video's status or a playable local stream. A service connection and the add, finish and
 * remove transfer events each trigger refresh. Refresh reloads the transfer map, updates the
 * running flag, may post a not-used notification, and then tells every StateListener. The manager
 * also sets the download rate preference from screen state and can delete other sessions' files on
 * a background thread. ensureDownloadService has to bind before any refresh, because refresh reads
 * the bound service.
 */
package com.ixnerex.youtube.app.prefetch;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.PowerManager;
import android.widget.RemoteViews;

import com.ixnerex.youtube.R;
import com.ixnerex.youtube.app.AppConfig;
import com.ixnerex.youtube.app.compat.StringSetPrefs;
import com.ixnerex.youtube.core.L;
import com.ixnerex.youtube.core.model.Stream;
import com.ixnerex.youtube.core.model.StreamSelection;
import com.ixnerex.youtube.core.transfer.DownloadService;
import com.ixnerex.youtube.core.transfer.Transfer;
import com.ixnerex.youtube.core.transfer.TransferListener;
import com.ixnerex.youtube.core.transfer.TransferRegistry;
import com.ixnerex.youtube.core.utils.CacheConfig;
import com.ixnerex.youtube.core.utils.Preconditions;
import com.ixnerex.youtube.core.utils.ServiceBinding;

import java.io.File;
import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Manages pre-fetched data cache.
 */
public final class PrefetchManager implements TransferListener {

	final Context context;

	private final SharedPreferences preferences;

	private final Set listeners;

	private ServiceBinding serviceHandle;

	private TransferRegistry transferManager;

	/**
	 * Transfers looked up by file path. The field is null until the first refresh, and the query
	 * methods return null while it is null.
	 */
	private volatile Map transfers;

	private boolean transferRunning;

	private final long notificationIntervalMs;

	private final NotificationManager notificationManager;

	/**
	 * True only when this constructor created and saved the session id. cleanUpCache depends on
	 * it.
	 */
	private final boolean newSession;

	/**
	 * Names the per-session subdirectory that holds this session's prefetched files.
	 */
	private final long sessionId;

	private ScreenStateReceiver receiver;

	/**
	 * Deletes every entry under dir except those named after sessionId, at every depth. Children
	 * are deleted first, because File.delete fails on a directory that is not empty.
	 */
	void deleteStaleFiles(File dir) {
		for (File file : dir.listFiles()) {
			if (!String.valueOf(sessionId).equals(file.getName())) {
				if (file.isDirectory()) {
					deleteStaleFiles(file);
				}
				file.delete();
			}
		}
	}

	public PrefetchManager(Context context, SharedPreferences preferences, CacheConfig clock,
			AppConfig appConfig) {
		this.context = Preconditions.checkNotNull(context, "context can't be null");
		this.preferences = Preconditions.checkNotNull(preferences,
				"preferences can't be null");
		Preconditions.checkNotNull(appConfig, "youtubeConfig can't be null");

		notificationIntervalMs = appConfig.getNotUsedNotificationIntervalMillis();
		listeners = new HashSet();

		// determine if this is the first time the cache is used
		long lastSessionId = preferences.getLong("prefetch_session_id", 0);
		// A stored id of 0 means none has been saved yet. The current clock time then becomes the
		// id and is saved, so later constructions reuse it.
		if (lastSessionId == 0) {
			sessionId = clock.currentMillis();
			newSession = true;
			StringSetPrefs.edit(preferences).putLong("prefetch_session_id", sessionId).apply();
		} else {
			sessionId = lastSessionId;
			newSession = false;
		}

		notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		PowerManager powerManager = (PowerManager) context
				.getSystemService(Context.POWER_SERVICE);
		// The starting rate follows the screen state now. ScreenStateReceiver keeps it current
		// afterwards.
		if (powerManager.isScreenOn()) {
			setSlowRate();
		} else {
			setFastRate();
		}

		receiver = new ScreenStateReceiver(this);
		receiver.register();
	}

	/**
	 * Binds only once and reuses the handle after that. This manager's listener callbacks start
	 * when the binding connects.
	 */
	public final void ensureDownloadService() {
		if (serviceHandle == null) {
			serviceHandle = DownloadService.bind(context, this);
		}
	}

	public final void addListener(StateListener listener) {
		listeners.add(listener);

		// A listener added after data has loaded is told at once, so it does not wait for the next
		// transfer event.
		if (transfers != null) {
			listener.onStateChanged();
		}
	}

	public final void removeListener(StateListener listener) {
		listeners.remove(listener);
	}

	public final StreamSelection getStream(String videoId) {
		StreamSelection streamSelection = null;
		if (transfers != null) {
			String prefetchPath = getPrefetchPath(videoId);

			Transfer transfer = (Transfer) transfers.get(prefetchPath);
			// Only a completed, non-stale transfer yields a stream. It points at the local file,
			// uses the transfer's total size, and has an unknown mime type and quality.
			if (transfer != null && transfer.status == Transfer.Status.COMPLETED
					&& !Prefetch.isStale(transfer.filePath)) {
				Uri uri = Uri.fromFile(new File(transfer.filePath));
				Stream stream = new Stream.Builder().uri(uri).sizeInBytes(transfer.totalBytes)
						.mimeType("unknown").quality(Stream.Quality.UNKNOWN).build();
				streamSelection = new StreamSelection(stream);
			}
		}
		return streamSelection;
	}

	public final Transfer.Status getStatus(String videoId) {
		Transfer.Status status = null;
		if (transfers != null) {
			String prefetchPath = getPrefetchPath(videoId);

			// Staleness is checked on the expected path. A file that does not exist yet counts as
			// fresh, so its status is still returned.
			if (transfers.containsKey(prefetchPath) && !Prefetch.isStale(prefetchPath)) {
				Transfer transfer = (Transfer) transfers.get(prefetchPath);
				status = transfer.status;
			}
		}
		return status;
	}

	@Override
	public final void onServiceConnected() {
		refresh();
	}

	@Override
	public final void onTransferUpdated(Transfer xfer) {
	}

	@Override
	public final void onTransferProgress(Transfer xfer) {
	}

	@Override
	public final void onTransferAdded(Transfer xfer) {
		refresh();
	}

	@Override
	public final void onTransferFinished(Transfer xfer) {
		refresh();
	}

	@Override
	public final void onTransferRemoved(Transfer xfer) {
		refresh();
	}

	private void refresh() {
		// Requires serviceHandle to be bound. Each call replaces the whole map with the registry's
		// current one.
		transferManager = (TransferRegistry) serviceHandle.getService();
		transfers = transferManager.getTransfers();

		transferRunning = false;
		for (Transfer transfer : (Collection<Transfer>) transfers.values()) {
			if (transfer.status == Transfer.Status.RUNNING) {
				transferRunning = true;
				break;
			}
		}

		if (transferRunning) {
			long currentTime = System.currentTimeMillis();
			long lastNotificationTime = preferences.getLong(
					"prefetch_last_not_used_notification_time", 0);

			// The first time a running transfer is seen, only a baseline time is recorded, so no
			// notification appears on first use.
			if (lastNotificationTime == 0) {
				StringSetPrefs.edit(preferences)
						.putLong("prefetch_last_not_used_notification_time",
								currentTime).apply();
			} else {
				long intervalSinceLastNotification = currentTime - lastNotificationTime;
				boolean notUsedForPeriod = intervalSinceLastNotification > notificationIntervalMs;

				if (notUsedForPeriod) {
					// Only notify the user if there are active transfers and the last local
					// playback was too long of a time ago.
					boolean unusedSinceLastLocalPlay = currentTime
							- preferences.getLong("prefetch_last_local_playback_time", 0) >
							notificationIntervalMs;
					if (unusedSinceLastLocalPlay) {
						showNotUsedNotification();
					}
				}
			}
		}

		// Listeners are told after every refresh, whether or not anything changed.
		for (StateListener listener : (Set<StateListener>) listeners) {
			listener.onStateChanged();
		}
	}

	private void showNotUsedNotification() {
		Notification notification = new Notification(R.drawable.ic_preload_progress_light,
				context.getString(R.string.preload_notification_not_used_title),
				System.currentTimeMillis());
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.contentView = new RemoteViews(context.getPackageName(),
				R.layout.prefetch_not_used_notification);

		Intent intent;
		try {
			// The settings fragment's static createIntent is found and called by reflection. Any
			// failure falls back to a main-action intent limited to this package.
			Class klass = Class
					.forName(
							"com.ixnerex.youtube.app.honeycomb.SettingsActivity$PrefetchPrefsFragment");
			intent = (Intent) klass.getMethod("createIntent", Context.class).invoke(klass,
					context);
		} catch (Exception e) {
			intent = new Intent(Intent.ACTION_MAIN);
			intent.setPackage(context.getPackageName());
		}

		notification.contentIntent = PendingIntent.getActivity(context, 0, intent, 0);

		// A fixed id makes each new notice replace the previous one.
		notificationManager.notify(1001, notification);

		// Recording the time restarts the interval, so the next notice needs another full period.
		StringSetPrefs.edit(preferences)
				.putLong("prefetch_last_not_used_notification_time",
						System.currentTimeMillis()).apply();
	}

	public final boolean hasRunningTransfers() {
		return transferRunning;
	}

	/**
	 * Returns cacheDir/sessionId/videoId, or null when external storage gives no cache directory.
	 */
	public final String getPrefetchPath(String videoId) {
		String path = null;

		String cachePath = PrefetchService.getCacheDirectory(context);
		if (cachePath != null) {
			// cache files are kept per session; other sessions' files are cleared.
			path = cachePath + File.separator + sessionId + File.separator + videoId;
		}

		return path;
	}

	public final void cleanUpCache() {
		String cachePath = PrefetchService.getCacheDirectory(context);
		// Runs only for a new session, and on its own thread so that deleting files does not block
		// the caller.
		if (cachePath != null && newSession) {
			L.trace();
			new CacheCleaner(this, cachePath).start();
		}
	}

	/**
	 * The slow rate stores 131072 (256*512) under download_max_rate. setFastRate stores 262144,
	 * which is double that.
	 */
	final void setSlowRate() {
		StringSetPrefs.edit(preferences)
				.putInt("download_max_rate",
						256 * 512).apply();
	}

	final void setFastRate() {
		StringSetPrefs.edit(preferences)
				.putInt("download_max_rate", 512 * 512)
				.apply();
	}
}
