/*
 * Splits a dot-separated app key and reads one field from its middle part.
 */
package appkey

import android.util.Base64
import org.json.JSONObject

/**
 * Reads an app key "<header>.<payload>.<signature>": the payload is base64url JSON that names the
 * key's platform.
 */
object AppKeyParser {
    /** The payload's "platform", or null when it has none; throws when the key cannot be read. */
    @JvmStatic
    fun parsePlatform(appKey: String): String? {
        // The second part is the payload. A key without a dot throws IndexOutOfBoundsException.
        val payload = appKey.split(".")[1]
        // Decoded as URL-safe base64 without padding; malformed input throws
        // IllegalArgumentException.
        val json = String(Base64.decode(payload, Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP), Charsets.UTF_8)
        val platform = JSONObject(json).optString("platform")
        // optString returns an empty string for a missing field, and that case becomes null.
        return platform.ifEmpty { null }
    }
}
