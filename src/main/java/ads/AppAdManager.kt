package ads

import android.content.Context

/** The app's ad manager AdService holds; it keeps the application context for later ad work. */
class AppAdManager(val context: Context)
