package admob

/** Registered in AdapterRegistry for each backfill network that AdropBackfill registers. */
class AdmobAdapterListener
