package com.dalsalix.app;

import java.util.Hashtable;

/**
 * 资源缓存: loaded images and sprite data by name, dropped when a stage is unloaded.
 */
public final class ResourceCache {
	private static final Hashtable cache = new Hashtable();

	public static final Object get(String key) {
		return cache.get(key);
	}

	public static final void put(String key, Object value) {
		cache.put(key, value);
	}

	public static final void clear() {
		cache.clear();
	}
}
