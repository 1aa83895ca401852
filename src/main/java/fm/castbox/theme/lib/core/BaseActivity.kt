/*
 * Base activity that inflates the subclass layout and sets up an optional toolbar as the action
 * bar, with an up arrow that runs back navigation. It pushes the toolbar below the status bar and
 * lets the content draw behind it. findCachedView looks each view up once and stores it by id, so
 * later lookups skip the hierarchy search.
 */
package fm.castbox.theme.lib.core

import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.view.View
import android.view.ViewGroup
import fm.castbox.theme.lib.R
import fm.castbox.theme.lib.core.throttle.ScreenUtils
import java.util.HashMap

abstract class BaseActivity : com.trello.rxlifecycle2.components.support.RxAppCompatActivity() {

    /**
     * Handler for the toolbar's back arrow; it skips onBackPressed once the activity is already
     * finishing.
     */
    class ToolbarBackClickListener(private val activity: BaseActivity) : View.OnClickListener {
        override fun onClick(v: View?) {
            if (!activity.isFinishing) {
                activity.onBackPressed()
            }
        }
    }

    private var viewCache: HashMap<Int, View>? = null

    /**
     * The map is created on first use. A miss falls back to findViewById, and only non-null
     * results are stored, so an id that is absent now is searched again on the next call.
     */
    open fun findCachedView(id: Int): View? {
        if (null == viewCache) {
            viewCache = HashMap()
        }
        var v = viewCache!!.get(id)
        if (null == v) {
            v = findViewById(id)
            if (null != v) viewCache!![id] = v
        }
        return v
    }

    abstract fun getLayoutId(): Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val layoutId = getLayoutId()
        // A layout id of zero or less skips setContentView and all toolbar and fullscreen setup.
        if (layoutId > 0) {
            setContentView(layoutId)

            if (null != findCachedView(R.id.toolbar)) {
                setSupportActionBar(findCachedView(R.id.toolbar) as Toolbar)
                supportActionBar?.setDisplayHomeAsUpEnabled(true)

                (findCachedView(R.id.toolbar) as Toolbar).setNavigationOnClickListener(ToolbarBackClickListener(this))
            }

            // The top margin is set to the status bar height so the toolbar sits below the bar
            // once the content is laid out fullscreen.
            if (null != findCachedView(R.id.toolbar)) {
                val toolbar : Toolbar = findCachedView(R.id.toolbar) as Toolbar
                (toolbar.getLayoutParams() as ViewGroup.MarginLayoutParams).topMargin = ScreenUtils.getStatusBarHeight(this)
            }
            // lay out the content behind the status bar
            this.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }
    }

}
