/*
 * When the controller holds a remote player, invoke() passes fastForwardMs unchanged to its
 * seekTo(); with(playerController) brings logError into scope for a RemoteException.
 */
package fm.castbox.theme.lib.core.player

import android.os.RemoteException

class FastForwardAction(val playerController: PlayerController, val fastForwardMs: Long) : () -> Unit {

    override fun invoke() {
        try {
            if (playerController.remotePlayer != null) {
                playerController.remotePlayer!!.seekTo(fastForwardMs)
            }
        } catch (e: RemoteException) {
            with(playerController) { e.logError() }
        }
    }
}
