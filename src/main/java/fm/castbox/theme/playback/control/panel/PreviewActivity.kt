/*
 * Presents the theme preview with one action button whose role depends on whether the package
 * named by castboxPackage is installed and new enough. onResume refreshes isInstalled and
 * needsUpdate and relabels the button to match. onClick reads those flags and either broadcasts a
 * theme-apply request to that package or passes an app store URL to AppStoreOpener. The options
 * menu switches the enabled state of MainActivity's component through componentName, which is set
 * in onCreate, and shows one of the show or hide items to match.
 */
package fm.castbox.theme.playback.control.panel

import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import fm.castbox.theme.lib.core.BaseActivity
import fm.castbox.theme.lib.core.throttle.AppStoreOpener
import fm.castbox.theme.lib.core.throttle.PackageUtils
import kotlinx.android.synthetic.main.activity_theme_preview.*

class PreviewActivity : BaseActivity(), View.OnClickListener {
    // Refers to MainActivity. It is assigned in onCreate, so the menu methods that read it depend
    // on onCreate having run first.
    private var componentName: ComponentName? = null
    private var isInstalled: Boolean = false
    private var needsUpdate: Boolean = false

    override fun getLayoutId(): Int {
        return R.layout.activity_theme_preview
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.action_button -> {
                // Installed and current: show the progress bar, then after a 1 s delay send the
                // apply broadcast and close. In every other case the button is the install or
                // update action.
                if (isInstalled && !needsUpdate) {
                    progress_bar!!.visibility = View.VISIBLE
                    progress_bar!!.postDelayed({
                        //apply
                        val intent = Intent()
                        val b = Bundle()
                        b.putString("theme_package", packageName)
                        b.putString("theme_package_title", this@PreviewActivity.getString(R.string.preview_summery))
                        intent.action = "fm.castbox.audiobook.radio.podcast.action.THEME_APPLY"
                        intent.putExtras(b)
                        // The explicit component means the broadcast reaches only this receiver
                        // class inside castboxPackage. The extras carry this theme's package name
                        // and a title string.
                        intent.component = ComponentName(castboxPackage, "fm.castbox.locker.manager.ThemeApplyReceiver")
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        sendBroadcast(intent)

                        finish()
                    }, 1000L)
                }else{
                    // The URL joins the target package, referrerParams and this app's package
                    // name, in that order. What is opened from it is left to AppStoreOpener.
                    val url = castboxPackage + referrerParams + packageName
                    AppStoreOpener.open(this, url)
                }
            }
        }
    }

    private fun setLauncherIcon(enabled: Boolean) {
        val pm = packageManager
        // DEFAULT returns the component to its manifest state rather than forcing it on.
        // DONT_KILL_APP keeps this process alive through the change.
        pm.setComponentEnabledSetting(componentName,
                if (enabled)
                    PackageManager.COMPONENT_ENABLED_STATE_DEFAULT
                else
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP)
    }

    private fun isLauncherIconVisible(): Boolean {
        val pm = packageManager
        val enabledSetting = pm.getComponentEnabledSetting(componentName)
        // Only DEFAULT counts as visible. Any other value, including an explicit ENABLED, is
        // treated as hidden.
        return enabledSetting == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        componentName = ComponentName(this, MainActivity::class.java)

        action_button.setOnClickListener(this)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val showIcon = isLauncherIconVisible()
        menuInflater.inflate(R.menu.menu_preview, menu)
        if (showIcon) {
            menu.findItem(R.id.show_app_icon).setVisible(false)
            menu.findItem(R.id.hide_app_icon).setVisible(true)
        } else {
            menu.findItem(R.id.show_app_icon).setVisible(true)
            menu.findItem(R.id.hide_app_icon).setVisible(false)
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.hide_app_icon -> setLauncherIcon(false)
            R.id.show_app_icon -> setLauncherIcon(true)
        }
        // the toolbar's menu is prepared again only when invalidated
        invalidateOptionsMenu()
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        if (isLauncherIconVisible()) {
            menu.findItem(R.id.show_app_icon).setVisible(false)
            menu.findItem(R.id.hide_app_icon).setVisible(true)
        } else {
            menu.findItem(R.id.show_app_icon).setVisible(true)
            menu.findItem(R.id.hide_app_icon).setVisible(false)
        }
        return true
    }

    override fun onResume() {
        super.onResume()
        // Checked on every resume, so changes to the target package made while this screen was in
        // the background are picked up. An installed version code below updateVersionCode counts
        // as needing an update.
        isInstalled = PackageUtils.isPackageInstalled(this, castboxPackage)
        if (isInstalled) {
            needsUpdate = PackageUtils.getVersionCode(this, castboxPackage) < updateVersionCode
        } else {
            needsUpdate = false
        }
        if (needsUpdate) {
            theme_summary!!.setText(R.string.preview_update_castbox_summery)
            action_button!!.setText(R.string.preview_btn_update)
        } else if (isInstalled) {
            theme_summary!!.setText(R.string.preview_summery)
            action_button!!.setText(R.string.preview_btn_apply)
        } else {
            theme_summary!!.setText(R.string.preview_castbox_summery)
            action_button!!.setText(R.string.preview_btn_install)
        }
        // Hides the progress bar again, since onClick shows it during the apply delay.
        progress_bar!!.visibility = View.GONE
    }

    companion object {

        private var referrerParams = "&referrer=utm_source%3Dthemes%26utm_campaign%3D"
        var castboxPackage = "fm.castbox.audiobook.radio.podcast"
        private val updateVersionCode = 171225000
    }
}
