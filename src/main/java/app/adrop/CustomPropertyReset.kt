/*
 * Clears the saved custom-property request time once the properties have been sent and the server
 * accepted them.
 */
package app.adrop

import ads.core.TaggedDispatcher
import android.content.SharedPreferences
import androidx.core.content.edit
import properties.CustomProperties

/**
 * 커스텀 프로퍼티 요청 정리
 */
class CustomPropertyReset(
    private val store: TaggedDispatcher
) {
    suspend operator fun invoke() {
        val pref = store.target as SharedPreferences
        val customProperties = CustomProperties.toJson()
        val version = pref.getLong("CUSTOM_PROPERTY_REQUEST_AT", 0)

        val isSuccess = AdropSdk.getInstance().adapterManager.verifyResponse(
            "SET_PROPERTY",
            customProperties.toString()
        )

        // The time is read again after the suspending call, so a request recorded meanwhile is not
        // wiped; commit writes synchronously.
        if (isSuccess && pref.getLong("CUSTOM_PROPERTY_REQUEST_AT", 0) == version) {
            pref.edit(commit = true) {
                putLong("CUSTOM_PROPERTY_REQUEST_AT", 0)
            }
        }
    }
}
