/*
 * The setters store the played position, the buffered position and the duration, and update()
 * redraws with them. onDraw maps these times to x positions along an inset track, and onTouchEvent
 * maps x back to a time while driving the OnScrubListener through start, move and stop. During a
 * drag the thumb follows the dragged time, not the set position. Until a positive duration is set,
 * only the empty track is drawn and touches are refused.
 */
package fm.castbox.theme.lib.core.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * Draws the position and the buffered part of the episode, and turns a drag into scrub calls.
 */
class CastBoxTimeBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs), TimeBar {

    private var position = 0L
    private var bufferedPosition = 0L
    /**
     * Starts unset, and because that value is negative it fails every duration <= 0 check, so only
     * the track is drawn and touches are ignored.
     */
    private var duration = TIME_UNSET
    private var scrubPosition = 0L
    private var scrubbing = false
    private var listener: TimeBar.OnScrubListener? = null
    private val density = resources.displayMetrics.density
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * None of the setters redraw the view, so callers call update() after changing values.
     */
    fun setPosition(position: Long) {
        this.position = position
    }

    fun setBufferedPosition(bufferedPosition: Long) {
        this.bufferedPosition = bufferedPosition
    }

    fun setDuration(duration: Long) {
        this.duration = duration
    }

    fun setListener(listener: TimeBar.OnScrubListener?) {
        this.listener = listener
    }

    fun update() {
        invalidate()
    }

    /**
     * The track is inset 6 dp on each side, which is the thumb's radius, so a thumb at either end
     * stays inside the padding.
     */
    private val barLeft get() = paddingLeft + 6 * density
    private val barWidth get() = width - paddingLeft - paddingRight - 12 * density

    /**
     * Example: duration 1000, time 250 and barWidth 200 give barLeft + 50; a negative time or one
     * past the duration clamps to a track end.
     */
    private fun xOf(time: Long): Float =
            barLeft + if (duration <= 0) 0f else barWidth * (time.toFloat() / duration).coerceIn(0f, 1f)

    /**
     * Inverse of xOf, clamped to 0..duration; a view too narrow to have a track gives 0.
     */
    private fun positionAt(x: Float): Long =
            if (duration <= 0 || barWidth <= 0) 0L else (duration * ((x - barLeft) / barWidth).coerceIn(0f, 1f)).toLong()

    override fun onDraw(canvas: Canvas) {
        val centerY = height / 2f
        val half = 2 * density
        paint.color = 0x33FFFFFF
        canvas.drawRect(barLeft, centerY - half, barLeft + barWidth, centerY + half, paint)
        if (duration <= 0) {
            return
        }
        // This literal exceeds Int.MAX_VALUE, so Kotlin types it as Long and toInt() is needed;
        // 0x33FFFFFF above fits in an Int.
        paint.color = 0x88FFFFFF.toInt()
        canvas.drawRect(barLeft, centerY - half, xOf(bufferedPosition), centerY + half, paint)
        val shownX = xOf(if (scrubbing) scrubPosition else position)
        paint.color = 0xFFF55B23.toInt()
        canvas.drawRect(barLeft, centerY - half, shownX, centerY + half, paint)
        canvas.drawCircle(shownX, centerY, 6 * density, paint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled || duration <= 0) {
            return false
        }
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                parent?.requestDisallowInterceptTouchEvent(true)
                scrubbing = true
                scrubPosition = positionAt(event.x)
                listener?.onScrubStart(this)
            }
            MotionEvent.ACTION_MOVE -> {
                if (!scrubbing) return false
                scrubPosition = positionAt(event.x)
                listener?.onScrubMove(this, scrubPosition)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (!scrubbing) return false
                scrubbing = false
                val canceled = event.action == MotionEvent.ACTION_CANCEL
                // On release the dragged time becomes the shown position, so the thumb does not
                // jump back before the next setPosition; a cancel keeps the old position.
                if (!canceled) {
                    position = scrubPosition
                }
                listener?.onScrubStop(this, scrubPosition, canceled)
            }
            else -> return false
        }
        invalidate()
        return true
    }

    companion object {
        private const val TIME_UNSET = Long.MIN_VALUE + 1

        @JvmStatic
        fun timeUnset(): Long = TIME_UNSET
    }
}
