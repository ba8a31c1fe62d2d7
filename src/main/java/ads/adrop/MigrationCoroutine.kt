package ads.adrop

class MigrationCoroutine(
    private val migrations: List<DataMigration<Any?>>,
    private val collected: ArrayList<DelayedActionCoroutine>,
) : suspend (Any?) -> Any? {

    // Applies the migrations in order and queues a cleanup for each one that ran
    override suspend fun invoke(initial: Any?): Any? {
        var value = initial
        for (migration in migrations) {
            // Each migration sees the previous one's output, so list order matters. Cleanup is
            // queued before migrate runs, so a migration that throws still has its cleanup queued.
            if (migration.shouldMigrate(value)) {
                collected.add(DelayedActionCoroutine(migration, 0))
                value = migration.migrate(value)
            }
        }
        return value
    }
}
