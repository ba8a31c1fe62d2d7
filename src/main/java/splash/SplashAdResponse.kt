package splash

/** A splash ad lookup's answer for the splash screen (CallbackLambda kind 8): the ad id, the error code name, the display time. */
class SplashAdResponse(
    @JvmField val response: String?,
    @JvmField val errorCode: String?,
    @JvmField val timeout: Int?,
)
