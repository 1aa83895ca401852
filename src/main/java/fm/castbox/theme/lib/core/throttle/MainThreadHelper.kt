/*
 * Posts runnables to the main thread's looper. Each call builds a new Handler under a class lock
 * and then posts through it.
 */
package fm.castbox.theme.lib.core.throttle

import android.os.Handler
import android.os.Looper

object MainThreadHelper {

    private var handler: Handler? = null

    fun postToMainThread(runnable: Runnable) {
        synchronized(MainThreadHelper::class.java) {
            handler = Handler(Looper.getMainLooper())
        }
        handler!!.post(runnable)
    }

}
