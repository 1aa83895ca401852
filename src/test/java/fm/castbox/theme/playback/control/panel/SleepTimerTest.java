/*
 * Robolectric tests for the sleep timer opened from the lock-screen player. The sleep times the
 * Castbox helper serves fill the dialog's list; picking one sends its length to the player, closes
 * the dialog, hides the alarm icon and starts a countdown, which clears and brings the icon back
 * when it reaches zero. tick moves both the system clock and the Rx TestScheduler, so the elapsed
 * time and the refresh timer agree, and openDialog lays the list out so its rows exist as child
 * views.
 */
package fm.castbox.theme.playback.control.panel;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import fm.castbox.player.CastBoxPlayerProxyService;
import fm.castbox.theme.playback.control.panel.player.LockerActivity;
import fm.castbox.theme.playback.control.panel.player.SleepTimeDialog;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SleepTimerTest {
    /**
     * Tag the locker uses for the dialog fragment; findFragmentByTag returns null once it is
     * dismissed.
     */
    private static final String DIALOG = "SLEEP_TIME_DIALOG";
    private final TestScheduler clock = new TestScheduler();
    private CastBoxPlayerProxyService.Player castbox;
    private LockerActivity locker;

    @Before
    public void setUp() {
        Castbox.runCallsInPlace();
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
    }

    private void open(List<CastBoxPlayerProxyService.SleepTime> sleepTimes) {
        castbox = Castbox.start(Castbox.playlist(), sleepTimes, 0, 3);
        locker = Robolectric.buildActivity(LockerActivity.class).setup().get();
        Castbox.idle();
    }

    private Fragment dialog() {
        return locker.getSupportFragmentManager().findFragmentByTag(DIALOG);
    }

    /**
     * The RecyclerView creates no rows until measured and laid out, so the list is given 480 px of
     * width and up to 800 px of height before getChildAt is used.
     */
    private RecyclerView openDialog(int viaId) throws ReflectiveOperationException {
        Castbox.passThrottle();
        locker.findViewById(viaId).performClick();
        Castbox.idle();
        RecyclerView list = ((SleepTimeDialog) dialog()).getDialog().findViewById(R.id.recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 480, 800);
        return list;
    }

    private static String label(RecyclerView list, int index) {
        return ((TextView) list.getChildAt(index).findViewById(R.id.text_sleep_time)).getText().toString();
    }

    private static boolean marked(RecyclerView list, int index) {
        return list.getChildAt(index).findViewById(R.id.image_selected).getVisibility() == View.VISIBLE;
    }

    /**
     * Both clocks move by the same amount: ShadowSystemClock for the remaining time and the
     * TestScheduler for the timer that refreshes the text.
     */
    private void tick(int seconds) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(seconds));
        clock.advanceTimeBy(seconds, TimeUnit.SECONDS);
        Castbox.idle();
    }

    private String timeLeft() {
        return ((TextView) locker.findViewById(R.id.player_alerm_time)).getText().toString();
    }

    /**
     * Reads the countdown as minutes:seconds; "29:59" gives 29 × 60 + 59 = 1799.
     */
    private int secondsLeft() {
        String[] parts = timeLeft().split(":");
        return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
    }

    @Test
    public void aChosenSleepTimeIsSentToCastboxAndCountsDown() throws Exception {
        open(Arrays.asList(new CastBoxPlayerProxyService.SleepTime("15 minutes", 900_000L),
                new CastBoxPlayerProxyService.SleepTime("30 minutes", 1_800_000L)));
        RecyclerView list = openDialog(R.id.player_alerm);
        assertEquals(2, list.getChildCount());
        assertEquals("30 minutes", label(list, 1));
        // Before any choice, neither row carries the selected mark.
        assertTrue(!marked(list, 0) && !marked(list, 1));

        list.getChildAt(1).performClick();
        Castbox.idle();
        assertNull(dialog());
        // Choosing 30 minutes sets the player's duration close to 1_800_000 ms, allowing up to 10
        // s for elapsed time.
        assertTrue(castbox.getDuration() > 1_790_000L);
        tick(1);
        assertEquals(View.INVISIBLE, locker.findViewById(R.id.player_alerm).getVisibility());
        int left = secondsLeft();
        // After one tick the countdown reads 29:59 or 29:58, depending on how the elapsed
        // milliseconds round.
        assertTrue(timeLeft(), left == 29 * 60 + 59 || left == 29 * 60 + 58);
        tick(1);
        assertEquals(left - 1, secondsLeft());

        // a second choice replaces the first; the dialog opens from the time too
        list = openDialog(R.id.player_alerm_time);
        // Reopened from the time text, the dialog marks the chosen row; picking the 15-minute row
        // restarts the countdown near 14:5x.
        assertTrue(!marked(list, 0) && marked(list, 1));
        list.getChildAt(0).performClick();
        Castbox.idle();
        tick(1);
        assertTrue(timeLeft(), timeLeft().startsWith("14:5"));
        list = openDialog(R.id.player_alerm_time);
        assertTrue(marked(list, 0) && !marked(list, 1));
    }

    @Test
    public void theAlarmComesBackWhenTheTimeRunsOut() throws Exception {
        open(Collections.singletonList(new CastBoxPlayerProxyService.SleepTime("1 minute", 60_000L)));
        openDialog(R.id.player_alerm).getChildAt(0).performClick();
        Castbox.idle();
        tick(57);
        // 57 of the 60 seconds have passed, so 1 to 3 seconds remain depending on rounding.
        assertTrue(timeLeft(), secondsLeft() > 0 && secondsLeft() <= 3);
        tick(3);
        // Once the time runs out, the icon is visible again and the time text is emptied.
        assertEquals(View.VISIBLE, locker.findViewById(R.id.player_alerm).getVisibility());
        assertEquals("", timeLeft());
    }

    @Test
    public void withoutSleepTimesFromCastboxNothingOpens() throws Exception {
        // With an empty list of sleep times, the tap opens no dialog.
        open(Collections.emptyList());
        Castbox.passThrottle();
        locker.findViewById(R.id.player_alerm).performClick();
        Castbox.idle();
        assertNull(dialog());
    }
}
