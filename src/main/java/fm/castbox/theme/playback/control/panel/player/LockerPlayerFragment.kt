/*
 * Builds a lock-screen player panel that mirrors a connected player's state and sends user taps
 * back to it as actions. Player events arrive through playerListener once onPlayerConnected
 * registers it, and they update the cover, titles, progress bar, play button, speed and
 * volume-boost views. onClick turns taps into PlayerController actions or direct player calls, but
 * only while a player exists and Throttle grants the tap. State shared between the two paths
 * (playState, episodes, the speed tag, sleepTimeArray and sleepTimeLeft) is written by listener
 * and connect callbacks and read by the click handlers. Two Rx intervals refresh the wall clock
 * and the sleep-timer countdown.
 */
package fm.castbox.theme.playback.control.panel.player

import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.text.format.DateFormat
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.trello.rxlifecycle2.RxLifecycle
import com.trello.rxlifecycle2.android.FragmentEvent

import fm.castbox.theme.lib.core.BasePlayerFragment
import fm.castbox.theme.lib.core.model.Episode
import fm.castbox.theme.lib.core.player.FastForwardAction
import fm.castbox.theme.lib.core.player.NextEpisodeAction
import fm.castbox.theme.lib.core.player.PauseAction
import fm.castbox.theme.lib.core.player.PlayAction
import fm.castbox.theme.lib.core.player.PlayerController
import fm.castbox.theme.lib.core.player.PreviousEpisodeAction
import fm.castbox.theme.lib.core.player.RewindAction
import fm.castbox.theme.lib.core.player.SeekAction
import fm.castbox.theme.lib.core.player.SleepTimeAction
import fm.castbox.theme.lib.core.player.ThemeSettingAction
import fm.castbox.theme.lib.core.player.VolumeBoostAction
import fm.castbox.theme.lib.core.throttle.ThumbSwitchPreference
import fm.castbox.theme.lib.core.throttle.Throttle
import fm.castbox.theme.lib.core.throttle.TimeFormatter
import fm.castbox.theme.lib.core.widget.CastBoxTimeBar
import fm.castbox.theme.lib.core.widget.CheckableImageButton
import fm.castbox.theme.lib.core.widget.PlayPauseButton
import fm.castbox.theme.playback.control.panel.PreviewActivity
import fm.castbox.theme.playback.control.panel.R

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import timber.log.Timber

import java.util.concurrent.TimeUnit

class LockerPlayerFragment : BasePlayerFragment(), View.OnClickListener {

    /**
     * True between onScrubStart and onScrubStop, so progress callbacks stop overwriting the
     * position text the user is dragging.
     */
    private var seeking = false
    /**
     * Sleep-time choices parsed from the player's JSON in onPlayerConnected; stays null if the
     * player gave none, which disables the sleep dialog.
     */
    var sleepTimeArray: List<SleepTimes.Item>? = null
    /**
     * Last state seen by onPlayStateChanged; onClick reads it, treating 1 or 3 as playing and 0 or
     * 4 as having no episode.
     */
    private var playState = 0
    /**
     * Remaining sleep time read from the player; zero or less means no countdown is shown.
     */
    private var sleepTimeLeft: Long = 0
    /**
     * Handle of the running countdown interval, kept so a new countdown can dispose the old one
     * before starting.
     */
    private var sleepTimer : Disposable? = null
    /**
     * Local copy of the player's playlist, used only to detect the last index before a
     * next-episode request.
     */
    private var episodes = ArrayList<Episode>();
    /**
     * Receives player events and applies them to the views; it is registered in onPlayerConnected.
     */
    private val playerListener = object : PlayerController.PlayerListener() {

        // Reports the listener usable only while the fragment is added and has an activity, since
        // every callback calls requireView.
        override fun isAvailable(): Boolean = activity != null && isAdded

        // Resets the play button to the played look, then fills the cover and texts from the new
        // episode; a null episode changes only the button.
        override fun onEpisodeChanged(episode: Episode?) {
            requireView().findViewById<PlayPauseButton>(R.id.play_btn).setPlayed(true)
            if (episode != null) {
                // Prefers the big cover URL and falls back to coverUrl when the big one is empty.
                var url = if (TextUtils.isEmpty(episode.coverUrlBig)) episode.coverUrl else episode.coverUrlBig
                Timber.d("load img url=%s, bigUrl=%s", episode.coverUrl, episode.coverUrlBig)
                // The cover is fetched only when the thumbnail switch is on; with it off the old
                // image stays in the hidden thumbnail view.
                if (!TextUtils.isEmpty(url) && ThumbSwitchPreference.isThumbSwitchEnabled()) {
                    Glide.with(activity)
                            .load(url)
                            .asBitmap()
                            .centerCrop()
                            .into(requireView().findViewById<ImageView>(R.id.thumb))
                }
                requireView().findViewById<TextView>(R.id.episode_title).text = episode.channel?.title
                requireView().findViewById<TextView>(R.id.episode_des).text =  episode.title ?: ""

                // Radio episodes hide mode, boost, speed, seek bar, position, skip and
                // previous/next controls; INVISIBLE keeps their layout space so the panel does not
                // shift.
                requireView().findViewById<ImageView>(R.id.palyer_mode).visibility = if (episode.radio) View.INVISIBLE else View.VISIBLE
                requireView().findViewById<CheckableImageButton>(R.id.player_volume_boost).visibility = if (episode.radio) View.INVISIBLE else View.VISIBLE
                requireView().findViewById<TextView>(R.id.player_speed).visibility = if (episode.radio) View.INVISIBLE else View.VISIBLE
                requireView().findViewById<CastBoxTimeBar>(R.id.episode_time_bar).visibility = if (episode.radio) View.INVISIBLE else View.VISIBLE
                requireView().findViewById<TextView>(R.id.episode_position).visibility = if (episode.radio) View.INVISIBLE else View.VISIBLE
                requireView().findViewById<ImageView>(R.id.fast_rewind).visibility = if (episode.radio) View.INVISIBLE else View.VISIBLE
                requireView().findViewById<ImageView>(R.id.pre_voice).visibility = if (episode.radio) View.INVISIBLE else View.VISIBLE
                requireView().findViewById<ImageView>(R.id.next_voice).visibility = if (episode.radio) View.INVISIBLE else View.VISIBLE
                requireView().findViewById<ImageView>(R.id.fast_forward).visibility = if (episode.radio) View.INVISIBLE else View.VISIBLE
            }
        }

        // Replaces the local playlist copy in place, so the next_voice check always compares
        // against the latest list size.
        override fun onPlaylistChanged(playlist: List<Episode>) {
            episodes.clear()
            episodes.addAll(playlist)
        }

        override fun onProgressChanged(position: Long, bufferedPosition: Long, duration: Long) {
            // When the duration is unset the label shows --:--:-- instead of a formatted time.
            requireView().findViewById<TextView>(R.id.episode_duration).text = if (duration == CastBoxTimeBar.timeUnset()) "--:--:--" else TimeFormatter.formatTime(duration)

            // Clamps the position to the duration, so a position of 125000 with a duration of
            // 120000 shows and draws as 120000.
            val actualPosition = if (position > duration) duration else position
            // Skipped while scrubbing so onScrubMove's text is not replaced each tick; the bar
            // itself still moves.
            if (!seeking) {
                requireView().findViewById<TextView>(R.id.episode_position).text = if (actualPosition == CastBoxTimeBar.timeUnset()) "00:00:00" else TimeFormatter.formatTime(actualPosition)
            }
            requireView().findViewById<CastBoxTimeBar>(R.id.episode_time_bar).setPosition(actualPosition)
            requireView().findViewById<CastBoxTimeBar>(R.id.episode_time_bar).setBufferedPosition(bufferedPosition)
            requireView().findViewById<CastBoxTimeBar>(R.id.episode_time_bar).setDuration(duration)
            // The setters only stage values; update() applies them to the bar in one redraw.
            requireView().findViewById<CastBoxTimeBar>(R.id.episode_time_bar).update()
        }

        override fun onPlayStateChanged(state: Int) {
            // The button is touched only on a real state change; the new state is still stored
            // every time for onClick.
            if (playState != state) {
                val played = state == 1 || state == 3
                requireView().findViewById<PlayPauseButton>(R.id.play_btn).setPlayed(played)
            }
            playState = state
        }

        override fun onVolumeBoostChanged(volumeBoost: Boolean) {
            requireView().findViewById<CheckableImageButton>(R.id.player_volume_boost).isChecked = volumeBoost
        }

        override fun onSpeedChanged(speed: Float) {
            // The tag keeps the exact Float for the speed click handler, since the text is
            // rounded; 1.25 displays as 1.3x where the default locale uses a dot.
            requireView().findViewById<TextView>(R.id.player_speed).text = String.format("%1.1fx", speed)
            requireView().findViewById<TextView>(R.id.player_speed).tag = speed
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_locker_player;
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scrub listener: the start sets seeking, the move updates only the text, and the stop
        // seeks the player unless the drag was canceled.
        requireView().findViewById<CastBoxTimeBar>(R.id.episode_time_bar).setListener(object : fm.castbox.theme.lib.core.widget.TimeBar.OnScrubListener {
            override fun onScrubStart(timeBar: fm.castbox.theme.lib.core.widget.TimeBar) {
                seeking = true
            }

            override fun onScrubMove(timeBar: fm.castbox.theme.lib.core.widget.TimeBar, position: Long) {
                requireView().findViewById<TextView>(R.id.episode_position).text =  TimeFormatter.formatTime(position)
            }

            override fun onScrubStop(timeBar: fm.castbox.theme.lib.core.widget.TimeBar, position: Long, canceled: Boolean) {
                seeking = false
                if (!canceled) {
                    player?.let {
                        PlayerController.execute(SeekAction(it, position))
                    }
                }
            }
        })
        // Clock refresh: fires at once and then every 45 seconds, runs on the main thread, and
        // stops with the fragment lifecycle; errors are ignored.
        Observable.interval(0, 45, TimeUnit.SECONDS)
                .compose(this.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<Any> {
                    val date = java.util.Date()
                    val time = DateFormat.getTimeFormat(activity).format(date)
                    val dateformat = DateFormat.getDateFormat(activity).format(date)
                    requireView().findViewById<TextView>(R.id.time).text = time
                    requireView().findViewById<TextView>(R.id.month).text = dateformat

                }, Consumer<Throwable> { })
        // The thumbnail switch and the cover visibility both start from the stored preference.
        requireView().findViewById<CheckableImageButton>(R.id.thumb_switch).isChecked = ThumbSwitchPreference.isThumbSwitchEnabled()
        requireView().findViewById<ImageView>(R.id.thumb).visibility = if (requireView().findViewById<CheckableImageButton>(R.id.thumb_switch).isChecked) View.VISIBLE else View.INVISIBLE
        // All controls share this fragment's onClick, which dispatches on the view id.
        requireView().findViewById<CheckableImageButton>(R.id.thumb_switch).setOnClickListener(this)
        requireView().findViewById<PlayPauseButton>(R.id.play_btn).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.fast_rewind).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.fast_forward).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.theme_setting).setOnClickListener(this)
        requireView().findViewById<CheckableImageButton>(R.id.hide_other_control_layout).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.pre_voice).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.next_voice).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.palyer_mode).setOnClickListener(this)
        requireView().findViewById<CheckableImageButton>(R.id.player_volume_boost).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.player_alerm).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.player_speed).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.player_alerm_time).setOnClickListener(this)
    }

    /**
     * Called when a player becomes available; it does nothing if the hosting activity is already
     * finishing.
     */
    override fun onPlayerConnected() {
        if (activity != null && activity!!.isFinishing) {
            return;
        }
        player?.setListener(playerListener)
        // The theme red dot shows only if the player is playing at connect time; nothing later
        // updates it here.
        view?.findViewById<ImageView>(R.id.theme_redhot)?.visibility = if (player != null && player!!.isPlaying()) View.VISIBLE else View.GONE
        val gson = Gson()
        val sleepTimes = player?.sleepTimes
        // Parses the JSON array of sleep items only when the player supplies a non-empty string;
        // otherwise an earlier list is kept.
        if (!sleepTimes.isNullOrEmpty()) {
            sleepTimeArray = gson.fromJson(sleepTimes, Array<SleepTimes.Item>::class.java).asList()
        }
        updateSleepTimeLeft()
        // A missing player counts as mode 0; a mode other than 0, 1 or 3 leaves the icon as it is.
        when(player?.playMode ?: 0){
            0 -> {view?.findViewById<ImageView>(R.id.palyer_mode)?.setImageResource(R.drawable.player_mode_default)}
            1 -> {view?.findViewById<ImageView>(R.id.palyer_mode)?.setImageResource(R.drawable.player_mode_only)}
            3 -> {view?.findViewById<ImageView>(R.id.palyer_mode)?.setImageResource(R.drawable.player_mode_loop)}
        }
    }

    override fun onClick(v: View) {
        // Taps are ignored entirely when no player is connected or when Throttle refuses the tap.
        player?.also {
            if (!Throttle.tryAcquire()) {
                return
            }
            when (v.id) {
                // Play/pause picks its action from playState: 0 or 4 shows the no-episode toast, 1
                // or 3 pauses, and any other state plays.
                R.id.play_btn -> if (playState == 4 || playState == 0) {
                    Toast.makeText(context, R.string.locker_player_no_episode, Toast.LENGTH_SHORT).show()
                } else if (playState == 1 || playState == 3) {
                    PlayerController.execute(PauseAction(it))
                } else {
                    PlayerController.execute(PlayAction(it))
                }
                R.id.thumb_switch -> {
                    // Inverts the stored thumbnail preference, saves it asynchronously, and
                    // mirrors it on the switch and cover at once.
                    val checked = ThumbSwitchPreference.isThumbSwitchEnabled().not()
                    ThumbSwitchPreference.prefs.edit().putBoolean("pref_thumb_switch", checked).apply()
                    requireView().findViewById<CheckableImageButton>(R.id.thumb_switch).isChecked = checked
                    requireView().findViewById<ImageView>(R.id.thumb).visibility = if (checked ) View.VISIBLE else View.INVISIBLE
                }
                R.id.fast_rewind -> PlayerController.execute(RewindAction(it,10000))
                R.id.fast_forward -> PlayerController.execute(FastForwardAction(it,30000))
                // After running the theme action, sends an explicit broadcast to a named receiver
                // in the package held by PreviewActivity.castboxPackage, then closes the hosting
                // activity.
                R.id.theme_setting -> {
                    PlayerController.execute(ThemeSettingAction(it))
                    val actionIntent = Intent()
                    actionIntent.action = "fm.castbox.audiobook.radio.podcast.action.THEME_SETTING"
                    actionIntent.component = ComponentName(PreviewActivity.castboxPackage, "fm.castbox.locker.manager.ThemeApplyReceiver")
                    activity?.sendBroadcast(actionIntent)
                    activity?.finish()
                }
                R.id.hide_other_control_layout -> {
                    // Toggles the extra controls between VISIBLE and GONE and flips the button's
                    // checked state to match.
                    requireView().findViewById<LinearLayout>(R.id.other_control_layout).visibility =if (requireView().findViewById<LinearLayout>(R.id.other_control_layout).visibility == View.VISIBLE) View.GONE else View.VISIBLE
                    (v as CheckableImageButton).toggle()
                }
                R.id.pre_voice -> {
                    // At index 0 there is no previous episode, so a toast replaces the action.
                    if(player?.currentIndex == 0){
                        Toast.makeText(context, R.string.locker_player_no_episode, Toast.LENGTH_SHORT).show()
                    }else {
                        PlayerController.execute(PreviousEpisodeAction(it))
                    }
                }
                R.id.next_voice -> {
                    // Compares the player's index with the last index of the local playlist copy;
                    // with five episodes, index 4 shows the toast.
                    if(player?.currentIndex  == episodes.size - 1){
                        Toast.makeText(context, R.string.locker_player_no_episode, Toast.LENGTH_SHORT).show()
                    }else {
                        PlayerController.execute(NextEpisodeAction(it))
                    }
                }
                // Play mode cycles 0 to 1 to 3 and back to 0, changing the icon with each step;
                // any other mode ignores the tap.
                R.id.palyer_mode -> {
                    when(player?.playMode){
                        0 -> {
                            player?.setPlayMode(1)
                            requireView().findViewById<ImageView>(R.id.palyer_mode).setImageResource((R.drawable.player_mode_only))
                        }
                        1 -> {
                            player?.setPlayMode(3)
                            requireView().findViewById<ImageView>(R.id.palyer_mode).setImageResource((R.drawable.player_mode_loop))
                        }
                        3 -> {
                            player?.setPlayMode(0)
                            requireView().findViewById<ImageView>(R.id.palyer_mode).setImageResource((R.drawable.player_mode_default))
                        }
                    }
                }
                R.id.player_volume_boost -> PlayerController.execute(VolumeBoostAction(it))
                // The sleep icon and its countdown text both open the dialog, but only once sleep
                // items have been loaded.
                R.id.player_alerm,R.id.player_alerm_time -> {
                    if (sleepTimeArray != null) {
                        val dialog = SleepTimeDialog()
                        dialog.setSleepTimes(sleepTimeArray!!, sleepTimeLeft, object : SleepTimes.Callback {
                            // On selection the action is sent with the chosen index, only that
                            // item is marked selected, the countdown restarts from the player's
                            // new value, and the dialog closes.
                            override fun onSelected(index: Int) {
                                player?.let {
                                    PlayerController.execute(SleepTimeAction(it, index))
                                }
                                for (j in 0 until sleepTimeArray!!.size) {
                                    sleepTimeArray!![j].selected = j == index
                                }
                                updateSleepTimeLeft()
                                dialog.dismiss()
                            }
                        })
                        dialog.show(activity?.supportFragmentManager, "SLEEP_TIME_DIALOG")
                    }
                }
                R.id.player_speed -> {
                    // The current speed comes from the tag set in onSpeedChanged; with no tag yet
                    // it counts as 0, so the first entry matches and 0.8 is chosen.
                    val tag = requireView().findViewById<TextView>(R.id.player_speed).tag
                    val speed = if(tag == null) 0f else (tag as Float)
                    val speeds = arrayOf<Float>(0.5f,0.8f, 1.0f,1.25f,1.5f,2.0f,3.0f)
                    // At or above the top step of 3.0 the speed wraps back to 0.5.
                    if(speed >= speeds[speeds.size - 1]){
                        player?.setSpeed(0.5f);
                    }else {
                        // Picks the step after the first entry not below the current speed; with
                        // 1.0, index 2 matches and 1.25 is set. The new speed reaches the UI
                        // through onSpeedChanged.
                        for(index in speeds.indices){
                            if(speeds[index]>=speed && index + 1< speeds.size ){
                                player?.let { player ->
                                    player.setSpeed(speeds[index + 1])
                                }
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Reads the remaining sleep time from the player and either starts a one-second countdown or
     * shows the idle alarm icon with empty text.
     */
    private fun updateSleepTimeLeft() {
        sleepTimeLeft = player?.sleepTimeLeft ?: 0
        Timber.d("updateSleepTimeLeft:%s,%s",sleepTimeLeft,sleepTimeArray?.size ?: "null")
        if(sleepTimeLeft > 0){
            // Disposes any running countdown first so repeated calls never leave two intervals
            // updating the same views.
            sleepTimer?.dispose();
            sleepTimer = Observable.interval(1000, TimeUnit.MILLISECONDS)
                    .compose(RxLifecycle.bindUntilEvent<Long, FragmentEvent>(this.lifecycle(), FragmentEvent.STOP))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        sleepTimeLeft = player?.sleepTimeLeft ?: 0
                        // When the player reports no time left, the tick restores the alarm icon,
                        // clears the text and ends its own interval.
                        if (sleepTimeLeft <= 0 && sleepTimer?.isDisposed == false) {
                            view?.findViewById<ImageView>(R.id.player_alerm)?.visibility = View.VISIBLE
                            view?.findViewById<TextView>(R.id.player_alerm_time)?.text = ""

                            sleepTimer?.dispose()
                            return@subscribe
                        }
                        // While time remains, the icon is hidden and the text shows the formatted
                        // remainder.
                        view?.findViewById<ImageView>(R.id.player_alerm)?.visibility = View.INVISIBLE
                        view?.findViewById<TextView>(R.id.player_alerm_time)?.text = TimeFormatter.formatTimeSimple(sleepTimeLeft)
                    }, { })
        }else{
            // With no time left, a still-active countdown is disposed before the idle views are
            // restored.
            if(sleepTimeLeft <= 0 && sleepTimer?.isDisposed == false){
                sleepTimer?.dispose();
            }
            view?.findViewById<ImageView>(R.id.player_alerm)?.visibility = View.VISIBLE
            view?.findViewById<TextView>(R.id.player_alerm_time)?.text = ""
        }
    }

}
