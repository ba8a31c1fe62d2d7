/*
 * Calls AdSdk.loadAdUnit against the local test server and checks the pair it answers. A fresh
 * AdSdk with no server started reports an initialize error. A known unit yields an AdInfo whose
 * transaction id, format and headline come from the server's ad. An unknown unit gets no fill, an
 * empty unit is invalid, and with the server inactive an app unit is inactive while a public test
 * unit still loads.
 */
package loading

import app.adrop.AdSdk
import app.adrop.SdkTestServer
import model.AdErrorCode
import model.AdInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** AdSdk.loadAdUnit answers an AdInfo built from the server's ad, or the reason there is none. */
@RunWith(RobolectricTestRunner::class)
class LoadAdUnitTaskTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun load(sdk: AdSdk, unitId: String): Pair<AdInfo?, AdErrorCode?> {
        var answer: Pair<AdInfo?, AdErrorCode?>? = null
        sdk.loadAdUnit(unitId, "") { info, error -> answer = info to error }
        SdkTestServer.waitFor { answer != null }
        return answer!!
    }

    @Test fun answersAdOrError() {
        assertEquals(AdErrorCode.ERROR_CODE_INITIALIZE, load(AdSdk(), "PUBLIC_TEST_UNIT_ID_320_50").second)

        SdkTestServer.start(app)
        val (ad, _) = load(AdSdk.instance, "PUBLIC_TEST_UNIT_ID_320_50")
        // The server appends a random UUID to each transaction id, so only the prefix can be
        // compared.
        assertTrue(ad!!.txId!!.startsWith("tx_PUBLIC_TEST_UNIT_ID_320_50_"))
        assertEquals(1, ad.format)
        assertEquals("Stand-in headline", ad.headline)
        assertEquals(AdErrorCode.ERROR_CODE_AD_NO_FILL, load(AdSdk.instance, "unknown_unit").second)
        assertEquals(AdErrorCode.ERROR_CODE_INVALID_UNIT, load(AdSdk.instance, "").second)

        SdkTestServer.start(app, active = false)
        assertEquals(AdErrorCode.ERROR_CODE_AD_INACTIVE, load(AdSdk.instance, "unit_of_this_app").second)
        assertEquals(1, load(AdSdk.instance, "PUBLIC_TEST_UNIT_ID_320_50").first!!.format)
    }
}
