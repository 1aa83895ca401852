/*
 * Gives the FingerprintActivity base its layout id. After the base onCreate, it fills the pager,
 * found through the cached view lookup, with a fixed two-page adapter, and it watches page changes
 * only to finish when the blank page is selected.
 */
package fm.castbox.theme.playback.control.panel.player

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import fm.castbox.theme.lib.core.fingerprint.FingerprintActivity
import fm.castbox.theme.playback.control.panel.R

/**
 * The lock screen that Castbox opens: the player, with a blank page beside it; swiping to the blank page,
 * or a recognised finger, unlocks.
 */
class LockerActivity : FingerprintActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_locker
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val pager = findCachedView(R.id.view_pager) as ViewPager
        pager.adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getCount(): Int = 2

            // FragmentPagerAdapter calls this only when it has no fragment for the position yet.
            override fun getItem(position: Int): Fragment =
                    if (position == PAGE_BLANK) BlankLockerFragment() else LockerPlayerFragment()
        }
        pager.currentItem = PAGE_PLAYER
        // The listener is added after currentItem is set, so opening on the player page is not
        // reported as a selection and cannot finish the activity at once.
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                if (position == PAGE_BLANK) {
                    finish()
                }
            }
        })
    }

    companion object {
        private const val PAGE_BLANK = 0
        private const val PAGE_PLAYER = 1
    }
}
