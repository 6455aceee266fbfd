/*
 * Runs one prefetch pass per start. onStartCommand collects collaborators from the application and
 * binds the download service. onServiceConnected then prunes transfers, sets a per-source byte
 * budget and requests authorization. onAuthorized requests each enabled feed. The page and length
 * callbacks fill pendingPrefetches, while pendingRequests counts the outstanding work. When the
 * count reaches zero, finishRequest picks prefetches within budget, passes them to
 * PrefetchScheduler, sets an alarm for the next pass and stops the service. A start that arrives
 * during a pass only marks restartRequested, and onDestroy then begins a new pass.
 */
package com.ixnerex.youtube.app.prefetch;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.StatFs;

import com.ixnerex.youtube.app.YouTubeApplication;
import com.ixnerex.youtube.app.player.PlayerStreamQualities;
import com.ixnerex.youtube.app.prefetch.Prefetch.Source;
import com.ixnerex.youtube.core.Analytics;
import com.ixnerex.youtube.core.L;
import com.ixnerex.youtube.core.async.AsyncHandlerFactory;
import com.ixnerex.youtube.core.async.AuthCallback;
import com.ixnerex.youtube.core.async.ContentLengthRequesterFactory;
import com.ixnerex.youtube.core.async.Requester;
import com.ixnerex.youtube.core.async.UserAuthorizer;
import com.ixnerex.youtube.core.loader.GDataClient;
import com.ixnerex.youtube.core.model.UserAuth;
import com.ixnerex.youtube.core.player.DefaultStreamQualities;
import com.ixnerex.youtube.core.player.StreamSelectionStrategy;
import com.ixnerex.youtube.core.player.StreamSelector;
import com.ixnerex.youtube.core.transfer.DownloadService;
import com.ixnerex.youtube.core.transfer.Transfer;
import com.ixnerex.youtube.core.transfer.TransferListener;
import com.ixnerex.youtube.core.transfer.TransferRegistry;
import com.ixnerex.youtube.core.utils.CacheConfig;
import com.ixnerex.youtube.core.utils.NetworkStatus;
import com.ixnerex.youtube.core.utils.Preconditions;
import com.ixnerex.youtube.core.utils.ServiceBinding;
import com.ixnerex.youtube.core.utils.SystemCacheConfig;
import com.ixnerex.youtube.core.utils.Util;

import java.io.File;
import java.util.Collection;
import java.util.Date;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Orchestrates various RPC calls to schedule background downloads of YouTube video streams and
 * stores them in app local cache.
 */
public class PrefetchService extends Service implements AuthCallback, TransferListener {

	/**
	 * Receives notifications from the broadcast manager and updates PrefetchService accordingly.
	 */
	public static class DeviceStateReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(final Context context, final Intent intent) {
			String message = "Got device state change intent: " + intent.getAction();
			L.trace();

			// If the service is already running, this start only marks a restart.
			PrefetchService.startIfEnabled(context);
		}

	}

	private UserAuthorizer userAuthorizer;

	private GDataClient feedService;

	Requester contentLengthRequester;

	StreamSelectionStrategy streamSelector;

	PrefetchManager prefetchManager;

	Set qualityPreferences;

	private CacheConfig clock;

	private PrefetchSelector sizeSelector;

	private TransferRegistry transferManager;

	private ServiceBinding downloadService;

	private NetworkStatus networkStatus;

	private Analytics analytics;

	private SharedPreferences preferences;

	private AlarmManager alarmManager;

	private Set existingPrefetches;

	/**
	 * Holds the prefetches built from length responses, keyed by source. onStartCommand creates an
	 * empty list for each Source so callbacks can add to it directly.
	 */
	Map pendingPrefetches;

	private boolean watchLaterEnabled;

	private boolean subscriptionsEnabled;

	Handler handler;

	/**
	 * Keeps repeated starts from rebuilding state. Such a start sets restartRequested instead.
	 */
	private boolean started;

	private boolean restartRequested;

	/**
	 * Counts outstanding feed and length requests. onAuthorized sets it to 2, each length request
	 * raises it, and finishRequest lowers it.
	 */
	int pendingRequests;

	private static Intent createIntent(Context ctx) {
		return new Intent(ctx, PrefetchService.class);
	}

	/**
	 * Reads the user's preferences, whereas startIfEnabled checks the app config and the cache
	 * directory.
	 */
	public static boolean isPrefetchEnabled(Context context) {
		SharedPreferences prefs = ((YouTubeApplication) context.getApplicationContext())
				.getPreferences();
		return prefs.getBoolean("prefetch_subscriptions", false)
				|| prefs.getBoolean("prefetch_watch_later", false);
	}

	/**
	 * Returns null when external storage is not mounted or has no app directory. Callers treat
	 * null as having no cache.
	 */
	public static String getCacheDirectory(Context context) {
		String cachePath = null;

		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File path = context.getExternalFilesDir(null);
			if (path != null) {
				cachePath = path.getAbsolutePath();
			}
		}

		return cachePath;
	}

	public static void startIfEnabled(Context context) {
		if (((YouTubeApplication) context.getApplicationContext()).getConfig()
				.isPrefetchEnabled() && (getCacheDirectory(context) != null)) {
			Intent startIntent = createIntent(context);
			context.startService(startIntent);
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();

		YouTubeApplication app = (YouTubeApplication) getApplicationContext();
		if (!app.getConfig().isPrefetchEnabled() || (getCacheDirectory(this) == null)) {
			// Ends a start made while prefetching is off or no cache directory exists.
			stopSelf();
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (!started) {
			started = true;
			String message = "PrefetchService started at " + new Date().toGMTString();
			L.trace();

			YouTubeApplication app = (YouTubeApplication) getApplication();

			preferences = app.getPreferences();
			prefetchManager = app.getPrefetchManager();
			userAuthorizer = app.getUserAuthorizer();
			networkStatus = app.getNetworkStatus();
			feedService = app.getGDataClient();
			analytics = app.getAnalytics();

			streamSelector = new StreamSelector(networkStatus,
					app.getStreamConstraints().forContext(this), Util.isLowRamDevice(this),
					app.getConfig().getStreamSelectionMode(), false);

			if (app.getConfig().usePlayerStreamQualities()) {
				qualityPreferences = PlayerStreamQualities.QUALITIES;
			} else {
				qualityPreferences = DefaultStreamQualities.QUALITIES;
			}

			// The Handler attaches to the looper of the thread running onStartCommand. Request
			// callbacks are created with it.
			handler = new Handler();
			clock = new SystemCacheConfig();

			alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);

			contentLengthRequester = ContentLengthRequesterFactory.create(app.getBackgroundExecutor(),
					app.getHttpClient(), preferences, clock);

			existingPrefetches = new HashSet();
			pendingPrefetches = new EnumMap(Source.class);
			for (Source source : Source.values()) {
				pendingPrefetches.put(source, new LinkedList());
			}

			subscriptionsEnabled = preferences.getBoolean("prefetch_subscriptions", false);
			watchLaterEnabled = preferences.getBoolean("prefetch_watch_later", false);

			// Setup continues in onServiceConnected once the binding connects.
			downloadService = DownloadService.bind(this, this);
		} else {
			restartRequested = true;
		}

		// START_STICKY asks the system to recreate the service if its process is killed.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		String message = "PrefetchService destroyed at " + new Date().toGMTString();
		L.trace();

		if (downloadService != null) {
			downloadService.unbind(this);
			downloadService = null;
		}

		super.onDestroy();

		// A start that arrived during the pass is replayed only after unbinding and teardown.
		if (restartRequested) {
			startIfEnabled(getApplication());
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public final void onServiceConnected() {
		L.trace();

		transferManager = (TransferRegistry) downloadService.getService();
		Map allTransfers = transferManager.getTransfers();
		transferManager.addListener(this);

		String cachePath = getCacheDirectory(this);
		if (cachePath != null) {
			StatFs stats = new StatFs(cachePath);
			// Multiplying by 1L forces long arithmetic, since block count times block size can
			// exceed the int range on large storage.
			long storageSize = 1L * stats.getBlockCount() * stats.getBlockSize();

			// how many blocks are free?
			long availableBlocks = 1L * stats.getAvailableBlocks();

			// how big are the blocks?
			long blockSize = 1L * stats.getBlockSize();

			// how much space do we have?
			long availableSpace = availableBlocks * blockSize;

			for (Transfer transfer : (Collection<Transfer>) allTransfers.values()) {
				// space taken by existing transfers can be reused
				availableSpace += new File(transfer.filePath).length();

				// prune stale file transfers
				if (Prefetch.isStale(transfer.filePath)) {
					// Stale transfers are removed and kept out of existingPrefetches. Their file
					// size has already been counted as free space.
					transferManager.removeTransfer(transfer.filePath);
				} else {
					Prefetch prefetch = Prefetch.fromTransfer(transfer);
					existingPrefetches.add(prefetch);
				}
			}

			// Takes the smallest of 1 GiB, half of storage, and free space minus a 128 MiB
			// reserve. For example, 8 GiB of storage with 400 MiB free gives 272 MiB.
			long prefetchSpace = Math.min(Math.min(1024 * 1024L * 1024L, storageSize / 2),
					availableSpace - 128 * 1024L * 1024L);
			int sourceCount = (subscriptionsEnabled ? 1 : 0) + (watchLaterEnabled ? 1 : 0);

			if (sourceCount == 0) {
				clearPrefetches();
				stopSelf();
			} else {
				if (!subscriptionsEnabled) {
					removePrefetchesFor(Source.SUBSCRIPTION);
				}

				if (!watchLaterEnabled) {
					removePrefetchesFor(Source.WATCH_LATER);
				}

				// The space is split evenly between enabled sources and capped at 512 MiB each.
				// The 272 MiB example with two sources gives 136 MiB each. Below the reserve the
				// value is negative, and it is clamped to 0, so nothing is selected.
				long budget = Math.min(1024 * 1024 * 512L, prefetchSpace / sourceCount);
				sizeSelector = new PrefetchSelector(Math.max(0, budget));

				// Feeds are fetched only on an unmetered connection when background downloads are
				// allowed. Otherwise the pass ends here.
				if (networkStatus.isUnmeteredConnection() && Util.isBackgroundDownloadAllowed(this)) {
					userAuthorizer.authorize(this);
				} else {
					stopSelf();
				}
			}
		}
	}

	@Override
	public final void onTransferAdded(Transfer xfer) {
	}

	@Override
	public final void onTransferUpdated(Transfer xfer) {
	}

	@Override
	public final void onTransferProgress(Transfer xfer) {
	}

	@Override
	public final void onTransferFinished(Transfer xfer) {
	}

	@Override
	public final void onTransferRemoved(Transfer xfer) {
	}

	@Override
	public final void onAuthorized(UserAuth userAuth) {
		String message = "User " + userAuth.accountName + " is signed in, requesting videos";
		L.trace();

		// one request per source; each finished request calls finishRequest()
		pendingRequests = 2;

		if (subscriptionsEnabled) {
			String contentPreference = preferences.getString("channel_feed_content",
					"all_activity");
			// all_activity selects the event feed that EventsCallback handles. Any other value
			// fetches plain subscription videos.
			if (contentPreference.equals("all_activity")) {
				feedService.requestSubscriptionActivity(userAuth, AsyncHandlerFactory.create(handler,
						new EventsCallback(this, Source.SUBSCRIPTION)));
			} else {
				feedService.requestSubscriptionVideos(userAuth, AsyncHandlerFactory.create(handler,
						new VideoPageCallback(this, Source.SUBSCRIPTION)));
			}
		} else {
			finishRequest();
		}

		if (watchLaterEnabled) {
			feedService.requestWatchLater(userAuth, AsyncHandlerFactory.create(handler,
					new VideoPageCallback(this, Source.WATCH_LATER)));
		} else {
			finishRequest();
		}
	}

	@Override
	public final void onAuthCancelled() {
		// user is not signed in, clear cache
		L.trace();
		clearPrefetches();
		stopSelf();
	}

	@Override
	public final void onAuthError(String accountName, Exception e) {
		L.trace();
		// Unlike cancellation, an auth error stops the service without clearing, so existing
		// prefetches stay.
		stopSelf();
	}

	final void finishRequest() {
		// Calling this with nothing outstanding throws, so each increment must be matched by
		// exactly one call.
		Preconditions.checkArgument(pendingRequests > 0);
		pendingRequests--;

		if (pendingRequests <= 0) {
			// A pending restart drops this pass's results, and onDestroy starts a fresh pass.
			if (restartRequested) {
				stopSelf();
			} else {
				Set selected = new LinkedHashSet();
				// Each source is selected against the full per-source budget on its own. The
				// LinkedHashSet then merges them, dropping any prefetch equal to one from the
				// other source.
				for (Object key : pendingPrefetches.keySet()) {
					Source source = (Source) key;

					List fetches = (List) pendingPrefetches.get(source);
					selected.addAll(sizeSelector.select(source, fetches));
				}

				PrefetchScheduler matcher = new PrefetchScheduler(analytics, transferManager);
				matcher.schedule(selected, existingPrefetches);

				L.trace();
				// run again in six hours
				PendingIntent pendingIntent = PendingIntent.getService(this, 0,
						createIntent(this), 0);
				// Six hours is 21,600,000 ms on the elapsed-time clock. A PendingIntent that
				// matches an earlier one replaces that alarm instead of adding another.
				alarmManager.set(AlarmManager.ELAPSED_REALTIME,
						clock.elapsedMillis() + 1000L * 60 * 60 * 6, pendingIntent);
				stopSelf();
			}
		}
	}

	private void removePrefetchesFor(Source source) {
		// Iterator.remove is used here because removing from the set inside a for-each loop would
		// throw ConcurrentModificationException.
		Iterator iterator = existingPrefetches.iterator();
		while (iterator.hasNext()) {
			Prefetch current = (Prefetch) iterator.next();
			if (current.source == source) {
				transferManager.removeTransfer(current.filePath);
				iterator.remove();
			}
		}
	}

	/**
	 * Removes every tracked transfer and then forgets them. It is used when no source is enabled
	 * or when sign-in is cancelled.
	 */
	private void clearPrefetches() {
		for (Prefetch current : (Set<Prefetch>) existingPrefetches) {
			transferManager.removeTransfer(current.filePath);
		}

		existingPrefetches.clear();
	}

}
