// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package loader

interface LoaderFactory {
    fun build(registry: LoaderRegistry): Loader
}
