/*
 * Immutable record of one cached download: the target file, the network URI, the expected size,
 * the feed source and the video's position in that feed. PrefetchService builds one from a fresh
 * length response through create, or from a stored transfer through fromTransfer. PrefetchSelector
 * and the scheduler then compare them. Equality and hashing use only the file path and the size,
 * so the same video reached from both sources counts once in a set.
 */
package com.ixnerex.youtube.app.prefetch;

import com.ixnerex.youtube.core.transfer.Transfer;
import com.ixnerex.youtube.core.utils.Preconditions;

import java.io.File;

/**
 * Represents a pre-fetch operation.
 */
public final class Prefetch {

	/**
	 * Source of prefetch operation.
	 */
	public enum Source {

		WATCH_LATER, SUBSCRIPTION

	}

	public final String filePath;

	public final String networkUri;

	public final Source source;

	public final int index;

	public final long sizeInBytes;

	private Prefetch(String filePath, String networkUri, long sizeInBytes, Source source, int index) {
		this.filePath = Preconditions.checkNotNull(filePath, "filePath can't be null");
		this.networkUri = Preconditions.checkNotNull(networkUri, "networkUri can't be null");
		this.source = Preconditions.checkNotNull(source, "source can't be null");
		this.index = index;
		// Rejects zero and negative sizes, so a prefetch always carries a real byte count.
		Preconditions.checkArgument(sizeInBytes > 0, "sizeInBytes can't be <= 0");
		this.sizeInBytes = sizeInBytes;
	}

	/**
	 * Rebuilds a prefetch from a stored transfer's properties. A missing "source" makes
	 * Source.valueOf throw, and a missing or zero "size" fails the size check.
	 */
	public static Prefetch fromTransfer(Transfer xfer) {
		return new Prefetch(xfer.filePath, xfer.networkUri, xfer.properties.getLong("size", 0L),
				Source.valueOf(xfer.properties.getString("source")), xfer.properties.getInt("index", 0));
	}

	public static Prefetch create(String filePath, String networkUri, long sizeInBytes,
			Source source, int index) {
		return new Prefetch(filePath, networkUri, sizeInBytes, source, index);
	}

	@Override
	public final boolean equals(Object other) {
		boolean isEqual = false;

		if (other instanceof Prefetch) {
			Prefetch typed = (Prefetch) other;
			// Source and index are ignored here, and hashCode must use the same two fields to stay
			// consistent.
			isEqual = filePath.equals(typed.filePath) && sizeInBytes == typed.sizeInBytes;
		}

		return isEqual;
	}

	@Override
	public final int hashCode() {
		int result = 17;
		result = 31 * result + filePath.hashCode();
		// Folds the 64-bit size into an int by XOR-ing its high and low halves.
		result = 31 * result + (int) (sizeInBytes ^ (sizeInBytes >>> 32));
		return result;
	}

	@Override
	public final String toString() {
		return "[Prefetch: " + filePath + ", " + sizeInBytes + ", " + source + "]";
	}

	/**
	 * A file that does not exist is never stale. An existing file is stale once it was last
	 * modified more than 30 days ago (2,592,000,000 ms). The long literal keeps that product from
	 * overflowing int.
	 */
	public static boolean isStale(String filePath) {
		boolean isStale = false;

		File file = new File(filePath);
		if (file.exists()) {
			isStale = System.currentTimeMillis() - file.lastModified() > 1000L * 60L * 60L * 24
					* 30;
		}

		return isStale;
	}

}
