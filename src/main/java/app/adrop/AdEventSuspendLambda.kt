package app.adrop

// Reports a click (mode 0) or an impression (any other mode) for the given ad unit.
internal class AdEventSuspendLambda(private val manager: AdSdk, private val adUnitId: String, private val adConfig: AdWebView, private val mode: Int) : suspend () -> Unit {
    override suspend fun invoke() {
        val adapterManager = this.manager.adapterManager
        // The ad unit id read from the web view config is passed alongside the constructor's id,
        // so both reach the tracked event.
        val unitIdOf = AdWebView.unitIdOf(this.adConfig)
        if (this.mode == 0) {
            adapterManager.trackEvent(AdEvent.AD_CLICK, this.adUnitId, unitIdOf)
        } else {
            adapterManager.trackEvent(AdEvent.AD_IMPR, this.adUnitId, unitIdOf)
        }
    }
}
