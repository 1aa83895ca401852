/*
 * Robolectric tests for the theme preview screen, whose summary and button depend on whether
 * Castbox is installed and at which version code, as set through Castbox.install before the
 * activity is built. With a current Castbox the button shows progress and, one second of looper
 * time later, broadcasts a theme-apply intent and finishes; otherwise it opens Castbox's store
 * page and the preview stays open. The state is read again on resume, and the toolbar menu enables
 * or disables the launcher activity.
 */
package fm.castbox.theme.playback.control.panel;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PreviewTest {
    /**
     * Store page for Castbox with a URL-encoded referrer of utm_source=themes and utm_campaign set
     * to this theme's package.
     */
    private static final String STORE_PAGE = "market://details?id=fm.castbox.audiobook.radio.podcast"
            + "&referrer=utm_source%3Dthemes%26utm_campaign%3Dfm.castbox.theme.playback.control.panel";

    private static String text(PreviewActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void assertShows(PreviewActivity activity, int summary, int button) {
        assertEquals(activity.getString(summary), text(activity, R.id.theme_summary));
        assertEquals(activity.getString(button), text(activity, R.id.action_button));
    }

    /**
     * The preview stays open after sending the user to the store, so the state can be read again
     * when they come back.
     */
    private static void assertButtonOpensStorePage(PreviewActivity activity) {
        activity.findViewById(R.id.action_button).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(STORE_PAGE, store.getDataString());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void applySendsThemeApplyToCastboxAfterASecond() {
        Castbox.install(Castbox.CURRENT_VERSION);
        PreviewActivity activity = Robolectric.buildActivity(PreviewActivity.class).setup().get();
        assertShows(activity, R.string.preview_summery, R.string.preview_btn_apply);

        // The tap only shows the progress bar; the broadcast is posted with a delay, so nothing
        // has been sent yet.
        activity.findViewById(R.id.action_button).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.progress_bar).getVisibility());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().isEmpty());

        // Advancing the main looper by one second runs the delayed send.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals(1, sent.size());
        Intent apply = sent.get(0);
        assertEquals("fm.castbox.audiobook.radio.podcast.action.THEME_APPLY", apply.getAction());
        assertEquals(new ComponentName(Castbox.PACKAGE, "fm.castbox.locker.manager.ThemeApplyReceiver"), apply.getComponent());
        // The extras carry this theme's package name and the preview summary text as its title.
        assertEquals(activity.getPackageName(), apply.getStringExtra("theme_package"));
        assertEquals(activity.getString(R.string.preview_summery), apply.getStringExtra("theme_package_title"));
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void withoutCastboxTheButtonOpensItsStorePage() {
        // Without an install call Castbox is not installed, as Robolectric gives each test a fresh
        // package manager.
        PreviewActivity activity = Robolectric.buildActivity(PreviewActivity.class).setup().get();
        assertShows(activity, R.string.preview_castbox_summery, R.string.preview_btn_install);
        assertButtonOpensStorePage(activity);
    }

    @Test
    public void anOlderCastboxIsUpdatedFromTheStoreAndTheStateIsReadOnResume() {
        Castbox.install(Castbox.CURRENT_VERSION - 1);
        ActivityController<PreviewActivity> controller = Robolectric.buildActivity(PreviewActivity.class).setup();
        PreviewActivity activity = controller.get();
        assertShows(activity, R.string.preview_update_castbox_summery, R.string.preview_btn_update);
        assertButtonOpensStorePage(activity);

        // Castbox is installed at the current version while the activity is paused, and the resume
        // alone switches the screen to the apply state.
        controller.pause();
        Castbox.install(Castbox.CURRENT_VERSION);
        controller.resume();
        assertShows(activity, R.string.preview_summery, R.string.preview_btn_apply);
    }

    @Test
    public void theMenuHidesAndShowsTheLauncherIcon() {
        PreviewActivity activity = Robolectric.buildActivity(PreviewActivity.class).setup().get();
        // Idling lets the toolbar menu be inflated and prepared before its items are read.
        shadowOf(Looper.getMainLooper()).idle();
        PackageManager pm = activity.getPackageManager();
        ComponentName launcher = new ComponentName(activity, MainActivity.class);
        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        assertTrue(menu.findItem(R.id.hide_app_icon).isVisible());
        assertFalse(menu.findItem(R.id.show_app_icon).isVisible());

        assertTrue(shadowOf(activity).clickMenuItem(R.id.hide_app_icon));
        shadowOf(Looper.getMainLooper()).idle();
        // Hiding disables MainActivity, and the menu swaps to the show item.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(launcher));
        assertFalse(menu.findItem(R.id.hide_app_icon).isVisible());
        assertTrue(menu.findItem(R.id.show_app_icon).isVisible());

        assertTrue(shadowOf(activity).clickMenuItem(R.id.show_app_icon));
        shadowOf(Looper.getMainLooper()).idle();
        // Showing sets the component back to its DEFAULT state, not to ENABLED.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, pm.getComponentEnabledSetting(launcher));
        assertTrue(menu.findItem(R.id.hide_app_icon).isVisible());
    }
}
