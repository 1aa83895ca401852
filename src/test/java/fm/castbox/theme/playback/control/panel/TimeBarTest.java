/*
 * Drives CastBoxTimeBar with touch events and draws it into a bitmap under Robolectric's native
 * graphics. Each test builds a bar laid out at 412 by 40 pixels and gives it a duration. It also
 * installs a listener that records every scrub callback as a string in calls. The test then
 * compares the recorded sequence or samples the drawn pixels.
 */
package fm.castbox.theme.playback.control.panel;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import fm.castbox.theme.lib.core.widget.CastBoxTimeBar;
import fm.castbox.theme.lib.core.widget.TimeBar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TimeBarTest {
    /**
     * JUnit makes a new instance for each test, so this list starts empty every time and holds
     * only that test's callbacks.
     */
    private final List<String> calls = new ArrayList<>();

    private CastBoxTimeBar bar(long duration) {
        CastBoxTimeBar bar = new CastBoxTimeBar(RuntimeEnvironment.getApplication());
        // Measuring and laying out must come before any touch or draw, because x() reads
        // getWidth(), which is zero until layout.
        bar.measure(View.MeasureSpec.makeMeasureSpec(412, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 412, 40);
        bar.setDuration(duration);
        bar.setListener(new TimeBar.OnScrubListener() {
            @Override
            public void onScrubStart(TimeBar timeBar) {
                calls.add("start");
            }

            @Override
            public void onScrubMove(TimeBar timeBar, long position) {
                calls.add("move " + position);
            }

            @Override
            public void onScrubStop(TimeBar timeBar, long position, boolean canceled) {
                calls.add("stop " + position + (canceled ? " canceled" : ""));
            }
        });
        return bar;
    }

    // x of a fraction of the bar, which is inset by 6 dp at each end
    private static float x(View bar, float fraction) {
        float inset = 6 * bar.getResources().getDisplayMetrics().density;
        // At density 1 the inset is 6, and fraction 0.5 gives 6 + (412 - 12) * 0.5 = 206.
        return inset + (bar.getWidth() - 2 * inset) * fraction;
    }

    private static boolean touch(View bar, int action, float fraction) {
        long now = SystemClock.uptimeMillis();
        // A y of 20 is the vertical middle of the 40-pixel bar. The result is whether the bar
        // consumed the event.
        return bar.onTouchEvent(MotionEvent.obtain(now, now, action, x(bar, fraction), 20, 0));
    }

    @Test
    public void aDragBecomesScrubCallsAndACancelSaysSo() {
        CastBoxTimeBar bar = bar(1000);
        touch(bar, MotionEvent.ACTION_DOWN, 0.1f);
        touch(bar, MotionEvent.ACTION_MOVE, 0.5f);
        touch(bar, MotionEvent.ACTION_UP, 0.5f);
        touch(bar, MotionEvent.ACTION_DOWN, 0.2f);
        touch(bar, MotionEvent.ACTION_MOVE, 0.8f);
        touch(bar, MotionEvent.ACTION_CANCEL, 0.8f);
        // With duration 1000, fraction 0.5 maps to 500 and 0.8 to 800. The down at 0.1 records
        // only "start", and a cancel reports the last moved position followed by "canceled".
        assertEquals(List.of("start", "move 500", "stop 500", "start", "move 800", "stop 800 canceled"), calls);
    }

    @Test
    public void withoutADurationTouchesAreLeftAlone() {
        // A bar whose duration is unset must return false on the down and call no listener method.
        CastBoxTimeBar bar = bar(CastBoxTimeBar.timeUnset());
        assertFalse(touch(bar, MotionEvent.ACTION_DOWN, 0.5f));
        assertEquals(List.of(), calls);
    }

    @Test
    public void drawsThePlayedAndTheBufferedPart() {
        CastBoxTimeBar bar = bar(1000);
        bar.setPosition(250);
        bar.setBufferedPosition(600);
        Bitmap bitmap = Bitmap.createBitmap(412, 40, Bitmap.Config.ARGB_8888);
        bar.draw(new Canvas(bitmap));
        // The three samples fall before the played position (250 of 1000), between it and the
        // buffered 600, and past both.
        int played = bitmap.getPixel((int) x(bar, 0.1f), 20);
        int buffered = bitmap.getPixel((int) x(bar, 0.4f), 20);
        int rest = bitmap.getPixel((int) x(bar, 0.8f), 20);
        // The played part must be exactly this opaque color. A nonzero rest means the track beyond
        // the buffer is drawn rather than left transparent.
        assertEquals(0xFFF55B23, played);
        assertNotEquals(played, buffered);
        assertNotEquals(buffered, rest);
        assertNotEquals(0, rest);
    }
}
