/*
 * Carries an optional banner loader and a required task dispatcher together.
 */
package app.dispatch6

import banner.BannerLoader
import config.LoaderSettings
import dispatching.TaskDispatcher

class DispatchConfig(
    val store: BannerLoader?,
    settings: LoaderSettings?,
    val dispatcher: TaskDispatcher
)
