/*
 * Builders for the typed flag objects. Calling them below API 33 fails at runtime because those
 * classes are absent there.
 */
package app.dispatch2

import android.content.pm.PackageManager

/** The flag objects PackageManager takes from API 33 on. */
object PackageFlags {
    /**
     * GET_SIGNING_CERTIFICATES is an Int constant and of() takes a Long, hence the conversion.
     */
    @JvmStatic
    fun signingInfoFlags(): PackageManager.PackageInfoFlags =
        PackageManager.PackageInfoFlags.of(PackageManager.GET_SIGNING_CERTIFICATES.toLong())

    /**
     * Zero requests no optional fields.
     */
    @JvmStatic
    fun packageInfoFlags(): PackageManager.PackageInfoFlags = PackageManager.PackageInfoFlags.of(0)

    @JvmStatic
    fun applicationFlags(): PackageManager.ApplicationInfoFlags = PackageManager.ApplicationInfoFlags.of(0)
}
