/*
 * When the controller holds a remote player, invoke() passes rewindMs unchanged to its skipTo(); a
 * RemoteException is logged through the controller.
 */
package fm.castbox.theme.lib.core.player

import android.os.RemoteException

class RewindAction(val playerController: PlayerController, private val rewindMs: Long) : () -> Unit {

    override fun invoke() {
        try {
            if (playerController.remotePlayer != null) {
                playerController.remotePlayer!!.skipTo(rewindMs)
            }
        } catch (e: RemoteException) {
            with(playerController) { e.logError() }
        }
    }
}
