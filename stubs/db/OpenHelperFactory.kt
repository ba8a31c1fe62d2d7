// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package db

import dbconfig.OpenHelperConfig

interface OpenHelperFactory {
    fun createOpenHelper(config: OpenHelperConfig): OpenHelper
}
