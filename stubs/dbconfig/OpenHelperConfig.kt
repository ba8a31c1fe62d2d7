// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package dbconfig

class OpenHelperConfig(val context: Any?, val name: Any?, val callback: Any?, val noBackup: Boolean)
