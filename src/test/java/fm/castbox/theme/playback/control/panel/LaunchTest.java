/*
 * Robolectric tests of MainActivity's start. A launcher intent shows LoadingFragment with a
 * running animation and a rising percentage until PreviewActivity is started and the activity
 * finishes. A voice-search intent, whether at create or through onNewIntent, logs its query once
 * under the MainActivity tag, and other intents log nothing.
 */
package fm.castbox.theme.playback.control.panel;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    private static Intent launcherIntent() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    }

    /**
     * Messages logged under the MainActivity tag since the last ShadowLog.clear(), in order.
     */
    private static List<String> mainLogs() {
        return ShadowLog.getLogsForTag("MainActivity").stream().map(item -> item.msg).collect(Collectors.toList());
    }

    /**
     * This waits in real wall-clock time, because the loading counts real time and idleFor moves
     * only the looper's clock.
     */
    private static void sleepReal() {
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void loadingCountsUpThenOpensThePreview() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcherIntent()).setup().get();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof LoadingFragment);
        assertTrue(((AnimationDrawable) ((ImageView) activity.findViewById(R.id.loading)).getDrawable()).isRunning());

        // the loading counts real time: two seconds
        int percent = -1;
        // At most 50 rounds of 100 ms real time plus 100 ms looper time, stopping as soon as the
        // activity finishes.
        for (int i = 0; i < 50 && !activity.isFinishing(); i++) {
            String text = ((TextView) activity.findViewById(R.id.progress_text)).getText().toString();
            // Two spaces, then a space or 1-9, then one digit: "   5%" and "  42%" match, while "
            // 100%" would fail.
            assertTrue(text, text.matches(" {2}[ 1-9]\\d%"));
            // Example: "  42%" trims to "42%" and parses as 42.
            int shown = Integer.parseInt(text.trim().replace("%", ""));
            assertTrue(shown >= percent);
            percent = shown;
            sleepReal();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // The last percentage read must have reached at least 50 before the activity finished.
        assertTrue(percent >= 50);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void voiceSearchLogsItsQueryOnCreateAndOnNewIntent() {
        ShadowLog.clear();
        Intent voice = new Intent(MediaStore.INTENT_ACTION_MEDIA_PLAY_FROM_SEARCH).putExtra("query", "history podcasts");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, voice).setup();
        assertEquals(Collections.singletonList("Starting from voice search query=history podcasts"), mainLogs());

        ShadowLog.clear();
        controller.newIntent(launcherIntent());
        assertTrue(mainLogs().isEmpty());
        controller.newIntent(new Intent(MediaStore.INTENT_ACTION_MEDIA_PLAY_FROM_SEARCH).putExtra("query", "jazz"));
        assertEquals(Collections.singletonList("Starting from voice search query=jazz"), mainLogs());
        ShadowLog.clear();
        controller.newIntent(new Intent(MediaStore.INTENT_ACTION_MEDIA_PLAY_FROM_SEARCH));
        // A voice intent with no query extra still logs once, and the missing extra prints as
        // null.
        assertEquals(Collections.singletonList("Starting from voice search query=null"), mainLogs());
        // None of the new intents replaced the loading fragment.
        assertTrue(controller.get().getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof LoadingFragment);
    }
}
