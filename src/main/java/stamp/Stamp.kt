/*
 * Subclasses supply only kind, which picks the palette view type.
 */
package stamp

// Base of the editor palette items; kind is the item's view type (20 text, 31 layout, 32 colour).
abstract class Stamp {
    abstract val kind: Int
}
