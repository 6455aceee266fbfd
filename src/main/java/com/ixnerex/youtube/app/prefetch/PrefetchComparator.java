package com.ixnerex.youtube.app.prefetch;

import java.util.Comparator;

/**
 * Orders prefetches by their place in their feed, first ones first.
 */
final class PrefetchComparator implements Comparator {

	@Override
	public final int compare(Object first, Object second) {
		int firstIndex = ((Prefetch) first).index;
		int secondIndex = ((Prefetch) second).index;
		return firstIndex < secondIndex ? -1 : (firstIndex == secondIndex ? 0 : 1);
	}

}
