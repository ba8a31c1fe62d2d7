package torrevik

import adserver.AdServer
import app.adrop.HttpClient
import com.apollographql.apollo3.api.Optional
import inputs.RequestInfo
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A popup unit's campaign list (requestAds) from the stand-in server, with its popup options. */
@RunWith(RobolectricTestRunner::class)
class RequestAdsQueryTest {
    private lateinit var server: AdServer
    private val client = HttpClient(0)

    @Before fun start() {
        server = AdServer().start()
        System.setProperty(HttpClient.ENDPOINT_PROPERTY, server.endpoint)
    }

    @After fun stop() {
        server.stop()
        System.clearProperty(HttpClient.ENDPOINT_PROPERTY)
    }

    @Test fun loadsTheCampaignList() = runBlocking {
        val input = RequestInfo("u1", Optional.Present("PUBLIC_TEST_UNIT_ID_POPUP_CENTER"))
        val response = client.send(client.apolloClient(2).query(RequestAdsQuery(input)))
        val campaign = (response.response?.data as RequestAds).requestAds!!.single()!!
        assertEquals(6, campaign.format)
        assertEquals("cp_1", campaign.cpId)
        assertEquals(480.0, campaign.creativeSize!!.height)
        assertEquals(1, campaign.popupOptions!!.type)
        assertEquals(80, campaign.popupOptions!!.backgroundDimOpacity)
    }
}
