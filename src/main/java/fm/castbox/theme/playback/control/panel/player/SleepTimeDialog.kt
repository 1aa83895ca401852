/*
 * A bottom dialog that shows whatever setSleepTimes handed it: the title gains the remaining time
 * when there is some, and the adapter binds each item's label and selected mark. A tap reports the
 * row's position through the callback, and this class neither changes any item's selected flag nor
 * dismisses itself.
 */
package fm.castbox.theme.playback.control.panel.player

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import fm.castbox.theme.lib.core.BaseBottomDialogFragment
import fm.castbox.theme.lib.core.throttle.TimeFormatter
import fm.castbox.theme.playback.control.panel.R

/**
 * Lists the sleep times at the bottom of the screen, the selected one marked; a tap calls back with its index.
 */
class SleepTimeDialog : BaseBottomDialogFragment() {
    /**
     * These are plain fields, not fragment arguments, so setSleepTimes must run before the view is
     * created. A dialog the system recreates starts again with an empty list and no callback.
     */
    private var sleepTimes: List<SleepTimes.Item> = emptyList()
    private var timeLeft = 0L
    private var callback: SleepTimes.Callback? = null

    fun setSleepTimes(items: List<SleepTimes.Item>, timeLeft: Long, callback: SleepTimes.Callback) {
        this.sleepTimes = items
        this.timeLeft = timeLeft
        this.callback = callback
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val title = getString(R.string.sleep_time_title)
        (findCachedView(R.id.text_title) as TextView).text =
                if (timeLeft > 0) title + "  " + TimeFormatter.formatTimeSimple(timeLeft) else title
        val list = findCachedView(R.id.recycler_view) as RecyclerView
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = SleepTimeAdapter()
    }

    private class SleepTimeHolder(view: View) : RecyclerView.ViewHolder(view)

    private inner class SleepTimeAdapter : RecyclerView.Adapter<SleepTimeHolder>() {
        override fun getItemCount(): Int = sleepTimes.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SleepTimeHolder =
                SleepTimeHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_sleep_time, parent, false))

        override fun onBindViewHolder(holder: SleepTimeHolder, position: Int) {
            val item = sleepTimes[position]
            holder.itemView.findViewById<TextView>(R.id.text_sleep_time).text = item.label
            // INVISIBLE rather than GONE keeps the mark's space, so labels line up across rows.
            holder.itemView.findViewById<View>(R.id.image_selected).visibility = if (item.selected) View.VISIBLE else View.INVISIBLE
            // adapterPosition is read at the moment of the tap, not captured when the row is
            // bound.
            holder.itemView.setOnClickListener { callback?.onSelected(holder.adapterPosition) }
        }
    }
}
