// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package dbframework

import android.content.Context
import callback.OpenHelperCallback
import db.OpenHelper

class FrameworkOpenHelper(val context: Context, val name: String, val callback: OpenHelperCallback, val noBackup: Boolean) : OpenHelper
