package com.solvimex.detector;

/**
 * Keeps one Cache for the whole process, so that the cache outlives the activity that made it.
 */
public class RetainCache {

	private static RetainCache retainCache;

	public Cache mRetainedCache;

	public static RetainCache getOrCreateRetainableCache() {

		if (retainCache == null) {
			retainCache = new RetainCache();
		}

		return retainCache;
	}
}
