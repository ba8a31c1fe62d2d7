/*
 * Base mediation adapter that reports fixed SDK and adapter versions, reports initialization as
 * complete at once, and reads the ad space id from the server parameters that mediation passes in.
 * The SDK version is parsed from a dotted string once, when the class loads, and falls back to
 * 0.0.0 if parsing fails; the static onDestroy hands teardown to DestroyActionsList.
 */
package com.smaato.sdk.adapters.admob;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.mediation.Adapter;
import com.google.android.gms.ads.mediation.InitializationCompleteCallback;
import com.google.android.gms.ads.mediation.MediationAdConfiguration;
import com.google.android.gms.ads.mediation.MediationConfiguration;
import com.google.android.gms.ads.mediation.VersionInfo;
import com.smaato.sdk.core.util.TextUtils;

import java.util.List;
import java.util.Map;

public class SMAAdMobAdapter extends Adapter {
    private static final String TAG = SMAAdMobAdapter.class.getSimpleName();

    /**
     * Computed once during class initialization; TAG is declared above it, so TAG is already set
     * if createVersionInfo has to log a parse failure.
     */
    private static final VersionInfo SDK_VERSION = createVersionInfo();
    private static final VersionInfo ADAPTER_VERSION = new VersionInfo(1, 0, 0);

    @NonNull
    private static VersionInfo createVersionInfo() {
        final String versionString = "22.4.0";

        // Fewer than three parts throws ArrayIndexOutOfBoundsException and a non-numeric part
        // throws NumberFormatException; both are caught here and fall through to 0.0.0.
        try {
            // split takes a regex, so the dot is escaped; "22.4.0" becomes ["22","4","0"] and
            // yields VersionInfo(22, 4, 0).
            String[] splitVersion = versionString.split("\\.");
            return new VersionInfo(
                    Integer.parseInt(splitVersion[0]),
                    Integer.parseInt(splitVersion[1]),
                    Integer.parseInt(splitVersion[2]));
        } catch (Exception e) {
            Log.d(TAG, "Invalid version name:" + versionString);
        }

        return new VersionInfo(0, 0, 0);
    }

    /**
     * Runs all registered destroy actions.
     */
    public static void onDestroy() {
        DestroyActionsList.destroy();
    }

    @Nullable
    protected String extractAdspaceId(final MediationAdConfiguration mediationAdConfiguration) {
        // Returns null when the parsed query has no adSpaceId key; given the case-insensitive map,
        // "adspaceid=123" still yields "123".
        final Bundle credentials = mediationAdConfiguration.getServerParameters();
        // The "parameter" entry is a query string whose keys are matched case-insensitively
        Map<String, String> caseInsensitiveKeys = TextUtils.parseQueryToCaseInsensitiveMap(credentials.getString("parameter"));
        return caseInsensitiveKeys.get("adSpaceId");
    }

    @NonNull
    @Override
    public VersionInfo getSDKVersionInfo() {
        return SDK_VERSION;
    }

    @NonNull
    @Override
    public VersionInfo getVersionInfo() {
        return ADAPTER_VERSION;
    }

    @Override
    public void initialize(@NonNull Context context, @NonNull InitializationCompleteCallback initializationCompleteCallback, @NonNull List<MediationConfiguration> list) {
        // Reports success without using the context or the configurations, so mediation never gets
        // an initialization failure from this adapter.
        initializationCompleteCallback.onInitializationSucceeded();
    }

    @NonNull
    protected String getSmaatoAdapterVersion() {
        return "22.4.0";
    }
}
