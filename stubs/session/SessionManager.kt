// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package session

import settings.SettingsProvider

class SessionManager(val settings: SettingsProvider)
