/*
 * invoke() calls seekToIndex with the stored position and with the controller's currentIndex as
 * read at that moment, not at construction; with no remote player it does nothing, and a
 * RemoteException is logged.
 */
package fm.castbox.theme.lib.core.player

import android.os.RemoteException

class SeekAction(val playerController: PlayerController, private val position: Long) : () -> Unit {

    override fun invoke() {
        try {
            if (playerController.remotePlayer != null) {
                playerController.remotePlayer!!.seekToIndex(playerController.currentIndex, position)
            }
        } catch (e: RemoteException) {
            with(playerController) { e.logError() }
        }
    }
}
