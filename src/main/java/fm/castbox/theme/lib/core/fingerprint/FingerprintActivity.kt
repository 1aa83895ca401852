/*
 * Ties a FingerprintCore's lifetime to this activity's lifecycle. The core is created and started
 * in onCreate, cancelled on every pause, started again on resume when it had started, is available
 * and is not authenticating, and destroyed in onDestroy. Its result listener closes the activity.
 */
package fm.castbox.theme.lib.core.fingerprint

import android.os.Bundle
import fm.castbox.theme.lib.core.BaseActivity

/**
 * Activity that closes itself once the fingerprint check reports a result.
 */
abstract class FingerprintActivity: BaseActivity() {
    /**
     * onResult carries no outcome, so every reported result, whether success or failure, finishes
     * the activity.
     */
    private val resultListener = object : FingerprintCore.ResultListener {
        override fun onResult() {
            this@FingerprintActivity.finish()
        }
    }

    private lateinit var mFingerprintCore: FingerprintCore

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mFingerprintCore = FingerprintCore(this)
        mFingerprintCore.setFingerprintResultListener(resultListener)
        // If cryptoObjectCreator is null, the safe call passes null to start.
        mFingerprintCore.start(mFingerprintCore.cryptoObjectCreator?.cryptoObject)
    }

    override fun onDestroy() {
        mFingerprintCore.destroy()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // Every pause cancels, and onResume then decides whether to start again.
        mFingerprintCore.cancel()
    }

    override fun onResume() {
        super.onResume()
        // Restart authentication that was interrupted by onPause
        if (mFingerprintCore.isStarted && mFingerprintCore.isAvailable && !mFingerprintCore.isAuthenticating) {
            // The same crypto object source as onCreate is used, so a resumed check matches the
            // first one.
            mFingerprintCore.start(mFingerprintCore.cryptoObjectCreator?.cryptoObject)
        }
    }
}
