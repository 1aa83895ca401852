/*
 * Sends one event as a startPlayback call, carrying AppContext's package name plus the event name,
 * category, item name and value. It uses the player captured at construction, so if that player
 * was null nothing is sent, even if the controller has one later; a RemoteException is logged.
 */
package fm.castbox.theme.lib.core.player

import android.os.RemoteException
import fm.castbox.theme.lib.core.throttle.AppContext

class ReportEventAction(val playerController: PlayerController, private val eventName: String, private val category: String, private val itemName: String, private val value: Long) : () -> Unit {
    // taken now: the caller may let go of the player before this runs
    private val remotePlayer = playerController.remotePlayer

    override fun invoke() {
        try {
            if (remotePlayer != null) {
                remotePlayer.startPlayback(AppContext.context.packageName, eventName, category, itemName, value)
            }
        } catch (e: RemoteException) {
            with(playerController) { e.logError() }
        }
    }
}
