/*
 * Base dialog fragment shown as a full-width sheet at the bottom of the screen, with a transparent
 * window background and the BottomDialog animation style. The content is always inflated from one
 * fixed layout resource. Because onCreateView, onCreateDialog and onStart are final, subclasses
 * cannot change the layout or the window setup. findCachedView stores lookups from the inflated
 * view, and onDestroyView empties that cache so views from a destroyed hierarchy are not returned.
 */
package fm.castbox.theme.lib.core

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import java.util.HashMap

abstract class BaseBottomDialogFragment : com.trello.rxlifecycle2.components.support.RxAppCompatDialogFragment() {

    private var viewCache: HashMap<Int, View>? = null

    open fun clearViewCache() {
        viewCache?.clear()
    }

    final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return layoutInflater.inflate(fm.castbox.theme.playback.control.panel.R.layout.fragment_sleep_time, container, false)
    }

    final override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val d = super.onCreateDialog(savedInstanceState)
        d.setCancelable(true)
        val window = d.window
        // Setting gravity on the window attributes anchors the dialog to the bottom edge.
        window.attributes.gravity = Gravity.BOTTOM
        return d
    }

    open fun findCachedView(id: Int): View? {
        if (null == viewCache) {
            viewCache = HashMap()
        }
        var v = viewCache!!.get(id)
        if (null == v) {
            // Before onCreateView, or after the view is gone, view is null, so the lookup returns
            // null and nothing is cached.
            v = view?.findViewById(id)
            if (null != v) {
                viewCache!![id] = v
            }
        }
        return v
    }

    /**
     * The window is sized before super.onStart shows the dialog, so the width matches the parent
     * and the height wraps the content.
     */
    final override fun onStart() {
        val d = dialog
        d.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        d.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        d.window?.setWindowAnimations(fm.castbox.theme.lib.R.style.BottomDialog)
        super.onStart()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
