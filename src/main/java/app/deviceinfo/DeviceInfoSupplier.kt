/*
 * Exposes device, app and runtime facts, plus a few factory objects, as top-level suppliers that
 * the rest of the SDK calls like functions. Each supplier reruns its lambda on every call with no
 * caching, so package manager lookups, advertising ID fetches and object creation repeat on each
 * use. Most app-related suppliers reach the application through AdSdk.sdkHolder.get() and query
 * the package named by AdConfig.getAppKey(). Lookups that can fail catch exceptions and fall back
 * to an empty string, "unknown" or false rather than throwing.
 */
package app.deviceinfo

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.Bitmap
import android.opengl.GLES11Ext
import android.opengl.GLES20
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.telephony.TelephonyManager
import android.webkit.WebSettings

import com.google.android.gms.ads.identifier.AdvertisingIdClient

import app.dispatch2.PackageFlags

import app.adrop.AdConfig
import app.adrop.AdRequestClient
import app.adrop.BackgroundExecutor
import app.adrop.MainThreadExecutor
import app.adrop.AdSdk

import java.io.ByteArrayInputStream
import java.security.MessageDigest
import java.security.cert.CertificateException
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import java.util.Locale
import java.util.TimeZone

import javax.security.auth.x500.X500Principal

import org.json.JSONObject

import graphics.GlErrorLogger

// Function wrapper that computes its value each time it is invoked.
class DeviceInfoSupplier<T>(private val block: () -> T) : () -> T {
    override fun invoke(): T = block()
}

val platformName = DeviceInfoSupplier { "android" }
val osRelease = DeviceInfoSupplier { Build.VERSION.RELEASE }
val manufacturer = DeviceInfoSupplier { Build.MANUFACTURER }
val locale = DeviceInfoSupplier { Locale.getDefault() }
/**
 * Builds the JSON from AdConfig values rather than from the suppliers in this file, and serialises
 * it to a new string on each call; locale is converted to its string form explicitly.
 */
val deviceInfoJson = DeviceInfoSupplier {
    JSONObject().apply {
        put("platform", AdConfig.platform.value)
        put("appName", AdConfig.getAppKey())
        put("appVersion", AdConfig.appVersion.value)
        put("appDebuggable", AdConfig.appDebuggable.value)
        put("osVersion", AdConfig.osVersion.value)
        put("apiLevel", AdConfig.apiLevel.value)
        put("deviceModel", AdConfig.deviceModel.value)
        put("deviceWidth", AdConfig.deviceWidth.value)
        put("deviceHeight", AdConfig.deviceHeight.value)
        put("manufacturer", AdConfig.manufacturer.value)
        put("webViewUserAgent", AdConfig.webViewUserAgent.value)
        put("networkOperator", AdConfig.networkOperator.value)
        put("networkOperatorName", AdConfig.networkOperatorName.value)
        put("locale", AdConfig.locale.value.toString())
        put("timeZone", AdConfig.timeZone.value)
        put("timeZoneOffset", AdConfig.timeZoneOffset.value)
        put("certificateFingerprint", AdConfig.certificateFingerprint.value)
        put("adId", AdConfig.adId.value)
    }.toString()
}
/**
 * Converts the system display width from pixels to density-independent units by dividing
 * widthPixels by the application's density, e.g. 1080 px at density 3.0 gives 360.0. The Int/Float
 * division happens in Float before widening to Double.
 */
val screenWidth = DeviceInfoSupplier {
    val displayMetrics = Resources.getSystem().displayMetrics
    val density = AdSdk.sdkHolder.get().application.resources.displayMetrics.density
    (displayMetrics.widthPixels / density).toDouble()
}
val deviceModel = DeviceInfoSupplier { Build.MODEL }
/**
 * Same pixel-to-dp conversion as screenWidth but using heightPixels, e.g. 2400 px at density 2.5
 * gives 960.0.
 */
val screenHeight = DeviceInfoSupplier {
    val displayMetrics = Resources.getSystem().displayMetrics
    val density = AdSdk.sdkHolder.get().application.resources.displayMetrics.density
    (displayMetrics.heightPixels / density).toDouble()
}
/**
 * Allocates a new 1x1 ARGB_8888 bitmap on each call.
 */
val blankBitmap = DeviceInfoSupplier {
    Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
}
/**
 * Produces the lowercase hex SHA-1 of the first signing certificate of the package, or an empty
 * string when there are no signers or any step throws.
 */
val signingFingerprint = DeviceInfoSupplier {
    val application = AdSdk.sdkHolder.get().application
    val packageManager = application.packageManager

    var certificateFingerprint = ""
    try {
        // API 33 and up use the PackageFlags helper, API 28 to 32 read apkContentsSigners from
        // signingInfo, and older releases fall back to the signatures array.
        val certificates = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            packageManager.getPackageInfo(AdConfig.getAppKey(), PackageFlags.signingInfoFlags()).signingInfo.apkContentsSigners
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                packageManager.getPackageInfo(AdConfig.getAppKey(), PackageManager.GET_SIGNING_CERTIFICATES).signingInfo.apkContentsSigners
            } else {
                packageManager.getPackageInfo(AdConfig.getAppKey(), PackageManager.GET_SIGNATURES).signatures
            }
        }

        if (certificates.isNotEmpty()) {
            certificates[0].let {
                // The signature bytes are parsed as an X.509 certificate and the digest is taken
                // over its encoded form.
                val cert = CertificateFactory.getInstance("X.509")
                    .generateCertificate(ByteArrayInputStream(it.toByteArray())) as X509Certificate

                val digest = MessageDigest.getInstance("SHA-1").digest(cert.encoded)
                certificateFingerprint = buildString {
                    for (byte in digest) {
                        // Masking with 0xff turns the signed Byte into 0..255; without it a byte
                        // of -1 would print as ffffffff instead of ff.
                        val value = byte.toInt() and 0xff
                        // Single-digit values get a leading zero so every byte contributes two
                        // characters, e.g. 0x0a becomes 0a, and a 20-byte SHA-1 yields 40 hex
                        // characters.
                        if (value <= 0xf) {
                            append("0")
                        }
                        append(Integer.toHexString(value))
                    }
                }
            }
        }
    } catch (exception: Exception) {
        // Failures are logged and the fingerprint stays empty.
        AdConfig.logger.log("Exception when signing certificate fingerprint. $exception")
    }

    certificateFingerprint
}
/**
 * Returns the package's version name; any exception, such as the package not being found, yields
 * "unknown".
 */
val versionName = DeviceInfoSupplier {
    try {
        val application = AdSdk.sdkHolder.get().application
        val packageManager = application.packageManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            packageManager.getPackageInfo(AdConfig.getAppKey(), PackageFlags.packageInfoFlags()).versionName
        } else {
            packageManager.getPackageInfo(AdConfig.getAppKey(), 0).versionName
        }
    } catch (exception: Exception) {
        "unknown"
    }
}
val packageName = DeviceInfoSupplier {
    AdSdk.sdkHolder.get().application.packageName ?: ""
}
/**
 * Reports whether the package is debuggable: the FLAG_DEBUGGABLE bit decides when the application
 * info can be read, and only otherwise does a signer whose subject matches the Android debug
 * certificate count.
 */
val debuggable = DeviceInfoSupplier {
    val application = AdSdk.sdkHolder.get().application
    val packageManager = application.packageManager
    var isDebuggable = false
    // The signing key is only checked when the application info can't be read.
    var shouldCheckSigningKey = true

    try {
        val applicationInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            packageManager.getApplicationInfo(AdConfig.getAppKey(), PackageFlags.applicationFlags())
        } else {
            packageManager.getApplicationInfo(AdConfig.getAppKey(), 0)
        }

        // Either branch clears shouldCheckSigningKey, so reaching here without an exception
        // settles the result.
        if ((applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) == 0) {
            shouldCheckSigningKey = false
        } else {
            isDebuggable = true
            shouldCheckSigningKey = false
        }
    } catch (exception: Exception) {}

    if (shouldCheckSigningKey) {
        try {
            val certificates = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                packageManager.getPackageInfo(AdConfig.getAppKey(), PackageFlags.signingInfoFlags()).signingInfo.apkContentsSigners
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    packageManager.getPackageInfo(AdConfig.getAppKey(), PackageManager.GET_SIGNING_CERTIFICATES).signingInfo.apkContentsSigners
                } else {
                    packageManager.getPackageInfo(AdConfig.getAppKey(), PackageManager.GET_SIGNATURES).signatures
                }
            }

            val insecureCert = X500Principal("CN=Android Debug,O=Android,C=US")
            // Each signer overwrites isDebuggable and the loop breaks on the first match, so the
            // result is true if any signer's subject equals the debug principal and false
            // otherwise.
            for (signature in certificates) {
                val cert = CertificateFactory.getInstance("X.509").generateCertificate(ByteArrayInputStream(signature.toByteArray())) as X509Certificate
                isDebuggable = cert.subjectX500Principal == insecureCert
                if (isDebuggable) break
            }
        } catch (exception: PackageManager.NameNotFoundException) {
            // The specific catches come before the general one so each failure type gets its own
            // log message; in every case isDebuggable keeps the value it had when the exception
            // was thrown.
            AdConfig.logger.log("isAppDebuggable NameNotFoundException $exception")
        } catch (exception: CertificateException) {
            AdConfig.logger.log("isAppDebuggable CertificateException $exception")
        } catch (exception: Exception) {
            AdConfig.logger.log("isAppDebuggable Exception $exception")
        }
    }

    isDebuggable
}
/**
 * Wraps a Handler on the main looper in a new MainThreadExecutor on each call.
 */
val mainHandler = DeviceInfoSupplier { MainThreadExecutor(Handler(Looper.getMainLooper())) }
val sdkVersion = DeviceInfoSupplier { Build.VERSION.SDK_INT.toString() }
/**
 * Returns the advertising ID or an empty string; any exception from the client is swallowed,
 * leaving the empty default.
 */
val advertisingId = DeviceInfoSupplier {
    val application = AdSdk.sdkHolder.get().application
    var deviceInfoId = ""
    try {
        val advertisingIdInfo = AdvertisingIdClient.getAdvertisingIdInfo(application)
        // The ad ID is not used when the user limits ad tracking or the ID is all zeros.
        if (advertisingIdInfo.isLimitAdTrackingEnabled ||
                advertisingIdInfo.id == "00000000-0000-0000-0000-000000000000") {
            deviceInfoId = ""
        } else {
            // A null id also becomes empty.
            deviceInfoId = advertisingIdInfo.id ?: ""
        }
    } catch (exception: Exception) {}

    deviceInfoId
}
/**
 * Returns Unit; emptyValue below does the same.
 */
val emptyResult = DeviceInfoSupplier {}
/**
 * Each call creates a new BackgroundExecutor, and sdkInfo below a new AdRequestClient, so callers
 * that need a shared instance must keep the one they get.
 */
val hostInfo = DeviceInfoSupplier { BackgroundExecutor() }
val sdkInfo = DeviceInfoSupplier { AdRequestClient() }
/**
 * Falls back to "unknown" if the WebView user agent can't be read.
 */
val userAgent = DeviceInfoSupplier {
    try {
        WebSettings.getDefaultUserAgent(AdSdk.sdkHolder.get().application)
    } catch (e: Exception) {
        "unknown"
    }
}
val timeZoneOffset = DeviceInfoSupplier {
    val zone = TimeZone.getDefault()
    // getOffset at the current instant includes any daylight saving shift; dividing milliseconds
    // by 1000 gives seconds, e.g. UTC+5:30 is 19800000 ms, so 19800.
    zone.getOffset(System.currentTimeMillis()) / 1000
}
val timeZoneId = DeviceInfoSupplier { TimeZone.getDefault().id }

/**
 * Sets filtering and wrapping on whichever external OES texture is bound in the calling thread's
 * current GL context, so the caller must bind it first; minification uses nearest, magnification
 * linear, and both axes clamp to edge. The error check runs once after all four calls.
 */
val textureInitializer = DeviceInfoSupplier {
    val target = GLES11Ext.GL_TEXTURE_EXTERNAL_OES
    GLES20.glTexParameterf(target, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST.toFloat())
    GLES20.glTexParameterf(target, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR.toFloat())
    GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE)
    GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE)
    GlErrorLogger.checkError("glTexParameter")
}

val networkOperator = DeviceInfoSupplier {
    // The carrier code is read only on API 29 and up; earlier releases and any exception give
    // "unknown".
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        try {
            val telephonyManager = AdSdk.sdkHolder.get().application.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            telephonyManager.networkOperator
        } catch (exception: Exception) {
            "unknown"
        }
    } else "unknown"
}
val networkOperatorName = DeviceInfoSupplier {
    // Same API gate and fallback as networkOperator, returning the operator's display name
    // instead.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        try {
            val telephonyManager = AdSdk.sdkHolder.get().application.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            telephonyManager.networkOperatorName
        } catch (exception: Exception) {
            "unknown"
        }
    } else "unknown"
}
/**
 * Fixed string returned as is, not read from the build.
 */
val libraryVersion = DeviceInfoSupplier { "1.9.1" }

val emptyValue = DeviceInfoSupplier {}
