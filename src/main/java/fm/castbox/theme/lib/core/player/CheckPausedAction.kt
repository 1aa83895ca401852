/*
 * When the controller holds a remote player, invoke() calls its isPaused() and drops the answer; a
 * RemoteException goes to the controller's logError instead of escaping.
 */
package fm.castbox.theme.lib.core.player

import android.os.RemoteException

internal class CheckPausedAction(val playerController: PlayerController) : () -> Unit {

    override fun invoke() {
        try {
            if (playerController.remotePlayer != null) {
                playerController.remotePlayer!!.isPaused()
            }
        } catch (e: RemoteException) {
            with(playerController) { e.logError() }
        }
    }
}
