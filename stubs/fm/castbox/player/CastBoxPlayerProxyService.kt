package fm.castbox.player

import android.app.Service
import android.content.Intent
import android.os.IBinder
import android.os.Messenger
import android.os.RemoteException
import android.os.SystemClock
import com.google.gson.Gson
import com.google.gson.JsonObject
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Stand-in for Castbox (the podcast app that hosts this theme; a whole host program, not rebuilt): its player
 * service. It plays no audio: it holds the player's state, which the theme's calls change, answers the getters
 * from it, and calls the registered callbacks back after each change. It holds no data of its own: whoever
 * starts it gives it its episodes and sleep times with load(). The AIDL names do not say what the calls do;
 * each member says what the theme means by it.
 */
class CastBoxPlayerProxyService : Service() {

    // each start of the service is a fresh player, as when Castbox starts again
    override fun onCreate() {
        super.onCreate()
        player = Player()
    }

    override fun onBind(intent: Intent): IBinder = player

    class SleepTime(val label: String, val millis: Long)

    class Player : IPlayerProxy.Stub() {
        private val gson = Gson()
        private val callbacks = CopyOnWriteArrayList<IPlayerCallback>()
        private var episodes: List<JsonObject> = emptyList()
        private var sleepTimes: List<SleepTime> = emptyList()
        private var index = 0
        private var state = 0
        private var position = 0L
        private var speed = 1.0f
        private var mode = 0
        private var boost = false
        private var sleepIndex = -1
        private var sleepEnd = 0L

        // what the theme reported: its events and visits to the theme settings
        val reports: MutableList<String> = CopyOnWriteArrayList()

        // state: 0 or 4 no episode, 1 or 3 playing, 2 paused
        @Synchronized
        fun load(episodeJson: List<String>, sleepTimes: List<SleepTime>, current: Int, state: Int) {
            val last = eid()
            episodes = episodeJson.map { gson.fromJson(it, JsonObject::class.java) }
            this.sleepTimes = sleepTimes
            index = current
            this.state = state
            position = 0
            sleepIndex = -1
            each { it.onStateChanged() }
            each { it.onMetadataChanged(eid(), last) }
            each { it.onSizeChanged(state, 0) }
            progress()
        }

        fun playlist(): List<Pair<String, String>> = episodes.map { it.get("eid").asString to it.toString() }

        private fun eid(): String = episodes.getOrNull(index)?.get("eid")?.asString ?: ""

        private fun length(): Long = episodes.getOrNull(index)?.get("duration")?.asLong ?: 0L

        private fun each(call: (IPlayerCallback) -> Unit) {
            for (callback in callbacks) {
                try {
                    call(callback)
                } catch (e: RemoteException) {
                    callbacks.remove(callback)
                }
            }
        }

        // position, buffered, duration; a duration that is not known (radio) is TIME_UNSET
        private fun progress() = each { it.onProgress(position, length(), shownLength()) }

        private fun shownLength(): Long = if (length() > 0) length() else TIME_UNSET

        private fun setState(state: Int): Boolean {
            if (episodes.isEmpty()) return false
            this.state = state
            each { it.onSizeChanged(state, 0) }
            return true
        }

        private fun moveTo(newIndex: Int): Boolean {
            if (newIndex !in episodes.indices) return false
            val last = eid()
            index = newIndex
            position = 0
            each { it.onMetadataChanged(eid(), last) }
            progress()
            return true
        }

        private fun seekWithin(target: Long): Boolean {
            position = target.coerceIn(0L, length())
            progress()
            return true
        }

        override fun asBinder(): IBinder = this

        override fun registerCallback(callback: IPlayerCallback) {
            callbacks.add(callback)
            callback.onProgress(position, length(), shownLength())
        }

        override fun unregisterCallback(callback: IPlayerCallback) {
            callbacks.remove(callback)
        }

        // play / pause
        override fun isPrepared(): Boolean = setState(3)

        override fun isBuffering(): Boolean = setState(2)

        // next / previous episode
        override fun isStopped(): Boolean = moveTo(index + 1)

        override fun isCompleted(): Boolean = moveTo(index - 1)

        // forward / back by ms, and seek within the current episode
        override fun seekTo(ms: Long): Boolean = seekWithin(position + ms)

        override fun skipTo(ms: Long): Boolean = seekWithin(position - ms)

        override fun seekToIndex(index: Int, position: Long): Boolean = index == this.index && seekWithin(position)

        // volume boost toggle
        override fun previous() {
            boost = !boost
            each { it.onPlayingChanged(boost) }
        }

        // the user went to the theme settings
        override fun next() {
            reports.add("theme_setting")
        }

        // choose sleep time number index
        override fun playAt(index: Int) {
            sleepIndex = index
            sleepEnd = SystemClock.elapsedRealtime() + sleepTimes[index].millis
        }

        // the theme reports an event
        override fun startPlayback(pkg: String, event: String, category: String, item: String, value: Long) {
            reports.add("$pkg $event $category $item $value")
        }

        // speed
        override fun setPlaybackRate(rate: Float) {
            speed = rate
            each { it.onVolumeChanged(rate) }
        }

        override fun getBufferedRatio(): Float = speed

        override fun getSpeed(): Float = speed

        // play mode 0, 1, 3
        override fun setPlayMode(mode: Int) {
            this.mode = mode
        }

        override fun getRepeatMode(): Int = mode

        override fun setRepeatMode(mode: Int) {
            this.mode = mode
        }

        // play state, playing, volume boost, index of the current episode
        override fun getProgress(): Int = state

        override fun getStatus(): Int = state

        override fun isMuted(): Boolean = state == 1 || state == 3

        override fun isPaused(): Boolean = state == 2

        override fun isLive(): Boolean = boost

        override fun getQueueSize(): Int = index

        // sleep time left, and the sleep times as a JSON array of {label, selected}
        override fun getDuration(): Long =
                if (sleepIndex < 0) 0L else (sleepEnd - SystemClock.elapsedRealtime()).coerceAtLeast(0L)

        override fun getArtist(): String =
                if (sleepTimes.isEmpty()) "" else gson.toJson(sleepTimes.mapIndexed { i, it -> mapOf("label" to it.label, "selected" to (i == sleepIndex)) })

        // episode JSON by eid
        override fun resolveUrl(eid: String): String? = episodes.firstOrNull { it.get("eid").asString == eid }?.toString()

        override fun getTitle(): String = episodes.getOrNull(index)?.get("title")?.asString ?: ""

        override fun getPlaylist(): List<String> = playlist().map { it.first }

        override fun getMessenger(): Messenger? = null

        override fun getVolume(): Float = 1.0f

        override fun setVolume(volume: Float): Boolean = false

        override fun setLooping(looping: Boolean) {
            mode = if (looping) 3 else 0
        }

        override fun setPitch(pitch: Float) {
            throw UnsupportedOperationException("pitch is not kept by the stand-in")
        }

        override fun isShuffling(): Boolean = false
    }

    companion object {
        private const val TIME_UNSET = Long.MIN_VALUE + 1

        @JvmStatic
        var player = Player()
            private set
    }
}
