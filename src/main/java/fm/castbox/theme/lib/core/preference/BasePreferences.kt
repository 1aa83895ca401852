/*
 * Shared base that gives every subclass the same private SharedPreferences file. The file is read
 * from AppContext at construction, so AppContext.init must run first.
 */
package fm.castbox.theme.lib.core.preference

import android.content.Context
import android.content.SharedPreferences
import fm.castbox.theme.lib.core.throttle.AppContext

abstract class BasePreferences {

    @JvmField
    val prefs: SharedPreferences = AppContext.context.getSharedPreferences("android_castbox_theme_lib_pref_file",
            Context.MODE_PRIVATE)

}
