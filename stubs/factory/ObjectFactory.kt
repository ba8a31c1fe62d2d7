// Stand-in for a library internal (an object constructor of a JSON mapper), implemented by app/ui2/CollectionFactory for a left-out caller.
package factory

interface ObjectFactory {
    fun construct(): Any?
}
