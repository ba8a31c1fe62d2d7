/*
 * Stores the production flag, gives the shared core the application context, then launches an init
 * action with the core's config on its runner.
 */
package io.adrop.ads

import android.app.Application

import androidx.annotation.Keep

import rc.Core

import tc.InitAction

@Keep
object Adrop {
    private var _production = false

    fun initialize(context: Application, production: Boolean = false) {
        _production = production
        with(Core.core()) {
            this.context = context
            val config = config()
            with(Core.core()) {
                runner.value.launch(
                    InitAction(this, config)
                )
            }
        }
    }

    /**
     * False until initialize runs; reflects the latest call.
     */
    val isProduction get() = _production
}
