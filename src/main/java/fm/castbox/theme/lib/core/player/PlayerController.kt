package fm.castbox.theme.lib.core.player

import android.net.Uri
import android.os.RemoteException
import android.text.TextUtils
import com.google.gson.Gson
import fm.castbox.player.IPlayerCallback
import fm.castbox.player.IPlayerProxy
import fm.castbox.theme.lib.core.model.Episode
import fm.castbox.theme.lib.core.throttle.AppContext
import fm.castbox.theme.lib.core.throttle.MainThreadHelper
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList
import java.util.HashMap

class PlayerController(var remotePlayer: IPlayerProxy?) : IPlayerCallback.PlayerCallbackStub() {

    private val gson = Gson()
    private var pendingEids: List<String> = ArrayList()
    internal var listener: PlayerListener? = null
    private val episodeCache = HashMap<String, Episode>()

    init {
        try {
            remotePlayer?.registerCallback(this)
        } catch (e: RemoteException) {
            e.logError()
        }
    }

    internal fun Exception.logError() = MainThreadHelper.postToMainThread {
        if (listener?.isAvailable() != false && listener != null) {
            this.printStackTrace()
        }
    }

    fun setListener(l: PlayerListener?) {
        listener = l
        Observable.just(true)
            .filter { listener != null }
            .subscribeOn(Schedulers.io())
            .map { queryPlaylist() }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ playlist ->
                if (!(listener?.isAvailable() == false)) {
                    listener?.onPlayStateChanged(playState)
                    listener?.onSpeedChanged(speed)
                    listener?.onVolumeBoostChanged(isVolumeBoosted())
                    listener?.onPlaylistChanged(playlist)
                    playlist.getOrNull(currentIndex)?.let {
                        listener?.onEpisodeChanged(it) }
                }
            }, ErrorLogger)
    }

    internal fun loadEpisode(eid: String): Episode? {
        try {
            if (episodeCache.containsKey(eid))
                return episodeCache[eid]
            val json = remotePlayer?.resolveUrl(eid)
            if (!TextUtils.isEmpty(json)) {
                val episode = gson.fromJson(json, Episode::class.java)
                episodeCache.put(eid, episode)
                return episode
            }
            return null
        } catch (e: RemoteException) {
            e.logError()
            return null
        }
    }

    override fun onSizeChanged(i: Int, i2: Int) {
        MainThreadHelper.postToMainThread {
            if (listener?.isAvailable() != false) {
                listener?.onPlayStateChanged(i)
            }
        }
    }

    override fun onPlayingChanged(b: Boolean) {
        MainThreadHelper.postToMainThread {
            if (listener?.isAvailable() != false) {
                listener?.onVolumeBoostChanged(b)
            }
        }
    }

    override fun onVolumeChanged(f: Float) {
        MainThreadHelper.postToMainThread {
            if (listener?.isAvailable() != false) {
                listener?.onSpeedChanged(f)
            }
        }
    }

    override fun onTrackChanged(eid: String) {
        MainThreadHelper.postToMainThread {
            // Only warms the episode cache; the listener is not notified.
            if (listener?.isAvailable() != false && listener != null) {
                loadEpisode(eid)
            }
        }
    }

    override fun onMetadataChanged(eid: String, lastEid: String) {
        MainThreadHelper.postToMainThread {
            if (listener?.isAvailable() != false) {
                listener?.let {
                    val episode = loadEpisode(eid)
                    loadEpisode(lastEid)
                    it.onEpisodeChanged(episode)
                }
            }
        }
    }

    override fun onSpeedChanged(f: Float) {
        MainThreadHelper.postToMainThread {
            if (listener?.isAvailable() != false) {
            }
        }
    }

    override fun onProgress(i: Long, j: Long, j2: Long) {
        MainThreadHelper.postToMainThread {
            if (listener?.isAvailable() != false) {
                listener?.onProgressChanged(i, j, j2)
            }
        }
    }

    override fun onStateChanged() {
        val playlist = queryPlaylist()
        MainThreadHelper.postToMainThread {
            if (listener?.isAvailable() != false) {
                listener?.onPlaylistChanged(playlist)
            }
        }
    }

    override fun onCompleted() {
        MainThreadHelper.postToMainThread {
            if (listener?.isAvailable() != false) {
            }
        }
    }

    override fun onErrorCode(i: Int) {
        MainThreadHelper.postToMainThread {
            if (listener?.isAvailable() != false) {
            }
        }
    }

    val sleepTimeLeft: Long
        get() {
            var j = 0L
            try {
                if (remotePlayer != null) {
                    j = remotePlayer!!.getDuration()
                }
            } catch (e: RemoteException) {
                e.logError()
            }

            return j
        }

    val playState: Int
        get() {
            var i = 0
            try {
                if (remotePlayer != null) {
                    i = remotePlayer!!.getProgress()
                }
            } catch (e: RemoteException) {
                e.logError()
            }

            return i
        }

    val sleepTimes: String
        get() {
            var str = ""
            try {
                str = remotePlayer?.getArtist() ?: ""
            } catch (e: RemoteException) {
                e.logError()
            }

            return str
        }

    val playMode: Int
        get() {
            var i = 0
            try {
                if (remotePlayer != null) {
                    i = remotePlayer!!.getRepeatMode()
                }
            } catch (e: RemoteException) {
                e.logError()
            }

            return i
        }

    val speed: Float
        get() {
            var f = -1.0f
            try {
                if (remotePlayer != null) {
                    f = remotePlayer!!.getBufferedRatio()
                }
            } catch (e: RemoteException) {
                e.logError()
            }

            return f
        }

    fun isPlaying(): Boolean {
        try {
            if (remotePlayer != null) {
                return remotePlayer!!.isMuted()
            }
            return false
        } catch (e: RemoteException) {
            e.logError()
            return false
        }

    }

    val currentIndex: Int
        get() {
            var i = -1
            try {
                if (remotePlayer != null) {
                    i = remotePlayer!!.getQueueSize()
                }
            } catch (e: RemoteException) {
                e.logError()
            }

            return i
        }

    fun isVolumeBoosted(): Boolean {
        try {
            if (remotePlayer != null) {
                return remotePlayer!!.isLive()
            }
            return false
        } catch (e: RemoteException) {
            e.logError()
            return false
        }

    }

    fun setPlayMode(i: Int) {
        execute {
            try {
                remotePlayer?.setPlayMode(i)
            } catch (e: RemoteException) {
                e.logError()
            }
        }
    }

    fun setSpeed(f: Float) {
        try {
            if (remotePlayer != null) {
                remotePlayer!!.setPlaybackRate(f)
            }
        } catch (e: RemoteException) {
            e.logError()
        }

    }

    companion object {
        // Runs the block once on the IO scheduler.
        @JvmStatic
        fun execute(runnable: () -> Unit) {
            Observable.just(true)
                    .observeOn(Schedulers.io())
                    .doOnNext { runnable() }
                    .subscribe()
        }

        internal fun queryPlaylist(): List<Episode> {
            val query = AppContext.context.contentResolver.query(Uri.parse("content://fm.castbox.player/playlist/"), null, null, null, null)
            val queue = ArrayList<Episode>()
            query?.use {
                while (query.moveToNext()) {
                    query.getString(query.getColumnIndex("key"))
                    queue.add(Gson().fromJson(query.getString(query.getColumnIndex("value")), Episode::class.java))
                }
            }
            return queue
        }
    }

    open class PlayerListener {
        open fun onProgressChanged(i: Long, i2: Long, i3: Long) {}
        open fun onEpisodeChanged(episode: Episode?) {}
        open fun onPlayStateChanged(i: Int) {}
        open fun onPlaylistChanged(list: List<Episode>) {}
        open fun onSpeedChanged(f: Float) {}
        open fun onVolumeBoostChanged(z: Boolean) {}
        open fun isAvailable(): Boolean {
            return true
        }
    }

    object ErrorLogger : Consumer<Any> {
        override fun accept(t: Any?) {
            (t as Throwable).printStackTrace()
        }
    }
}
