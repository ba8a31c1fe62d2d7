// Stand-in for a library internal (a component registry's component) that only a library helper of AppUtils calls.
package components

class Component(
    @JvmField val providedInterfaces: Set<Any>,
    @JvmField val dependencies: Set<Dependency>,
    @JvmField val type: Int
) {
    class Dependency(@JvmField val anInterface: Any, @JvmField val kind: Int, @JvmField val injection: Int)
}
