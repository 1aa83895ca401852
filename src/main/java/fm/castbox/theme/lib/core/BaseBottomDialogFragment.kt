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

abstract class BaseBottomDialogFragment : com.trello.rxlifecycle2.a.a.b() {

    private var viewCache: HashMap<Int, View>? = null

    open fun clearViewCache() {
        viewCache?.clear()
    }

    final override fun a(inflater: LayoutInflater, container: ViewGroup?): View? {
        return p().inflate(fm.castbox.theme.playback.control.panel.R.layout.fragment_sleep_time, container, false)
    }

    final override fun c(savedInstanceState: Bundle?): Dialog {
        val d = super.c(savedInstanceState)
        d.setCancelable(true)
        val window = d.window
        window.attributes.gravity = Gravity.BOTTOM
        return d
    }

    open fun findCachedView(id: Int): View? {
        if (null == viewCache) {
            viewCache = HashMap()
        }
        var v = viewCache!!.get(id)
        if (null == v) {
            v = u()?.findViewById(id)
            if (null != v) {
                viewCache!![id] = v
            }
        }
        return v
    }

    final override fun e() {
        val d = c()
        d.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        d.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        d.window?.setWindowAnimations(fm.castbox.theme.lib.R.style.BottomDialog)
        super.e()
    }

    override fun g() {
        super.g()
        clearViewCache()
    }
}
