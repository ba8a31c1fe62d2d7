// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package accessibility

class NodeProviderApi26(compat: Any) : LegacyNodeProvider(compat)
