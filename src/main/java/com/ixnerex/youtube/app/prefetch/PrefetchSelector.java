/*
 * Fits newly found prefetches into a fixed byte budget. PrefetchService makes one selector per
 * pass and calls select once per source. Each call sorts the given list in place with
 * PrefetchComparator, then takes prefetches in that order while they still fit.
 */
package com.ixnerex.youtube.app.prefetch;

import com.ixnerex.youtube.app.prefetch.Prefetch.Source;
import com.ixnerex.youtube.core.utils.Preconditions;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Selects newly available prefetches to satisfy a given size restriction policy.
 */
public final class PrefetchSelector {

	private static Comparator comparator = new PrefetchComparator();

	private final long budgetBytes;

	public PrefetchSelector(long budgetBytes) {
		Preconditions.checkArgument(budgetBytes >= 0);
		this.budgetBytes = budgetBytes;
	}

	public final Set select(Source source, List prefetches) {
		Preconditions.checkNotNull(source);
		Preconditions.checkNotNull(prefetches);

		Collections.sort(prefetches, comparator);

		Set selected = new LinkedHashSet();
		long size = 0;
		for (Prefetch prefetch : (List<Prefetch>) prefetches) {
			// This is a greedy fit: an item that does not fit is skipped, but smaller later items
			// may still fit. With a budget of 100 and sorted sizes 60, 50 and 30, it takes 60 and
			// 30.
			if (!selected.contains(prefetch) && (size + prefetch.sizeInBytes <= budgetBytes)) {
				size += prefetch.sizeInBytes;
				selected.add(prefetch);
			}
		}

		return selected;
	}

}
