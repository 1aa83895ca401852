/*
 * Swipe view type whose nested listener receives the swiped view, optionally with a duration and a
 * flag.
 */
package fm.castbox.theme.lib.core.widget;

public interface SwipeView {

    interface SwipeListener {
        void onSwipe(SwipeView target);
        void onSwipe(SwipeView target, long duration);
        void onSwipe(SwipeView target, long duration, boolean isOpenDuration);
    }
}
