package fm.castbox.theme.lib.core.throttle

import android.content.Context
import android.content.Intent
import android.net.Uri

object AppStoreOpener {

    // url: the app id followed by its referrer parameters
    fun open(context: Context, url: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$url"))
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
