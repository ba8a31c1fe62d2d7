// Stand-in for a library internal (datastore's "migrate all keys" sentinel) that only a library branch of ads.adrop.PhotoTask reads.
package migration

object MigrationKeys {
    @JvmField val ALL: Set<String> = mutableSetOf()
}
