/*
 * Fragment base that binds to a remote player service once its activity exists. It wraps the
 * returned binder in a PlayerController and then calls the subclass hook onPlayerConnected. On
 * view teardown it reports how long the fragment lived, detaches its listener and remote callback,
 * drops the controller and unbinds. It keeps its own view cache, separate from BaseFragment's,
 * through its overrides of clearViewCache and findCachedView.
 */
package fm.castbox.theme.lib.core

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.os.RemoteException
import android.view.View
import fm.castbox.player.IPlayerProxy
import fm.castbox.theme.lib.core.player.ReportEventAction
import fm.castbox.theme.lib.core.player.PlayerController
import timber.log.Timber
import java.util.HashMap

abstract class BasePlayerFragment : BaseFragment() {
    protected var player: PlayerController? = null
    /**
     * This is set when the fragment is constructed, so the reported duration runs from fragment
     * creation, not from view creation.
     */
    private val startTime = System.currentTimeMillis()

    private var viewCache: HashMap<Int, View>? = null

    abstract fun onPlayerConnected()

    override fun clearViewCache() {
        viewCache?.clear()
    }

    override fun findCachedView(id: Int): View? {
        if (null == viewCache) {
            viewCache = HashMap()
        }
        var v = viewCache!!.get(id)
        if (null == v) {
            v = view?.findViewById(id)
            if (null != v) {
                viewCache!!.put(id, v)
            }
        }
        return v
    }

    final override fun onActivityCreated(bundle: Bundle?) {
        super.onActivityCreated(bundle)
        // Binding is skipped while a controller already exists. onServiceConnected sets player
        // later, so it stays null until the connection arrives.
        if (null == player) {
            val intent = Intent()
            intent.component = ComponentName("fm.castbox.audiobook.radio.podcast", "fm.castbox.player.CastBoxPlayerProxyService")
            activity?.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        this.player?.let {
            // report how long this screen was shown
            val lockTime = System.currentTimeMillis() - startTime
            PlayerController.execute(ReportEventAction(it, "screen", "screen_life", "screen_lock_player", lockTime))
        }

        // Teardown order: clear the listener, unregister the remote callback, then drop the
        // references before unbinding. A RemoteException on unregister is logged and teardown
        // continues.
        this.player?.setListener(null)
        this.player?.let {
            try {
                it.remotePlayer?.unregisterCallback(it)
            } catch (e: RemoteException) {
                with(it) { e.logError() }
            }
        }
        this.player?.remotePlayer = null
        this.player = null
        activity?.unbindService(serviceConnection)
        clearViewCache()
    }

    private val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(className: ComponentName, service: IBinder) {
            // This runs on the main thread after the bind succeeds. player is set before
            // onPlayerConnected is called, so the hook can use it.
            player = PlayerController(IPlayerProxy.Stub.asInterface(service))
            onPlayerConnected()
            Timber.d("Service has connected")
        }

        override fun onServiceDisconnected(className: ComponentName) {
            Timber.d("Service has disconnected")
            player = null
        }
    }
}
