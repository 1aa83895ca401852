package fm.castbox.theme.lib.core

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import java.util.HashMap

abstract class BaseFragment : com.trello.rxlifecycle2.a.a.c() {
    abstract fun getLayoutId(): Int

    private var viewCache: HashMap<Int, View>? = null

    final override fun a(inflater: LayoutInflater, container: ViewGroup?): View? {
        return p().inflate(getLayoutId(), container, false)
    }

    open fun clearViewCache() {
        viewCache?.clear()
    }

    open fun findCachedView(id: Int): View? {
        if (null == viewCache) {
            viewCache = HashMap()
        }
        var view: View? = viewCache!!.get(id)
        if (null == view) {
            view = u()?.findViewById(id)
            if (null != view) {
                viewCache!!.put(id, view)
            }
        }
        return view
    }

    override fun g() {
        super.g()
        clearViewCache()
    }
}
