package fm.castbox.theme.playback.control.panel.player

/**
 * The sleep times that Castbox offers (a JSON array of Item), and the choice of one.
 */
class SleepTimes {

    class Item(val label: String = "", var selected: Boolean = false)

    interface Callback {
        fun onSelected(index: Int)
    }
}
