/*
 * Queries the package manager about another app by package name and returns fallback values
 * instead of throwing when the app is absent.
 */
package fm.castbox.theme.lib.core.throttle

import android.content.Context
import android.content.pm.PackageManager

object PackageUtils {
    fun getVersionCode(context: Context, packageName: String): Int {
        // The version stays -1 when the package is not found or the lookup hits a null pointer, so
        // callers can test for a negative result.
        var version = -1
        try {
            val pInfo = context.packageManager.getPackageInfo(packageName, 0)
            version = pInfo.versionCode
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        } catch (e: NullPointerException) {
            e.printStackTrace()
        }
        return version
    }

    fun isPackageInstalled(context: Context, packageName: String): Boolean {
        val packageManager = context.packageManager
        return try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_GIDS)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }
}
