/*
 * Process-wide slot for the backfill adapter factory; volatile so a write is seen on every thread.
 */
package hooks

import backfill.BackfillAdapterFactory

/** Holds the backfill adapter factory once the backfill is active. */
object AdBaseFactory {
    @Volatile
    var factory: BackfillAdapterFactory? = null
}
