/*
 * Application entry point that stores itself in AppContext first, so later code such as
 * BasePreferences can reach a context. It then sets up Crashlytics, which is disabled outside
 * production, adds Answers only in production, and plants a debug Timber tree otherwise.
 */
package fm.castbox.theme.lib.core

import android.app.Application
import com.crashlytics.android.Crashlytics
import com.crashlytics.android.answers.Answers
import com.crashlytics.android.core.CrashlyticsCore
import fm.castbox.theme.lib.BuildConfig
import fm.castbox.theme.lib.core.throttle.AppContext
import io.fabric.sdk.android.Fabric
import timber.log.Timber

open class ThemeApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        AppContext.init(this)
        Fabric.with(this,
                Crashlytics.Builder().core(CrashlyticsCore.Builder()
                        .disabled(!BuildConfig.production)
                        .build()).build())
        if (BuildConfig.production) {
            Fabric.with(this, Answers())
        }
        if (!BuildConfig.production) {
            // debug logging outside production builds
            Timber.plant(Timber.DebugTree())
        }
    }
}
