// Stand-in for the ad SDK's server: answers its GraphQL operations on 127.0.0.1 and serves a plain ad-player script and a plain splash image.
package adserver

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import org.json.JSONArray
import org.json.JSONObject

/**
 * Units it knows map to their format (AdType ordinal: 1 banner, 2 interstitial, 3 rewarded,
 * 4 native, 5/6 popup, 7 splash); any other unit gets no fill. [active] and [invokeMessage] are
 * what GetRemoteConfig and Invoke answer. Popups get the template named by the system property
 * adrop.popup.template, "performance" when unset.
 */
class AdServer(
    val units: Map<String, Int> = mapOf(
        "PUBLIC_TEST_UNIT_ID_320_50" to 1,
        "PUBLIC_TEST_UNIT_ID_INTERSTITIAL" to 2,
        "PUBLIC_TEST_UNIT_ID_REWARDED" to 3,
        "PUBLIC_TEST_UNIT_ID_NATIVE" to 4,
        "PUBLIC_TEST_UNIT_ID_POPUP_BOTTOM" to 5,
        "PUBLIC_TEST_UNIT_ID_POPUP_CENTER" to 6,
        "PUBLIC_TEST_UNIT_ID_SPLASH" to 7,
    ),
) {
    @Volatile var active = true
    @Volatile var invokeMessage = "ok"
    val operations = java.util.concurrent.CopyOnWriteArrayList<String>()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)

    /** GraphQL endpoint, for the adrop.endpoint setting. */
    val endpoint get() = "http://127.0.0.1:${server.address.port}/graphql"

    /** Base of the ad-player script URL, for the adrop.player setting. */
    val playerBase get() = "http://127.0.0.1:${server.address.port}/player"

    /** The splash ad's image creative, a plain placeholder this server serves. */
    val splashImage get() = "http://127.0.0.1:${server.address.port}/image/splash.png"

    fun start(): AdServer {
        server.createContext("/graphql") { answer(it, "application/json", graphql(it).toByteArray()) }
        server.createContext("/player") { answer(it, "application/javascript", PLAYER.toByteArray()) }
        server.createContext("/image") { answer(it, "image/png", SPLASH_PNG) }
        server.start()
        return this
    }

    fun stop() = server.stop(0)

    private fun answer(exchange: HttpExchange, type: String, bytes: ByteArray) {
        exchange.responseHeaders.add("Content-Type", type)
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun graphql(exchange: HttpExchange): String {
        val request = JSONObject(exchange.requestBody.readBytes().decodeToString())
        val name = request.optString("operationName")
        operations.add(name)
        val input = request.optJSONObject("variables")?.optJSONObject("input") ?: JSONObject()
        val data = JSONObject()
        when (name) {
            "GetRemoteConfig" -> data.put("getRemoteConfig", JSONObject()
                .put("displayTag", "<!DOCTYPE html><html><body style='margin:0'><%= data.markup %></body></html>")
                .put("displayTagMacro", "<%= data.markup %>")
                .put("active", active)
                .put("resAt", System.currentTimeMillis())
                .put("playerVersion", "v0.0.13")
                .put("backfills", JSONObject.NULL)
                .put("refresh", JSONObject.NULL))
            "RequestAd" -> data.put("requestAd", ad(input.optString("unit"))?.let { single(it.first, it.second) } ?: JSONObject.NULL)
            "RequestAds" -> data.put("requestAds", JSONArray().apply {
                ad(input.optString("unit"))?.let { put(listItem(it.first, it.second)) }
            })
            "Invoke" -> data.put("invoke", JSONObject().put("message", invokeMessage))
            else -> return JSONObject().put("errors", JSONArray().put(JSONObject().put("message", "unknown operation $name"))).toString()
        }
        return JSONObject().put("data", data).toString()
    }

    private fun ad(unit: String): Pair<String, Int>? = units[unit]?.let { unit to it }

    private fun creative(format: Int) =
        if (format == 3) "<video autoplay><source src=\"http://127.0.0.1/ad.mp4\" type=\"video/mp4\"></video>"
        else if (format == 7) splashImage
        else "<div style='background:#4a90e2;width:100%;height:100%'>Stand-in ad</div>"

    private fun single(unit: String, format: Int) = JSONObject()
        .put("id", "tx_${unit}_${java.util.UUID.randomUUID()}") // each answered ad is a new transaction
        .put("creative", creative(format))
        .put("format", format)
        .put("icon", JSONObject.NULL).put("cover", JSONObject.NULL)
        .put("advertiser", "Stand-in advertiser").put("advertiserURL", JSONObject.NULL)
        .put("body", "Stand-in body").put("headline", "Stand-in headline")
        .put("callToAction", "Open").put("destinationURL", "http://127.0.0.1/landing")
        .put("profile", JSONObject().put("displayLogo", JSONObject.NULL).put("displayName", "Stand-in").put("link", JSONObject.NULL))
        .put("extra", JSONArray()).put("asset", JSONObject.NULL)
        .put("creativeSize", JSONObject().put("w", 320.0).put("h", 50.0))
        .put("cpId", "cp_1").put("browserTarget", 0)

    private fun listItem(unit: String, format: Int) = JSONObject()
        .put("id", "tx_${unit}_${java.util.UUID.randomUUID()}").put("format", format).put("creative", creative(format))
        .put("callToAction", "Open").put("destinationURL", "http://127.0.0.1/landing")
        .put("creativeSize", JSONObject().put("w", 320.0).put("h", 480.0))
        .put("campaignStartTime", 0).put("campaignEndTime", 4102444800000L).put("splashCloseTime", 2000)
        .put("popupOptions", JSONObject().put("type", if (format == 6) 1 else 0).put("template", System.getProperty("adrop.popup.template", "performance")).put("closeButtonPosition", 0)
            .put("useHideForToday", true).put("useHideThisAdForToday", false)
            .put("useDimTapToClose", true).put("backgroundDimOpacity", 80))
        .put("cpId", "cp_1").put("browserTarget", 0).put("limit", 3)

    companion object {
        /** Plain stand-in for the ad-player script (the SDK checks size and a few words). */
        val PLAYER = "/* stand-in ad player */\nvar AdPlayer = { version: 'stand-in', render: function (markup) { document.body.innerHTML = markup; } };\n"

        /** Plain stand-in splash image: a solid blue 320x240 PNG. */
        val SPLASH_PNG: ByteArray = java.io.ByteArrayOutputStream().also {
            val image = java.awt.image.BufferedImage(320, 240, java.awt.image.BufferedImage.TYPE_INT_RGB)
            image.createGraphics().apply { color = java.awt.Color(0x4a90e2); fillRect(0, 0, 320, 240) }
            javax.imageio.ImageIO.write(image, "png", it)
        }.toByteArray()
    }
}
