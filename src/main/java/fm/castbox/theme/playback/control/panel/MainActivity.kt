/*
 * Entry activity that puts a LoadingFragment into content_frame on a fresh start, and the fragment
 * later moves on to PreviewActivity. When started with the media play-from-search action, the
 * activity logs the query extra, both on creation and through onNewIntent.
 */
package fm.castbox.theme.playback.control.panel

import android.content.Intent
import android.os.Bundle
import android.provider.MediaStore
import android.support.v4.app.Fragment
import android.util.Log
import fm.castbox.theme.lib.core.BaseActivity

class MainActivity : BaseActivity() {

    /**
     * Only logs. A null intent or any other action does nothing, and missing extras or a missing
     * query show up as null in the message.
     */
    private fun handleVoiceSearch(intent: Intent?) {
        if (intent != null && intent.action == MediaStore.INTENT_ACTION_MEDIA_PLAY_FROM_SEARCH) {
            val extras = intent.extras
            Log.d("MainActivity", "Starting from voice search query=" + extras?.getString("query"))
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_common
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // a recreated activity gets its loading fragment back from the saved state
        if (savedInstanceState == null) {
            val loadingFragment = Fragment.instantiate(this, LoadingFragment::class.java.name,
                    null)
            val loadingFragmentTransaction = supportFragmentManager.beginTransaction()
            loadingFragmentTransaction.add(R.id.content_frame, loadingFragment)
            loadingFragmentTransaction.commit()
        }

        handleVoiceSearch(intent)
    }

    /**
     * Handles a new intent delivered to the running instance, with the same query logging as
     * onCreate.
     */
    override fun onNewIntent(intent: Intent) {
        handleVoiceSearch(intent)
    }
}
