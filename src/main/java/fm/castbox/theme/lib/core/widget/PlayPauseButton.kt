/*
 * Keeps no state of its own: setPlayed(true) sets the pause drawable and false sets the play
 * drawable, so the caller must call it on every playback change.
 */
package fm.castbox.theme.lib.core.widget

import android.content.Context
import android.support.v7.widget.AppCompatImageView
import android.util.AttributeSet
import fm.castbox.theme.lib.R

/**
 * Shows pause while the episode plays, and play otherwise.
 */
class PlayPauseButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatImageView(context, attrs) {

    fun setPlayed(played: Boolean) {
        setImageResource(if (played) R.drawable.player_pause else R.drawable.player_play)
    }
}
