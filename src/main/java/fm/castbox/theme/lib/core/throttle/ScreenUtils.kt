/*
 * Converts dp to pixels using the system display density, and finds the status bar height through
 * a chain of fallbacks.
 */
package fm.castbox.theme.lib.core.throttle

import android.content.Context
import android.content.res.Resources

object ScreenUtils {
    fun dpToPx(dp: Int): Int {
        // The result is rounded to the nearest pixel; at density 2.75, 25 dp gives 68.75, which
        // rounds to 69.
        return Math.round(dp * Resources.getSystem().displayMetrics.density)
    }

    fun getStatusBarHeight(context: Context): Int {
        var result: Int = 0
        try {

            var resourceId: Int = context.resources.getIdentifier("status_bar_height", "dimen", "android")
            if (resourceId > 0) {
                result = context.resources.getDimensionPixelSize(resourceId)
            }
            // If the public resource lookup yields nothing, the internal dimen class is read by
            // reflection; any exception there is logged and swallowed.
            if (result <= 0) {
                val c = Class.forName("com.android.internal.R\$dimen")
                val obj = c.newInstance()
                val field = c.getField("status_bar_height")
                val x = Integer.parseInt(field.get(obj).toString())
                result = context.resources.getDimensionPixelSize(x)
            }
        } catch (e: Exception) {
            timber.log.Timber.d("Exception")
        }
        // As a last fallback, a result of zero or less is replaced by 25 dp.
        if (result <= 0) {
            result = ScreenUtils.dpToPx(25)
        }
        return result
    }
}
