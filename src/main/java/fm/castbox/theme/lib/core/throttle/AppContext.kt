/*
 * Holds the application instance; reading context before init throws, as lateinit requires.
 */
package fm.castbox.theme.lib.core.throttle

import android.app.Application

object AppContext {

    lateinit var context: Application

    fun init(ctx: Application) {
        context = ctx
    }

}
