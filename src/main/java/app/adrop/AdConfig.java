package app.adrop;

import app.deviceinfo.DeviceInfoSupplier;
import app.dispatch4.MultiTypeAdapter;

import fi.l_2;

/**
 * Device and app values, each resolved lazily through getValue and held from then on.
 */
public abstract class AdConfig {
    public static final l_2 advertisingId = q5.a_2.a0(DeviceInfoSupplier.advertisingId);
    public static final l_2 debuggable = q5.a_2.a0(DeviceInfoSupplier.debuggable);
    public static final l_2 deviceInfoJson = q5.a_2.a0(DeviceInfoSupplier.deviceInfoJson);
    public static final l_2 deviceModel = q5.a_2.a0(DeviceInfoSupplier.deviceModel);
    public static final l_2 locale = q5.a_2.a0(DeviceInfoSupplier.locale);
    public static final MultiTypeAdapter logger = new MultiTypeAdapter(AdConfig.class, 13);
    public static final l_2 manufacturer = q5.a_2.a0(DeviceInfoSupplier.manufacturer);
    public static final l_2 networkOperator = q5.a_2.a0(DeviceInfoSupplier.networkOperator);
    public static final l_2 networkOperatorName = q5.a_2.a0(DeviceInfoSupplier.networkOperatorName);
    public static final l_2 osRelease = q5.a_2.a0(DeviceInfoSupplier.osRelease);
    public static final l_2 packageName = q5.a_2.a0(DeviceInfoSupplier.packageName);
    public static final l_2 platformName = q5.a_2.a0(DeviceInfoSupplier.platformName);
    public static final l_2 screenHeight = q5.a_2.a0(DeviceInfoSupplier.screenHeight);
    public static final l_2 screenWidth = q5.a_2.a0(DeviceInfoSupplier.screenWidth);
    public static final l_2 sdkVersion = q5.a_2.a0(DeviceInfoSupplier.sdkVersion);
    public static final l_2 signingFingerprint = q5.a_2.a0(DeviceInfoSupplier.signingFingerprint);
    public static final l_2 textureSetup = q5.a_2.a0(DeviceInfoSupplier.textureSetup);
    public static final l_2 timeZoneId = q5.a_2.a0(DeviceInfoSupplier.timeZoneId);
    public static final l_2 timeZoneOffset = q5.a_2.a0(DeviceInfoSupplier.timeZoneOffset);
    public static final l_2 versionName = q5.a_2.a0(DeviceInfoSupplier.versionName);
    public static String userAgent;

    /**
     * The app key is the package name.
     */
    public static String getAppKey() {
        return (String) packageName.getValue();
    }
}
