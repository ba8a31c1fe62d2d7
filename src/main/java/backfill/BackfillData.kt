package backfill

/** The backfill request of one ad unit: the backfill unit of each provider, in provider order. */
class BackfillData(val backfills: Map<String, String>)
