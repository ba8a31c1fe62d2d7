/*
 * Two shared static stores: an LruCache capped at five entries and an unbounded HashMap.
 */
package app.adrop;

import android.util.LruCache;

import java.util.HashMap;

public abstract class AdCache {
    public static final LruCache lruCache = new LruCache(5);
    public static final HashMap map = new HashMap();
}
