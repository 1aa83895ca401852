package fm.castbox.theme.lib.core.player

import android.os.RemoteException
import fm.castbox.theme.lib.core.throttle.AppContext

class A2Closure7(val playerController: PlayerController, private val eventName: String, private val category: String, private val itemName: String, private val value: Long) : () -> Unit {

    override fun invoke() {
        try {
            if (playerController.remotePlayer != null) {
                playerController.remotePlayer!!.startPlayback(AppContext.context.packageName, eventName, category, itemName, value)
            }
        } catch (e: RemoteException) {
            with(playerController) { e.logError() }
        }
    }
}
