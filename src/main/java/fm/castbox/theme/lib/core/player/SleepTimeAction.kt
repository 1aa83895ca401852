/*
 * When the controller holds a remote player, invoke() calls its playAt() with the index given at
 * construction; a RemoteException is logged through the controller.
 */
package fm.castbox.theme.lib.core.player

import android.os.RemoteException

class SleepTimeAction(val playerController: PlayerController, val index: Int) : () -> Unit {

    override fun invoke() {
        try {
            if (playerController.remotePlayer != null) {
                playerController.remotePlayer!!.playAt(index)
            }
        } catch (e: RemoteException) {
            with(playerController) { e.logError() }
        }
    }
}
