package fm.castbox.theme.lib.core.player

import android.os.RemoteException

class A2Closure11(val playerController: PlayerController, val index: Int) : () -> Unit {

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
