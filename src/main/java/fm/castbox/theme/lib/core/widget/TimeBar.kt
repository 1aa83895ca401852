package fm.castbox.theme.lib.core.widget

/**
 * A bar that shows the playback position and lets the user drag it to a new one.
 */
interface TimeBar {

    interface OnScrubListener {
        fun onScrubStart(timeBar: TimeBar)

        fun onScrubMove(timeBar: TimeBar, position: Long)

        fun onScrubStop(timeBar: TimeBar, position: Long, canceled: Boolean)
    }
}
