/*
 * Robolectric tests that drive the lock-screen player activity against a player object made by the
 * Castbox helper, then read back its views, toasts, broadcasts and the player's recorded calls.
 * setUp makes the helper's calls run in place and routes RxJava's computation scheduler to a
 * TestScheduler, so timed work only runs when the test moves that clock. Most tests build the
 * screen through open and tap through click, which passes the throttle before the tap and idles
 * after it, so each tap counts once and its effects land before the asserts. WatchedPlaylist
 * records each playlist cursor it hands out and whether it was queried on the main thread.
 */
package fm.castbox.theme.playback.control.panel;

import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import fm.castbox.player.CastBoxPlayerProxyService;
import fm.castbox.player.PlaylistProvider;
import fm.castbox.theme.lib.core.widget.CheckableImageButton;
import fm.castbox.theme.playback.control.panel.player.LockerActivity;
import fm.castbox.theme.playback.control.panel.player.LockerPlayerFragment;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LockerPlayerTest {
    /**
     * Player handle returned by Castbox.start; tests assert on its status, index, speed, repeat
     * mode and the reports it received.
     */
    private CastBoxPlayerProxyService.Player castbox;
    /**
     * Kept so tests can drive the activity through pause, stop and destroy.
     */
    private ActivityController<LockerActivity> controller;
    private LockerActivity locker;

    /**
     * Replaces every computation scheduler, so intervals and delays in the activity run only on
     * triggerActions or advanceTimeBy.
     */
    private final TestScheduler clock = new TestScheduler();

    /**
     * Runs before each test, so these hooks are in place before any activity subscribes to a
     * scheduler.
     */
    @Before
    public void setUp() {
        Castbox.runCallsInPlace();
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
    }

    /**
     * The player must exist before setup so the activity connects to it on start; triggerActions
     * then runs work queued at time zero and idle lets the results reach the views. A second call
     * replaces castbox, controller and locker without destroying the earlier activity. current is
     * the episode index and state the status code that getStatus reports at the start.
     */
    private void open(List<String> episodes, int current, int state) {
        castbox = Castbox.start(episodes, Collections.emptyList(), current, state);
        controller = Robolectric.buildActivity(LockerActivity.class).setup();
        locker = controller.get();
        clock.triggerActions();
        Castbox.idle();
    }

    private String text(int id) {
        return ((TextView) locker.findViewById(id)).getText().toString();
    }

    private int visibility(int id) {
        return locker.findViewById(id).getVisibility();
    }

    /**
     * Compares icons by resource id: the shadow reports which R.drawable the ImageView's drawable
     * was created from.
     */
    private int drawable(int id) {
        return shadowOf(((ImageView) locker.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Declares ReflectiveOperationException because passThrottle does; without passThrottle a tap
     * soon after the previous one would be dropped.
     */
    private void click(int id) throws ReflectiveOperationException {
        Castbox.passThrottle();
        locker.findViewById(id).performClick();
        Castbox.idle();
    }

    /**
     * Maps a fraction of the track to an x inside 6 dp of padding on each side; with density 2 and
     * a 400 px bar, 0.25 gives 12 + 376 × 0.25 = 106 px. The event is sent at the bar's vertical
     * middle with equal down and event times.
     */
    private void touchTimeBar(int action, float fraction) {
        View bar = locker.findViewById(R.id.episode_time_bar);
        float density = bar.getResources().getDisplayMetrics().density;
        float x = 6 * density + (bar.getWidth() - 12 * density) * fraction;
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, bar.getHeight() / 2f, 0));
    }

    @Test
    public void showsTheCurrentEpisodeAndPlayerStateOnConnect() {
        // Episode 0 of the playlist at status 3: the show name goes to episode_title and the
        // episode name to episode_des, with a one-hour length.
        open(Castbox.playlist(), 0, 3);
        assertEquals("History Hour", text(R.id.episode_title));
        assertEquals("The Silk Road", text(R.id.episode_des));
        assertEquals("00:00", text(R.id.episode_position));
        assertEquals("01:00:00", text(R.id.episode_duration));
        assertEquals("1.0x", text(R.id.player_speed));
        // The clock and date texts follow the current time, so only their presence is checked.
        assertFalse(text(R.id.time).isEmpty());
        assertFalse(text(R.id.month).isEmpty());
        assertEquals(R.drawable.player_pause, drawable(R.id.play_btn));
        assertEquals(R.drawable.player_mode_default, drawable(R.id.palyer_mode));
        assertFalse(((CheckableImageButton) locker.findViewById(R.id.player_volume_boost)).isChecked());
        assertEquals(View.VISIBLE, visibility(R.id.theme_redhot));
        assertEquals(View.VISIBLE, visibility(R.id.episode_time_bar));
    }

    @Test
    public void aRadioEpisodeHidesTheSeekControlsAndItsDurationIsUnknown() {
        // Index 2 is the radio episode; its seek controls turn INVISIBLE and keep their space,
        // while theme_redhot turns GONE.
        open(Castbox.playlist(), 2, 2);
        assertEquals("Live Jazz", text(R.id.episode_des));
        assertEquals("--:--:--", text(R.id.episode_duration));
        for (int id : new int[]{R.id.palyer_mode, R.id.player_volume_boost, R.id.player_speed, R.id.episode_time_bar,
                R.id.episode_position, R.id.fast_rewind, R.id.pre_voice, R.id.next_voice, R.id.fast_forward}) {
            assertEquals(View.INVISIBLE, visibility(id));
        }
        assertEquals(View.GONE, visibility(R.id.theme_redhot));
    }

    @Test
    public void playPauseAndTheNoEpisodeStates() throws Exception {
        open(Castbox.playlist(), 0, 3);
        click(R.id.play_btn);
        assertTrue(castbox.isPaused());
        assertEquals(R.drawable.player_play, drawable(R.id.play_btn));
        click(R.id.play_btn);
        assertEquals(3, castbox.getStatus());
        assertEquals(R.drawable.player_pause, drawable(R.id.play_btn));

        // Reopening at status 4 leaves nothing to play: the tap only shows the no-episode toast
        // and the status stays 4. The toast log is reset so the latest toast is this one.
        open(Castbox.playlist(), 0, 4);
        ShadowToast.reset();
        click(R.id.play_btn);
        assertEquals(locker.getString(R.string.locker_player_no_episode), ShadowToast.getTextOfLatestToast());
        assertEquals(4, castbox.getStatus());
    }

    @Test
    public void forwardAndRewindMoveThePosition() throws Exception {
        open(Castbox.playlist(), 0, 3);
        // Forward adds 30 s and rewind takes 10 s: 0 → 30 → 20, then only one of the next two taps
        // counts, giving 50.
        click(R.id.fast_forward);
        assertEquals("00:30", text(R.id.episode_position));
        click(R.id.fast_rewind);
        assertEquals("00:20", text(R.id.episode_position));
        // a second tap within the throttle's interval is ignored
        click(R.id.fast_forward);
        locker.findViewById(R.id.fast_forward).performClick();
        Castbox.idle();
        assertEquals("00:50", text(R.id.episode_position));
    }

    @Test
    public void previousAndNextStopAtTheEndsOfThePlaylist() throws Exception {
        open(Castbox.playlist(), 0, 3);
        ShadowToast.reset();
        // At the first episode, previous shows a toast and the index stays 0; two nexts reach
        // index 2, where a third next shows the second toast and stays put.
        click(R.id.pre_voice);
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(0, castbox.getQueueSize());

        click(R.id.next_voice);
        assertEquals("Tides", text(R.id.episode_des));
        assertEquals("Science Weekly", text(R.id.episode_title));
        assertEquals("30:00", text(R.id.episode_duration));
        click(R.id.next_voice);
        assertEquals("Live Jazz", text(R.id.episode_des));
        click(R.id.next_voice);
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(2, castbox.getQueueSize());

        click(R.id.pre_voice);
        assertEquals("Tides", text(R.id.episode_des));
    }

    @Test
    public void draggingTheTimeBarSeeksAndACancelledDragDoesNot() {
        open(Castbox.playlist(), 0, 3);
        // Dragging from 0.1 to 0.25 of the one-hour bar shows 15:00 at once; after release the
        // position holds and playback continues at status 3.
        touchTimeBar(MotionEvent.ACTION_DOWN, 0.1f);
        touchTimeBar(MotionEvent.ACTION_MOVE, 0.25f);
        assertEquals("15:00", text(R.id.episode_position));
        touchTimeBar(MotionEvent.ACTION_UP, 0.25f);
        Castbox.idle();
        assertEquals("15:00", text(R.id.episode_position));
        assertEquals(3, castbox.getStatus());

        // While dragging, the label follows the thumb: 0.75 of 60:00 reads 45:00 before anything
        // is sent, and the cancel then drops it.
        touchTimeBar(MotionEvent.ACTION_DOWN, 0.5f);
        touchTimeBar(MotionEvent.ACTION_MOVE, 0.75f);
        assertEquals("45:00", text(R.id.episode_position));
        touchTimeBar(MotionEvent.ACTION_CANCEL, 0.75f);
        Castbox.idle();
        // Castbox still plays from 15:00: forward 30 s lands at 15:30
        castbox.seekTo(30_000L);
        Castbox.idle();
        assertEquals("15:30", text(R.id.episode_position));
    }

    @Test
    public void playModeCyclesThroughDefaultOnlyAndLoop() throws Exception {
        open(Castbox.playlist(), 0, 3);
        // Each tap moves to the next repeat mode and icon; after three taps the mode is back at 0
        // with the default icon it started from.
        int[] modes = {1, 3, 0};
        int[] icons = {R.drawable.player_mode_only, R.drawable.player_mode_loop, R.drawable.player_mode_default};
        for (int i = 0; i < modes.length; i++) {
            click(R.id.palyer_mode);
            assertEquals(modes[i], castbox.getRepeatMode());
            assertEquals(icons[i], drawable(R.id.palyer_mode));
        }
    }

    @Test
    public void speedStepsUpAndWrapsAround() throws Exception {
        open(Castbox.playlist(), 0, 3);
        // Seven taps step up to 3.0x, wrap to 0.5x and end on 1.0x, which is also the speed the
        // player holds.
        for (String speed : Arrays.asList("1.3x", "1.5x", "2.0x", "3.0x", "0.5x", "0.8x", "1.0x")) {
            click(R.id.player_speed);
            assertEquals(speed, text(R.id.player_speed));
        }
        assertEquals(1.0f, castbox.getSpeed(), 0f);
    }

    @Test
    public void volumeBoostAndOtherControlsToggle() throws Exception {
        open(Castbox.playlist(), 0, 3);
        CheckableImageButton boost = locker.findViewById(R.id.player_volume_boost);
        click(R.id.player_volume_boost);
        assertTrue(castbox.isLive());
        assertTrue(boost.isChecked());
        click(R.id.player_volume_boost);
        assertFalse(boost.isChecked());

        // Checking the hide button sets other_control_layout to GONE; unchecking it shows the
        // layout again.
        CheckableImageButton hide = locker.findViewById(R.id.hide_other_control_layout);
        click(R.id.hide_other_control_layout);
        assertEquals(View.GONE, visibility(R.id.other_control_layout));
        assertTrue(hide.isChecked());
        click(R.id.hide_other_control_layout);
        assertEquals(View.VISIBLE, visibility(R.id.other_control_layout));
        assertFalse(hide.isChecked());
    }

    @Test
    public void theThumbSwitchIsSavedAndDecidesTheCover() throws Exception {
        String withCover = Castbox.episode("c1", "Covered", "Art Talk", 60_000L, false, "file:///covers/c1.png");
        // A single episode with a cover: with the switch off the thumb is INVISIBLE and carries no
        // tag, so no cover has been loaded.
        open(Collections.singletonList(withCover), 0, 3);
        assertEquals(View.INVISIBLE, visibility(R.id.thumb));
        assertNull(locker.findViewById(R.id.thumb).getTag());

        click(R.id.thumb_switch);
        assertEquals(View.VISIBLE, visibility(R.id.thumb));
        // The activity is destroyed before reopening, so the checked switch on the next open can
        // only come from saved state.
        controller.pause().stop().destroy();

        open(Collections.singletonList(withCover), 0, 3);
        assertTrue(((CheckableImageButton) locker.findViewById(R.id.thumb_switch)).isChecked());
        assertEquals(View.VISIBLE, visibility(R.id.thumb));
        // the cover shown is loaded
        assertNotNull(locker.findViewById(R.id.thumb).getTag());
    }

    @Test
    public void themeSettingTellsCastboxAndClosesTheLocker() throws Exception {
        open(Castbox.playlist(), 0, 3);
        // The tap sends one "theme_setting" report and a THEME_SETTING broadcast aimed at the
        // receiver in Castbox's package, then finishes the locker.
        click(R.id.theme_setting);
        assertEquals(Collections.singletonList("theme_setting"), castbox.getReports());
        Intent setting = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals("fm.castbox.audiobook.radio.podcast.action.THEME_SETTING", setting.getAction());
        assertEquals(new ComponentName(Castbox.PACKAGE, "fm.castbox.locker.manager.ThemeApplyReceiver"), setting.getComponent());
        assertTrue(locker.isFinishing());
    }

    @Test
    public void castboxPlaylistAndEpisodeChangesReachTheLocker() throws Exception {
        open(Castbox.playlist(), 1, 3);
        // The player loads the first two episodes and keeps index 1, so the locker follows to
        // "Tides" without being reopened.
        castbox.load(Castbox.playlist().subList(0, 2), Collections.emptyList(), 1, 3);
        Castbox.idle();
        assertEquals("Tides", text(R.id.episode_des));
        // the shorter playlist ends at the current episode
        ShadowToast.reset();
        click(R.id.next_voice);
        assertEquals(1, ShadowToast.shownToastCount());

        // The call is made for its effect on the player; after idling, the locker shows the first
        // episode again.
        castbox.isCompleted();
        Castbox.idle();
        assertEquals("The Silk Road", text(R.id.episode_des));
    }

    @Test
    public void closingTheLockerReportsHowLongItWasShown() {
        // A local TestScheduler holds back background work: the first triggerActions runs what
        // open queued, the second sends the report queued by destroy.
        TestScheduler io = new TestScheduler();
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> io);
        open(Castbox.playlist(), 0, 3);
        io.triggerActions();
        Castbox.idle();
        controller.pause().stop().destroy();
        // the report goes out in the background, after the locker has let go of the player
        io.triggerActions();
        List<String> reports = castbox.getReports();
        assertEquals(1, reports.size());
        // The single report is the package, "screen", "screen_life", "screen_lock_player" and a
        // number, space-separated.
        assertTrue(reports.get(0), reports.get(0).matches("fm\\.castbox\\.theme\\.playback\\.control\\.panel screen screen_life screen_lock_player \\d+"));
    }

    @Test
    public void aPlayerViewMadeAgainConnectsAgain() throws Exception {
        open(Castbox.playlist(), 0, 3);
        FragmentManager fragments = locker.getSupportFragmentManager();
        // The player page is found by type among the activity's fragments, as there is no tag to
        // look it up by.
        Fragment playerPage = fragments.getFragments().stream().filter(f -> f instanceof LockerPlayerFragment).findFirst().get();
        // what the pager does with a page out of reach and back
        fragments.beginTransaction().detach(playerPage).commitNow();
        fragments.beginTransaction().attach(playerPage).commitNow();
        Castbox.idle();
        assertEquals("The Silk Road", text(R.id.episode_des));
        click(R.id.play_btn);
        assertTrue(castbox.isPaused());
        controller.pause().stop().destroy();
        // Two reports are expected here, one more than after a plain open and destroy in the test
        // above.
        assertEquals(2, castbox.getReports().size());
    }

    @Test
    public void thePlaylistIsReadInTheBackgroundAndItsCursorClosed() throws Exception {
        // A null handler brings back the real io scheduler, so the playlist query runs on a real
        // background thread.
        RxJavaPlugins.setIoSchedulerHandler(null);
        castbox = Castbox.start(Castbox.playlist(), Collections.emptyList(), 1, 3);
        // Registers WatchedPlaylist under the "fm.castbox.player" authority, and its static lists
        // are cleared because they outlive earlier tests.
        Robolectric.setupContentProvider(WatchedPlaylist.class, "fm.castbox.player");
        WatchedPlaylist.reads.clear();
        WatchedPlaylist.onMainThread.clear();
        locker = Robolectric.buildActivity(LockerActivity.class).setup().get();
        // Polls up to 200 times, sleeping 10 ms and idling the main looper each time, so the
        // background read has about 2 s to fill the speed text.
        for (int i = 0; i < 200 && text(R.id.player_speed).isEmpty(); i++) {
            Thread.sleep(10);
            Castbox.idle();
        }
        assertEquals("1.0x", text(R.id.player_speed));
        assertEquals(1, WatchedPlaylist.reads.size());
        assertFalse(WatchedPlaylist.onMainThread.get(0));
        // Exactly one read, made off the main thread, whose cursor the activity closed after use.
        assertTrue(WatchedPlaylist.reads.get(0).isClosed());
    }

    @Test
    public void withoutCastboxsPlaylistOrPastItsEndThePlayerStillShows() {
        castbox = Castbox.start(Castbox.playlist(), Collections.emptyList(), 0, 3);
        // Resetting the resolver removes the registered providers, so the playlist query finds
        // nothing and the player has to show without it.
        ShadowContentResolver.reset();
        locker = Robolectric.buildActivity(LockerActivity.class).setup().get();
        Castbox.idle();
        assertEquals("1.0x", text(R.id.player_speed));
        castbox.load(Castbox.playlist(), Collections.emptyList(), 1, 3);
        Castbox.idle();
        assertEquals("Tides", text(R.id.episode_des));

        // Castbox has played its queue to the end
        ByteArrayOutputStream errors = new ByteArrayOutputStream();
        PrintStream stderr = System.err;
        // stderr is captured because an IndexOutOfBoundsException logged by background work would
        // not fail the test on its own; finally restores it even if open throws.
        System.setErr(new PrintStream(errors, true));
        try {
            // Index 3 is one past the last of the three playlist episodes, at status 4.
            open(Castbox.playlist(), 3, 4);
        } finally {
            System.setErr(stderr);
        }
        assertFalse(errors.toString(), errors.toString().contains("IndexOutOfBoundsException"));
        assertEquals("1.0x", text(R.id.player_speed));
    }

    // the playlist that the Castbox stand-in serves, noting each cursor it gives and on which thread it was asked
    public static class WatchedPlaylist extends ContentProvider {
        /**
         * Static because Robolectric creates the provider itself, and the test needs to see what
         * it recorded.
         */
        static final List<Cursor> reads = new ArrayList<>();
        static final List<Boolean> onMainThread = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Records the thread first, so a query that then fails is still noted.
            onMainThread.add(Looper.getMainLooper().isCurrentThread());
            // Delegates to the real PlaylistProvider, so the locker reads the same rows it would
            // without the wrapper.
            Cursor cursor = new PlaylistProvider().query(uri, projection, selection, selectionArgs, sortOrder);
            reads.add(cursor);
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
