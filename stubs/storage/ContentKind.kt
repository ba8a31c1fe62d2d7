// Stand-in for a DataStore file-storage internal that only a library branch of a merged dispatcher calls.
package storage

class ContentKind(@JvmField val value: Any?)
