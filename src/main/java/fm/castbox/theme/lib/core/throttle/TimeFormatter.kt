/*
 * Formats millisecond durations as clock strings. Both methods reuse one StringBuilder and
 * Formatter, guarded by a ReentrantLock so concurrent calls do not mix their output. Hours are
 * taken modulo a day, so durations of 24 hours or more wrap around. Any exception during
 * formatting yields the placeholder --:--.
 */
package fm.castbox.theme.lib.core.throttle

import android.text.format.DateUtils
import java.lang.ref.WeakReference
import java.util.Formatter
import java.util.Locale
import java.util.concurrent.locks.ReentrantLock

object TimeFormatter {

    private val builderRef = WeakReference<StringBuilder>(StringBuilder())

    private val formatter = Formatter(builderRef.get(), Locale.getDefault())

    private val lock = ReentrantLock()

    fun formatTime(timeMs: Long) = formatTimeLocked(timeMs)

    /**
     * Input of zero or less gives --:--. When hours are present the hour field is not padded, so
     * 3,725,000 ms becomes 1:02:05 and 125,000 ms becomes 02:05.
     */
    fun formatTimeSimple(timeMs: Long) = try {
        if (timeMs <= 0) {
            "--:--"
        } else {
            val seconds = timeMs % DateUtils.MINUTE_IN_MILLIS / DateUtils.SECOND_IN_MILLIS
            val minutes = timeMs % DateUtils.HOUR_IN_MILLIS / DateUtils.MINUTE_IN_MILLIS
            val hours = timeMs % DateUtils.DAY_IN_MILLIS / DateUtils.HOUR_IN_MILLIS

            lock.lock()
            try {
                // Resetting the shared builder's length stops earlier output from being prefixed,
                // because the Formatter appends to that same builder.
                builderRef.get()?.setLength(0)
                if (hours > 0) {
                    formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString()
                } else {
                    formatter.format("%02d:%02d", minutes, seconds).toString()
                }
            } finally {
                lock.unlock()
            }
        }
    } catch (e: Exception) {
        "--:--"
    }

    /**
     * Unlike formatTimeSimple, this pads hours to two digits and has no special case for input of
     * zero or less: 3,725,000 ms gives 01:02:05.
     */
    private fun formatTimeLocked(timeMs: Long) = try {
        val seconds = timeMs % DateUtils.MINUTE_IN_MILLIS / DateUtils.SECOND_IN_MILLIS
        val minutes = timeMs % DateUtils.HOUR_IN_MILLIS / DateUtils.MINUTE_IN_MILLIS
        val hours = timeMs % DateUtils.DAY_IN_MILLIS / DateUtils.HOUR_IN_MILLIS

        lock.lock()
        try {
            builderRef.get()?.setLength(0)
            if (hours > 0) {
                formatter.format("%02d:%02d:%02d", hours, minutes, seconds).toString()
            } else {
                formatter.format("%02d:%02d", minutes, seconds).toString()
            }
        } finally {
            lock.unlock()
        }
    } catch (e: Exception) {
        "--:--"
    }
}
