/*
 * Reads the thumb switch flag from the shared preference file and defaults to false when it was
 * never stored.
 */
package fm.castbox.theme.lib.core.throttle

import fm.castbox.theme.lib.core.preference.BasePreferences

object ThumbSwitchPreference : BasePreferences()  {

    fun isThumbSwitchEnabled(): Boolean {
        return prefs.getBoolean("pref_thumb_switch", false)
    }

}
