/*
 * Base fragment that inflates the layout given by getLayoutId and stores view lookups by id in a
 * map created on first use. The cache is cleared in onDestroyView, so a recreated view hierarchy
 * is searched again instead of returning old views.
 */
package fm.castbox.theme.lib.core

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import java.util.HashMap

abstract class BaseFragment : com.trello.rxlifecycle2.components.support.RxFragment() {
    abstract fun getLayoutId(): Int

    private var viewCache: HashMap<Int, View>? = null

    final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return layoutInflater.inflate(getLayoutId(), container, false)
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
            // getView() is null outside the view's lifetime; the lookup then returns null without
            // touching the cache.
            view = getView()?.findViewById(id)
            if (null != view) {
                viewCache!!.put(id, view)
            }
        }
        return view
    }

    // support 27.0.2's Fragment has no requireView()
    fun requireView(): View = view ?: throw IllegalStateException("Fragment $this did not return a View from onCreateView()")

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
