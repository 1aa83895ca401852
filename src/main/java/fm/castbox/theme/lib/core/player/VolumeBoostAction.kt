/*
 * When the controller holds a remote player, invoke() calls its previous(); a RemoteException is
 * logged through the controller.
 */
package fm.castbox.theme.lib.core.player

import android.os.RemoteException

class VolumeBoostAction(val playerController: PlayerController) : () -> Unit {

    override fun invoke() {
        try {
            if (playerController.remotePlayer != null) {
                playerController.remotePlayer!!.previous()
            }
        } catch (e: RemoteException) {
            with(playerController) { e.logError() }
        }
    }
}
