// Stand-in for a library internal (a component registry's graph node) that only a library helper of AppUtils calls.
package components

class ComponentNode(@JvmField val component: Component) {
    @JvmField val dependencies = HashSet<ComponentNode>()
    @JvmField val dependents = HashSet<ComponentNode>()
}
