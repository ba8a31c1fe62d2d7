// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package loader

interface LoaderRegistry {
    fun loaderFor(model: Class<*>, data: Class<*>): Loader
}
