/*
 * Holds process-wide backfill refresh settings in volatile static fields, so writes are visible
 * across threads. They are loaded once from SharedPreferences when the class initializes.
 */
package ad.refresh;

import android.content.Context;
import android.content.SharedPreferences;

import app.adrop.AdSdk;

public abstract class BackfillRefreshConfig {
    public static volatile boolean enabled;
    public static volatile int interval = 30000;
    public static volatile int maxCount = 3;

    static {
        SharedPreferences sharedPreferences;
        // Any exception while reaching the SDK context leaves the defaults in place instead of
        // failing class initialization.
        try {
            Context context = AdSdk.getInstance().applicationOf();
            if (context != null) {
                sharedPreferences = context.getSharedPreferences("io.adrop.BackfillRefreshConfig", 0);
            } else {
                sharedPreferences = null;
            }
        } catch (Exception unused) {
            sharedPreferences = null;
        }
        SharedPreferences sharedPreferences2 = sharedPreferences;
        if (sharedPreferences2 != null) {
            enabled = sharedPreferences2.getBoolean("refresh_enabled", false);
            int i = sharedPreferences2.getInt("refresh_interval", 0);
            // A stored value of zero or below, including the 0 returned for a missing key, falls
            // back to 30000; a stored 45000 is kept as is, and maxCount below follows the same
            // rule with 3.
            interval = i > 0 ? i : 30000;
            int i2 = sharedPreferences2.getInt("refresh_maxCount", 0);
            maxCount = i2 > 0 ? i2 : 3;
        }
    }
}
