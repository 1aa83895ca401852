/*
 * Provides the blank locker layout and caches child views by id, filling the map lazily on lookup
 * and emptying it when the view is destroyed.
 */
package fm.castbox.theme.playback.control.panel.player;

import android.view.View;

import java.util.HashMap;

import fm.castbox.theme.lib.core.BaseFragment;
import fm.castbox.theme.playback.control.panel.R;

public final class BlankLockerFragment extends BaseFragment {

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_locker_blank;
    }

    private HashMap<Integer, View> viewCache;

    @Override
    public final void clearViewCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    @Override
    public final View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }
        View view = this.viewCache.get(id);
        // A stored null also counts as a miss, so ids absent from the layout are searched again on
        // each call.
        if (view == null) {
            View root = getView();
            // With no view yet, returns null and caches nothing.
            if (root == null) {
                view = null;
            } else {
                view = root.findViewById(id);
                this.viewCache.put(id, view);
            }
        }
        return view;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Stops views of a destroyed layout from being returned later.
        clearViewCache();
    }
}
