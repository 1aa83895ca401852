/*
 * Keeps a checked flag and, while it is set, adds state_checked to the drawable state so selector
 * drawables can switch. toggle() goes through setChecked, which refreshes the drawable state only
 * on a real change.
 */
package fm.castbox.theme.lib.core.widget

import android.content.Context
import android.support.v7.widget.AppCompatImageButton
import android.util.AttributeSet
import android.widget.Checkable

/**
 * An image button that keeps a checked state and shows it through its drawables' state_checked.
 */
class CheckableImageButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatImageButton(context, attrs), Checkable {

    private var checked = false

    override fun isChecked(): Boolean = checked

    override fun setChecked(checked: Boolean) {
        if (this.checked != checked) {
            this.checked = checked
            refreshDrawableState()
        }
    }

    override fun toggle() {
        isChecked = !checked
    }

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        if (!checked) {
            return super.onCreateDrawableState(extraSpace)
        }
        // extraSpace + 1 reserves the slot that mergeDrawableStates fills with state_checked.
        return mergeDrawableStates(super.onCreateDrawableState(extraSpace + 1), intArrayOf(android.R.attr.state_checked))
    }
}
