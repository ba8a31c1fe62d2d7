package backfill

/** The backfill adapter factory that AdropBackfill installs in AdBaseFactory on activation. */
class BackfillAdapterFactory
