/*
 * Sends device registration and ad event reports over GraphQL through the shared HttpClient, and
 * builds the per-request context for ad requests. sendDeviceInfo and verifyResponse read identity
 * fields from the SDK's sessionManager, so that instance must exist before either runs. trackEvent
 * reduces an event to a name plus an "@"-joined id string and reports it through verifyResponse,
 * whose Boolean tells whether the server accepted it. buildRequestInfo gathers device, locale,
 * screen and theme values from AdConfig and the application resources.
 */
package app.adrop

import torrevik.InvokeData
import torrevik.InvokeMutation
import torrevik.RemoteConfigQuery
import android.content.res.Configuration
import inputs.DeviceBody
import inputs.EventBody
import inputs.RequestInfo
import inputs.ScreenSize
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import model.AdErrorCode
import com.apollographql.apollo3.api.Optional.Absent
import com.apollographql.apollo3.api.Optional.Present
import theme.ThemeMode

/**
 * Client for ad configuration requests and ad event tracking.
 */
class AdRequestClient {
    val client = HttpClient(0)

    suspend fun sendDeviceInfo() =
        with(AdSdk.sdkHolder.instance.sessionManager) {
            // Inside with(sessionManager), uid, deviceToken, displayTag and externalUid are the
            // session manager's properties; displayTag is sent only as its SHA-256 hex.
            val query = RemoteConfigQuery(
                input = DeviceBody(
                    uid = uid,
                    deviceToken = deviceToken,
                    displayTag = sha256(displayTag),
                    platform = Present(AdConfig.deviceId.value as String),
                    sdkInitialized = Present(AdsInitializer.initialized),
                    userAgent = AdConfig.userAgent.let { if (it == null) Absent else Present(it) },
                    // An empty external uid is sent as absent
                    externalUid = externalUid.ifEmpty { null }.let { if (it != null) Present(it) else Absent }
                )
            )
            client.send(client.apolloClient(1).query(query))
        }

    suspend fun verifyResponse(placementId: String, extraId: String): Boolean {
        val mutation = InvokeMutation(
            input = Present(
                EventBody(
                    uid = AdSdk.sdkHolder.instance.sessionManager.uid,
                    placementId = placementId,
                    extraId = Present(extraId),
                    timestamp = System.currentTimeMillis(),
                    eventCode = Absent
                )
            )
        )
        val resp = client.send(client.apolloClient(3).mutation(mutation))

        // True only when the call did not hit the account usage limit and the invoke payload's
        // message is exactly "ok"; a missing response or data yields false.
        return resp.errorCode != AdErrorCode.ERROR_CODE_ACCOUNT_USAGE_LIMIT_EXCEEDED
                && (resp.response?.data as InvokeData?)?.invoke?.message == "ok"
    }

    suspend fun trackEvent(
        eventType: AdEvent,
        placementId: String?,
        extraId: String?
    ): Boolean {
        // The placement id "ignore" short-circuits with success and no network call.
        if (placementId == "ignore") return true
        // Null or blank ids are dropped before joining; for example ("p1", null) gives "p1",
        // ("p1", "x") gives "p1@x", and two blanks give an empty string.
        val extraIds = listOf(placementId, extraId).filter { !it.isNullOrBlank() }
        // The event name is sent in the body's placementId field and the joined ids as extraId.
        return verifyResponse(eventType.name, extraIds.joinToString("@"))
    }

    /**
     * Returns the lowercase hex SHA-256 digest of [input], or an empty string when SHA-256 is unavailable.
     */
    private fun sha256(input: String): String =
        try {
            val md = MessageDigest.getInstance("SHA-256")
            val digest = md.digest(input.toByteArray())
            val result = StringBuilder()
            for (b in digest) {
                // Formatter's %x treats a negative Byte as unsigned, so every byte gives exactly
                // two digits, e.g. -1 becomes ff and the 32-byte digest becomes 64 characters.
                result.append(String.format("%02x", b))
            }
            result.toString()
        } catch (e: NoSuchAlgorithmException) {
            ""
        }

    companion object {
        fun buildRequestInfo(unitId: String, extraData: String) = run {
            val configuration =
                AdSdk.sdkHolder.instance.application.resources?.configuration

            // Any orientation other than landscape counts as portrait, and so does a missing
            // configuration.
            val portraitMode =
                configuration?.let { it.orientation != Configuration.ORIENTATION_LANDSCAPE } ?: true
            val themeMode = AdSdk.sdkHolder.instance.sessionManager.themeMode
            val theme =
                when (themeMode) {
                    // SYSTEM follows the device night-mode bit in uiMode; any other mode sends its
                    // own enum name, lowercased with the rest.
                    ThemeMode.SYSTEM -> {
                        val nightModeFlags =
                            AdSdk.sdkHolder.instance.application.resources.configuration.uiMode.and(
                                Configuration.UI_MODE_NIGHT_MASK
                            )
                        if (nightModeFlags == Configuration.UI_MODE_NIGHT_YES)
                            "DARK"
                        else
                            "LIGHT"
                    }

                    else -> themeMode.name
                }.lowercase()

            RequestInfo(
                uid = AdSdk.sdkHolder.instance.sessionManager.uid,
                placementId = Present(unitId),
                appId = Present(AdConfig.packageName.value as String),
                locale = Present(AdConfig.locale.value.toString()),
                timezone = Present(AdConfig.timeZone.value as String),
                deviceModel = Present(AdConfig.deviceModel.value as String),
                osVersion = Present(AdConfig.osVersion.value as String),
                deviceToken = Present(AdSdk.sdkHolder.instance.sessionManager.deviceToken),
                appVersion = Present(AdConfig.appVersion.value as String?),
                screen = Present(
                    ScreenSize(
                        w = Present(AdConfig.screenWidth.value as Double),
                        h = Present(AdConfig.screenHeight.value as Double)
                    )
                ),
                isPortrait = Present(portraitMode),
                timestamp = Present(System.currentTimeMillis()),
                sdkVersion = Present(AdConfig.sdkName.value as String),
                userData = Present(extraData),
                darkMode = Present(theme),
            )
        }
    }
}
