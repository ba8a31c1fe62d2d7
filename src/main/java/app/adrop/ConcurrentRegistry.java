/*
 * One process-wide ConcurrentHashMap; it rejects null keys and null values.
 */
package app.adrop;

import java.util.concurrent.ConcurrentHashMap;

public abstract class ConcurrentRegistry {
    public static final ConcurrentHashMap registry = new ConcurrentHashMap();
}
