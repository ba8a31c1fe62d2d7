package app.adrop

import adserver.AdServer
import com.apollographql.apollo3.api.Optional
import inputs.DeviceBody
import inputs.EventBody
import inputs.RequestInfo
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import torrevik.InvokeData
import torrevik.InvokeMutation
import torrevik.RemoteConfigData
import torrevik.RemoteConfigQuery
import torrevik.RequestAdQuery
import torrevik.RequestAdResponse

/** The SDK's GraphQL operations, sent by HttpClient to the stand-in ad server. */
@RunWith(RobolectricTestRunner::class)
class HttpClientTest {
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

    @Test fun operationsRoundTrip() = runBlocking {
        val config = client.send(client.apolloClient(1).query(RemoteConfigQuery(DeviceBody("u1", "tok", "hash", Optional.Present("device"), Optional.Present(true)))))
        assertTrue((config.response?.data as RemoteConfigData).remoteConfig!!.active)

        val ad = client.send(client.apolloClient(2).query(RequestAdQuery(RequestInfo("u1", Optional.Present("PUBLIC_TEST_UNIT_ID_NATIVE")))))
        assertEquals(4, (ad.response?.data as RequestAdResponse).requestAd!!.format)
        val none = client.send(client.apolloClient(2).query(RequestAdQuery(RequestInfo("u1", Optional.Present("unknown")))))
        assertNull((none.response?.data as RequestAdResponse).requestAd)

        val invoke = client.send(client.apolloClient(3).mutation(InvokeMutation(Optional.Present(EventBody("u1", "AD_IMPR", Optional.Present("tx@unit"), 1L)))))
        assertEquals("ok", (invoke.response?.data as InvokeData).invoke!!.message)
        assertNull(invoke.errorCode)
    }
}
