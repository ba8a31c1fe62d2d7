// Stand-in for a library internal (Firebase Performance registrar), used only by a library branch of app/ui2/CollectionFactory.
package com.google.firebase.perf

import app.adrop.HttpClient

object FirebasePerfRegistrar {
    @JvmStatic
    fun a(client: HttpClient): Any? = null
}
