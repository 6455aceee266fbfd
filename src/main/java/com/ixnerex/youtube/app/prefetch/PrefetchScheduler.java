package com.ixnerex.youtube.app.prefetch;

import android.os.Bundle;

import com.ixnerex.youtube.core.Analytics;
import com.ixnerex.youtube.core.transfer.Transfer;
import com.ixnerex.youtube.core.transfer.TransferRegistry;

import java.util.Map;
import java.util.Set;

/**
 * Turns the selected prefetches into download transfers: an existing prefetch that was not
 * selected again is removed (with its file), and a selected one gets a transfer unless it already
 * has one that has not failed.
 */
final class PrefetchScheduler {

	private final Analytics analytics;

	private final TransferRegistry registry;

	PrefetchScheduler(Analytics analytics, TransferRegistry registry) {
		this.analytics = analytics;
		this.registry = registry;
	}

	final void schedule(Set selected, Set existing) {
		for (Prefetch prefetch : (Set<Prefetch>) existing) {
			if (!selected.contains(prefetch)) {
				registry.removeTransfer(prefetch.filePath);
			}
		}

		Map transfers = registry.getTransfers();
		for (Prefetch prefetch : (Set<Prefetch>) selected) {
			Transfer transfer = (Transfer) transfers.get(prefetch.filePath);
			if (!existing.contains(prefetch) || transfer == null
					|| transfer.status == Transfer.Status.FAILED) {
				Bundle properties = new Bundle();
				properties.putLong("size", prefetch.sizeInBytes);
				properties.putString("source", prefetch.source.name());
				properties.putInt("index", prefetch.index);
				registry.addTransfer(new Transfer(prefetch.filePath, prefetch.networkUri, false,
						properties));
				analytics.trackEvent("PrefetchScheduled", prefetch.source.name(), prefetch.index);
			}
		}
	}

}
