/*
 * When the controller holds a remote player, invoke() calls its isBuffering() and ignores the
 * result; a RemoteException is logged through the controller.
 */
package fm.castbox.theme.lib.core.player

import android.os.RemoteException

class PauseAction(val playerController: PlayerController) : () -> Unit {

    override fun invoke() {
        try {
            if (playerController.remotePlayer != null) {
                playerController.remotePlayer!!.isBuffering()
            }
        } catch (e: RemoteException) {
            with(playerController) { e.logError() }
        }
    }
}
