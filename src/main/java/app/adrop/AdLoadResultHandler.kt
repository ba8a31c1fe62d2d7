/*
 * Packs each load outcome and the stored handler into an AdLoadTask and passes it to the config
 * manager's execute.
 */
package app.adrop

import adload.AdLoadHandler
import adload.AdLoadTask
import admodel.AdErrorCode

class AdLoadResultHandler(private val handler: AdLoadHandler) : (AdEvent, AdErrorCode?, Boolean?) -> Unit {
    override fun invoke(code: AdEvent, err: AdErrorCode?, flag: Boolean?) {
        AdropSdk.sdkHolder.sessionManager.configManager.execute(AdLoadTask(code, this.handler, err, flag))
    }
}
