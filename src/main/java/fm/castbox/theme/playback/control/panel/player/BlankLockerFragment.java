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

    private HashMap viewCache7;

    @Override
    public final void clearViewCache() {
        if (viewCache7 != null) {
            viewCache7.clear();
        }
    }

    @Override
    public final View findCachedView(int i) {
        if (this.viewCache7 == null) {
            this.viewCache7 = new HashMap();
        }
        View view = (View) this.viewCache7.get(i);
        if (view == null) {
            View root = getView();
            if (root == null) {
                view = null;
            } else {
                view = root.findViewById(i);
                this.viewCache7.put(i, view);
            }
        }
        return view;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }
}
