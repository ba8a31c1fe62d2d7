/*
 * Value type that identifies a deferred fragment by its path and optional label, with equality and
 * hashing over both fields.
 */
package api.query

class DeferredFragmentIdentifier(
  val path: List<Any>,
  val label: String?
) {

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is DeferredFragmentIdentifier) return false

    if (path != other.path) return false
    if (label != other.label) return false

    return true
  }

  override fun hashCode(): Int {
    var result = path.hashCode()
    // A null label adds 0, so such a hash is 31 times path.hashCode().
    result = 31 * result + (label?.hashCode() ?: 0)
    return result
  }

  override fun toString(): String {
    return "DeferredFragmentIdentifier(path=$path, label=$label)"
  }

}
