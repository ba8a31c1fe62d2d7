/*
 * Device and app facts, each computed by a DeviceInfoSupplierKt supplier. Each is wrapped in a
 * Kotlin Lazy, so a supplier runs only on the first getValue and later reads reuse the cached
 * result. The alias fields below point at the same Lazy objects rather than copies, so reading a
 * value under either name triggers at most one computation. getAppKey reads the package name
 * through that same mechanism, while userAgent is a plain field that callers set and read
 * directly.
 */
package app.adrop;

import app.deviceinfo.DeviceInfoSupplierKt;
import app.dispatch4.MultiTypeAdapter;

import kotlin.Lazy;
import kotlin.LazyKt;

public abstract class AdConfig {
    /**
     * The one-argument LazyKt.lazy uses synchronized mode: the first getValue on any thread runs
     * the supplier under a lock, and every other thread sees that same result.
     */
    public static final Lazy advertisingId = LazyKt.lazy(DeviceInfoSupplierKt.getAdvertisingId());
    public static final Lazy debuggable = LazyKt.lazy(DeviceInfoSupplierKt.getDebuggable());
    public static final Lazy deviceInfoJson = LazyKt.lazy(DeviceInfoSupplierKt.getDeviceInfoJson());
    public static final Lazy deviceModel = LazyKt.lazy(DeviceInfoSupplierKt.getDeviceModel());
    public static final Lazy locale = LazyKt.lazy(DeviceInfoSupplierKt.getLocale());
    public static final MultiTypeAdapter logger = new MultiTypeAdapter(AdConfig.class, 13);
    public static final Lazy manufacturer = LazyKt.lazy(DeviceInfoSupplierKt.getManufacturer());
    public static final Lazy networkOperator = LazyKt.lazy(DeviceInfoSupplierKt.getNetworkOperator());
    public static final Lazy networkOperatorName = LazyKt.lazy(DeviceInfoSupplierKt.getNetworkOperatorName());
    public static final Lazy osRelease = LazyKt.lazy(DeviceInfoSupplierKt.getOsRelease());
    public static final Lazy packageName = LazyKt.lazy(DeviceInfoSupplierKt.getPackageName());
    public static final Lazy platformName = LazyKt.lazy(DeviceInfoSupplierKt.getPlatformName());
    public static final Lazy screenHeight = LazyKt.lazy(DeviceInfoSupplierKt.getScreenHeight());
    public static final Lazy screenWidth = LazyKt.lazy(DeviceInfoSupplierKt.getScreenWidth());
    public static final Lazy sdkVersion = LazyKt.lazy(DeviceInfoSupplierKt.getSdkVersion());
    public static final Lazy signingFingerprint = LazyKt.lazy(DeviceInfoSupplierKt.getSigningFingerprint());
    public static final Lazy textureSetup = LazyKt.lazy(DeviceInfoSupplierKt.getTextureInitializer());
    public static final Lazy timeZoneId = LazyKt.lazy(DeviceInfoSupplierKt.getTimeZoneId());
    public static final Lazy timeZoneOffset = LazyKt.lazy(DeviceInfoSupplierKt.getTimeZoneOffset());
    public static final Lazy versionName = LazyKt.lazy(DeviceInfoSupplierKt.getVersionName());
    public static final Lazy webViewUserAgent = LazyKt.lazy(DeviceInfoSupplierKt.getUserAgent());
    public static final Lazy libraryVersion = LazyKt.lazy(DeviceInfoSupplierKt.getLibraryVersion());
    // The names the SDK's readers use for the values above.
    public static final Lazy platform = platformName;
    /**
     * Same object as versionName, not a second Lazy, so the supplier is shared.
     */
    public static final Lazy appVersion = versionName;
    public static final Lazy appDebuggable = debuggable;
    public static final Lazy osVersion = osRelease;
    public static final Lazy apiLevel = sdkVersion;
    public static final Lazy deviceWidth = screenWidth;
    public static final Lazy deviceHeight = screenHeight;
    public static final Lazy timeZone = timeZoneId;
    public static final Lazy certificateFingerprint = signingFingerprint;
    public static final Lazy adId = advertisingId;
    /**
     * Points at the device-info JSON value, not at a separate identifier supplier.
     */
    public static final Lazy deviceId = deviceInfoJson;
    public static final Lazy sdkName = libraryVersion;
    /**
     * Unlike its neighbours, this is neither Lazy nor final; it starts as null until something
     * assigns it.
     */
    public static String userAgent;

    /**
     * Forces the packageName supplier on first use and casts the result to String, so a non-String
     * value would throw ClassCastException here.
     */
    public static String getAppKey() {
        return (String) packageName.getValue();
    }
}
